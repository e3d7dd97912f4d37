/*
 * Holds one data-type definition from the tsysdata table: name, version, namespace prefix,
 * description and schema bytes. Static lookups get the JdbcTemplate from SpringServiceLocator on
 * each call and hand the rows to CustomDataExtractor, which builds the beans. The table name and
 * prefix are static, so setDbTableName and setPrefix change them for every later query.
 */
package gov.brivonia.server.TableBeans;

import gov.brivonia.service.SpringServiceLocator;

import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * DataType information consists of family of form data types with versioning.
 */
public class DataTypeBean  {

    private static String dbTableName = "tsysdata";
    private static List primaryKeyNames = Arrays.asList(new String[]{"sysdataid"});
    private static String prefix = "sysdt.";
    private Long sysdataid;
    private String name;
    private String version;
    private String description;
    private String nsprefix;
    private byte[] sysdataschema;

    public DataTypeBean() {
    }

    /**
     * list of all the table definition keys.
     */
    public List getPrimaryKeyNames() {
        return primaryKeyNames;
    }

    /**
     * Name of this table
     */
    public String getDbTableName() {
        return dbTableName;
    }

    /**
     * Query for all data types.
     */
    public static List queryForAll() {
        // Returns every row of the current table as DataTypeBean objects, in whatever order the
        // database yields them.
        return query(DataTypeBean.class, "select * from " + dbTableName);
    }

    public boolean retrieveLOB() {
        return true;
    }

    private static List query(Class<DataTypeBean> beanClass, String sqlQuery, Object... args) {
        JdbcTemplate jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
        CustomDataExtractor cse = new CustomDataExtractor();
        // The extractor returns a Vector, which is why the cast to List holds. The values in args
        // bind to the placeholders in order.
        List searchResults = (List)jt.query(sqlQuery, cse, args);
        return searchResults;
    }

    /**
     * Matches on both name and version. If no row or more than one row matches, the result is
     * null.
     */
    public static DataTypeBean queryByDataTypeNameVersion(String newName, String newVersion){
        List res = query(DataTypeBean.class, "select * from " + dbTableName +
                             " where name=? and version=?", newName, newVersion);
        if(res!=null && res.size() == 1){
            return (DataTypeBean)res.get(0);
        }
       return null;       
    }

    public static String getPrefix() {
        return prefix;
    }

    public Long getSysdataid() {
        return sysdataid;
    }

    public String getName() {
        return name;
    }

    /**
     * Changes the table for all instances and all later queries, since the field is static.
     */
    public static void setDbTableName(String s) {
        dbTableName = s;
    }

    public static void setPrefix(String s) {
        prefix = s;
    }

    public void setSysdataid(Long l) {
        sysdataid = l;
    }

    public void setName(String s) {
        name = s;
    }

    public byte[] getSysdataschema() {
        return sysdataschema;
    }

    public void setSysdataschema(byte[] b) {
        sysdataschema = b;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public String getNsprefix() {
        return nsprefix;
    }

    public void setNsprefix(String s) {
        nsprefix = s;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String s) {
        version = s;
    }
}

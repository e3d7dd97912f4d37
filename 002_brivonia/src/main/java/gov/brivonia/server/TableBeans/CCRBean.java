/*
 * Looks up registration records in the v_ccrdata view by a nine-character duns plus a
 * four-character suffix, and carries each row as a bean of six string fields. Every lookup goes
 * through the private varargs query. That method fetches the JdbcTemplate from
 * SpringServiceLocator, binds the values to placeholders and copies each result row into a new
 * bean. The template sits in a static field that the constructor and each query overwrite, so all
 * instances share it. Single-record lookups keep a result only when exactly one row matches.
 */
package gov.brivonia.server.TableBeans;

import gov.brivonia.service.SpringServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class CCRBean {
    /**
     * The constructor and every query replace this with the locator's template, so this initial
     * instance is never the one a query runs on.
     */
    private static JdbcTemplate jt = new JdbcTemplate();

    private static String dbTableName = "v_ccrdata";
    private static List primaryKeyNames = Arrays.asList(new String[]{"duns", "dunsplus"});
    private static String prefix = "ccr.";
    private String duns;
    private String dunsplus;
    private String legalbusname;
    private String elecbusemail;
    private String mpin;
    private String expirationDate;
    private static Logger log = Logger.getLogger(CCRBean.class.getName());

    public CCRBean(){
        // This reassigns the shared static template, so creating any instance refreshes it from
        // the locator for all instances.
        jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
    }
    public List getPrimaryKeyNames() {
        return primaryKeyNames;
    }

    public String getDbTableName() {
        return dbTableName;
    }
    
    /**
     * Passes an empty argument array, so the SQL must contain no placeholders; the call resolves
     * to the varargs overload.
     */
    public static List query(String sqlQuery) {
        return query(sqlQuery, new Object[0]);
    }

    // Runs the query with the given values bound to its placeholders.
    private static List<CCRBean> query(String sqlQuery, Object... args) {
        // Any exception is logged and rethrown as an unchecked exception, so a failure is never
        // mistaken for no match. Columns are read by upper-case
        // name and cast to String.
        List<CCRBean> list = new ArrayList<CCRBean>();
        jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
        try {
            CCRBean bean = null;
            java.util.List<Map<String, Object>> resultMaps = jt.queryForList(sqlQuery, args);
            for (java.util.Map<String, Object> resultMap : resultMaps) {
                bean = new CCRBean();
                bean.setDuns((String) resultMap.get("DUNS"));
                bean.setDunsplus((String) resultMap.get("DUNSPLUS"));
                bean.setElecbusemail((String) resultMap.get("ELECBUSEMAIL"));
                bean.setLegalbusname((String) resultMap.get("LEGALBUSNAME"));
                bean.setMpin((String) resultMap.get("MPIN"));
                bean.setExpirationDate((String) resultMap.get("EXPIRATIONDATE"));
                list.add(bean);
            }
        } catch (Exception e) {
            log.error("Exception caught retrieving CCRBean :" + e.getMessage(), e);
            throw new RuntimeException("Exception caught retrieving CCRBean", e);
        }

        return list;
    }

    /**
     * Zero matches and several matches both yield null, so a caller cannot tell a missing record
     * from a duplicated one.
     */
    public static CCRBean queryForDuns(String newDuns, String newDunsplus){
        List res = query("select * from " + dbTableName +
                             " where DUNS=? and DUNSPLUS=?", newDuns, newDunsplus);
        if(res != null && res.size() == 1){
            return (CCRBean)res.get(0);
        }else{
            return null;
        }
    }

    /**
     * Supply a 9 or 13 character duns; the plus-4 part defaults to 0000.
     */
    public static CCRBean queryForDuns(String duns){
        // A null argument throws NullPointerException here. For "1234567890001" (13 characters)
        // the lookup uses duns 123456789 and plus part 0001. For "123456789" the plus part stays
        // 0000. For 10 to 12 characters, anything after the ninth character is ignored and 0000 is
        // used.
        duns = duns.trim();
        String duns9 = "";
        String plus4 = "0000";
        if(duns.length() > 8){
            duns9 = duns.substring(0,9);
        }
        if(duns.length() == 13){
            plus4 = duns.substring(9);
        }
        
        List res = query("select * from " + dbTableName +
                             " where DUNS=? and DUNSPLUS=?", duns9, plus4);
        if(res != null && res.size() == 1){
            return (CCRBean)res.get(0);
        }else{
            return null;
        }
    }
    public String getDuns() {
        return duns;
    }

    public void setDuns(String duns) {
        this.duns = duns;
    }

    public String getDunsplus() {
        return dunsplus;
    }

    public void setDunsplus(String dunsplus) {
        this.dunsplus = dunsplus;
    }

    public String getElecbusemail() {
        return elecbusemail;
    }

    public void setElecbusemail(String elecbusemail) {
        this.elecbusemail = elecbusemail;
    }

    public String getLegalbusname() {
        return legalbusname;
    }

    public void setLegalbusname(String legalbusname) {
        this.legalbusname = legalbusname;
    }

    public String getMpin() {
        return mpin;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }
    
    
}

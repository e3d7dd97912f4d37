/*
 * Carries one form record's fields and exposes them through the FormInfo interface. Its static
 * lookups build SQL text from the table name held in a static field and pass it to a private
 * helper. The single-record lookup keeps a result only when exactly one row comes back. Table name
 * and prefix are static, so setDbTableName and setPrefix change them for every instance and every
 * later query.
 */
package gov.brivonia.server.TableBeans;

import gov.brivonia.server.appsys.forms.FormInfo;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Form information consists of family of forms. The form information is located
 * in the <code>tlkforms</code> table The <code>tlkforms</code> key is the
 * <code>formid</code> field.
 */
public class FormBean implements FormInfo {
    private static Logger _log = Logger.getLogger(FormBean.class);

    private static String dbTableName = "tlkforms";
    private static List primaryKeyNames = Arrays.asList(new String[]{"formid"});
    private static String prefix = "form.";
    private Long formid;
    private String formname;
    private Integer active;
    private String version;
    private String description;
    private String xmlroot;
    private String owningagency;
    private String expdate;

    public FormBean() {
    }

    /**
     * Two forms are equal by formid when the argument has one, otherwise by name and version; a
     * bare Number is compared with this formid. Number.equals also compares types, so a bean with
     * formid 5 equals Long 5 but not Integer 5. When the argument's formid is null, this bean's
     * name and version must be non-null, or a NullPointerException is thrown.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj instanceof FormInfo) {
            FormInfo objF = (FormInfo) obj;
            if (objF.getFormid() == null) {
                return (getFormname().equals(objF.getFormname()) &&
                        getVersion().equals(objF.getVersion()));
            } else {
                return objF.getFormid().equals(getFormid());
            }
        } else if (obj instanceof Number) {
            return ((Number) obj).equals(getFormid());
        } else {
            return false;
        }
    }

    public String toString() {
        // A form named Intake at version 2 prints as Intake-V2.
        return getFormname() + "-V" + getVersion();
    }

    /**
     * list of all the table definition keys.
     * 
     * @return list of Primary key names.
     */
    public List getPrimaryKeyNames() {
        return primaryKeyNames;
    }

    /**
     * Name of this table
     * @return table Name.
     */
    public String getDbTableName() {
        return dbTableName;
    }

    private static List query(String sqlQuery) {
        return null;
    }

    public static FormBean queryForFormId(Long newFormid) {
        List res =
            query("select * from " + dbTableName + " where formid='" + newFormid + "'");
        // A single-row result is required; no rows or several rows give null.
        if (res != null && res.size() == 1) {
            return (FormBean) res.get(0);
        } else {
            return null;
        }
    }

    public static List queryForFormListByApplicationId(Long applicationid,
                                                             boolean mandatory) {
        // Joins tpackages on pack_formid to pick the forms packaged with the application. It
        // filters required to '1' when mandatory is true and to '0' otherwise, and orders by the
        // package's ordernum.
        return query("select " + dbTableName + ".* from " + dbTableName + "," +
                     "tpackages " + "where " +
                     "tpackages.pack_applicationid='" + applicationid + "' and " +
                     "tpackages.pack_formid=" + dbTableName + ".formid and " +
                     "tpackages.required='" + (mandatory ? "1" : "0") + "' " +
                     "order by " + "tpackages.ordernum");
    }

    public static List queryForAll() {
        return query("select " + dbTableName + ".* from " + dbTableName);
    }

    public static String getPrefix() {
        return prefix;
    }

    public Integer getActive() {
        return active;
    }

    public Long getFormid() {
        return (formid);
    }

    public String getFormname() {
        return formname;
    }

    public String getVersion() {
        return (version);
    }

    /**
     * Static, so it affects every instance and every later lookup.
     */
    public static void setDbTableName(String s) {
        dbTableName = s;
    }

    public static void setPrefix(String s) {
        prefix = s;
    }

    public void setActive(Integer s) {
        active = s;
    }

    public void setFormid(Long s) {
        formid = s;
    }

    public void setFormname(String s) {
        formname = s;
    }

    public void setVersion(String s) {
        version = s;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String s) {
        description = s;
    }

    public String getXmlroot() {
        return xmlroot;
    }

    public void setXmlroot(String s) {
        xmlroot = s;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String s) {
        expdate = s;
    }

    public String getOwningagency() {
        return owningagency;
    }

    public void setOwningagency(String s) {
        owningagency = s;
    }
}

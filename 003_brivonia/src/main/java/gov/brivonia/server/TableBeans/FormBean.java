/*
 * Represents one row of the tlkforms table as a FormInfo and offers static lookups that build SQL
 * text and pass it, with FormBean.class, to TableRowBean.query. Single-row lookups return null
 * unless exactly one row comes back. Form lists for a template, application or form family join
 * tlkforms to tpackages on pack_formid. Template and application lists are ordered by
 * tpackages.ordernum, and family lists by description. The table name is a static, replaceable
 * field, so setDbTableName changes the text of every query built after it is called.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import gov.brivonia.server.appsys.forms.FormInfo;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class FormBean 
    extends gov.brivonia.server.TableBeans.TableRowBean
    implements gov.brivonia.server.appsys.forms.FormInfo
{
    /**
     * Used only behind isDebugEnabled checks, so the log strings are built only when debug logging
     * is on.
     */
    private static Logger _log = Logger.getLogger(FormBean.class);
    /**
     * Not final: setDbTableName replaces it for all later queries, and getDbTableName returns
     * whatever value is current.
     */
    private static String dbTableName = "tlkforms";
    /**
     * Arrays.asList gives a fixed-size list, so callers of getPrimaryKeyNames get
     * UnsupportedOperationException if they add or remove elements.
     */
    private static List primaryKeyNames = java.util.Arrays.asList( new String[] { "formid" });
    /**
     * Returned by getPrefix and replaceable through setPrefix; this class reads it nowhere else.
     */
    private static String prefix = "form.";
  
    //-------------------------------------------
    // member variables
    //-------------------------------------------
    private Long formid;
    private String formname;
    private Integer active;
    private String version;
    private String description;
    private String xmlroot;
    private String owningagency;
    private String expdate;

    /**
     * Compares against a FormInfo or a Number and rejects any other type. A FormInfo with a formid
     * matches on formid alone, and one without falls back to name plus version. A Number matches
     * only when its own equals accepts this formid: Long 5 matches formid 5, but Integer 5 does
     * not, because Integer.equals rejects a Long.
     */
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj instanceof FormInfo) {
            // check by formid or formName/version combo
            FormInfo objF = (FormInfo) obj;
            // Example: another FormInfo with a null formid, name "A" and version "2" equals this
            // bean when this bean's name is "A" and its version is "2", whatever this bean's
            // formid is. A null formname or version on this bean throws NullPointerException here.
            if (objF.getFormid() == null)
                return (getFormname().equals(objF.getFormname())
                        && getVersion().equals(objF.getVersion()));
            return objF.getFormid().equals(getFormid());
        }
        if (obj instanceof Number)
            return ((Number)obj).equals(getFormid());
        return false;
    }
    
    /**
     * @return a string for the formName and version
     */
    public String toString() {
        // Example: name "Permit" and version "3" give "Permit-V3". A null name or version appears
        // as "null".
        return getFormname() + "-V" + getVersion();
    }
    //-------------------------------------------
    // abstract methods implemented
    //-------------------------------------------
    public List getPrimaryKeyNames() { return primaryKeyNames; }
    public String getDbTableName() { return dbTableName; }

    /**
     * populate a bean from an http request
     * @params req the http request
     * @return the bean populated from http params
     */
    public static FormInfo createFromHttpRequestAttributes (javax.servlet.http.HttpServletRequest req) {
        // The shared helper builds the instance from the request, and the cast to FormInfo depends
        // on it returning a FormBean.
        return (FormInfo) TableRowBean.createFromHttpRequestAttributes (FormBean.class,req);
    }

    //-------------------------------------------
    // methods for FormBean
    //-------------------------------------------
    public static List query(String sqlQuery) {
        return TableRowBean.query(FormBean.class,sqlQuery);
    }

    public static List queryForAll() {
        return query ("select * from " + dbTableName);
    }

    public static List queryByWhere(String whereClause) {
        // whereClause is appended verbatim after "where", so the caller must supply complete SQL
        // condition text.
        return query("select * from " + dbTableName + " where " + whereClause);
    }

    public static FormBean queryForFormId(Long newFormid) {
        // The id is written inside quotes. Both an empty result and a result with two or more rows
        // give null, the same as a null list.
        List res = query ("select * from " + dbTableName + " where formid='" + newFormid + "'");
        if (res == null || res.size()!= 1)
            return null;
        
        // return res
        return (FormBean) res.get(0); 
    }
    
    public static FormBean queryByFormNameVersion(String newFormName, String newFormVersion) {
        // Guarding the call keeps the concatenation from running when debug output is off.
        if (_log.isDebugEnabled())
            _log.debug("Query for formName="+newFormName + " version=" + newFormVersion);
        // Apostrophes in the name and version are escaped before each value is placed inside
        // single quotes.
        List res = query ("select * from " + dbTableName + " where formname='" +
                              JDBC.escapeApostrophes(newFormName) +
                              "' and version='" +
                              JDBC.escapeApostrophes(newFormVersion) + "'");
        if (res == null || res.size()!= 1)
            return null;
        return (FormBean) res.get(0); 
    }

    public static List queryForFormListByTemplateId(Long templateid) {
        // Each tpackages row for the template contributes its form, so a form packaged twice
        // appears twice in the result.
        String concatQuery = "select "+ dbTableName +".* from "
                              + dbTableName +",tpackages "
                              + "where "
                              + "tpackages.pack_templateid='"+templateid + "' and "
                              + "tpackages.pack_formid=" + dbTableName + ".formid "
                              + "order by " + "tpackages.ordernum";
        List ret = query(concatQuery);
        return ret;
    }
  /**
   * mandatory true filters on required='1' and false on required='0'. Rows are ordered by package
   * order number, as in the unfiltered overload.
   */
  public static List queryForFormListByTemplateId(Long templateid, boolean mandatory) {
    String concatQuery = "select "+ dbTableName +".* from "
      + dbTableName +",tpackages "
      + "where "
      + "tpackages.pack_templateid='"+templateid + "' and "
      + "tpackages.pack_formid=" + dbTableName + ".formid and "
      + "tpackages.required='" + (mandatory? "1":"0") + "' "
      + "order by " + "tpackages.ordernum";
    List ret = query(concatQuery);
    return ret;
  }

    public static List queryForFormListByApplicationId(Long applicationid) {
        List ret = query("select "+ dbTableName +".* from "
                         + dbTableName +",tpackages "
                         + "where "
                         + "tpackages.pack_applicationid='"+applicationid + "' and "
                         + "tpackages.pack_formid=" + dbTableName + ".formid "
                         + "order by " + "tpackages.ordernum");
        return ret;
    }
    
  public static List queryForFormListByApplicationId(Long applicationid, boolean mandatory) {
    // Same join as the single-argument overload, keyed on pack_applicationid and narrowed by the
    // required flag ('1' or '0').
    List ret = query("select "+ dbTableName +".* from "
                     + dbTableName +",tpackages "
                     + "where "
                     + "tpackages.pack_applicationid='"+applicationid + "' and "
                     + "tpackages.pack_formid=" + dbTableName + ".formid and "
                     + "tpackages.required='" + (mandatory? "1":"0") + "' "
                     + "order by " + "tpackages.ordernum");
    return ret;
  }
  
     /**
      * Only package rows with a null pack_templateid are used. status is written as-is inside
      * quotes, so 1 yields required='1'. Results are sorted by the form description rather than by
      * package order.
      */
     public static List queryFormFormListByFormFamilyId(Long formFamilyId,int status) {
        if(_log.isDebugEnabled())
        _log.debug("test1****fId= " +formFamilyId+ "status "+status);
        String concatQuery =  "select "+ dbTableName +".* from "
                         + dbTableName +",tpackages "
                         + "where "
                         + "tpackages.pack_templateid IS NULL and "
                         + "tpackages.pack_formfamilyid='"+formFamilyId + "' and "
                         + "tpackages.pack_formid=" + dbTableName + ".formid and "
                          + "tpackages.required='"+ status + "' "
                          + "order by " + dbTableName + ".description";
                         
        List ret = query(concatQuery);
        return ret;
    }
       
    public static FormInfo createFromMap (Map map) {
        // Delegates to the inherited map-based factory with FormBean.class and casts the result to
        // FormInfo.
        return (FormInfo) createFromMap (FormBean.class, map);
    }
    //-------------------------------------------
    // GETTERS for FormBean
    //-------------------------------------------
    public static String getPrefix () { return prefix; }
    public Integer getActive() { return active; } 
    public Long getFormid() { return formid; } 
    public String getFormname() { return formname; } 
    public String getVersion() { return version; } 
    /**
     * Static, so the change applies to every FormBean query built afterward, not just to one
     * instance.
     */
    public static void setDbTableName(String value) { dbTableName = value; } 
    public static void setPrefix(String value) { prefix = value; } 
    public void setActive(Integer value) { active = value; } 
    public void setFormid(Long value) { formid = value; } 
    public void setFormname(String value) { formname = value; } 
    public void setVersion(String value) { version = value; } 
  public String getDescription() { return description; }
  public void setDescription(String value) { description = value; }

  public String getXmlroot() {
    return xmlroot;
  }

  public void setXmlroot(String xmlroot) {
    this.xmlroot = xmlroot;
  }

  public String getExpdate() {
    return expdate;
  }

  public void setExpdate(String expdate) {
    this.expdate = expdate;
  }

  public String getOwningagency() {
    return owningagency;
  }

  public void setOwningagency(String owningagency) {
    this.owningagency = owningagency;
  }
}

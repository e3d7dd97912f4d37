/*
 * Maps rows of tlkformfamily, which hold a family id, name and owning agency. It offers static
 * lookups that build SQL and pass it, with FormFamilyBean.class, to TableRowBean.query. A family
 * is found either by its own id or through tpackages rows that link it to a template.
 */
package gov.brivonia.server.TableBeans;

import java.util.List;
import java.util.Map;

/**
 * Description: Bean class encapsulating all columns in table tlkformfamily
 */
public class FormFamilyBean
    extends gov.brivonia.server.TableBeans.TableRowBean
{

  /**
   * Used by queryForAll, queryForFormFamiyId and queryByWhere. queryForFormFamilyByTemplateId
   * names tlkformfamily directly instead.
   */
  private static String dbTableName = "tlkformfamily";
  private static List primaryKeyNames = java.util.Arrays.asList( new String[] {
      "formfamilyid"});
  private static String prefix = "ptemp.";

  //-------------------------------------------
  // member variables
  //-------------------------------------------
  private Long formfamilyid;
  private String formfamilyname;
  private String familyowningagency;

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
  public static FormFamilyBean createFromHttpRequestAttributes (javax.servlet.http.HttpServletRequest req) {
      return (FormFamilyBean) TableRowBean.createFromHttpRequestAttributes (FormFamilyBean.class,req);
  }

  //-------------------------------------------
  // methods for FormFamilyBean
  //-------------------------------------------
  public static List query(String sqlQuery) {
      return TableRowBean.query(FormFamilyBean.class,sqlQuery);
  }

  public static List queryForAll() {
      // Sorted by family name, unlike the unordered queryForAll in the other form beans.
      return query ("select * from " + dbTableName +" order by formfamilyname");
  }

  public static FormFamilyBean queryForFormFamiyId(Long newFormfamilyid) {
      // Returns null unless exactly one row matches the quoted id.
      List res = query ("select * from " + dbTableName + " where formfamilyid='" + newFormfamilyid + "'");
      if (res == null || res.size()!= 1)
          return null;

      // return res
      return (FormFamilyBean) res.get(0);
  }

  /**
   * Selects only the three family columns, deduplicated with distinct, from tpackages rows for the
   * template. The template id is written without quotes, unlike the other lookups. With no rows
   * the method returns null. When several families match, it returns the first one the query
   * returns, and the query sets no ordering.
   */
  public static FormFamilyBean queryForFormFamilyByTemplateId(Long templateId) 
  {
  	String select = " SELECT distinct ff.formfamilyid, ff.formfamilyname, ff.familyowningagency ";
  	String from = " FROM tlkformfamily ff, tpackages pack ";
  	String where = " WHERE ";
  	where += " pack.pack_formfamilyid = ff.formfamilyid ";
  	where += " AND  ";
  	where += " pack.pack_templateid = " + templateId + " ";
  	
  	List families = query(select + from + where);
    if (families == null || families.size() == 0)
        return null;
    // return the first
    return (FormFamilyBean) families.get(0); 
  }

  public static List queryByWhere(String whereClause) {
      // whereClause is appended unchanged after "where", so the caller supplies complete SQL
      // condition text.
      return query("select * from " + dbTableName + " where " + whereClause);
  }

  public static FormFamilyBean createFromMap (Map map) {
      // Delegates to the inherited map-based factory and casts the result to FormFamilyBean.
      return (FormFamilyBean) createFromMap (FormFamilyBean.class, map);
  }
  //-------------------------------------------
  // GETTERS for FormFamilyBean
  //-------------------------------------------
  public String getFamilyowningagency() { return familyowningagency; }
  public Long getFormfamilyid() { return formfamilyid; }
  public String getFormfamilyname() { return formfamilyname; }
  //-------------------------------------------
  // SETTERS for FormFamilyBean
  //-------------------------------------------
  public void setFamilyowningagency(String value) { familyowningagency = value; }
  public void setFormfamilyid(Long value) { formfamilyid = value; }
  public void setFormfamilyname(String value) { formfamilyname = value; }
}

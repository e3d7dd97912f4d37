/*
 * Maps rows of tlkformatobjcts, each holding an id, the id of the owning form and a byte array of
 * format objects. Static lookups build SQL text and hand it, with FormFOBean.class, to
 * TableRowBean.query. Lookups by id or by form id return a single bean only when exactly one row
 * matches.
 */
package gov.brivonia.server.TableBeans;

import java.util.List;
import java.util.Map;

/**
 * Description: Bean class encapsulating all columns in table tlkformatobjcts
 */
public class FormFOBean
    extends gov.brivonia.server.TableBeans.TableRowBean
{

  /**
   * Read by queryForAll and both single-row lookups, and returned by getDbTableName.
   */
  private static String dbTableName = "tlkformatobjcts";
  /**
   * A single key column. Arrays.asList makes the list fixed-size.
   */
  private static List primaryKeyNames = java.util.Arrays.asList( new String[] {
      "fobid"});
  private static String prefix = "fschema.";

  //-------------------------------------------
  // member variables
  //-------------------------------------------
  private Long fobid;
  private Long fob_formid;
  private byte[] formatobjects;

  //-------------------------------------------
  // abstract methods implemented
  //-------------------------------------------
  public List getPrimaryKeyNames() { return primaryKeyNames; }
  public String getDbTableName() { return dbTableName; }

  //-------------------------------------------
  // methods for FormFOBean
  //-------------------------------------------
  public static List query(String sqlQuery) {
      return TableRowBean.query(FormFOBean.class,sqlQuery);
  }

  public static List queryForAll() {
      return query ("select * from " + dbTableName);
  }

  /**
   * populate a bean from an http request
   * @params req the http request
   * @return the bean populated from http params
   */
  public static FormFOBean createFromHttpRequestAttributes (javax.servlet.http.HttpServletRequest req) {
      return (FormFOBean) TableRowBean.createFromHttpRequestAttributes (FormFOBean.class,req);
  }

  public static FormFOBean queryForFOid(Long newfobid) {
      // fobid is quoted as a string literal. No row, several rows or a null list all give null.
      List res = query ("select * from " + dbTableName + " where fobid='" + newfobid + "'");
      if (res == null || res.size()!= 1)
          return null;
      // return res
      return (FormFOBean) res.get(0);
  }

  public static FormFOBean queryForFormid(Long newFormid) {
      // If two rows share a form id, this returns null rather than picking one, so callers cannot
      // tell that case apart from a form with no row.
      List res = query ("select * from " + dbTableName + " where fob_formid='" + newFormid + "'");
      if (res == null || res.size()!= 1)
          return null;
      // return res
      return (FormFOBean) res.get(0);
  }

  public static FormFOBean createFromMap (Map map) {
      return (FormFOBean) createFromMap (FormFOBean.class, map);
  }
  //-------------------------------------------
  // GETTERS for FormFOBean
  //-------------------------------------------
  public Long getFob_formid() { return fob_formid; }
  public Long getFobid() { return fobid; }
  public byte[] getFormatobjects() { return formatobjects; }
  //-------------------------------------------
  // SETTERS for FormFOBean
  //-------------------------------------------
  public void setFob_formid(Long value) { fob_formid = value; }
  public void setFobid(Long value) { fobid = value; }
  /**
   * The array reference is stored as given.
   */
  public void setFormatobjects(byte[] value) { formatobjects = value; }
}

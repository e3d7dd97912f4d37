/*
 * Maps rows of tlkifsxslt, each holding an id, the id of the owning form and an XSLT stored as
 * bytes. Static methods build SQL text and pass it, with FormIFSBean.class, to TableRowBean.query.
 * Single-row lookups by id or form id return null unless exactly one row comes back.
 */
package gov.brivonia.server.TableBeans;

import java.util.List;
import java.util.Map;

public class FormIFSBean
    extends gov.brivonia.server.TableBeans.TableRowBean
{

  /**
   * Read by queryForAll and both single-row lookups, and returned by getDbTableName.
   */
  private static String dbTableName = "tlkifsxslt";
  /**
   * A single key column in a fixed-size list.
   */
  private static List primaryKeyNames = java.util.Arrays.asList( new String[] {
      "xsltid"});
  private static String prefix = "ifsxslt.";

  //-------------------------------------------
  // member variables
  //-------------------------------------------
  private Long xsltid;
  private Long xslt_formid;
  private byte[] xslt;
  //-------------------------------------------
  // abstract methods implemented
  //-------------------------------------------
  public List getPrimaryKeyNames() { return primaryKeyNames; }
  public String getDbTableName() { return dbTableName; }

  //-------------------------------------------
  // methods for FormIFSBean
  //-------------------------------------------
  public static List query(String sqlQuery) {
      return TableRowBean.query(FormIFSBean.class,sqlQuery);
  }

  public static List queryForAll() {
      return query ("select * from " + dbTableName);
  }

  /**
   * populate a bean from an http request
   * @params req the http request
   * @return the bean populated from http params
   */
  public static FormIFSBean createFromHttpRequestAttributes (javax.servlet.http.HttpServletRequest req) {
      return (FormIFSBean) TableRowBean.createFromHttpRequestAttributes (FormIFSBean.class,req);
  }

  public static FormIFSBean queryForXsltid(Long newxsltid) {
      // xsltid is quoted as a string literal. No row, several rows or a null list all give null.
      List res = query ("select * from " + dbTableName + " where xsltid='" + newxsltid + "'");
      if (res == null || res.size()!= 1)
          return null;
      // return res
      return (FormIFSBean) res.get(0);
  }

  public static FormIFSBean queryForFormid(Long newFormid) {
      // If a form has two or more rows, the result is null, the same as for a form with none.
      List res = query ("select * from " + dbTableName + " where xslt_formid='" + newFormid + "'");
      if (res == null || res.size()!= 1)
          return null;
      // return res
      return (FormIFSBean) res.get(0);
  }

  public static FormIFSBean createFromMap (Map map) {
      // Delegates to the inherited map-based factory and casts the result to FormIFSBean.
      return (FormIFSBean) createFromMap (FormIFSBean.class, map);
  }

    public byte[] getXslt() {
        return xslt;
    }

    /**
     * The array reference is stored as given.
     */
    public void setXslt(byte[] bs) {
        xslt = bs;
    }

    public Long getXslt_formid() {
        return xslt_formid;
    }

    public void setXslt_formid(Long string) {
        xslt_formid = string;
    }

    public Long getXsltid() {
        return xsltid;
    }

    public void setXsltid(Long long1) {
        xsltid = long1;
    }
}

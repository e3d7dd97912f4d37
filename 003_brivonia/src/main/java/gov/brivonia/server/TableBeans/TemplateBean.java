/*
 * Maps rows of the tlktemplates table to beans holding a template id, a name and an owning agency.
 * Static helpers build SQL select strings and pass them, with this class's Class object, to the
 * generic query and factory methods inherited from TableRowBean. The results are cast back to
 * TemplateBean. The Class object is loaded by name on first use and cached in a shared static
 * field, so the first call to any helper fills it for all later ones.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TemplateBean extends TableRowBean {

  private static String dbTableName = "tlktemplates";

  /**
   * Single-column key list, shared by all instances and returned by getPrimaryKeyNames.
   */
  private static List primaryKeyNames = Arrays.asList(new String[] {"templateid"});
  
  private static String prefix = "ptemp.";

  private Long templateid;

  private String templatename;

  private String owningagency;
  
  /**
   * Two beans are matched by id unless the other bean has no id, in which case names are compared.
   * A Number matches only when it equals this bean's id under the Number's own equals, so Long 5
   * matches templateid 5L but Integer 5 does not.
   */
  public boolean equals(Object obj) {
    if (obj==null) return false;
    if (obj instanceof TemplateBean) {
      TemplateBean objF = (TemplateBean) obj;
      // The name comparison is made on this bean's name, with the other bean's name as the
      // argument.
      if (objF.getTemplateid()==null) return getTemplatename().equals(objF.getTemplatename());
      return (objF.getTemplateid()).equals(getTemplateid()); 
    }
    if (obj instanceof Number) {
      return ((Number)obj).equals(getTemplateid());
    }
    return false;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    // Id and owner are left out when null, so id 7, name X and no owner give: id=7 name="X"
    if (getTemplateid()!=null) sb.append("id=").append(getTemplateid()).append(" ");
    
    sb.append("name=\"").append(getTemplatename()).append("\"");
    if (getOwningagency()!=null) sb.append(" owner=").append(getOwningagency());
    return sb.toString();
  }
  
  public List getPrimaryKeyNames(){ return primaryKeyNames; }
  public String getDbTableName(){ return dbTableName; }

  public static TemplateBean createFromHttpRequestAttributes(HttpServletRequest req){
    // The conditional loads and caches the class only when the static field is still null; every
    // helper below repeats this pattern.
    return (TemplateBean) createFromHttpRequestAttributes(templateBeanClass==null?(templateBeanClass = loadClass("gov.brivonia.server.TableBeans.TemplateBean")):templateBeanClass,req);
  }

  public static List query(String sqlQuery){
    return query(templateBeanClass==null?(templateBeanClass = loadClass("gov.brivonia.server.TableBeans.TemplateBean")):templateBeanClass,sqlQuery);
  }

  public static List queryForAll() {
    return query(templateBeanClass==null?(templateBeanClass = loadClass("gov.brivonia.server.TableBeans.TemplateBean")):templateBeanClass,
              new StringBuffer().append("select * from ").append(dbTableName).append(" order by templatename").toString() );
  }

  /**
   * A bean is returned only when exactly one row matches; a null list, no rows or several rows all
   * give null. The id is quoted, so 42 yields where templateid='42'.
   */
  public static TemplateBean queryForTemplateId(Long newTemplateid) {
    List res = query(templateBeanClass==null?(templateBeanClass = loadClass("gov.brivonia.server.TableBeans.TemplateBean")):templateBeanClass,
          new StringBuffer().append("select * from ").append(dbTableName).append(" where templateid=").append("'").append(newTemplateid).append("'").toString() );
    if ( res != null && res.size()==1 ) {
      return (TemplateBean) res.get(0);
    }
    return null;
  } //end of queryForTemplateId

  /**
   * The caller's clause is appended verbatim after " where ".
   */
  public static List queryByWhere(String whereClause) {
    return query(templateBeanClass==null?(templateBeanClass = loadClass("gov.brivonia.server.TableBeans.TemplateBean")):templateBeanClass,
           new StringBuffer().append("select * from ").append(dbTableName).append(" where ").append(whereClause).toString() );
  } //end of queryByWhere

  public static TemplateBean createFromMap(Map map){
    return (TemplateBean) createFromMap(templateBeanClass==null?(templateBeanClass = loadClass("gov.brivonia.server.TableBeans.TemplateBean")):templateBeanClass,map);
  }
  
  public Long getTemplateid() { return this.templateid; }

  public String getTemplatename() { return this.templatename; }

  public void setTemplateid(Long templateid) { this.templateid = templateid; }

  public void setTemplatename(String templatename) { this.templatename = templatename; }

  public String getOwningagency() { return this.owningagency; };

  public void setOwningagency(String owningagency) { this.owningagency = owningagency; };

  static Class templateBeanClass;
  /**
   * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked Error, so callers
   * need no throws clause.
   */
  static Class loadClass(String className){
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
		}
  }
  
} //end of class TemplateBean

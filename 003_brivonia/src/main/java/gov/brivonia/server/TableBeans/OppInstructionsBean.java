/*
 * Maps rows of table tinstrctns to beans that carry an id, an application id, an extension, a mime
 * type and a byte array. Each static method resolves this class once into a shared static cache.
 * It then passes the class, with a SQL string, a map or a request, to the inherited TableRowBean
 * overloads of the same name. The single-row lookups return a bean only when exactly one row
 * matches.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class OppInstructionsBean extends TableRowBean {
  private static String  dbTableName = "tinstrctns";
  /**
   * Arrays.asList gives a fixed-size list, and getPrimaryKeyNames hands this one shared list to
   * every caller.
   */
  private static List    primaryKeyNames = Arrays.asList(new String[] {"instructionid"});
  private static String  prefix = "instrctns.";

  private Long instructionid;
  private Long instr_appid;
  private String extension;
  private String mimetype;
  /**
   * getInstructions and setInstructions pass the array reference itself, with no copy, so a
   * caller's changes to the array show in the bean.
   */
  private byte[] instructions;

  // cached Class object for this bean, loaded on first use
  static Class oppInstructionsBeanClass;
  

  // +++++ TableRowBean overrides ++++++++++++++++++++++++++++++++++++++++
  public List getPrimaryKeyNames() {
    return primaryKeyNames;
  }


  public String getDbTableName() {
    return dbTableName;
  }


  public static List query(String sqlQuery) {
    // The ternary both stores and yields the Class, so only the first call does a Class.forName
    // lookup. Every static method below repeats this pattern.
    return query(oppInstructionsBeanClass == null ? oppInstructionsBeanClass = classForName("gov.brivonia.server.TableBeans.OppInstructionsBean") : oppInstructionsBeanClass, sqlQuery);
  }

  public static List queryForAll() {
    // Builds "select * from tinstrctns" with no filter.
    return query(oppInstructionsBeanClass == null ? oppInstructionsBeanClass = classForName("gov.brivonia.server.TableBeans.OppInstructionsBean") : oppInstructionsBeanClass, new StringBuffer().append("select * from ").append(dbTableName).toString());
  }

  public static OppInstructionsBean createFromHttpRequestAttributes(HttpServletRequest req) {
    return (OppInstructionsBean)createFromHttpRequestAttributes(oppInstructionsBeanClass == null ? oppInstructionsBeanClass = classForName("gov.brivonia.server.TableBeans.OppInstructionsBean") : oppInstructionsBeanClass, req);
  }

  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Custom Query Methods ++++++++++++++++++++++++++++++++++++++++++
  public static OppInstructionsBean queryForInstructionid(Long newInstructionid) {
    // The id is appended inside single quotes, so 42 gives where instructionid='42'. A null id is
    // appended as the text null.
    List res = query(oppInstructionsBeanClass == null ? oppInstructionsBeanClass = classForName("gov.brivonia.server.TableBeans.OppInstructionsBean") : oppInstructionsBeanClass, new StringBuffer().append("select * from ").append(dbTableName).append(" where instructionid='").append(newInstructionid).append("'").toString());
    // Returns null both when no row matches and when several rows match, so callers cannot tell
    // the two cases apart.
    if (res != null && res.size() == 1) return ((OppInstructionsBean)res.get(0));
    return null;
  }

  public static OppInstructionsBean queryForApplicationid(Long newApplicationid) {
    // Filters on instr_appid, so an application with two or more instruction rows yields null, as
    // does one with none.
    List res = query(oppInstructionsBeanClass == null ? oppInstructionsBeanClass = classForName("gov.brivonia.server.TableBeans.OppInstructionsBean") : oppInstructionsBeanClass, new StringBuffer().append("select * from ").append(dbTableName).append(" where instr_appid='").append(newApplicationid).append("'").toString());
    if (res != null && res.size() == 1) return ((OppInstructionsBean)res.get(0));
    return null;
  }

  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Non-Query Methods +++++++++++++++++++++++++++++++++++++++++++++
  public static OppInstructionsBean createFromMap(Map map) {
    return (OppInstructionsBean)createFromMap(oppInstructionsBeanClass == null ? oppInstructionsBeanClass = classForName("gov.brivonia.server.TableBeans.OppInstructionsBean") : oppInstructionsBeanClass, map);
  }

  // ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++

  // +++++ Accessor Methods ++++++++++++++++++++++++++++++++++++++++++++++

  public String getExtension() {
    return extension;
  }

  public Long getInstr_appid() {
    return instr_appid;
  }

  public Long getInstructionid() {
    return instructionid;
  }

  public byte[] getInstructions() {
    return instructions;
  }

  public String getMimetype() {
    return mimetype;
  }

  // +++++ Mutator Methods +++++++++++++++++++++++++++++++++++++++++++++++

  public void setExtension(String value) {
    extension = value;
  }

  public void setInstr_appid(Long value) {
    instr_appid = value;
  }

  public void setInstructionid(Long value) {
    instructionid = value;
  }

  public void setInstructions(byte[] value) {
    instructions = value;
  }

  public void setMimetype(String value) {
    mimetype = value;
  }

  // +++++ Utility Classforname Method ++++++++++++++++++++++++++++++++++

  static Class classForName(String className) {
    try {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
      // static methods above need no throws clause.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    } // end try-catch
  } // end classForName(String)

}

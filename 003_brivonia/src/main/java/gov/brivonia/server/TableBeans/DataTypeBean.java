/*
 * Maps rows of the tsysdata table, keyed by sysdataid, to DataTypeBean objects carrying a name,
 * version, description, namespace prefix and a byte-array schema. Static methods cache this
 * class's Class in dataTypeBeanClass and delegate to the TableRowBean helpers. Besides the key
 * lookup, rows can be fetched with a caller-written where clause or by name and version together.
 * Those lookups return a bean only for a single match. The table name and prefix are static and
 * can be replaced at runtime, which affects every instance and every later query.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class DataTypeBean extends TableRowBean {
	/**
	 * This field is not final. setDbTableName replaces it, and getDbTableName and each query read
	 * it on every call, so a change applies to all later queries.
	 */
	private static String dbTableName = "tsysdata"; // db table name.
	private static List primaryKeyNames = Arrays.asList(new String[] { "sysdataid" }); // primary key names
	private static String prefix = "sysdt.";
	private Long sysdataid;

	private String name;
	private String version;
	private String description;
	private String nsprefix;
	private byte sysdataschema[];
	// lazily resolved Class of this bean
	static Class dataTypeBeanClass;

	// methods overridden from parent
	public List getPrimaryKeyNames() {
		return primaryKeyNames;
	}

	public String getDbTableName() {
		return dbTableName;
	}

	public static DataTypeBean createFromHttpRequestAttributes(HttpServletRequest req) {
		return (DataTypeBean) createFromHttpRequestAttributes(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, req);
	}

	public static List query(String sqlQuery) {
		return query(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, sqlQuery);
	}

	public static List queryForAll() {
		return query(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).toString());
	}

	/**
	 * The clause is appended verbatim with no escaping. "version='2'" gives "select * from
	 * tsysdata where version='2'", so the caller supplies the complete condition, including
	 * quotes.
	 */
	public static List queryByWhere(String whereClause) {
		return query(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, (new StringBuffer("select * from ")).append(dbTableName).append(" where ").append(whereClause).toString());
	}

	public static DataTypeBean queryForDataTypeId(Long newSysdataid) {
		// The Long is quoted as text, and a null id becomes sysdataid='null'.
		List res = query(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).append(" where sysdataid='").append(newSysdataid).append("'").toString());
		if (res != null && res.size() == 1) {
			return (DataTypeBean) res.get(0);
		} else {
			return null;
		}
	}

	public static DataTypeBean queryByDataTypeNameVersion(String newFormName, String newFormVersion) {
		// Both values are escaped before quoting. If two rows share the same name and version, the
		// size check fails and null is returned.
		List res = query(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).append(" where name='").append(JDBC.escapeApostrophes(newFormName)).append("' and version='").append(JDBC.escapeApostrophes(newFormVersion)).append("'").toString());
		if (res != null && res.size() == 1) {
			return (DataTypeBean) res.get(0);
		} else {
			return null;
		}
	}

	public static DataTypeBean createFromMap(Map map) {
		return (DataTypeBean) createFromMap(dataTypeBeanClass == null ? dataTypeBeanClass = classForName("gov.brivonia.server.TableBeans.DataTypeBean") : dataTypeBeanClass, map);
	}

	/**
	 * Static, so every DataTypeBean reads the same prefix, and setPrefix changes it for all of
	 * them.
	 */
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
	 * Changes the table name for the whole class, including queries already written against it
	 * elsewhere in this class.
	 */
	public static void setDbTableName(String dbTableName) {
		DataTypeBean.dbTableName = dbTableName;
	}

	public static void setPrefix(String prefix) {
		DataTypeBean.prefix = prefix;
	}

	public void setSysdataid(Long sysdataid) {
		this.sysdataid = sysdataid;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the stored array itself, so a caller that edits it changes this bean's data.
	 */
	public byte[] getSysdataschema() {
		return sysdataschema;
	}

	public void setSysdataschema(byte sysdataschema[]) {
		this.sysdataschema = sysdataschema;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNsprefix() {
		return nsprefix;
	}

	public void setNsprefix(String nsprefix) {
		this.nsprefix = nsprefix;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError so the cached-class ternaries compile
	 * without a try block.
	 */
	static Class classForName(String s) {
		Class class1;
		try {
			class1 = Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return class1;
	}
}

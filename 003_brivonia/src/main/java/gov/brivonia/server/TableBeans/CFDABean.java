/*
 * Maps rows of the tcfda table, keyed by cfdanumber, to CFDABean objects with agency and program
 * title fields. Static methods resolve the Class once into cfdaBeanClass and delegate to the
 * inherited TableRowBean helpers. queryForCFDANumber looks up a single escaped key and returns
 * null unless exactly one row matches.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CFDABean extends TableRowBean {
	private static String dbTableName = "tcfda"; // db table name.
	private static List primaryKeyNames = Arrays.asList(new String[] { "cfdanumber"  }); // primary key names
	private static String prefix = "cfda.";
	private String cfdanumber, agency, programtitle;
	// lazily resolved Class of this bean
	static Class cfdaBeanClass;

	// methods overridden from parent
	public List getPrimaryKeyNames() {
		return primaryKeyNames;
	}

	public String getDbTableName() {
		return dbTableName;
	}

	public static CFDABean createFromHttpRequestAttributes(HttpServletRequest req) {
		// The unqualified call binds to the inherited overload that takes a Class and a request.
		// It does not bind to this method, because the argument lists differ. The same holds for
		// query and createFromMap below.
		return (CFDABean) createFromHttpRequestAttributes(cfdaBeanClass == null ? cfdaBeanClass = classForName("gov.brivonia.server.TableBeans.CFDABean") : cfdaBeanClass, req);
	}

	public static List query(String sqlQuery) {
		return query(cfdaBeanClass == null ? cfdaBeanClass = classForName("gov.brivonia.server.TableBeans.CFDABean") : cfdaBeanClass, sqlQuery);
	}

	public static List queryForAll() {
		return query(cfdaBeanClass == null ? cfdaBeanClass = classForName("gov.brivonia.server.TableBeans.CFDABean") : cfdaBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).toString());
	}

	public static CFDABean queryForCFDANumber(String newCfdaNumber) {
		// The number is escaped and quoted. A null number is appended as the text "null", so the
		// condition becomes cfdanumber='null'.
		List res = query(cfdaBeanClass == null ? cfdaBeanClass = classForName("gov.brivonia.server.TableBeans.CFDABean") : cfdaBeanClass, (new StringBuffer()).append("select * from ").append(dbTableName).append(" where cfdanumber='").append(newCfdaNumber == null ? null : JDBC.escapeApostrophes(newCfdaNumber)).append("'").toString());
		// No match or more than one match both give null.
		if (res != null && res.size() == 1) {
			return (CFDABean) res.get(0);
		} else {
			return null;
		}
	}

	public static CFDABean createFromMap(Map map) {
		return (CFDABean) createFromMap(cfdaBeanClass == null ? cfdaBeanClass = classForName("gov.brivonia.server.TableBeans.CFDABean") : cfdaBeanClass, map);
	}

	public String getAgency() {
		return agency;
	}

	public String getCfdanumber() {
		return cfdanumber;
	}

	public String getProgramtitle() {
		return programtitle;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	public void setCfdanumber(String cfdanumber) {
		this.cfdanumber = cfdanumber;
	}

	public void setProgramtitle(String programtitle) {
		this.programtitle = programtitle;
	}

	/**
	 * Rethrows a missing class as NoClassDefFoundError, an Error that callers need not declare or
	 * catch.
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

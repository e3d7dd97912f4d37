/*
 * Maps rows of the tccrdata table, keyed jointly by duns and dunsplus, to CCRBean objects whose
 * string fields have plain getters and setters. Static methods resolve this class once into
 * ccrBeanClass and pass it, with SQL text, a request or a map, to the TableRowBean helpers. Their
 * results are cast to CCRBean. queryForDuns builds a two-column lookup and returns a bean only
 * when exactly one row matches.
 */
package gov.brivonia.server.TableBeans;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class CCRBean extends TableRowBean {


	private static String dbTableName = "tccrdata"; //db table name.
	/**
	 * Both columns together make up the key that getPrimaryKeyNames reports to the parent class.
	 */
	private static List primaryKeyNames = Arrays.asList(new String[]{"duns", "dunsplus" }); //primary key names
	private static String prefix = "ccr."; // html tag prefix, field name for db = "prefix." + filedname

	//methods overridden from parent

	public List getPrimaryKeyNames()
	{
		return primaryKeyNames;
	}

	public String getDbTableName()
	{
		return dbTableName;
	}

	/**
	 * duns and dunsplus hold the two key columns named in primaryKeyNames. The remaining fields
	 * carry ordinary row values.
	 */
	private String duns,dunsplus,legalbusname, elecbusemail;
	private String mpin;
	private String expirationDate;
	// lazily resolved Class of this bean
	static Class ccrBeanClass;
	public static List query(String sqlQuery)
	{
		return TableRowBean.query((ccrBeanClass == null ? (ccrBeanClass = classForName("gov.brivonia.server.TableBeans.CCRBean")) : ccrBeanClass), sqlQuery);
	}

	public static List queryForAll()
	{
		return TableRowBean.query((ccrBeanClass == null ? (ccrBeanClass = classForName("gov.brivonia.server.TableBeans.CCRBean")) : ccrBeanClass), (new StringBuffer()).append("select * from ").append(dbTableName).toString());
	}

	public static CCRBean createFromHttpRequestAttributes(HttpServletRequest req)
	{
		return (CCRBean) TableRowBean.createFromHttpRequestAttributes((ccrBeanClass == null ? (ccrBeanClass = classForName("gov.brivonia.server.TableBeans.CCRBean")) : ccrBeanClass), req);
	}

	public static CCRBean queryForDuns(String newDuns, String newDunsplus)
	{
		// Goes through this class's own query(String), which resolves the Class. Each key passes
		// through JDBC.escapeApostrophes before it is placed between quotes. A null key skips
		// escaping, and StringBuffer appends the text "null", giving DUNS='null'.
		List res = query((new StringBuffer("select * from ")).append(dbTableName).append(" where DUNS='").append(newDuns == null ? null : JDBC.escapeApostrophes(newDuns)).append("' and DUNSPLUS='").append(newDunsplus == null ? null : JDBC.escapeApostrophes(newDunsplus)).append("'").toString());
		// Only a result of exactly one row yields a bean. A missing row or duplicate rows return
		// null.
		if(res != null && res.size() == 1)
			return (CCRBean) res.get(0);
		else
			return null;
	}

	public static CCRBean createFromMap(Map map)
	{
		return (CCRBean) TableRowBean.createFromMap((ccrBeanClass == null ? (ccrBeanClass = classForName("gov.brivonia.server.TableBeans.CCRBean")) : ccrBeanClass), map);
	}

	public String getDuns()
	{
		return duns;
	}

	public void setDuns(String duns)
	{
		this.duns = duns;
	}

	public String getDunsplus()
	{
		return dunsplus;
	}

	public void setDunsplus(String dunsplus)
	{
		this.dunsplus = dunsplus;
	}

	public String getElecbusemail()
	{
		return elecbusemail;
	}

	public void setElecbusemail(String elecbusemail)
	{
		this.elecbusemail = elecbusemail;
	}

	public String getLegalbusname()
	{
		return legalbusname;
	}

	public void setLegalbusname(String legalbusname)
	{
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





	/**
	 * Converts ClassNotFoundException into the unchecked NoClassDefFoundError so the lazy lookups
	 * above can stay single expressions.
	 */
	static Class classForName(String s)
	{
		Class class1;
		try
		{
			class1 = Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return class1;
	}
}

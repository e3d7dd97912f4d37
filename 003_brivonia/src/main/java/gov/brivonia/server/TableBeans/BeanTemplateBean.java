/*
 * Maps rows of the dbtable table, keyed by prikey, to BeanTemplateBean objects. Each static method
 * resolves this class's Class object once, caches it, and passes it with SQL text, a request or a
 * map to the matching TableRowBean helper. The instance methods report the table name and key list
 * to that parent class.
 */
package gov.brivonia.server.TableBeans;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class BeanTemplateBean extends TableRowBean
{


	private static String dbTableName = "dbtable"; //db table name.
	/**
	 * Arrays.asList gives a fixed-size list, and getPrimaryKeyNames hands every caller this same
	 * static instance.
	 */
	private static List primaryKeyNames = Arrays.asList(new String[]{"prikey", }); //primary key names
	private static String prefix = "template."; // html tag prefix, field name for db = "prefix." + filedname

	//methods overridden from parent

	public List getPrimaryKeyNames()
	{
		return primaryKeyNames;
	}

	public String getDbTableName()
	{
		return dbTableName;
	}

	Long prikey;

	// lazily resolved Class of this bean
	static Class beanTemplateBeanClass;

	public static List query(String sqlQuery)
	{
		// The ternary stores the Class on first use, so later calls skip Class.forName. Every
		// static method below repeats this idiom.
		return TableRowBean.query((beanTemplateBeanClass == null ? (beanTemplateBeanClass = classForName("gov.brivonia.server.TableBeans.BeanTemplateBean")) : beanTemplateBeanClass), sqlQuery);
	}

	public static List queryForAll()
	{
		return TableRowBean.query((beanTemplateBeanClass == null ? (beanTemplateBeanClass = classForName("gov.brivonia.server.TableBeans.BeanTemplateBean")) : beanTemplateBeanClass), (new StringBuffer()).append("select * from ").append(dbTableName).toString());
	}

	public static BeanTemplateBean createFromHttpRequestAttributes(HttpServletRequest req)
	{
		return (BeanTemplateBean) TableRowBean.createFromHttpRequestAttributes((beanTemplateBeanClass == null ? (beanTemplateBeanClass = classForName("gov.brivonia.server.TableBeans.BeanTemplateBean")) : beanTemplateBeanClass), req);
	}

	public static BeanTemplateBean queryForApplicationId(Long newApplicationid)
	{
		// The Long is appended as text inside quotes. An id of 42 gives "select * from dbtable
		// where applicationid='42'", and a null id gives applicationid='null'.
		List res = TableRowBean.query((beanTemplateBeanClass == null ? (beanTemplateBeanClass = classForName("gov.brivonia.server.TableBeans.BeanTemplateBean")) : beanTemplateBeanClass), (new StringBuffer("select * from ")).append(dbTableName).append(" where applicationid='").append(newApplicationid).append("'").toString());
		// A null list, no rows or several rows all return null, so callers cannot tell these cases
		// apart.
		if(res != null && res.size() == 1)
			return (BeanTemplateBean) res.get(0);
		else
			return null;
	}

	public static BeanTemplateBean createFromMap(Map map)
	{
		return (BeanTemplateBean) TableRowBean.createFromMap((beanTemplateBeanClass == null ? (beanTemplateBeanClass = classForName("gov.brivonia.server.TableBeans.BeanTemplateBean")) : beanTemplateBeanClass), map);
	}

	/**
	 * Rethrows the checked ClassNotFoundException as NoClassDefFoundError, which lets the static
	 * methods resolve the class inside a single expression with no throws clause.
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

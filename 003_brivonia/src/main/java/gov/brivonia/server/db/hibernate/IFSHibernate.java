/*
 * Builds Hibernate connection settings for one database pool when the class is first initialized,
 * and offers helpers that quietly roll back a transaction or close a session. The static block
 * parses JDBC.xml from the configured data directory. Each DATABASE element becomes a
 * JDBCConfigurationInfo through createJDBCConfigurationInfos and fillJDBCConfigurationInfo. The
 * block picks the entry with id "default" and copies its driver, URL, credentials and some pool
 * settings into the shared props object, which getProperties returns. Both helpers log and swallow
 * HibernateException instead of throwing it.
 */
package gov.brivonia.server.db.hibernate;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import net.sf.hibernate.Transaction;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class IFSHibernate {

	/**
	 * The logger is looked up through the Class cached in ifsHibernateClass. That field is
	 * declared at the end of the class with no initializer, so it is still null here, and
	 * loadClass fills it during this initialization.
	 */
	private static Logger _log = Logger.getLogger(IFSHibernate.ifsHibernateClass == null
			? (IFSHibernate.ifsHibernateClass = loadClass("gov.brivonia.server.db.hibernate.IFSHibernate"))
			: IFSHibernate.ifsHibernateClass);

	/**
	 * Filled once by the static block below. The same instance is handed to every caller of
	 * getProperties.
	 */
	private static Properties props = new Properties();

	private static final String SEPARATOR = System.getProperty("file.separator");

	/**
	 * This id is the one the static block looks for. It is also given to any DATABASE element
	 * whose id attribute is missing or empty.
	 */
	private static final String IFS_DEFAULT_JDBC_POOL = "default";

	/**
	 * The path is the DATATOP setting, the platform separator and the file name. For example, with
	 * DATATOP "/data" on a Unix system this gives "/data/JDBC.xml".
	 */
	private static final String JDBC_FILE_NAME = SystemConfiguration
			.getString("DATATOP")
			+ SEPARATOR + "JDBC.xml";

	private static final String SHOW_SQL = SystemConfiguration.getString("SHOW_SQL");

	static {
		// Java runs static initializers in textual order, so JDBC_FILE_NAME and SHOW_SQL are
		// already set when this block runs.
		List jdbcinfo = createJDBCConfigurationInfos(JDBC_FILE_NAME);
		Iterator jdbcinfoiterator = jdbcinfo.iterator();
		JDBCConfigurationInfo jd = null;
		// The loop stops at the first entry whose id is "default". If no entry matches, jd keeps
		// the last entry of the list.
		while (jdbcinfoiterator.hasNext()){
			jd = (JDBCConfigurationInfo)jdbcinfoiterator.next();
			if (IFS_DEFAULT_JDBC_POOL.equals(jd.getId())){
				break;
			}
		}

		// jd is null only when the list is empty, for example when the file is missing or cannot
		// be parsed, because those errors are only logged. Throwing here fails class
		// initialization, and the first user sees an ExceptionInInitializerError.
		if (jd == null) {
			throw new IllegalStateException("No DATABASE entry could be read from " + JDBC_FILE_NAME);
		}
		String dbDriver = jd.getDriverName();
		String url = jd.getConnstr();
		String username = jd.getUserid();
		String password = jd.getUserpwd();

		// The driver, URL, user and password must each be present in the chosen entry. Properties
		// rejects a null value with a NullPointerException, which would also fail class
		// initialization.
		props.setProperty("hibernate.connection.driver_class", dbDriver);
		props.setProperty("hibernate.connection.url", url);
		props.setProperty("hibernate.connection.username", username);
		props.setProperty("hibernate.connection.password", password);
		props.setProperty("hibernate.dialect", "net.sf.hibernate.dialect.OracleDialect");
		String showSql = "false";
		// Only "true" or "yes", in any case, turns SQL logging on. For example, "Yes" gives
		// "true", while null, "1" or "on" give "false".
		if (SHOW_SQL != null && 
				(SHOW_SQL.equalsIgnoreCase("true") || SHOW_SQL.equalsIgnoreCase("yes")))  {
			showSql = "true";
		}
		props.setProperty("hibernate.show_sql", showSql);
		_log.info("Configured to show hibernate SQL "+showSql);
		// Pool values are turned into strings because Properties holds String values. For example,
		// a maxWait of -1 becomes "-1".
		String maxActive = String.valueOf(jd.getMaxActive());
		String minIdle = String.valueOf(jd.getMinIdle());
		String maxIdle = String.valueOf(jd.getMaxIdle());
		String maxWait = String.valueOf(jd.getMaxWait());
		String testOnBorrow = String.valueOf(jd.getTestOnBorrow());
		String testOnReturn = String.valueOf(jd.getTestOnReturn());
		String testWhileIdle = String.valueOf(jd.getTestWhileIdle());
		String timeBetweenEvictionRuns = String.valueOf(jd.getTimeBetweenEvictionRuns());
		String numTestsPerEvictionRun = String.valueOf(jd.getNumTestsPerEvictionRun());
		String minEvictionIdleTime = String.valueOf(jd.getMinEvictionIdleTime());
		// String.valueOf turns a null query into the four-letter text "null", so this string is
		// not a reliable test for absence.
		String validationQuery = String.valueOf(jd.getValidationQuery());
		_log.debug("validationQuery="+validationQuery+"=============");
		props.setProperty("hibernate.dbcp.maxActive", maxActive);
		props.setProperty("hibernate.dbcp.maxIdle", maxIdle);
		props.setProperty("hibernate.dbcp.maxWait", maxWait);
		props.setProperty("hibernate.dbcp.testOnBorrow", testOnBorrow);
		props.setProperty("hibernate.dbcp.testOnReturn", testOnReturn);
		// The getter is tested rather than the string above, so the literal text "null" is never
		// passed to the pool as a query.
		if (jd.getValidationQuery() != null) {
			props.setProperty("hibernate.dbcp.validationQuery", validationQuery);
		}

	}

	/**
	 * The live shared object is returned, not a copy. Any change a caller makes is seen by every
	 * later caller.
	 */
	public static Properties getProperties() {
		return props;
	}


	/**
	 * Quietly rollback a transaction. This method will catch any exception that
	 * is thrown from the rollback method and simply log it. This method is
	 * intended to be used in a finally block after an exception has been thrown
	 * and you do not care about the status of the transaction.
	 * <p>
	 * This method will do nothing if the transaction passed in is null.
	 * </p>
	 * 
	 * @param transaction
	 *            The transaction that is to be rolled back.
	 */
	public static void rollbackTransaction(Transaction transaction) {
		if (transaction != null) {
			try {
				transaction.rollback();
			}
			catch (HibernateException e) {
				_log
						.warn(
								"Caught HibernateException while attempting to quietly rollback a transaction: "
										+ e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * A null session is a no-op. A HibernateException from close is logged at warn level and
	 * swallowed, so this is fit for a finally block, like rollbackTransaction.
	 */
	public static void closeSession(Session session) {
		if (session != null) {
			try {
				session.close();
			}
			catch (HibernateException e) {
				_log
						.warn(
								"Caught HibernateException while attempting to quietly close a session: "
										+ e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Returns one bean per DATABASE element, in document order. The list is never null. Parse, I/O
	 * and parser setup errors are only logged, and they all occur before any bean is added, so in
	 * those cases the list comes back empty.
	 */
	private static List createJDBCConfigurationInfos(String fileName) {
		ArrayList configurationInfoBeans = new ArrayList();


		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		Document document = null;

		try {

			factory = DocumentBuilderFactory.newInstance();
			
			// If the parser does not support one of the features below, setFeature throws
			// ParserConfigurationException. The catch block at the end then yields an empty list.
			factory.setValidating(false);
			// Keep external entities and DTDs out of the configuration parse
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			
			builder = factory.newDocumentBuilder();
			
			
			document = builder.parse(new File(fileName));
			
			Node root = document.getDocumentElement();

			if (root.getNodeType() == Node.ELEMENT_NODE) {
				Element myMessageNode = (Element) root;
				// getElementsByTagName matches DATABASE elements at any depth under the root, not
				// only its direct children.
				NodeList packageNodes = myMessageNode.getElementsByTagName("DATABASE");
				// one configuration per <DATABASE> tag
				if (packageNodes != null) {
					for (int i = 0; i < packageNodes.getLength(); i++) {
						Node pkProp = packageNodes.item(i);
						configurationInfoBeans.add(fillJDBCConfigurationInfo(pkProp));
					}
				}
			}

		}
		catch (SAXException e) {
			_log				.error("SAX error while trying to create JDBCConfigurationInfo objects"+				e.getMessage());		}
		catch (IOException e) {

			_log				.error("IO error while trying to create JDBCConfigurationInfo objects"+				e.getMessage());		}
		catch (ParserConfigurationException e) {
			_log				.error("Error while trying to create JDBCConfigurationInfo objects"+				e.getMessage());		}
		return configurationInfoBeans;
	}

	/**
	 * Reads one DATABASE element into a bean. Each setting starts from a default, and a child
	 * element that is present overrides it. Integers that cannot be parsed, and booleans other
	 * than "true" or "false", fall back to the same default with an info log.
	 */
	private static JDBCConfigurationInfo fillJDBCConfigurationInfo(Node pkProp) {
		_log.log (XLevel.TRACE, "fillJDBCConfigurationInfo(Node) - Enter");
		String id,connstr,userid,userpwd,driverName,schema,validationQueryString;		
		int maxActive,minIdle,maxIdle,maxWait,
			timeBetweenEvictionRuns,numTestsPerEvictionRun,
			minEvictionIdleTime;
		boolean testOnBorrow,testOnReturn,testWhileIdle;
		connstr=null;
		userid=null;
		userpwd=null;
		driverName=null;
		schema=null;
		validationQueryString=null;
		maxActive=0;
		minIdle=0;
		maxIdle=0;
		// The -1 defaults for maxWait and timeBetweenEvictionRuns are kept as given. A child
		// element overrides them only with a value that parses as an integer.
		maxWait=-1;
		timeBetweenEvictionRuns=-1;
		numTestsPerEvictionRun = 3;
		// 1800000 is 1000 * 60 * 30, the product named in the log messages further down.
		minEvictionIdleTime = 1800000;
		testOnBorrow = true;
		testOnReturn = false;
		testWhileIdle = false;
		Element nt = (Element) pkProp;
		id = nt.getAttribute("id");
		nt.getAttributes();
		// DOM getAttribute returns an empty string when the attribute is absent, so an element
		// with no id is treated as the "default" pool.
		if (id == null || id.equals("")) id = IFS_DEFAULT_JDBC_POOL;

		NodeList ic = nt.getElementsByTagName("DB_CONNSTR");
		NodeList sv = nt.getElementsByTagName("DB_SCHEMA");
		NodeList iv = nt.getElementsByTagName("DB_USERID");
		NodeList ivd = nt.getElementsByTagName("DB_USERPWD");
	    NodeList fa = nt.getElementsByTagName("DB_DRIVER");
	    NodeList active = nt.getElementsByTagName("DB_MAX_ACTIVE");
	    NodeList validationQuery = nt.getElementsByTagName("DB_VALIDATION_QUERY");
	    NodeList minidle = nt.getElementsByTagName("DB_MIN_IDLE");
	    NodeList maxidle = nt.getElementsByTagName("DB_MAX_IDLE");
	    NodeList maxwait = nt.getElementsByTagName("DB_MAX_WAIT");
	    NodeList testborrow = nt.getElementsByTagName("DB_TEST_ON_BORROW");
	    NodeList testreturn = nt.getElementsByTagName("DB_TEST_ON_RETURN");
	    NodeList testidle = nt.getElementsByTagName("DB_TEST_WHILE_IDLE");
	    NodeList testtimeruns = nt.getElementsByTagName("DB_TIME_BETWEEN_EVICTION_RUNS");
	    NodeList testruns = nt.getElementsByTagName("DB_NUM_TESTS_PER_EVICTION_RUN");	 
	    NodeList minevtime = nt.getElementsByTagName("DB_MIN_EVICTION_IDLE_TIME");
	    
		// Each loop visits every matching descendant, so when a tag occurs more than once the last
		// occurrence wins. Each read takes the text of the tag's first child node.
		for (int i = 0; i < ic.getLength(); i++) {
			connstr = ic.item(i).getFirstChild().getNodeValue();
		}
		
		for (int i = 0; i < sv.getLength(); i++) {
			schema = sv.item(i).getFirstChild().getNodeValue();
		}

		for (int i = 0; i < iv.getLength(); i++) {
			userid = iv.item(i).getFirstChild().getNodeValue();
		}

		for (int i = 0; i < ivd.getLength(); i++) {
			userpwd = ivd.item(i).getFirstChild().getNodeValue();
		}

		for (int i = 0; i < fa.getLength(); i++) {
			driverName = fa.item(i).getFirstChild().getNodeValue();
		}
		
		for (int i = 0; i < validationQuery.getLength(); i++) {
			validationQueryString = validationQuery.item(i).getFirstChild().getNodeValue();
		}
		
		// For example, "20" sets maxActive to 20, while "ten" logs a message and leaves it at 0.
		for (int i = 0; i < active.getLength(); i++) {
			String tempMaxActive = active.item(i).getFirstChild().getNodeValue();
			if (tempMaxActive != null) {
				try {
					maxActive = Integer.parseInt(tempMaxActive);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for maxActive is not a valid integer value;  defaulting to 0");
					maxActive = 0;
				}
			}
			else {
				_log.info("There was not value specified for maxActive defaulting to 0");
				maxActive = 0;
			}
		}
		
		for (int i = 0; i < minidle.getLength(); i++) {
			String tempMinIdle = minidle.item(i).getFirstChild().getNodeValue();
			if (tempMinIdle != null) {
				try {
					minIdle = Integer.parseInt(tempMinIdle);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for minIdle is not a valid integer value;  defaulting to 0");
					minIdle = 0;
				}
			}
			else {
				_log.info("There was not value specified for minIdle defaulting to 0");
				minIdle = 0;
			}
		}
		
		for (int i = 0; i < maxidle.getLength(); i++) {
			String tempMaxIdle = maxidle.item(i).getFirstChild().getNodeValue();
			if (tempMaxIdle != null) {
				try {
					maxIdle = Integer.parseInt(tempMaxIdle);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for maxIdle is not a valid integer value;  defaulting to 0");
					maxIdle = 0;
				}
			}
			else {
				_log.info("There was not value specified for maxIdle defaulting to 0");
				maxIdle = 0;
			}
		}
		
		// For example, "5000" sets maxWait to 5000, while "soon" logs a message and gives -1.
		for (int i = 0; i < maxwait.getLength(); i++) {
			String tempMaxWait = maxwait.item(i).getFirstChild().getNodeValue();
			if (tempMaxWait != null) {
				try {
					maxWait = Integer.parseInt(tempMaxWait);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for maxWait is not a valid integer value;  defaulting to -1");
					maxWait = -1;
				}
			}
			else {
				_log.info("There was not value specified for maxWait defaulting to -1");
				maxWait = -1;
			}
		}
		
		// The match ignores case, so "FALSE" sets testOnBorrow to false. Other text such as "yes"
		// or "0" falls back to true.
		for (int i = 0; i < testborrow.getLength(); i++) {
			String tempTestOnBorrow = testborrow.item(i).getFirstChild().getNodeValue();
			if (tempTestOnBorrow != null) {
				if (tempTestOnBorrow.equalsIgnoreCase("true")) {
					testOnBorrow = true;
				}
				else if (tempTestOnBorrow.equalsIgnoreCase("false")){
					testOnBorrow = false;
				}
				else {
					_log.info("The value specified for testOnBorrow is not a valid boolean value;  defaulting to true");
					testOnBorrow = true;
				}
			}
			else {
				_log.info("There was not value specified for testOnBorrow defaulting to true");
				testOnBorrow = true;
			}
		}
		
		// Here the fallback is false, so any text other than "true", in any case, gives false.
		for (int i = 0; i < testreturn.getLength(); i++) {
			String tempTestOnReturn = testreturn.item(i).getFirstChild().getNodeValue();
			if (tempTestOnReturn != null) {
				if (tempTestOnReturn.equalsIgnoreCase("true")) {
					testOnReturn = true;
				}
				else if (tempTestOnReturn.equalsIgnoreCase("false")){
					testOnReturn = false;
				}
				else {
					_log.info("The value specified for testOnReturn is not a valid boolean value;  defaulting to false");
					testOnReturn = false;
				}
			}
			else {
				_log.info("There was not value specified for testOnReturn defaulting to false");
				testOnReturn = false;
			}
			
		}
		
		for (int i = 0; i < testidle.getLength(); i++) {
			String tempTestWhileIdle = testidle.item(i).getFirstChild().getNodeValue();
			if (tempTestWhileIdle != null) {
				if (tempTestWhileIdle.equalsIgnoreCase("true")) {
					testWhileIdle = true;
				}
				else if (tempTestWhileIdle.equalsIgnoreCase("false")){
					testWhileIdle = false;
				}
				else {
					_log.info("The value specified for testWhileIdle is not a valid boolean value;  defaulting to false");
					testWhileIdle = false;
				}
			}
			else {
				_log.info("There was not value specified for testWhileIdle defaulting to false");
				testWhileIdle = false;
			}
		}
		
		// Parsed the same way as maxWait, with -1 as the fallback for text that is not an integer.
		for (int i = 0; i < testtimeruns.getLength(); i++) {
			String tempTimeBetweenEvictionRuns = testtimeruns.item(i).getFirstChild().getNodeValue();
			if (tempTimeBetweenEvictionRuns != null) {
				try {
					timeBetweenEvictionRuns = Integer.parseInt(tempTimeBetweenEvictionRuns);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for timeBetweenEvictionRuns is not a valid integer value;  defaulting to -1");
					timeBetweenEvictionRuns = -1;
				}
			}
			else {
				_log.info("There was not value specified for timeBetweenEvictionRuns defaulting to -1");
				timeBetweenEvictionRuns = -1;
			}

		}
		
		// For example, "x" logs a message and gives the default of 3.
		for (int i = 0; i < testruns.getLength(); i++) {
			String tempNumTestsPerEvictionRun = testruns.item(i).getFirstChild().getNodeValue();
			if (tempNumTestsPerEvictionRun != null) {
				try {
					numTestsPerEvictionRun = Integer.parseInt(tempNumTestsPerEvictionRun);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for numTestsPerEvictionRun is not a valid integer value;  defaulting to 3");
					numTestsPerEvictionRun = 3;
				}
			}
			else {
				_log.info("There was not value specified for numTestsPerEvictionRun defaulting to 3");
				numTestsPerEvictionRun = 3;
			}

		}
		
		// Text that is not an integer, such as "30m", gives 1800000.
		for (int i = 0; i < minevtime.getLength(); i++) {
			String tempMinEvictionIdleTime = minevtime.item(i).getFirstChild().getNodeValue();
			if (tempMinEvictionIdleTime != null) {
				try {
					minEvictionIdleTime = Integer.parseInt(tempMinEvictionIdleTime);
				}
				catch (NumberFormatException e) {
					_log.info("The value specified for minEvictionIdleTime is not a valid integer value;  defaulting to 1000 * 60 * 30");
					minEvictionIdleTime = 1800000;
				}
			}
			else {
				_log.info("There was not value specified for minEvictionIdleTime defaulting to 1000 * 60 * 30");
				minEvictionIdleTime = 1800000;
			}

		}
		

		_log.log (XLevel.TRACE, "fillVersionBean(Node) - Exit");
		// The constructor arguments follow this order: id, the connection strings, schema and
		// query, the seven integers, then the three booleans.
		return new JDBCConfigurationInfo(id,connstr,userid,userpwd,driverName,
				schema,validationQueryString,maxActive,minIdle,maxIdle,
				maxWait,timeBetweenEvictionRuns,numTestsPerEvictionRun,
				minEvictionIdleTime,testOnBorrow,testOnReturn,testWhileIdle
				);
	}
	
	/**
	 * Loads a class by name, rethrowing a missing class as a NoClassDefFoundError.
	 */
	static Class loadClass(String className) {
	    // Class.forName also initializes the named class. Here it names IFSHibernate itself, which
	    // is already being initialized, so no second initialization happens.
	    try {
	        return Class.forName(className);
	    }
	    catch (ClassNotFoundException e) {
	        throw new NoClassDefFoundError(e.getMessage());
	    }
	}
	/**
	 * Cache for the Class object used by the logger lookup. It stays null until the _log
	 * initializer calls loadClass.
	 */
	static Class ifsHibernateClass;
}

package gov.brivonia.server.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.BlobHandler;
import com.trw.InFlowSuite.DataManagement.DataStorage.ColumnMetaData;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataContainer;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.dbcp.ConnectionFactory;
import org.apache.commons.dbcp.DriverManagerConnectionFactory;
import org.apache.commons.dbcp.PoolableConnectionFactory;
import org.apache.commons.dbcp.PoolingDataSource;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This JDBCTemp object exposes methods which implement a connection pool.
 * <br>
 * <br>
 * Supports Connection Pool
 */

public class JDBCTemp {

	private static final Logger log = Logger.getLogger(JDBCTemp.class.getName());

	private static final String SEPARATOR = System.getProperty("file.separator");
	private static final String JDBC_FILE_NAME = SystemConfiguration.getString("DATATOP") + SEPARATOR + "JDBCTemp.xml";
	private static final String IFS_DEFAULT_JDBC_POOL = "default";

	// Used to check whether we are running against a MS SQL server, which
	// takes a separate path when updating BLOBs.
	private static final String SQL_SERVER_NAME = "sqlserver";
	private static final String ORACLE_BLOB_HANDLER = "com.trw.InFlowSuite.DataManagement.DataStorage.OracleBlobHandler";

	private static final Integer[] TYPES = { new Integer(Types.VARCHAR), new Integer(Types.CHAR), new Integer(Types.LONGVARCHAR) };
	private static final List TYPE_LIST = Arrays.asList(TYPES);

	// This is a Hash map of Vector objects.
	// Each entry in the map is a table name.
	// Each entry in the Vector is a column that is not a String data type.
	private HashMap nonStringColumns = new HashMap();

	private static Map jdbcMap = new HashMap();

	private String driverName = null; // JDBC driver classname
	private String connStr = null; // JDBC database connection string
	private String validationQuery = null;
	private GenericObjectPool connectionPool = null;
	private ConnectionFactory connectionFactory = null;
	private PoolableConnectionFactory poolableConnectionFactory = null;
	private PoolingDataSource dataSource = null;
	private String schema = null;

	public static boolean initialized = false;

	static {
		initialize();
	}

	private static void initialize() {
		if (!initialized) {
			List jdbcinfo = createJDBCConfigurationInfos( JDBC_FILE_NAME);
			Iterator jdbcinfoiterator = jdbcinfo.iterator();
			while (jdbcinfoiterator.hasNext()) {
				JDBCConfigurationInfo jd = (JDBCConfigurationInfo) jdbcinfoiterator.next();
				JDBCTemp aNewJDBCInstance = createJDBCTempInstance(jd);
				log.info("JDBCTemp.getInstance(" + jd.getId() + "), created new instance.");
				jdbcMap.put(jd.getId(), aNewJDBCInstance);
			}
			initialized = true;
		}

	}

	private static JDBCTemp createJDBCTempInstance(JDBCConfigurationInfo jdbcinfo) {
		JDBCTemp aNewJDBCTempInstance = new JDBCTemp();
		aNewJDBCTempInstance.initialize(jdbcinfo);
		return aNewJDBCTempInstance;
	}

	/**
	 * <p>
	 * Returns the instance for the system default database connection defined
	 * by IFS_DEFAULT_JDBC_POOL.
	 */

	public static JDBCTemp getInstance() {
		return getInstance(IFS_DEFAULT_JDBC_POOL);
	}

	public static JDBCTemp getInstance(String databaseName) {
		JDBCTemp jdbc = null;
		if (jdbcMap.containsKey(databaseName)) {
			jdbc = (JDBCTemp) jdbcMap.get(databaseName);
		} else {
			jdbc = null;
			log.error("JDBCTemp object cannot be found.");
		}
		return jdbc;
	}

	/**
	 * <P>
	 * Private constructor. Instances are created for each database entry of the
	 * configuration file found under $DATATOP and stored by their id.
	 */
	private JDBCTemp() {
		super();
		log.debug("Creating a JDBCTemp instance");
	}

	/**
	 * Initializes the connection pool from the supplied configuration info.
	 * 
	 */
	private final void initialize(JDBCConfigurationInfo jdbcinfo) {
		log.debug("JDBCTemp.initialize - enter.");

		// grab the connection string
		connStr = jdbcinfo.getConnstr();
		String userId = jdbcinfo.getUserid();
		String userPwd = jdbcinfo.getUserpwd();
		driverName = jdbcinfo.getDriverName();
		schema = jdbcinfo.getSchema();
		validationQuery = jdbcinfo.getValidationQuery();

		// These values are used to configure the connection pool.
		int maxActive = jdbcinfo.getMaxActive();
		int minIdle = jdbcinfo.getMinIdle();
		int maxIdle = jdbcinfo.getMaxIdle();
		int maxWait = jdbcinfo.getMaxWait();
		boolean testOnBorrow = jdbcinfo.getTestOnBorrow();
		boolean testOnReturn = jdbcinfo.getTestOnReturn();
		boolean testWhileIdle = jdbcinfo._testWhileIdle;
		int timeBetweenEvictionRuns = jdbcinfo.getTimeBetweenEvictionRuns();
		int numTestsPerEvictionRun = jdbcinfo.getNumTestsPerEvictionRun();
		int minEvictionIdleTime = jdbcinfo.getMinEvictionIdleTime();

		if (log.isInfoEnabled()) {
			log.info("JDBCTemp.initalized with the following parameters:\n    Connection    = " + connStr + "\n"
					+ "    UserId        = " + userId + "\n" + "    User password = *********** \n" + "    Schema        = " + schema + "\n"
					+ "    Validation Query        = " + validationQuery + "\n" + "    Max Connections Active  = " + maxActive + "\n"
					+ "    Max Connections Idle    = " + maxIdle + "\n" + "    Min Connections Idle    = " + minIdle + "\n"
					+ "    Max Wait        = " + maxWait + " (milliSec) \n" + "    Test on Borrow  = " + testOnBorrow + "\n"
					+ "    Test on Return  = " + testOnReturn + "\n" + "    Test While Idle = " + testWhileIdle
					+ " (if true, enables eviction tests to periodically clean out the pool)\n" + "    Time Between Eviction Runs = "
					+ timeBetweenEvictionRuns + " (milliSec) \n" + "    Num Tests Per Eviction Run = " + numTestsPerEvictionRun + "\n"
					+ "    Min Eviction Idle Time     = " + minEvictionIdleTime);
		}

		// Load the configured JDBC driver
		try {
			Class.forName(driverName);
		} catch (ClassNotFoundException e) {
			log.fatal("JDBCTemp.initialize - exception during load JDBC driver, message = " + e.getMessage());
			e.printStackTrace();
			return;
		}

		// Configure the connection pool
		connectionPool = new GenericObjectPool(null);
		connectionFactory = new DriverManagerConnectionFactory(connStr, userId, userPwd);
		poolableConnectionFactory = new PoolableConnectionFactory(connectionFactory, connectionPool, null, validationQuery, false, false);
		dataSource = new PoolingDataSource(connectionPool);
		dataSource.setAccessToUnderlyingConnectionAllowed(true);
		connectionPool.setMaxActive(maxActive);
		connectionPool.setMaxIdle(maxIdle);
		connectionPool.setMinIdle(minIdle);
		connectionPool.setMaxWait(maxWait);
		connectionPool.setTestOnBorrow(testOnBorrow);
		connectionPool.setTestOnReturn(testOnReturn);
		connectionPool.setTestWhileIdle(testWhileIdle);
		connectionPool.setTimeBetweenEvictionRunsMillis(timeBetweenEvictionRuns);
		connectionPool.setNumTestsPerEvictionRun(numTestsPerEvictionRun);
		connectionPool.setMinEvictableIdleTimeMillis(minEvictionIdleTime);

		log.debug("JDBCTemp.initialize - exit.");
	}

	/**
	 * Commits all JDBC transactions for the connection specified
	 */

	private void commit(Connection conn) {
		try {
			conn.commit();
		} catch (SQLException se) {
			log.error("JDBCTemp.commit, exception during commit, message = " + se.getLocalizedMessage(), se);
		}
	}

	/**
	 * Rolls back all JDBC transactions for the connection specified
	 */

	private void rollback(Connection conn) {
		try {
			conn.rollback();
		} catch (SQLException se) {
			log.error("JDBCTemp.rollback, exception during rollback, message = " + se.getLocalizedMessage(), se);
		}
	}

	public PreparedStatement prepareStatement(String argSqlParamStatement) {
		Connection conn = null;
		PreparedStatement pstmt = null;

		log.debug("JDBCTemp.prepareStatement(String) - enter.");

		try {
			conn = dataSource.getConnection();
			pstmt = conn.prepareStatement(argSqlParamStatement);
		} catch (SQLException se) {
			log.error("JDBCTemp.prepareStatement(String), exception during processing query, message = " + se.getLocalizedMessage(), se);
		}

		return pstmt;
	}

	/**
	 * This method replaces each occurrence of tgtString in the SQL template with
	 * the next entry of values.
	 */

	public String populateSqlStatement(String sqlTemplate, String tgtString, String[] values) throws RuntimeException {

		int sbindex = 0;
		int sIndex = 0;
		StringBuffer sb = null;

		log.debug("JDBCTemp.populateSqlStatement, sqlTemplate = " + sqlTemplate);

		try {
			sb = new StringBuffer(sqlTemplate);
			int tgtStringLength = tgtString.length();
			while ((sbindex = indexOf(sb, tgtString)) != -1) {
				sb.replace(sbindex, sbindex + tgtStringLength, values[sIndex++]);
			}
		} catch (RuntimeException rte) {
			log.error("JDBCTemp.populateSqlStatement, runtime exception, message = " + rte.getMessage());
			throw new RuntimeException("Exception occured during SQL template value subsitution processing, " + rte);
		}

		if (log.isDebugEnabled()) {
			log.debug("JDBCTemp.populateSqlStatement, statement = " + sb.toString());
		}

		return sb.toString();
	}

	private int indexOf(StringBuffer sb, String tgt) {
		int substringStart = -1;
		if ((sb != null) && (tgt != null)) {
			int tgtIndex = 0;
			int sbLength = sb.length();
			int tgtLength = tgt.length();
			for (int sbIndex = 0; sbIndex < sbLength; sbIndex++) {
				if (sb.charAt(sbIndex) == tgt.charAt(tgtIndex)) {
					if (substringStart == -1) {
						substringStart = sbIndex;
					}
					if ((substringStart > -1) && (tgtIndex == (tgtLength - 1))) {
						return substringStart;
					} else {
						tgtIndex++;
					}
				} else {
					tgtIndex = 0;
					substringStart = -1;

				}
			}
			return substringStart;
		} else {
			return -1;
		}
	}

	/**
	 * This method frees up resources held by Statement and Connection
	 * instance(s). Also free up Resultset
	 */

	public void closeAll(Connection conn, Statement stmt, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
				rs = null;
			}
		} catch (Exception e) {
			log.error("JDBCTemp.closeAll, exception during result set close, message = " + e.getLocalizedMessage(), e);
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e1) {
				// don't do anything, this is just to guarantee things will get
				// closed
				// regardless of how confused the underlying JDBC driver it.
			}
			rs = null;
		}

		try {
			if (stmt != null) {
				stmt.close();
				stmt = null;
			}
		} catch (Exception e) {
			log.error("JDBCTemp.closeAll, exception during statemenet close, message = " + e.getLocalizedMessage(), e);
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e1) {
				// don't do anything, this is just to guarantee things will get
				// closed regardless of how confused the underlying JDBC driver
				// it.
			}
			stmt = null;
		}

		try {
			if (conn != null) {
				conn.commit();
				conn.close();
				conn = null;
			}
		} catch (Exception e) {
			log.error("JDBCTemp.closeAll, exception during connection cloe, message = " + e.getLocalizedMessage(), e);
			try {
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e1) {
				// don't do anything, this is just to guarantee things will get
				// closed
				// regardless of how confused the underlying JDBC driver it.
			}
			conn = null;
		}
	}

	public void closeAllFromResultSet(ResultSet rs) {
		Statement stmt = null;
		Connection conn = null;

		if (rs == null) {
			return;
		}

		try {
			stmt = rs.getStatement();
		} catch (Exception e) {
			log.error("JDBCTemp.closeAllFromResultSet, exception during getStatement, message = " + e.getLocalizedMessage(), e);
			stmt = null;
		}

		try {
			if (stmt != null) {
				conn = stmt.getConnection();
			}
		} catch (Exception e) {
			log.error("JDBCTemp.closeAllFromResultSet, exception during getConnection, message = " + e.getLocalizedMessage(), e);
			conn = null;
		}

		closeAll(conn, stmt, rs);
	}

	/**
	 * This method frees up resources held by Statement and its Connection.
	 * 
	 */

	private void closeAllFromStatement(Statement stmt) {
		Connection conn = null;

		if (stmt == null) {
			return;
		}

		try {
			if (stmt != null) {
				conn = stmt.getConnection();
			}
		} catch (Exception e) {
			log.error("JDBCTemp.closeAllFromStatement, exception during getConnection, message = " + e.getLocalizedMessage(), e);
			conn = null;
		}

		closeAll(conn, stmt, null);
	}

	/**
	 * Populates table "tableName" by using a HashMap as a container for column
	 * names and column values.The columns "label" are stored as HashMap keys and
	 * column "values" are stored as HashMap values.This method is used for
	 * inserting a row into any database table.
	 * 
	 */

	public boolean insertWithBind(String tableName, HashMap ht) {
		String sqlInsertStatement = "Insert into ##  ( ## ) values ( ## )";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sqlStmt = null;
		StringBuffer columns = new StringBuffer();
		StringBuffer values = new StringBuffer();
		boolean success = false;

		log.debug("JDBCTemp.insertWithBind(String, HashMap) - enter.");

		try {
			Iterator i = ht.entrySet().iterator();
			String htKey = "";
			Map.Entry pair = null;

			while (i.hasNext()) {
				pair = (Map.Entry) i.next();
				htKey = (String) pair.getKey();
				columns.append(htKey);
				values.append(" ? ");
				if (i.hasNext()) {
					columns.append(", ");
					values.append(", ");
				}
			}

			sqlStmt = populateSqlStatement(sqlInsertStatement, "##", new String[] { tableName, columns.toString(), values.toString() });

			try {
				conn = dataSource.getConnection();
				pstmt = conn.prepareStatement(sqlStmt);
				populatedPreparedStatement(pstmt, ht.keySet(), ht);
				pstmt.executeUpdate();
				commit(conn);
				closeAll(conn, pstmt, null);
				success = true;
			} catch (SQLException se) {
				log.error("JDBCTemp.insertWithBind(String, HashMap), exception during processing query, message = "
						+ se.getLocalizedMessage(), se);
				log.error("JDBCTemp.insertWithBind(String, HashMap), exception, insert statement = " + sqlStmt);
				rollback(conn);
				closeAll(conn, pstmt, null);
			}
		} catch (Exception e) {
			log.error("JDBCTemp.insertWithBind(String, HashMap), exception during building query, message = " + e.getLocalizedMessage(), e);
			log.error("JDBCTemp.insertWithBind(String, HashMap), exception, table = " + tableName);
		}
		log.debug("JDBCTemp.insertWithBind(String, HashMap) - exit, success = " + success);
		return success;
	}

	public boolean updateWithBind(String tableName, HashMap colsMap, HashMap whereColsMap) {
		log.debug("JDBCTemp.updateWithBind(String, HashMap, HashMap) - enter.");
		String sqlStatement = "Update ##  set ##  where ## ";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sqlStmt = null;
		StringBuffer columns = new StringBuffer();
		StringBuffer wherecolumns = new StringBuffer();
		ArrayList values = new ArrayList();
		boolean success = false;

		try {
			Iterator it = colsMap.entrySet().iterator();
			String htKey = "";
			Map.Entry pair = null;

			while (it.hasNext()) {
				pair = (Map.Entry) it.next();
				htKey = (String) pair.getKey();
				columns.append(htKey);
				columns.append(" =");
				columns.append(" ? ");
				values.add(pair.getValue());
				if (it.hasNext()) {
					columns.append(", ");
				}
			}

			Iterator it2 = whereColsMap.entrySet().iterator();
			String htKey2 = "";
			Map.Entry pair2 = null;

			while (it2.hasNext()) {
				pair2 = (Map.Entry) it2.next();
				htKey2 = (String) pair2.getKey();
				wherecolumns.append(htKey2);
				wherecolumns.append(" = ");
				wherecolumns.append("? ");
				if (it2.hasNext()) {
					wherecolumns.append(" AND ");
				}
				values.add(pair2.getValue());
			}

			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, columns.toString(), wherecolumns.toString() });

			try {
				conn = dataSource.getConnection();
				pstmt = conn.prepareStatement(sqlStmt);
				populatedPreparedStatement(pstmt, values);
				pstmt.executeUpdate();
				commit(conn);
				closeAll(conn, pstmt, null);
				success = true;
			} catch (SQLException se) {
				log.error("JDBCTemp.updateWithBind(String, HashMap, HashMap), exception during processing query, message = "
						+ se.getLocalizedMessage(), se);
				log.error("JDBCTemp.updateWithBind(String, HashMap, HashMap), exception, insert statement = " + sqlStmt);
				rollback(conn);
				closeAll(conn, pstmt, null);
			}
		} catch (Exception e) {
			log.error("JDBCTemp.updateWithBind(String, HashMap, HashMap), exception during building query, message = "
					+ e.getLocalizedMessage(), e);
			log.error("JDBCTemp.updateWithBind(String, HashMap, HashMap), exception, table = " + tableName);
		}
		log.debug("JDBCTemp.updateWithBind(String, HashMap, HashMap) - exit, success = " + success);
		return success;
	}

	/**
	 * Populates table "tableName" by using a HashMap as a container for column
	 * names and column values.The columns "label" are stored as HashMap keys and
	 * column "values" are stored as HashMap values.This method is used for
	 * inserting a row into any database table.
	 * 
	 */

	public int insert(String tableName, HashMap ht) {
		int success = -1;

		log.debug("JDBCTemp.insert(String, HashMap) - enter.");

		if (insertWithBind(tableName, ht)) {
			success = 1;
		}

		log.debug("JDBCTemp.insert(String, HashMap) - exit, success = " + success);
		return success;
	}

	/**
	 * Delete selected row(s) from table tableName where keys are stored as
	 * "keySelect"
	 * 
	 */

	public void delete(String tableName, String keySel) {
		String sqlStatement = "Delete from ## where ( ## )";
		Connection conn = null;
		Statement stmt = null;
		String sqlStmt = null;

		log.debug("delete(String, String) - enter.");

		doHistory(tableName, new HashMap(), keySel);

		try {
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, keySel });

			conn = dataSource.getConnection();
			stmt = conn.createStatement();
			stmt.executeUpdate(sqlStmt);
			commit(conn);
			closeAll(conn, stmt, null);

		} catch (SQLException se) {
			log.error("JDBCTemp.delete(String, String), exception during processing delete, message = " + se.getLocalizedMessage(), se);
			log.error("JDBCTemp.delete(String, String), exception, delete statement = " + sqlStmt);
			rollback(conn);
			closeAll(conn, stmt, null);
		}

		log.debug("delete(String, String) - exit.");

	}

	/**
	 * Delete selected row(s) from table tableName where keys are stored as key
	 * values in HashMap "ht"
	 * 
	 */

	public void delete(String tableName, HashMap ht) {
		log.debug("JDBCTemp.delete(String, HashMap) - enter.");
		String keySelect = convertMapToEquals(tableName, ht);
		delete(tableName, keySelect);
		log.debug("JDBCTemp.delete(String, HashMap) - exit.");
	}

	/**
	 * 
	 * Query the database using the supplied sql statement and return a
	 * resultset.
	 */
	public ResultSet query(String sqlQuery) {
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		ResultSet ars = null;

		log.debug("JDBCTemp.query(String) - enter.");

		try {
			conn = dataSource.getConnection();
			stmt = conn.createStatement();
			log.debug("query: sqlQuery= " + sqlQuery);
			rs = stmt.executeQuery(sqlQuery);
			ars = createAdaptedResultSet(rs);
		} catch (SQLException se) {
			log.error("JDBCTemp.query(String), exception during processing query, message = " + se.getLocalizedMessage(), se);
			log.error("JDBCTemp.query(String), exception insert statement = " + sqlQuery);
			rollback(conn);
			closeAll(conn, stmt, rs);
			try {
				if (ars != null) {
					ars.close();
				}
			} catch (SQLException e) {
				// don't do anything, this is just to guarantee things will get
				// closed regardless of how confused the underlying JDBC driver
				// it.
			}
		}

		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.query(String) - exit." + ars.toString());
		}

		return new IFSResultSet(ars);
	}

	/**
	 * Query the table using the restriction assembled from the list of
	 * WhereInfo objects.
	 */

	public ResultSet query(String tableName, List whereInfoList) {
		log.debug("JDBCTemp.query(String, List) - enter.");

		String keySel = WhereInfo.assembleKeySel(whereInfoList);
		ResultSet rs = query(tableName, keySel);

		log.debug("JDBCTemp.query(String, List) - exit.");

		return rs;
	}

	/**
	 * Query the database using the supplied table name and keyselect statement.
	 * Return resultset.
	 * 
	 * Pre-Condition: keyselect format is NAME=XYZ
	 * 
	 * 
	 * sqlStatement = "Select * from ## where ( ## )" The restriction information
	 * in the above statement is treated as one chunk of text.
	 */

	public ResultSet query(String tableName, String keySel) {
		String sqlStatement = "Select * from ## where ( ## )";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		ResultSet ars = null;

		String sqlStmt = null;

		log.debug("JDBCTemp.query(String, String) - enter.");

		try {
			conn = dataSource.getConnection();
			stmt = conn.createStatement();
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, keySel });
			log.debug("query: sqlStmt= " + sqlStmt);
			rs = stmt.executeQuery(sqlStmt);
			ars = createAdaptedResultSet(rs);
		} catch (SQLException se) {
			log.error("JDBCTemp.query(String, String), exception during processing query, message = " + se.getLocalizedMessage(), se);
			log.error("JDBCTemp.query(String, String), exception statement = " + sqlStmt);
			rollback(conn);
			closeAll(conn, stmt, rs);
			try {
				if (ars != null) {
					ars.close();
				}
			} catch (SQLException e) {
				// don't do anything, this is just to guarantee things will get
				// closed regardless of how confused the underlying JDBC driver
				// it.
			}
		}

		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.query(String, String) - exit." + ars.toString());
		}

		return new IFSResultSet(ars);
	}

	public ResultSet query(String tableName, String keySel, String sortKey) {
		String sqlStatement = "Select * from ## where ( ## ) order by ##";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		ResultSet ars = null;
		String sqlStmt = null;

		log.debug("JDBCTemp.query(String, String, String) - enter.");

		try {
			conn = dataSource.getConnection();
			stmt = conn.createStatement();
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, keySel, sortKey });
			log.debug("query: sqlStmt= " + sqlStmt);
			rs = stmt.executeQuery(sqlStmt);
			ars = createAdaptedResultSet(rs);
		} catch (SQLException se) {
			log.error("JDBCTemp.query(String, String, String), exception during processing query, message = " + se.getLocalizedMessage(), se);
			log.error("JDBCTemp.query(String, String, String), exception insert statement = " + sqlStmt);
			rollback(conn);
			closeAll(conn, stmt, rs);
			try {
				if (ars != null) {
					ars.close();
				}
			} catch (SQLException e) {
				// don't do anything, this is just to guarantee things will get
				// closed regardless of how confused the underlying JDBC driver
				// it.
			}
		}

		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.query(String, String, String) - exit." + ars.toString());
		}

		return new IFSResultSet(ars);
	}

	public ResultSet query(String tableName, String keySel, String sortKey, boolean pagingEnabled) {
		String sqlStatement = "Select * from ## where ( ## ) order by ##";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		ResultSet ars = null;
		String sqlStmt = null;

		log.debug("JDBCTemp.query(String, String, String) - enter.");

		try {
			conn = dataSource.getConnection();
			if (pagingEnabled) {
				stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			} else {
				stmt = conn.createStatement();
			}
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, keySel, sortKey });
			log.debug("query: sqlStmt= " + sqlStmt);
			rs = stmt.executeQuery(sqlStmt);
			ars = createAdaptedResultSet(rs);
		} catch (SQLException se) {
			log.error("JDBCTemp.query(String, String, String), exception during processing query, message = " + se.getLocalizedMessage(), se);
			log.error("JDBCTemp.query(String, String, String), exception insert statement = " + sqlStmt);
			rollback(conn);
			closeAll(conn, stmt, rs);
			try {
				if (ars != null) {
					ars.close();
				}
			} catch (SQLException e) {
				// don't do anything, this is just to guarantee things will get
				// closed regardless of how confused the underlying JDBC driver
				// it.
			}
		}

		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.query(String, String, String) - exit." + ars.toString());
		}

		return new IFSResultSet(ars);
	}

	/**
	 * Query the table with the given restriction and sort order, returning at
	 * most maxrows rows (zero or less means unlimited).
	 */

	public ResultSet query(String tableName, String keySel, String sortKey, String sortDir, int maxrows) {
		String sqlStmt = "";
		String sqlStmtPart1 = "Select * from ";
		String sqlStmtPart2 = " where (";
		String sqlStmtPart3 = " order by ";

		ResultSet rset = null;
		ResultSet ars = null;

		boolean finished = false;
		int errorCode = 0;

		int loopCounter = 0;

		Connection conn = null;

		log.debug("JDBCTemp.query(String, String, String, String, int) - enter.");

		try {
			conn = dataSource.getConnection();
			Statement stmt = conn.createStatement();
			sqlStmt = sqlStmtPart1 + tableName + sqlStmtPart2 + keySel + ")" + sqlStmtPart3 + sortKey + " " + sortDir; // build the full sql
			log.debug("query sqlStmt: " + sqlStmt);
			try {
				log.debug("maxrows: " + maxrows);
				if (maxrows > 0) { // zero is unlimited, be very careful passing
					// zero
					stmt.setMaxRows(maxrows); // set the max number of rows to
					// return
				}
				rset = stmt.executeQuery(sqlStmt);
				ars = createAdaptedResultSet(rset);
			} catch (SQLException se) {

				errorCode = se.getErrorCode();
				log.info("JDBCTemp.query: errorCode = " + errorCode);

				log.error("JDBCTemp.query: query failed: " + sqlStmt + " Message=" + se.getLocalizedMessage(), se);
				rollback(conn);
				closeAll(conn, stmt, rset);
				try {
					if (ars != null) {
						ars.close();
					}
				} catch (SQLException e) {
					// don't do anything, this is just to guarantee things will
					// get
					// closed regardless of how confused the underlying JDBC
					// driver it.
				}

			}

		} catch (SQLException se) {

			errorCode = se.getErrorCode();
			log.info("JDBCTemp.query: errorCode = " + errorCode);

			log.error("JDBCTemp.query: query failed: " + sqlStmt + " Message=" + se.getLocalizedMessage(), se);

		}

		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.query(String, String, String, String, int) - exit." + ars.toString());
		}

		return new IFSResultSet(ars);
	}

	/**
	 * 
	 * Binds the supplied values to the prepared statement and executes the
	 * query.
	 */

	public ResultSet query(PreparedStatement argPstmt, String argSqlParamQuery, ArrayList argColumnsValues) {
		ResultSet rs = null;
		ResultSet ars = null;

		log.debug("JDBCTemp.query(PreparedStatement, String, HashMap) - enter.");

		try {
			populatedPreparedStatement(argPstmt, argColumnsValues);
			rs = argPstmt.executeQuery();
			ars = createAdaptedResultSet(rs);
		} catch (SQLException se) {
			log.error("JDBCTemp.query(PreparedStatement), exception during processing query, message = " + se.getLocalizedMessage(), se);
			closeAll(null, argPstmt, rs);
			try {
				if (ars != null) {
					ars.close();
				}
				rollback(argPstmt.getConnection());
			} catch (SQLException e) {
				// don't do anything, this is just to guarantee things will get
				// closed regardless of how confused the underlying JDBC driver
				// it.
			}
		}

		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.query(PreparedStatement, String, HashMap) - exit." + ars.toString());
		}

		return new IFSResultSet(ars);
	}

	public ResultSet queryForUpdate(String tableName, String keySel) {
		log.debug("JDBCTemp.queryForUpdate(String, String) - enter.");
		ResultSet rs = query(tableName, keySel);
		log.debug("JDBCTemp.queryForUpdate(String, String) - exit.");
		return rs;
	}

	/**
	 * Determine which columns in the specified table are not of type String.
	 * This information is used when creating select and update statements for
	 * the database. This method only needs to be called once. The non-String
	 * columns are stored in the hashtable nonStringColumns. The key into this
	 * hashtable is the table name and the value is a Vector of column names for
	 * the non-String type columns.
	 * 
	 */

	void setNonStrings(String dbTable) {
		Connection conn = null;
		DatabaseMetaData dbmd = null;
		ResultSet rs = null;

		log.debug("JDBCTemp.setNonStrings(String) - enter, pre-synchronized");
		synchronized (this) {
			log.debug("JDBCTemp.setNonStrings(String) - enter, post-synchronized");
			if (!nonStringColumns.containsKey(dbTable)) {
				Vector temp = new Vector();
				try {

					conn = dataSource.getConnection();
					dbmd = conn.getMetaData();
					rs = dbmd.getColumns(null, schema, dbTable, null);

					while (rs.next()) {
						Integer stype = new Integer(rs.getInt("DATA_TYPE"));
						if (!TYPE_LIST.contains(stype)) {
							temp.add(rs.getString("COLUMN_NAME"));
						}
					}
					commit(conn);
					closeAll(conn, null, rs);
				} catch (Exception e) {
					log.error("JDBCTemp.setNonStrings(String), exception during processing, message = " + e.getLocalizedMessage(), e);
					rollback(conn);
					closeAll(conn, null, rs);
				}

				nonStringColumns.put(dbTable, temp);
			}
		}
		log.debug("JDBCTemp.setNonStrings(String) - exit");
	}

	/**
	 * Update selected row(s) in specified table "tableName" with a set of
	 * strings stored in a HashMap "ft". The update is performed only on rows id
	 * by the keySelect statement "keySel".
	 * 
	 */

	public int update(String tableName, HashMap ft, String keySel) {
		String sqlStatement = "Update ## set ## where ##";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sqlStmt = null;
		int rowCount = -1;

		log.debug("JDBCTemp.update(String, HashMap, String) - enter");
		try {
			doHistory(tableName, ft, keySel);

			HashMap preparedMap = new HashMap();
			Iterator colIter = ft.keySet().iterator();
			String colName = null;

			while (colIter.hasNext()) {
				colName = (String) colIter.next();
				preparedMap.put(colName, "?");
			}

			String sqlSet = convertMapToEquals(tableName, preparedMap, ", ", "");
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, sqlSet, keySel });
			log.debug("sqlStmt in update: " + sqlStmt);
			try {

				conn = dataSource.getConnection();

				pstmt = conn.prepareStatement(sqlStmt);
				populatedPreparedStatement(pstmt, preparedMap.keySet(), ft);
				rowCount = pstmt.executeUpdate();

				commit(conn);
				closeAll(conn, pstmt, null);

			} catch (SQLException se) {
				log.error("JDBCTemp.update(String, HashMap, String), exception during processing update, message = "
						+ se.getLocalizedMessage(), se);
				log.error("JDBCTemp.update(String, HashMap, String), exception update statement = " + sqlStmt);
				rollback(conn);
				closeAll(conn, pstmt, null);
			}
		} catch (Exception e) {
			log.error("JDBCTemp.update(String, HashMap, String), exception during setup, message = " + e.getLocalizedMessage(), e);
			log.error("JDBCTemp.update(String, HashMap, String), exception table = " + tableName);
			rollback(conn);
			closeAll(conn, pstmt, null);
			rowCount = -1;
		}

		log.debug("JDBCTemp.update(String, HashMap, String) - exit, rowCount = " + rowCount);
		return rowCount;
	}

	/**
	 * This method takes a prepared sql statement and a map of column values.
	 * It binds the values to the statement and then executes the update.
	 */

	public int update(PreparedStatement argPstmt, HashMap argColsValues) {
		int rowCount = -1;
		Connection conn = null;

		log.debug("JDBCTemp.update(PreparedStatement, HashMap - enter");

		try {
			conn = argPstmt.getConnection();
			populatedPreparedStatement(argPstmt, argColsValues.keySet(), argColsValues);
			try {
				rowCount = argPstmt.executeUpdate();
				argPstmt.getConnection().commit();
				closeAll(conn, argPstmt, null);
			} catch (SQLException se) {
				log.error("JDBCTemp.update(PreparedStatement, HashMap), exception during processing update, message = "
						+ se.getLocalizedMessage(), se);
				rollback(argPstmt.getConnection());
				closeAll(conn, argPstmt, null);
			} catch (Exception e) {
				log.error("JDBCTemp.update(PreparedStatement, HashMap), exception during setup, message = " + e.getLocalizedMessage(), e);
			}
		} catch (Exception e) {
			log.error("JDBCTemp.update(PreparedStatement, HashMap), exception during setup, message = " + e.getLocalizedMessage(), e);
			try {
				rollback(argPstmt.getConnection());
			} catch (SQLException se) {
				log.error("JDBCTemp.update(String, HashMap, String), exception during setup, message = " + se.getLocalizedMessage(), se);
			}
			closeAll(conn, argPstmt, null);
			rowCount = -1;
		}

		log.debug("JDBCTemp.update(PreparedStatement, HashMap) - exit, rowCount = " + rowCount);
		log.debug("rowCount from update statement: " + rowCount);
		return rowCount;
	}

	/**
	 * Update selected row(s) in specified table "tableName" with a set of
	 * strings stored in a HashMap "ft". The update is performed only on rows id
	 * by the keyselect strings stored in HashMap "kt". Search criteria are ANDed
	 * together in the update statement.
	 * 
	 */

	public int update(String tableName, HashMap ft, HashMap kt) {
		log.debug("JDBCTemp.update(String, HashMap, HashMap) - enter");
		String keySelect = convertMapToEquals(tableName, kt);
		int count = update(tableName, ft, keySelect);
		log.debug("JDBCTemp.update(String, HashMap, HashMap) - exit, row count = " + count);
		return count;

	}

	/**
	 * Update selected row(s) in specified table "tableName" with a set of BLOB
	 * ie. byte array.
	 * 
	 */
	public boolean updateBytes(String tableName, String columnName, String keySel, byte[] value) {
		String sqlStatement = "Update ## set ##=? where ##";
		Connection conn = null;
		PreparedStatement pstmt = null;
		String sqlStmt = null;
		boolean success = false;
		BlobHandler handler = null;

		log.debug("JDBCTemp.updateBytes(String, String, String) - enter");

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, columnName, keySel });
			try {

				conn = dataSource.getConnection();
				pstmt = conn.prepareStatement(sqlStmt);

				String driver = driverName;
				if ("oracle.jdbc.driver.OracleDriver".equals(driver)) {
					try {
						log.debug("Start Creating OracleBlobHandler ....");
						handler = (BlobHandler) Class.forName(ORACLE_BLOB_HANDLER).newInstance();
						handler.setBlob(pstmt, 1, value);
					} catch (SQLException ex) {
						throw ex;
					} catch (Exception ex) {
						throw new SQLException("Failed to instantiate a OracleBlobHandler -- " + ex.getMessage());
					}
				} else {
					log.debug("Start Using setBinaryStream ....");
					pstmt.setBinaryStream(1, bais, value.length);
				}

				pstmt.executeUpdate();
				commit(conn);
				success = true;

			} catch (SQLException se) {
				log.error("JDBCTemp.updateBytes(String, String, String), exception during update, message = " + se.getLocalizedMessage(),
						se);
				log.error("JDBCTemp.updateBytes(String, String, String), exception update statement = " + sqlStmt);
				rollback(conn);
			} finally {

				try {
					if (handler != null) {
						handler.freeBlob();
					}
				} catch (Exception e) {
				}

				closeAll(conn, pstmt, null);
			}
		} catch (Exception e) {
			log.error("JDBCTemp.updateBytes(String, String, String), exception during setup, message = " + e.getLocalizedMessage(), e);
			log.error("JDBCTemp.updateBytes(String, String, String), exception table = " + tableName);
			rollback(conn);
		}

		log.debug("JDBCTemp.updateBytes(String, String, String) - exit, success = " + success);
		return success;
	}

	/**
	 * Update a column in the specified row. This performs a delete/insert type
	 * of update.
	 * 
	 * @param tableName
	 *            String
	 * @param columnName
	 *            String
	 * @param keySel
	 *            String
	 * @param value
	 *            String
	 * @param colNum
	 *            int
	 * @return boolean
	 */
	public boolean updateColumn(String tableName, String columnName, String keySel, String value, int colNum) {
		String sqlSelectStatement = "Select t.* from ## t where ( ## )";
		String sqlInsertStatement = "Insert into ## values ( ## )";
		String sqlDeleteStatement = "Delete from ## where ( ## )";
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sqlSelectStmt = null;
		String sqlInsertStmt = null;

		boolean success = false;

		log.debug("JDBCTemp.updateColumn(String, String, String, String) - enter");

		try {
			conn = dataSource.getConnection();
			stmt = conn.createStatement();

			sqlSelectStmt = populateSqlStatement(sqlSelectStatement, "##", new String[] { tableName, keySel });

			rs = stmt.executeQuery(sqlSelectStmt);

			// history selects the rows itself, so rs keeps the row the insert below copies
			doHistory(tableName, new HashMap(), keySel);

			try {
				StringBuffer updateBlob = new StringBuffer();
				for (int i = 0; i < colNum; i++) {
					updateBlob.append("?");
					if (i < (colNum - 1)) {
						updateBlob.append(",");
					}
				}

				sqlInsertStmt = populateSqlStatement(sqlInsertStatement, "##", new String[] { tableName, updateBlob.toString() });
				pstmt = conn.prepareStatement(sqlInsertStmt);
				if (rs.next()) {
					for (int i = 1; i < colNum; i++) {
						// set value for all columns except the update one
						pstmt.setString(i, rs.getString(i));
					}
					// only set value for update place at the end of insert
					// stmt
					pstmt.setString(colNum, value);
				}
				// delete on this connection, so a failed insert rolls the delete back too
				stmt.executeUpdate(populateSqlStatement(sqlDeleteStatement, "##", new String[] { tableName, keySel }));
				closeAll(null, stmt, rs);
				pstmt.executeUpdate();
				commit(conn);
				closeAll(conn, pstmt, null);
				success = true;
			} catch (SQLException seInsert) {
				log.error("JDBCTemp.updateColumn(String, String, String, String), exception during insert, message = "
						+ seInsert.getLocalizedMessage(), seInsert);
				log.error("JDBCTemp.updateColumn(String, String, String, String), exception insert statement = " + sqlInsertStmt);
				rollback(conn);
				closeAll(conn, stmt, rs);
				closeAll(null, pstmt, null);
			}
		} catch (Exception seSelect) {
			log.error("JDBCTemp.updateColumn(String, String, String, String), exception during select, = "
					+ seSelect.getLocalizedMessage(), seSelect);
			log.error("JDBCTemp.updateColumn(String, String, String, String), exception select statement = " + sqlSelectStmt);
		}

		log.debug("JDBCTemp.updateColumn(String, String, String, String) - exit, success = " + success);
		return success;
	}

	/**
	 * This method handles the updating of a blob column.
	 * 
	 * @param tableName
	 *            String
	 * @param columnName
	 *            String
	 * @param keySel
	 *            String
	 * @param value
	 *            byte[]
	 * @param colNum
	 *            int
	 * @return boolean
	 */
	public boolean updateColumnBytes(String tableName, String columnName, String keySel, byte[] value, int colNum) {
		String sqlSelectStatement = "Select t.* from ## t where ( ## )";
		String sqlInsertStatement = "Insert into ## values ( ## )";
		String sqlDeleteStatement = "Delete from ## where ( ## )";
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String sqlSelectStmt = null;
		String sqlInsertStmt = null;

		boolean success = false;
		BlobHandler handler = null;

		log.debug("JDBCTemp.updateColumnBytes(String, String, String, byte[], int) - enter");

		// SQL Server connections update the blob column with a direct update
		// statement instead.
		if (connStr.toLowerCase().indexOf(SQL_SERVER_NAME) != -1) {
			return updateColumnBytesSS(tableName, columnName, keySel, value, colNum);
		}

		ByteArrayInputStream bais = new ByteArrayInputStream(value);

		try {
			conn = dataSource.getConnection();

			stmt = conn.createStatement();

			sqlSelectStmt = populateSqlStatement(sqlSelectStatement, "##", new String[] { tableName, keySel });

			rs = stmt.executeQuery(sqlSelectStmt);

			// history selects the rows itself, so rs keeps the row the insert below copies
			doHistory(tableName, new HashMap(), keySel);

			try {
				StringBuffer updateBlob = new StringBuffer();
				for (int i = 0; i < colNum; i++) {
					updateBlob.append("?");
					if (i < (colNum - 1)) {
						updateBlob.append(",");
					}
				}

				sqlInsertStmt = populateSqlStatement(sqlInsertStatement, "##", new String[] { tableName, updateBlob.toString() });

				pstmt = conn.prepareStatement(sqlInsertStmt);

				if (rs.next()) {
					for (int i = 1; i < colNum; i++) {
						// set value for all columns except the blob
						pstmt.setString(i, rs.getString(i));
					}
					// set value for blob (in position colNum)

					String driver = driverName;
					if ("oracle.jdbc.driver.OracleDriver".equals(driver)) {
						try {
							log.debug("Start Creating OracleBlobHandler ....");
							handler = (BlobHandler) Class.forName(ORACLE_BLOB_HANDLER).newInstance();
							handler.setBlob(pstmt, colNum, value);
						} catch (SQLException ex) {
							throw ex;
						} catch (Exception ex) {
							throw new SQLException("Failed to instantiate a OracleBlobHandler -- " + ex.getMessage());
						}
					} else {
						log.debug("Start Using setBinaryStream ....");
						pstmt.setBinaryStream(colNum, bais, value.length);
					}
				}

				// delete on this connection, so a failed insert rolls the delete back too
				stmt.executeUpdate(populateSqlStatement(sqlDeleteStatement, "##", new String[] { tableName, keySel }));

				closeAll(null, stmt, rs);

				pstmt.executeUpdate();

				try {
					if (handler != null) {
						handler.freeBlob();
					}
				} catch (Exception e) {
				}
				commit(conn);

				closeAll(conn, pstmt, null);
				success = true;

			} catch (SQLException seInsert) {
				log.error("JDBCTemp.updateColumnBytes, exception during insert, message = " + seInsert.getLocalizedMessage(), seInsert);
				log.error("JDBCTemp.updateColumnBytes, exception insert statement = " + sqlInsertStmt);
				try {
					if (handler != null) {
						handler.freeBlob();
					}
				} catch (Exception e) {
				}
				rollback(conn);
				closeAll(conn, stmt, rs);
				closeAll(null, pstmt, null);
			}
		} catch (SQLException seSelect) {
			log.error("JDBCTemp.updateColumnBytes, exception during select, message = " + seSelect.getLocalizedMessage(), seSelect);
			log.error("JDBCTemp.updateColumnBytes, exception select statement = " + sqlSelectStmt);
			rollback(conn);
			closeAll(null, pstmt, null);
		}

		log.debug("JDBCTemp.updateColumnBytes(String, String, String, byte[], int) - exit, success = " + success);
		return success;
	}

	/**
	 * For internal use ONLY. End-user req to call this method SHOULD NOT CALL
	 * this method except internally by storage methods.
	 */
	public void updateColumnBytes(String tableName, String keySel, JDBCDataContainer dc) {
		log.debug("JDBCTemp.updateColumnBytes(String, String, JDBCDataContainer) - enter");
		ResultSet rs = query(tableName, keySel);
		convertResultSetToContainer(rs, dc);
		closeAllFromResultSet(rs);
		log.debug("JDBCTemp.updateColumnBytes(String, String, JDBCDataContainer) - exit");
	}

	/**
	 * For internal use ONLY. End-user req to call this method SHOULD NOT CALL
	 * this method except internally by storage methods.
	 */
	public void containerQuery(String tableName, String keySel, JDBCDataContainer dc) {
		log.debug("JDBCTemp.containerQuery(String,String,JDBCDataContainer) - enter");
		ResultSet rs = query(tableName, keySel);

		convertResultSetToContainer(rs, dc);

		closeAllFromResultSet(rs);
		log.debug("JDBCTemp.containerQuery(String,String,JDBCDataContainer) - exit");
	}

	/**
	 * For internal use ONLY. End-user req to call this method SHOULD NOT CALL
	 * this method except internally by storage methods.
	 */
	public void containerQuery(String tableName, String keySel, String sortKey, JDBCDataContainer dc) {
		log.debug("JDBCTemp.containerQuery(String, String, String, JDBCDataContainer) - enter");
		ResultSet rs = query(tableName, keySel, sortKey);

		convertResultSetToContainer(rs, dc);
		closeAllFromResultSet(rs);
		log.debug("JDBCTemp.containerQuery(String, String, String, JDBCDataContainer) - exit");
	}

	/**
	 * For internal use ONLY. End-user req to call this method SHOULD NOT CALL
	 * this method except internally by storage methods.
	 */
	public void containerQuery(String tableName, String keySel, String sortKey, String sortDir, JDBCDataContainer dc, int maxrows) {
		ResultSet rs = query(tableName, keySel, sortKey, sortDir, maxrows);
		convertResultSetToContainer(rs, dc);
		closeAllFromResultSet(rs);
	}

	/**
	 * Convert a Map object to a string containing the toString() of all the
	 * objects in the Map. NOTE: Both the key and the value should be String
	 * objects. Data type checking is not performed.
	 */
	private String convertMapToEquals(String tableName, Map input) {
		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.convertMapToEquals(String, Map) - enter");
		}
		String result = convertMapToEquals(tableName, input, " AND ");
		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.convertMapToEquals(String, Map) - exit, result = " + result);
		}
		return result;
	}

	/**
	 * Convert a Map object to a string containing the toString() of all the
	 * objects in the Map. NOTE: Both the key and the value should be String
	 * objects. Data type checking is not performed.
	 */
	private String convertMapToEquals(String tableName, Map input, String seperator) {
		log.debug("JDBCTemp.convertMapToEquals(String, Map, String) - enter");
		String result = convertMapToEquals(tableName, input, seperator, "'");
		if (log.isEnabledFor(XLevel.TRACE)) {
			log.debug("JDBCTemp.convertMapToEquals(String, Map, String) - exit, result = " + result);
		}
		return result;
	}

	/**
	 * Convert the contents of the ResultSet into the JDBCDataContainer. After
	 * this method is called, the ResultSet becomes invalid. The JDBCData
	 * Container will contain the data and life-beyond. This is because we don't
	 * have any garuntee that we will be able to redo the query that created the
	 * result set. Returns an empty Collection.
	 * 
	 * For internal use ONLY. End-user req to call this method SHOULD NOT CALL
	 * this method except internally by storage methods.
	 */
	public Collection convertResultSetToContainer(ResultSet rs, JDBCDataContainer dc) {
		ResultSetMetaData metaData = null;
		Collection result = null;
		Vector columns = null;

		log.debug("JDBCTemp.convertResultSetToContainer(ResultSet, JDBCDataContainer) - enter");

		// set the default we will return.
		result = new Vector();

		if (rs == null) {
			log.debug("JDBCTemp.convertResultSetToContainer(ResultSet, JDBCDataContainer), rs = null - exit");
			return result;
		}

		try {
			metaData = rs.getMetaData();

			// Create a vector of all the column names
			columns = new Vector();
			int columnCount = metaData.getColumnCount();
			int counter = 0;
			String columnName = null;

			for (counter = 1; counter <= columnCount; counter++) {
				columnName = metaData.getColumnName(counter).toUpperCase();
				ColumnMetaData cmd = new ColumnMetaData(columnName, counter, metaData.getColumnType(counter));
				columns.add(cmd);
			}

			// for each row, create a HashMap and add it to the container
			while (rs.next()) {
				HashMap fields = new HashMap();
				Iterator iter = columns.iterator();
				while (iter.hasNext()) {
					ColumnMetaData cmd = (ColumnMetaData) iter.next();
					fields.put(cmd.getColumnName(), rs.getString(cmd.getColumnNumber()));
				}
				dc.addResultMap(fields);
			}

		} catch (Exception e) {
			log.error("JDBCTemp.convertResultSetToContainer, exception during processing, message = " + e.getLocalizedMessage(), e);
			result = new Vector();
		}
		log.debug("JDBCTemp.convertResultSetToContainer(ResultSet, JDBCDataContainer) - exit");
		return result;
	}

	/**
	 * Method doHistory writes transactions that are going to modify the current
	 * table entries to the corresponding history table for the table in
	 * question.
	 * 
	 * @param tableName
	 *            String the name of the table in question.
	 * @param rowsToBeUpdated
	 *            ResultSet The ResultSet representing the rows that are being
	 *            updated or deleted.
	 */
	private void doHistory(String tableName, ResultSet rowsToBeUpdated) {
		log.debug("JDBCTemp.doHistory(String, ResultSet) - enter");
		doHistory(tableName, new HashMap(), rowsToBeUpdated);
		log.debug("JDBCTemp.doHistory(String, ResultSet) - exit");
	}

	/**
	 * Method doHistory writes transactions that are going to modify the current
	 * table entries to the corresponding history table for the table in
	 * question.
	 * 
	 * @param tableName
	 *            String the name of the table in question.
	 * @param valuesToBeUpdated
	 *            Map the list of modifications that will be made.
	 * @param keySelect
	 *            String the restrictions on the select/delete/update
	 */
	private void doHistory(String tableName, Map valuesToBeUpdated, String keySelect) {

		String sqlStatement = "Select * from ## t where ( ## )";
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String sqlStmt = null;

		log.debug("JDBCTemp.doHistory(String, Map, String) for table " + tableName + " - enter");

		if (!HistoryInformation.historyActive(tableName)) {
			log.debug("JDBCTemp.doHistory(String, Map, String) not in HistoryInformation - exit");
			return;
		}

		try {
			conn = dataSource.getConnection();
			stmt = conn.createStatement();
			sqlStmt = populateSqlStatement(sqlStatement, "##", new String[] { tableName, keySelect });
			rs = stmt.executeQuery(sqlStmt);
			try {
				doHistory(tableName, valuesToBeUpdated, rs);
				rollback(conn);
				closeAllFromResultSet(rs);

			} catch (Exception e) {
				log.error("JDBCTemp.doHistory, exception during doHistory, message = " + e.getLocalizedMessage(), e);
				rollback(conn);
				closeAll(conn, stmt, rs);
			}

		} catch (SQLException se) {
			log.error("JDBCTemp.doHistory, exception during select, message = " + se.getLocalizedMessage(), se);
			log.error("JDBCTemp.doHistory, exception select statement = " + sqlStmt);
			rollback(conn);
			closeAll(conn, stmt, rs);
		}

		log.debug("JDBCTemp.doHistory(String, Map, String) not in HistoryInformation - exit");
	}

	/**
	 * Method doHistory writes transactions that are going to modify the current
	 * table entries to the corresponding history table for the table in
	 * question.
	 * 
	 * @param tableName
	 *            String the name of the table in question.
	 * @param valuesToBeUpdated
	 *            Map the list of modifications that will be made.
	 * @param rowsToBeUpdated
	 *            ResultSet The ResultSet representing the rows that are being
	 *            updated or deleted.
	 */
	private void doHistory(String tableName, Map valuesToBeUpdated, ResultSet rowsToBeUpdated) {

		log.debug("JDBCTemp.doHistory(String, Map, ResultSet) for table " + tableName + " - enter");

		if (!HistoryInformation.historyActive(tableName)) {
			log.debug("JDBCTemp.doHistory(String, Map, ResultSet) not in HistoryInformation - exit");
			return;
		}

		HistoryInformation history = HistoryInformation.getHistoryInformation(tableName);
		try {

			ResultSetMetaData metaData = rowsToBeUpdated.getMetaData();
			int columnCount = metaData.getColumnCount();
			Vector columns = new Vector();
			long timeStamp = System.currentTimeMillis();
			Set exemptColumns = history.getHistoryExemptColumns();
			String primaryTimeStampColumn = history.getPrimaryTimeStampColumn();
			int counter = 0;

			for (counter = 1; counter <= columnCount; counter++) {
				String columnName = metaData.getColumnName(counter).toUpperCase();
				ColumnMetaData cmd = new ColumnMetaData(columnName, counter, metaData.getColumnType(counter));

				if (!exemptColumns.contains(columnName)) {
					columns.add(cmd);
				}

				if (primaryTimeStampColumn.equalsIgnoreCase(cmd.getColumnName())) {
					if (Types.VARCHAR == cmd.getColumnType()) {
						valuesToBeUpdated.put(columnName, timeStamp + "");
					} else {
						valuesToBeUpdated.put(columnName, new Long(timeStamp));
					}
				}
			}

			boolean addTimeStamp = !history.getHistoryTimeStampColumn().equals("");

			while (rowsToBeUpdated.next()) { // for each row, create a HashMap
				HashMap fields = new HashMap();
				Iterator iter = columns.iterator();
				while (iter.hasNext()) {
					ColumnMetaData cmd = (ColumnMetaData) iter.next();
					fields.put(cmd.getColumnName(), rowsToBeUpdated.getString(cmd.getColumnNumber()));
				}
				if (addTimeStamp) {
					fields.put(history.getHistoryTimeStampColumn(), timeStamp + "");
				}

				// Now we can do the insert
				this.insertWithBind(history.getHistoryTableName(), fields);
			}

		} catch (Exception e) {
			log.error("JDBCTemp.doHistory, exception during processing, message = " + e.getLocalizedMessage(), e);
		}
		log.debug("JDBCTemp.doHistory(String, Map, ResultSet) - exit");
	}

	/**
	 * If an adaptor class is configured under JDBCRESULTSETADAPTOR, construct a
	 * wrapper for the ResultSet with it; otherwise return the ResultSet itself.
	 */
	private ResultSet createAdaptedResultSet(ResultSet rs) {
		ResultSet adapted = null;
		Constructor adaptorConstructor_ = null;

		log.debug("JDBCTemp.createAdaptedResultSet(Rs) - enter");

		if (rs == null) {
			log.debug("JDBCTemp.createAdaptedResultSet(Rs), result set = null - exit");
			return adapted;
		}

		if (adaptorConstructor_ == null) {
			try {
				String className = SystemConfiguration.getString("JDBCRESULTSETADAPTOR");
				if ((className != null) && (!className.equals(""))) {
					Class adaptorClass = Class.forName(className);
					Class params[] = new Class[1];
					params[0] = ResultSet.class;
					try {
						adaptorConstructor_ = adaptorClass.getConstructor(params);
					} catch (Exception e) {
						adaptorConstructor_ = adaptorClass.getDeclaredConstructor(params);
					}
				}
			} catch (Exception e) {
				log.error("JDBCTemp.createAdaptedResultSet, exception during constructor, message = " + e.getLocalizedMessage(), e);
				adaptorConstructor_ = null;
			}
		}
		if (adaptorConstructor_ != null) {
			try {
				Object params[] = new Object[1];
				params[0] = rs;
				adapted = (ResultSet) adaptorConstructor_.newInstance(params);
			} catch (Exception e) {

				log.error("JDBCTemp.createAdaptedResultSet, exception during new instance, message = " + e.getLocalizedMessage(), e);
				adaptorConstructor_ = null;
				adapted = null;
			}

		} else {
			adapted = rs;
		}
		if (adapted == null) {
			log.debug("JDBCTemp.createAdaptedResultSet(Rs), adapted result set = null");
			adapted = null;
		}
		log.debug("JDBCTemp.createAdaptedResultSet(Rs) - exit");
		return adapted;
	}

	/**
	 * Convert a Map object to a string containing the toString() of all the
	 * objects in the Map. The "values" of columns that are not non-String
	 * columns are enclosed in the quote character.
	 * 
	 * NOTE: Both the key and the value should be String objects. Data type
	 * checking is not performed.
	 */
	private String convertMapToEquals(String tableName, Map input, String seperator, String quoteCharacter) {

		Iterator iter = input.entrySet().iterator();
		boolean initialTime = true;
		String output = "";

		log.debug("JDBCTemp.convertMapToEquals - enter");

		if (!nonStringColumns.containsKey(tableName)) {
			setNonStrings(tableName);
		}
		Vector nonStrings = (Vector) nonStringColumns.get(tableName);

		while (iter.hasNext()) {
			Map.Entry pair = (Map.Entry) iter.next();
			String key = (String) pair.getKey();
			Object tempValue = pair.getValue();
			String value;
			if (tempValue != null) {
				value = tempValue.toString();
			} else {
				value = "";
			}

			if (!nonStrings.contains(key)) {
				value = quoteCharacter + escapeApostrophes(value) + quoteCharacter;
			}

			if (!initialTime) {
				key = seperator + key + " = ";
			} else {
				key = key + " = ";
				initialTime = false;
			}

			output = output + key + value;
		}
		log.debug("JDBCTemp.convertMapToEquals - exit");
		return output;
	}

	/**
	 * Binds the values for the given column names, in iteration order, to the
	 * prepared statement.
	 */
	private void populatedPreparedStatement(PreparedStatement pstmt, Collection columnNames, Map values) throws SQLException {
		log.debug("JDBCTemp.populatedPreparedStatement - enter");
		Iterator columnIter = columnNames.iterator();
		int colNum = 1;
		while (columnIter.hasNext()) {
			String columnName = (String) columnIter.next();
			Object value = values.get(columnName);
			if (value instanceof Integer) {
				Integer htValueInt = (Integer) value;
				pstmt.setInt(colNum, htValueInt.intValue());
			} else if (value instanceof Long) {
				Long htValueLong = (Long) value;
				pstmt.setLong(colNum, htValueLong.longValue());
			} else {
				String htValue = (String) value;
				pstmt.setString(colNum, htValue);
			}
			colNum++;
		}
		log.debug("JDBCTemp.populatedPreparedStatement - exit");
	}

	/**
	 * Binds the values, in list order, to the prepared statement.
	 */
	private void populatedPreparedStatement(PreparedStatement pstmt, ArrayList values) throws SQLException {
		log.debug("JDBCTemp.populatedPreparedStatement - enter");
		Iterator columnIter = values.iterator();
		int colNum = 1;
		while (columnIter.hasNext()) {
			Object value = columnIter.next();
			if (value instanceof Integer) {
				Integer htValueInt = (Integer) value;
				pstmt.setInt(colNum, htValueInt.intValue());
			} else if (value instanceof Long) {
				Long htValueLong = (Long) value;
				pstmt.setLong(colNum, htValueLong.longValue());
			} else {
				String htValue = (String) value;
				pstmt.setString(colNum, htValue);
			}
			colNum++;
		}
		log.debug("JDBCTemp.populatedPreparedStatement - exit");
	}

	/**
	 * This is an internal method used for SQL Server to update a blob column
	 * with a direct update statement.
	 * 
	 * @param tableName
	 *            String
	 * @param columnName
	 *            String
	 * @param keySel
	 *            String
	 * @param value
	 *            byte[]
	 * @param colNum
	 *            int
	 * @return boolean
	 */
	private boolean updateColumnBytesSS(String tableName, String columnName, String keySel, byte[] value, int colNum) {
		String sqlSelectStatement = "Select t.* from ## t where ( ## )";
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		StringBuffer updateBlobStmt = null;
		String sqlSelectStmt = null;

		boolean success = false;

		log.debug("JDBCTemp.updateColumnBytesSS(String, String, String) - enter");

		if (log.isDebugEnabled()) {
			log.debug("JDBCTemp.updateColumnBytesSS: beginning\n" + "tableName: " + tableName + "\n" + "columnName: " + columnName + "\n"
					+ "keySel: " + keySel + "\n" + "colNum: " + colNum);
		}

		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(value);
			conn = dataSource.getConnection();
			stmt = conn.createStatement();
			sqlSelectStmt = populateSqlStatement(sqlSelectStatement, "##", new String[] { tableName, keySel });
			rs = stmt.executeQuery(sqlSelectStmt);
			doHistory(tableName, rs);
			try {
				updateBlobStmt = new StringBuffer("Update " + tableName + " set " + columnName + " =(?) " + "where ( " + keySel + ")");
				pstmt = conn.prepareStatement(updateBlobStmt.toString());
				pstmt.setBinaryStream(1, bais, value.length);
				pstmt.executeUpdate();
				commit(conn);
				closeAll(conn, pstmt, rs);
				success = true;
			} catch (SQLException seUpdate) {
				log.error("JDBCTemp.updateColumnBytesSS, exception during update, message = " + seUpdate.getLocalizedMessage(), seUpdate);
				log.error("JDBCTemp.updateColumnBytesSS, exception update statement = " + updateBlobStmt.toString());
				rollback(conn);
				closeAll(conn, pstmt, rs);
			}

		} catch (SQLException seSelect) {
			log.error("JDBCTemp.updateColumnBytesSS, exception during select, message = " + seSelect.getLocalizedMessage(), seSelect);
			log.error("JDBCTemp.updateColumnBytesSS, exception select statement = " + sqlSelectStmt);
			rollback(conn);
			closeAll(conn, pstmt, rs);
		}

		log.debug("JDBCTemp.updateColumnBytesSS(String, String, String) - exit, success = " + success);
		return success;
	}

	/**
	 * This method escapes apostrophes in input strings in order to make the SQL
	 * statements not blow up when the input has our apostrophes in it that are
	 * not supposed to be part of SQL switches.
	 */
	public static String escapeApostrophes(String str) {
		if (str == null) {
			return null;
		}
		String newStr = "";
		int a = str.indexOf("'");
		int s = 0;
		while (a != -1) {
			newStr = (new StringBuffer()).append(newStr).append(str.substring(s, a)).append("''").toString();
			s = a + 1;
			a = str.indexOf("'", s);
		}
		if (s >= 0) {
			newStr = (new StringBuffer()).append(newStr).append(str.substring(s)).toString();
		}
		return newStr;
	}

	/**
	 * This method closes the result set object.
	 */
	public static void closeResultSet(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException se) {
			log.error("TableRowBean: SQLException while trying to close Result Set: " + se.getLocalizedMessage(), se);
		}
	}

	public void close() {
	}

	public void commit() {
	}

	private static JDBCConfigurationInfo fillJDBCConfigurationInfo( Node pkProp) {
		log.debug("fillJDBCConfigurationInfo(Node) - Enter");

		String connstr = null;
		String userid = null;
		String userpwd = null;
		String driverName = null;
		String schema = null;
		String validationQueryString = null;
		int maxActive = 0;
		int minIdle = 0;
		int maxIdle = 0;
		int maxWait = -1;
		int timeBetweenEvictionRuns = -1;
		int numTestsPerEvictionRun = 3;
		int minEvictionIdleTime = 1000 * 60 * 30;

		boolean testOnBorrow = true;
		boolean testOnReturn = false;
		boolean testWhileIdle = false;

		Element nt = (Element) pkProp;
		String id = nt.getAttribute("id");
		nt.getAttributes();
		if (id == null || id.equals("")) {
			id = "default";
		}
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

		for (int ici = 0; ici < ic.getLength(); ici++) {
			connstr = ic.item(ici).getFirstChild().getNodeValue();
		}
		for (int svi = 0; svi < sv.getLength(); svi++) {
			schema = sv.item(svi).getFirstChild().getNodeValue();
		}

		for (int ivi = 0; ivi < iv.getLength(); ivi++) {
			userid = iv.item(ivi).getFirstChild().getNodeValue();
		}
		for (int ivdi = 0; ivdi < ivd.getLength(); ivdi++) {
			userpwd = ivd.item(ivdi).getFirstChild().getNodeValue();
		}
		for (int fai = 0; fai < fa.getLength(); fai++) {
			driverName = fa.item(fai).getFirstChild().getNodeValue();
		}
		for (int validationQueryi = 0; validationQueryi < validationQuery.getLength(); validationQueryi++) {
			validationQueryString = validationQuery.item(validationQueryi).getFirstChild().getNodeValue();
		}

		for (int activei = 0; activei < active.getLength(); activei++) {
			String tempMaxActive = active.item(activei).getFirstChild().getNodeValue();
			if (tempMaxActive != null) {
				try {
					maxActive = Integer.parseInt(tempMaxActive);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for maxActive is not a valid integer value;  defaulting to 0");
					maxActive = 0;
				}
			} else {
				log.debug("There was not value specified for maxActive defaulting to 0");
				maxActive = 0;
			}
		}

		for (int minidlei = 0; minidlei < minidle.getLength(); minidlei++) {
			String tempMinIdle = minidle.item(minidlei).getFirstChild().getNodeValue();
			if (tempMinIdle != null) {
				try {
					minIdle = Integer.parseInt(tempMinIdle);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for minIdle is not a valid integer value;  defaulting to 0");
					minIdle = 0;
				}
			} else {
				log.debug("There was not value specified for minIdle defaulting to 0");
				minIdle = 0;
			}
		}

		for (int maxidlei = 0; maxidlei < maxidle.getLength(); maxidlei++) {
			String tempMaxIdle = maxidle.item(maxidlei).getFirstChild().getNodeValue();
			if (tempMaxIdle != null) {
				try {
					maxIdle = Integer.parseInt(tempMaxIdle);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for maxIdle is not a valid integer value;  defaulting to 0");
					maxIdle = 0;
				}
			} else {
				log.debug("There was not value specified for maxIdle defaulting to 0");
				maxIdle = 0;
			}
		}

		for (int maxwaiti = 0; maxwaiti < maxwait.getLength(); maxwaiti++) {
			String tempMaxWait = maxwait.item(maxwaiti).getFirstChild().getNodeValue();
			if (tempMaxWait != null) {
				try {
					maxWait = Integer.parseInt(tempMaxWait);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for maxWait is not a valid integer value;  defaulting to -1");
					maxWait = -1;
				}
			} else {
				log.debug("There was not value specified for maxWait defaulting to -1");
				maxWait = -1;
			}
		}

		for (int testborrowi = 0; testborrowi < testborrow.getLength(); testborrowi++) {
			String tempTestOnBorrow = testborrow.item(testborrowi).getFirstChild().getNodeValue();
			if (tempTestOnBorrow != null) {
				if (tempTestOnBorrow.equalsIgnoreCase("true")) {
					testOnBorrow = true;
				} else if (tempTestOnBorrow.equalsIgnoreCase("false")) {
					testOnBorrow = false;
				} else {
					log.debug("The value specified for testOnBorrow is not a valid boolean value;  defaulting to true");
					testOnBorrow = true;
				}
			} else {
				log.debug("There was not value specified for testOnBorrow defaulting to true");
				testOnBorrow = true;
			}
		}

		for (int testreturni = 0; testreturni < testreturn.getLength(); testreturni++) {
			String tempTestOnReturn = testreturn.item(testreturni).getFirstChild().getNodeValue();
			if (tempTestOnReturn != null) {
				if (tempTestOnReturn.equalsIgnoreCase("true")) {
					testOnReturn = true;
				} else if (tempTestOnReturn.equalsIgnoreCase("false")) {
					testOnReturn = false;
				} else {
					log.debug("The value specified for testOnReturn is not a valid boolean value;  defaulting to false");
					testOnReturn = false;
				}
			} else {
				log.debug("There was not value specified for testOnReturn defaulting to false");
				testOnReturn = false;
			}
		}

		for (int testidlei = 0; testidlei < testidle.getLength(); testidlei++) {
			String tempTestWhileIdle = testidle.item(testidlei).getFirstChild().getNodeValue();
			if (tempTestWhileIdle != null) {
				if (tempTestWhileIdle.equalsIgnoreCase("true")) {
					testWhileIdle = true;
				} else if (tempTestWhileIdle.equalsIgnoreCase("false")) {
					testWhileIdle = false;
				} else {
					log.debug("The value specified for testWhileIdle is not a valid boolean value;  defaulting to false");
					testWhileIdle = false;
				}
			} else {
				log.debug("There was not value specified for testWhileIdle defaulting to false");
				testWhileIdle = false;
			}
		}

		for (int testtimerunsi = 0; testtimerunsi < testtimeruns.getLength(); testtimerunsi++) {
			String tempTimeBetweenEvictionRuns = testtimeruns.item(testtimerunsi).getFirstChild().getNodeValue();
			if (tempTimeBetweenEvictionRuns != null) {
				try {
					timeBetweenEvictionRuns = Integer.parseInt(tempTimeBetweenEvictionRuns);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for timeBetweenEvictionRuns is not a valid integer value;  defaulting to -1");
					timeBetweenEvictionRuns = -1;
				}
			} else {
				log.debug("There was not value specified for timeBetweenEvictionRuns defaulting to -1");
				timeBetweenEvictionRuns = -1;
			}
		}

		for (int testrunsi = 0; testrunsi < testruns.getLength(); testrunsi++) {
			String tempNumTestsPerEvictionRun = testruns.item(testrunsi).getFirstChild().getNodeValue();
			if (tempNumTestsPerEvictionRun != null) {
				try {
					numTestsPerEvictionRun = Integer.parseInt(tempNumTestsPerEvictionRun);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for maxWait is not a valid integer value;  defaulting to 0");
					numTestsPerEvictionRun = 3;
				}
			} else {
				log.debug("There was not value specified for numTestsPerEvictionRun defaulting to 3");
				numTestsPerEvictionRun = 3;
			}
		}

		for (int minevtimei = 0; minevtimei < minevtime.getLength(); minevtimei++) {
			String tempMinEvictionIdleTime = minevtime.item(minevtimei).getFirstChild().getNodeValue();
			if (tempMinEvictionIdleTime != null) {
				try {
					minEvictionIdleTime = Integer.parseInt(tempMinEvictionIdleTime);
				} catch (NumberFormatException ne) {
					log.debug("The value specified for minEvictionIdleTime is not a valid integer value;  defaulting to 1000 * 60 * 30");
					minEvictionIdleTime = 1000 * 60 * 30;
				}
			} else {
				log.debug("There was not value specified for minEvictionIdleTime defaulting to 1000 * 60 * 30");
				minEvictionIdleTime = 1000 * 60 * 30;
			}
		}

		log.debug("fillVersionBean(Node) - Exit");
		return new JDBCConfigurationInfo(id, connstr, userid, userpwd, driverName, schema, validationQueryString, maxActive, minIdle,
				maxIdle, maxWait, timeBetweenEvictionRuns, numTestsPerEvictionRun, minEvictionIdleTime, testOnBorrow, testOnReturn,
				testWhileIdle);
	}

	private static List createJDBCConfigurationInfos(String fileName) {
		ArrayList configurationInfoBeans = new ArrayList();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new File(fileName));
			Node root = document.getDocumentElement();
			if (root.getNodeType() == Node.ELEMENT_NODE) {

				Element myMessageNode = (Element) root;
				NodeList packageNodes = myMessageNode.getElementsByTagName("DATABASE");
				if (packageNodes != null) {
					for (int i = 0; i < packageNodes.getLength(); i++) {
						Node pkProp = packageNodes.item(i);
						configurationInfoBeans.add(fillJDBCConfigurationInfo(pkProp));
					}
				}
			}
		} catch (SAXException e) {
			log.error("SAX error while trying to create JDBCConfigurationInfo objects" + e.getMessage());
		} catch (IOException e) {
			log.error("IO error while trying to create JDBCConfigurationInfo objects" + e.getMessage());
		} catch (ParserConfigurationException e) {
			log.error("Error while trying to create JDBCConfigurationInfo objects" + e.getMessage());
		}
		return configurationInfoBeans;
	}

	public void test(String receiptId) {
		JDBCTemp jdbc = getInstance();
		ResultSet rs = null;

		log.debug("==> JDBC_FILE_NAME=" + JDBC_FILE_NAME);
		log.debug("==> connStr=" + connStr);
		log.debug("==> jdbcMap=" + jdbcMap);

		String sql = "SELECT name, status FROM tstatus WHERE processid='" + escapeApostrophes(receiptId) + "'";
		log.debug("==> test SQL=" + sql);
		try {
			rs = jdbc.query(sql);
			log.debug("ResultSet=" + rs);
			if (rs.next()) {
				log.debug("\n\n Info for:" + receiptId + "\n");
				log.debug("==> name=" + rs.getString("name"));
				log.debug("==> status=" + rs.getString("status"));
			}
		} catch (Exception e) {
			log.error("Exception caught running test SQL:\n" + e.getMessage());
		}

	}

	public static void main(String args[]) {

		String mydata = new String("BLOB Testing");
		JDBCTemp jdbc = getInstance();
		ResultSet rs = null;

		HashMap hm = new HashMap();
		hm.put("LOGINID", "1");
		hm.put("CERTSUCCESSCOUNT", "5");
		hm.put("CERTBADCOUNT", "6");

		hm.put("LASTLOGINDATE", "2");
		hm.put("MANUALSUCCESSCOUNT", "3");
		hm.put("MANUALBADCOUNT", "4");

		jdbc.updateBytes("TATTACHMENTS", "XMLOBJ", "PROCESSID='C04-00013676' AND NAME='submission.xfd'", mydata.getBytes());
		System.out.println("UPDATING");

		String sqlQuery = "select * from TATTACHMENTS where PROCESSID='C04-00013676' AND NAME='submission.xfd'";
		try {
			rs = jdbc.query(sqlQuery);
			if (rs.next()) {
				System.out.println("FOUND 1");
				Blob blob = rs.getBlob("XMLOBJ");
				byte[] b = blob.getBytes(1, 100);
				System.out.println("Retrieve Data out =" + b.length);
				System.out.println("Retrieve Data out =" + new String(b));
			}
		} catch (Exception e) {
			System.out.println("error" + e.getMessage());
		}
	}

}

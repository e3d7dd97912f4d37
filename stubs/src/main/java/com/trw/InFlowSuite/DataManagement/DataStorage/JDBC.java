// Stand-in for the InFlowSuite framework (outside code no registry serves): table access over a pooled
// javax.sql.DataSource (commons-dbcp), configured by the DATABASE id="default" entry of <DATATOP>/JDBC.xml.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class JDBC
{
  private static final Logger _log = Logger.getLogger(JDBC.class);

  public static final String DEFAULT_POOL = "default";
  public static final String FILE_NAME = "JDBC.xml";

  private static JDBC instance_ = null;

  private final DataSource dataSource_;
  private final String driverName_;

  private JDBC(DataSource dataSource, String driverName)
  {
    dataSource_ = dataSource;
    driverName_ = driverName;
  }

  /** The shared instance for the default pool, created on first use. */
  public static synchronized JDBC getInstance()
  {
    if (instance_ == null)
    {
      instance_ = createInstance(DEFAULT_POOL);
    }
    return instance_;
  }

  private static JDBC createInstance(String id)
  {
    String fileName = SystemConfiguration.getString("DATATOP") + File.separator + FILE_NAME;
    Map settings = readSettings(fileName, id);
    BasicDataSource ds = new BasicDataSource();
    ds.setDriverClassName(setting(settings, "DB_DRIVER", null));
    ds.setUrl(setting(settings, "DB_CONNSTR", null));
    ds.setUsername(setting(settings, "DB_USERID", null));
    ds.setPassword(setting(settings, "DB_USERPWD", null));
    ds.setDefaultAutoCommit(true);
    ds.setMaxActive(Integer.parseInt(setting(settings, "DB_MAX_ACTIVE", "8")));
    ds.setMaxIdle(Integer.parseInt(setting(settings, "DB_MAX_IDLE", "8")));
    ds.setMinIdle(Integer.parseInt(setting(settings, "DB_MIN_IDLE", "0")));
    ds.setMaxWait(Long.parseLong(setting(settings, "DB_MAX_WAIT", "-1")));
    ds.setTestOnBorrow(Boolean.valueOf(setting(settings, "DB_TEST_ON_BORROW", "false")).booleanValue());
    ds.setTestOnReturn(Boolean.valueOf(setting(settings, "DB_TEST_ON_RETURN", "false")).booleanValue());
    ds.setTestWhileIdle(Boolean.valueOf(setting(settings, "DB_TEST_WHILE_IDLE", "false")).booleanValue());
    ds.setTimeBetweenEvictionRunsMillis(Long.parseLong(setting(settings, "DB_TIME_BETWEEN_EVICTION_RUNS", "-1")));
    ds.setNumTestsPerEvictionRun(Integer.parseInt(setting(settings, "DB_NUM_TESTS_PER_EVICTION_RUN", "3")));
    ds.setMinEvictableIdleTimeMillis(Long.parseLong(setting(settings, "DB_MIN_EVICTION_IDLE_TIME", "1800000")));
    ds.setValidationQuery(setting(settings, "DB_VALIDATION_QUERY", null));
    _log.info("JDBC pool \"" + id + "\" for " + ds.getUrl() + " as " + ds.getUsername());
    return new JDBC(ds, ds.getDriverClassName());
  }

  private static String setting(Map settings, String name, String defaultValue)
  {
    String value = (String) settings.get(name);
    return (value == null || value.trim().length() == 0) ? defaultValue : value.trim();
  }

  /** The child elements of the DATABASE element with the given id (an element without id is "default"). */
  private static Map readSettings(String fileName, String id)
  {
    Map settings = new HashMap();
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element root = factory.newDocumentBuilder().parse(new File(fileName)).getDocumentElement();
      NodeList databases = root.getElementsByTagName("DATABASE");
      for (int i = 0; i < databases.getLength(); i++)
      {
        Element database = (Element) databases.item(i);
        String dbId = database.getAttribute("id");
        if (!id.equals(dbId.length() == 0 ? DEFAULT_POOL : dbId))
        {
          continue;
        }
        NodeList children = database.getChildNodes();
        for (int j = 0; j < children.getLength(); j++)
        {
          if (children.item(j) instanceof Element)
          {
            Element child = (Element) children.item(j);
            settings.put(child.getTagName(), child.getTextContent());
          }
        }
      }
    }
    catch (Exception e)
    {
      _log.error("Cannot read the database settings from " + fileName, e);
    }
    if (settings.isEmpty())
    {
      _log.error("No DATABASE id=\"" + id + "\" in " + fileName);
    }
    return settings;
  }

  /** A connection from the pool; closing it returns it. */
  private Connection getConnection() throws SQLException
  {
    return dataSource_.getConnection();
  }

  /** A statement on a connection of its own; close both with closeAll(ps.getConnection(), ps, rs). */
  public PreparedStatement prepareStatement(String sql) throws SQLException
  {
    Connection conn = getConnection();
    try
    {
      return conn.prepareStatement(sql);
    }
    catch (SQLException e)
    {
      closeAll(conn, null, null);
      throw e;
    }
  }

  /** Closes what is given (any may be null), committing the connection's work first. */
  public void closeAll(Connection conn, Statement stmt, ResultSet rs)
  {
    try
    {
      if (rs != null)
      {
        rs.close();
      }
    }
    catch (SQLException e)
    {
      _log.error("JDBC.closeAll: result set: " + e.getMessage(), e);
    }
    try
    {
      if (stmt != null)
      {
        stmt.close();
      }
    }
    catch (SQLException e)
    {
      _log.error("JDBC.closeAll: statement: " + e.getMessage(), e);
    }
    try
    {
      if (conn != null && !conn.isClosed())
      {
        if (!conn.getAutoCommit())
        {
          conn.commit();
        }
        conn.close();
      }
    }
    catch (SQLException e)
    {
      _log.error("JDBC.closeAll: connection: " + e.getMessage(), e);
    }
  }

  /** Closes a result set of query() with its statement and connection. */
  public void closeAllFromResultSet(ResultSet rs)
  {
    if (rs != null)
    {
      try
      {
        rs.close();
      }
      catch (SQLException e)
      {
        _log.error("JDBC.closeAllFromResultSet: " + e.getMessage(), e);
      }
    }
  }

  /** Runs a select; the rows stay readable until the result set is closed, which frees its connection. Null on failure. */
  public ResultSet query(String sql)
  {
    return runQuery(sql, false, 0);
  }

  public ResultSet query(String tableName, String keySel)
  {
    return runQuery("Select * from " + tableName + " where ( " + keySel + " )", false, 0);
  }

  public ResultSet query(String tableName, String keySel, String sortKey)
  {
    return runQuery("Select * from " + tableName + " where ( " + keySel + " ) order by " + sortKey, false, 0);
  }

  /** As query(table, keySel, sortKey), scrollable when paging is enabled. */
  public ResultSet query(String tableName, String keySel, String sortKey, boolean pagingEnabled)
  {
    return runQuery("Select * from " + tableName + " where ( " + keySel + " ) order by " + sortKey, pagingEnabled, 0);
  }

  /** At most maxRows rows (zero or less: all). */
  public ResultSet query(String tableName, String keySel, String sortKey, String sortDir, int maxRows)
  {
    return runQuery("Select * from " + tableName + " where ( " + keySel + " ) order by " + sortKey + " " + sortDir,
                    false, maxRows);
  }

  private ResultSet runQuery(String sql, boolean scrollable, int maxRows)
  {
    Connection conn = null;
    Statement stmt = null;
    try
    {
      conn = getConnection();
      stmt = scrollable ? conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
                        : conn.createStatement();
      if (maxRows > 0)
      {
        stmt.setMaxRows(maxRows);
      }
      _log.debug("query: " + sql);
      return closingResultSet(stmt.executeQuery(sql), stmt, conn);
    }
    catch (SQLException e)
    {
      _log.error("JDBC.query failed: " + sql + ": " + e.getMessage(), e);
      closeAll(conn, stmt, null);
      return null;
    }
  }

  /** Wraps the result set so that closing it also closes its statement and connection. */
  private ResultSet closingResultSet(final ResultSet rs, final Statement stmt, final Connection conn)
  {
    InvocationHandler handler = new InvocationHandler()
    {
      public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
      {
        if ("close".equals(method.getName()) && method.getParameterTypes().length == 0)
        {
          closeAll(conn, stmt, rs);
          return null;
        }
        try
        {
          return method.invoke(rs, args);
        }
        catch (InvocationTargetException e)
        {
          throw e.getTargetException();
        }
      }
    };
    return (ResultSet) Proxy.newProxyInstance(JDBC.class.getClassLoader(), new Class[] {ResultSet.class}, handler);
  }

  /** Inserts one row; the map holds column name to value. 1 on success, -1 on failure. */
  public int insert(String tableName, HashMap values)
  {
    return insertWithBind(tableName, values) ? 1 : -1;
  }

  public boolean insertWithBind(String tableName, HashMap values)
  {
    StringBuffer columns = new StringBuffer();
    StringBuffer marks = new StringBuffer();
    List bind = new ArrayList();
    for (Iterator i = values.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      columns.append(columns.length() == 0 ? "" : ", ").append(entry.getKey());
      marks.append(marks.length() == 0 ? "?" : ", ?");
      bind.add(entry.getValue());
    }
    String sql = "Insert into " + tableName + " ( " + columns + " ) values ( " + marks + " )";
    return execute(sql, bind) >= 0;
  }

  /** Updates the rows selected by keySel; the row count, or -1 on failure. */
  public int update(String tableName, HashMap values, String keySel)
  {
    StringBuffer set = new StringBuffer();
    List bind = new ArrayList();
    for (Iterator i = values.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      set.append(set.length() == 0 ? "" : ", ").append(entry.getKey()).append(" = ?");
      bind.add(entry.getValue());
    }
    return execute("Update " + tableName + " set " + set + " where " + keySel, bind);
  }

  public void delete(String tableName, String keySel)
  {
    execute("Delete from " + tableName + " where ( " + keySel + " )", new ArrayList());
  }

  /** Deletes the rows whose columns equal all the map's values. */
  public void delete(String tableName, HashMap keys)
  {
    StringBuffer where = new StringBuffer();
    List bind = new ArrayList();
    for (Iterator i = keys.entrySet().iterator(); i.hasNext();)
    {
      Map.Entry entry = (Map.Entry) i.next();
      where.append(where.length() == 0 ? "" : " AND ").append(entry.getKey()).append(" = ?");
      bind.add(entry.getValue());
    }
    execute("Delete from " + tableName + " where ( " + where + " )", bind);
  }

  /**
   * Writes the bytes into column columnName of the row selected by keySel (the other columns keep
   * their values); colNum, the column's place among the bean's columns, is not needed for that.
   */
  public boolean updateColumnBytes(String tableName, String columnName, String keySel, byte[] value, int colNum)
  {
    Connection conn = null;
    PreparedStatement update = null;
    BlobHandler handler = null;
    try
    {
      conn = getConnection();
      conn.setAutoCommit(false);
      update = conn.prepareStatement("Update " + tableName + " set " + columnName + " = ? where ( " + keySel + " )");
      if ("oracle.jdbc.driver.OracleDriver".equals(driverName_))
      {
        handler = new OracleBlobHandler();
        handler.setBlob(update, 1, value);
      }
      else
      {
        update.setBinaryStream(1, new ByteArrayInputStream(value), value.length);
      }
      if (update.executeUpdate() == 0)
      {
        _log.error("JDBC.updateColumnBytes: no row in " + tableName + " where " + keySel);
        conn.rollback();
        return false;
      }
      conn.commit();
      return true;
    }
    catch (SQLException e)
    {
      _log.error("JDBC.updateColumnBytes failed for " + tableName + "." + columnName + ": " + e.getMessage(), e);
      try
      {
        if (conn != null)
        {
          conn.rollback();
        }
      }
      catch (SQLException e2)
      {
        _log.error("JDBC.updateColumnBytes: rollback: " + e2.getMessage(), e2);
      }
      return false;
    }
    finally
    {
      if (handler != null)
      {
        try
        {
          handler.freeBlob();
        }
        catch (SQLException e)
        {
          _log.debug("JDBC.updateColumnBytes: free blob: " + e.getMessage());
        }
      }
      closeAll(null, update, null);
      try
      {
        if (conn != null)
        {
          conn.setAutoCommit(true);
        }
      }
      catch (SQLException e)
      {
        _log.error("JDBC.updateColumnBytes: " + e.getMessage(), e);
      }
      closeAll(conn, null, null);
    }
  }

  /** Runs an update with the values bound in order (Integer, Long, byte[] or text); the row count or -1. */
  private int execute(String sql, List bind)
  {
    Connection conn = null;
    PreparedStatement pstmt = null;
    try
    {
      conn = getConnection();
      pstmt = conn.prepareStatement(sql);
      for (int i = 0; i < bind.size(); i++)
      {
        Object value = bind.get(i);
        if (value instanceof Integer)
        {
          pstmt.setInt(i + 1, ((Integer) value).intValue());
        }
        else if (value instanceof Long)
        {
          pstmt.setLong(i + 1, ((Long) value).longValue());
        }
        else if (value instanceof byte[])
        {
          pstmt.setBytes(i + 1, (byte[]) value);
        }
        else
        {
          pstmt.setString(i + 1, (value == null) ? null : value.toString());
        }
      }
      _log.debug("update: " + sql);
      return pstmt.executeUpdate();
    }
    catch (SQLException e)
    {
      _log.error("JDBC update failed: " + sql + ": " + e.getMessage(), e);
      return -1;
    }
    finally
    {
      closeAll(conn, pstmt, null);
    }
  }

  /** Doubles every apostrophe, for a value placed between quotes in SQL. */
  public static String escapeApostrophes(String str)
  {
    if (str == null)
    {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < str.length(); i++)
    {
      char c = str.charAt(i);
      sb.append(c);
      if (c == '\'')
      {
        sb.append('\'');
      }
    }
    return sb.toString();
  }
}

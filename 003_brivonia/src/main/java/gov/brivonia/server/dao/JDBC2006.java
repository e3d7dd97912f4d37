package gov.brivonia.server.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

/**
 * Access to the database of the 2006 system (its TSTATUS, TFORMDATA, TACTIVITYINSTANCE ...
 * tables), through the container's connection pool jdbc/ConnectionPool2006, or, where no container
 * binds it (command-line tools), a connection to the database of the LEGACYDB* settings.
 */
public class JDBC2006 {

    private static final Logger log = Logger.getLogger(JDBC2006.class);

    private static final String DATA_SOURCE_CONTEXT = "jdbc/ConnectionPool2006";

    private static JDBC2006 instance = null;

    private DataSource dataSource = null;

    private JDBC2006() {
    }

    public static synchronized JDBC2006 getInstance() {
        if (instance == null) {
            instance = new JDBC2006();
        }
        return instance;
    }

    private synchronized Connection getConnection() throws SQLException {
        if (dataSource == null) {
            try {
                dataSource = (DataSource) new InitialContext().lookup(DATA_SOURCE_CONTEXT);
            } catch (NamingException e) {
                // outside the container (a command-line tool): the 2006 database the settings name
                String url = SystemConfiguration.getString("LEGACYDBCONNSTR");
                if (url.length() == 0) {
                    throw new SQLException("No data source " + DATA_SOURCE_CONTEXT + ": " + e.getMessage());
                }
                try {
                    Class.forName(SystemConfiguration.getString("LEGACYDBDRIVER"));
                } catch (ClassNotFoundException c) {
                    throw new SQLException("No database driver " + c.getMessage());
                }
                return DriverManager.getConnection(url, SystemConfiguration.getString("LEGACYDBUSERID"),
                    SystemConfiguration.getString("LEGACYDBUSERPWD"));
            }
        }
        return dataSource.getConnection();
    }

    /**
     * Runs a select. The rows stay readable until the result set is closed, which also closes its
     * statement and gives the connection back to the pool.
     */
    public ResultSet query(String sql) throws SQLException {
        Connection conn = getConnection();
        Statement stmt = null;
        try {
            stmt = conn.createStatement();
            log.debug("query: " + sql);
            final Statement openStmt = stmt;
            final Connection openConn = conn;
            return new IFSResultSet(stmt.executeQuery(sql)) {
                public void close() throws SQLException {
                    try {
                        super.close();
                    } finally {
                        closeQuietly(openConn, openStmt);
                    }
                }
            };
        } catch (SQLException e) {
            closeQuietly(conn, stmt);
            throw e;
        }
    }

    /**
     * Inserts one row; the map holds column name to value. The row count, or -1 when the insert
     * failed (the failure is logged).
     */
    public int insert(String tableName, HashMap values) {
        StringBuffer columns = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        List bind = new ArrayList();
        for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            columns.append(columns.length() == 0 ? "" : ", ").append(entry.getKey());
            marks.append(marks.length() == 0 ? "?" : ", ?");
            bind.add(entry.getValue());
        }
        String sql = "insert into " + tableName + " (" + columns + ") values (" + marks + ")";
        Connection conn = null;
        PreparedStatement ps = null;
        try {
            conn = getConnection();
            ps = conn.prepareStatement(sql);
            for (int i = 0; i < bind.size(); i++) {
                ps.setObject(i + 1, bind.get(i));
            }
            log.debug("insert: " + sql);
            return ps.executeUpdate();
        } catch (SQLException e) {
            log.error("Insert into " + tableName + " failed: " + e.getMessage(), e);
            return -1;
        } finally {
            closeQuietly(conn, ps);
        }
    }

    private static void closeQuietly(Connection conn, Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            log.warn("Cannot close statement: " + e.getMessage());
        }
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (SQLException e) {
            log.warn("Cannot close connection: " + e.getMessage());
        }
    }
}

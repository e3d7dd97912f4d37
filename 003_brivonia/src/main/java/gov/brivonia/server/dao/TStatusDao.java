/*
 * Maps rows of the TStatus table to TStatus value objects and back through JDBC, keyed by
 * PROCESSID. Reads go through listQuery or singleQuery, which run a prepared statement, copy the
 * nine columns into value objects, and close both the result set and the statement. Writes go
 * through databaseUpdate and check the affected row count to tell a missing key from a duplicated
 * one. Most methods take a caller-supplied Connection and leave it open, while the by-example
 * search without a connection runs its built SQL text through the shared JDBC singleton.
 */
package gov.brivonia.server.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import gov.brivonia.server.NotFoundException;
import gov.brivonia.server.valueObject.TStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

public class TStatusDao {
	/**
	 * Shared instance from JDBC.getInstance, used only by searchMatching(TStatus), which needs no
	 * Connection argument.
	 */
	private static JDBC jdbc = JDBC.getInstance();
	
	/**
	 * Load a single object
	 */
	public void load(Connection conn, TStatus valueObject) throws NotFoundException, SQLException {
		// Without a key the WHERE clause could not single out a row, so this fails before any
		// statement is prepared.
		if (valueObject.getPROCESSID() == null) {
			throw new NotFoundException("Can not select without Primary-Key!");
		}

		String sql = "SELECT * FROM TStatus WHERE (PROCESSID = ? ) ";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getPROCESSID());
			// singleQuery fills the given object in place from the first matching row and throws
			// NotFoundException when no row matches; it also closes stmt before returning.
			singleQuery(conn, stmt, valueObject);
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Load all objects
	 */
	public List loadAll(Connection conn) throws SQLException {
		String sql = "SELECT * FROM TStatus ORDER BY PROCESSID ASC ";
		// The statement is created inline and handed over; listQuery closes it together with its
		// result set.
		List searchResults = listQuery(conn, conn.prepareStatement(sql));

		return searchResults;
	}

	public synchronized void create(Connection conn, TStatus valueObject) throws SQLException {
		String sql = "";
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {
			sql = "INSERT INTO TStatus ( PROCESSID, TIMESTAMP, UPDATE_TIME, NAME, SUBTYPE, STATUS, INFO, OWNER, CONTACT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getPROCESSID());
			stmt.setString(2, valueObject.getTIMESTAMP());
			stmt.setString(3, valueObject.getUPDATE_TIME());
			stmt.setString(4, valueObject.getNAME());
			stmt.setString(5, valueObject.getSUBTYPE());
			stmt.setString(6, valueObject.getSTATUS());
			stmt.setString(7, valueObject.getINFO());
			stmt.setString(8, valueObject.getOWNER());
			stmt.setString(9, valueObject.getCONTACT());
			// An insert must affect exactly one row; any other count is reported as a SQLException
			// rather than a NotFoundException.
			int rowcount = databaseUpdate(conn, stmt);
			if (rowcount != 1) {
				throw new SQLException("PrimaryKey Error when updating DB!");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Save a single object
	 */
	public void save(Connection conn, TStatus valueObject) throws NotFoundException, SQLException {
		// PROCESSID is bound last as parameter 9 because it appears in the WHERE clause after the
		// eight SET columns.
		String sql = "UPDATE TStatus SET TIMESTAMP = ?, UPDATE_TIME = ?, NAME = ?, SUBTYPE = ?, STATUS = ?, INFO = ?, OWNER = ?, CONTACT = ? WHERE (PROCESSID = ? ) ";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getTIMESTAMP());
			stmt.setString(2, valueObject.getUPDATE_TIME());
			stmt.setString(3, valueObject.getNAME());
			stmt.setString(4, valueObject.getSUBTYPE());
			stmt.setString(5, valueObject.getSTATUS());
			stmt.setString(6, valueObject.getINFO());
			stmt.setString(7, valueObject.getOWNER());
			stmt.setString(8, valueObject.getCONTACT());
			stmt.setString(9, valueObject.getPROCESSID());
			// With no PROCESSID check here, a null key binds as NULL, and in standard SQL
			// PROCESSID = NULL matches no row, so the count is 0 and NotFoundException follows.
			int rowcount = databaseUpdate(conn, stmt);
			// Zero rows means the key is absent; more than one means PROCESSID did not identify a
			// single row.
			if (rowcount == 0) {
				throw new NotFoundException("Object could not be saved! (PrimaryKey not found)");
			}
			if (rowcount > 1) {
				throw new SQLException("PrimaryKey Error when updating DB! (Many objects were affected!)");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Delete a single object
	 */
	public void delete(Connection conn, TStatus valueObject) throws NotFoundException, SQLException {
		if (valueObject.getPROCESSID() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}

		String sql = "DELETE FROM TStatus WHERE (PROCESSID = ? ) ";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getPROCESSID());
			int rowcount = databaseUpdate(conn, stmt);
			if (rowcount == 0) {
				throw new NotFoundException("Object could not be deleted! (PrimaryKey not found)");
			}
			if (rowcount > 1) {
				throw new SQLException("PrimaryKey Error when updating DB! (Many objects were deleted!)");
			}
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Delete all objects
	 */
	public void deleteAll(Connection conn) throws SQLException {
		String sql = "DELETE FROM TStatus";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			// The row count is ignored, so deleting from an empty table raises nothing.
			databaseUpdate(conn, stmt);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Get number of objects
	 */
	public int countAll(Connection conn) throws SQLException {
		String sql = "SELECT count(*) FROM TStatus";
		PreparedStatement stmt = null;
		ResultSet result = null;
		int allRows = 0;
		try {
			stmt = conn.prepareStatement(sql);
			result = stmt.executeQuery();
			// count(*) always yields one row, but allRows stays 0 if none is returned.
			if (result.next())
				allRows = result.getInt(1);
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return allRows;
	}

	/**
	 * Search with "Table By Example" - Strategy
	 */
	public List searchMatching(Connection conn, TStatus valueObject) throws SQLException {
		String sql = getQuery(valueObject);
		List searchResults;
		// getQuery returns null when every field of the example is null; the result is then an
		// empty Vector and no query is run.
		if (sql == null) {
			searchResults = new Vector();
		} else {
			searchResults = listQuery(conn, conn.prepareStatement(sql.toString()));
		}
		return searchResults;
	}

	/**
	 * Search with "Table By Example" - Strategy
	 */
	public List searchMatching(TStatus valueObject) throws SQLException {
		String sql = getQuery(valueObject);
		List searchResults;
		if (sql == null) {
			searchResults = new Vector();
		} else {
			// Runs the built text through the shared JDBC object; getResultList closes the
			// returned result set once it has read all rows.
			ResultSet result = jdbc.query(sql);
			searchResults = getResultList(result);
		}
		return searchResults;
	}

	/**
	 * Returns the DaoGen version string
	 */
	public String getDaogenVersion() {
		return "DaoGen version 2.2.2";
	}

	/* ----- Standard JDBC-Methods ---------------------------------- */
	/**
	 * Cumulativ database update
	 */
	protected int databaseUpdate(Connection conn, PreparedStatement stmt) throws SQLException {
		// Returns the affected row count from executeUpdate; callers compare it with 0 and 1 to
		// choose their exception.
		int result = stmt.executeUpdate();
		return result;
	}

	/**
	 * Cumulativ query
	 */
	protected void singleQuery(Connection conn, PreparedStatement stmt, TStatus valueObject) throws NotFoundException, SQLException {
		ResultSet result = null;
		try {
			result = stmt.executeQuery();
			// Only the first row is read; any further rows with the same key are ignored.
			if (result.next()) {
				valueObject.setPROCESSID(result.getString("PROCESSID"));
				valueObject.setTIMESTAMP(result.getString("TIMESTAMP"));
				valueObject.setUPDATE_TIME(result.getString("UPDATE_TIME"));
				valueObject.setNAME(result.getString("NAME"));
				valueObject.setSUBTYPE(result.getString("SUBTYPE"));
				valueObject.setSTATUS(result.getString("STATUS"));
				valueObject.setINFO(result.getString("INFO"));
				valueObject.setOWNER(result.getString("OWNER"));
				valueObject.setCONTACT(result.getString("CONTACT"));
			} else {
				throw new NotFoundException("TStatus Object Not Found!");

			}
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Cumulativ query
	 */
	protected List listQuery(Connection conn, PreparedStatement stmt) throws SQLException {
		Vector searchResults = new Vector();
		ResultSet result = null;
		try {
			result = stmt.executeQuery();
			// Each row becomes a new TStatus, added in the order the query returns, which is by
			// PROCESSID for loadAll and the by-example search.
			while (result.next()) {
				TStatus temp = new TStatus();
				temp.setPROCESSID(result.getString("PROCESSID"));
				temp.setTIMESTAMP(result.getString("TIMESTAMP"));
				temp.setUPDATE_TIME(result.getString("UPDATE_TIME"));
				temp.setNAME(result.getString("NAME"));
				temp.setSUBTYPE(result.getString("SUBTYPE"));
				temp.setSTATUS(result.getString("STATUS"));
				temp.setINFO(result.getString("INFO"));
				temp.setOWNER(result.getString("OWNER"));
				temp.setCONTACT(result.getString("CONTACT"));
				searchResults.add(temp);
			}
		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return searchResults;
	}

	/**
	 * Get a search query by example
	 */
	private String getQuery(TStatus valueObject) {
		// first stays true until some field is non-null; it only decides whether any condition was
		// added, since every condition starts with AND after the constant 1=1.
		boolean first = true;
		// Starting from WHERE 1=1 lets each condition begin with AND no matter which fields are
		// set.
		StringBuffer sql = new StringBuffer("SELECT * FROM TStatus WHERE 1=1 ");

		if (valueObject.getPROCESSID() != null) {
			if (first) {
				first = false;
			}
			// Each non-null field adds a prefix match. For example NAME "O'Hara" and STATUS "Open"
			// give WHERE 1=1 AND NAME LIKE 'O''Hara%' AND STATUS LIKE 'Open%' ORDER BY PROCESSID
			// ASC.
			sql.append("AND PROCESSID LIKE '").append(escape(valueObject.getPROCESSID())).append("%' ");
		}
		if (valueObject.getTIMESTAMP() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND TIMESTAMP LIKE '").append(escape(valueObject.getTIMESTAMP())).append("%' ");
		}
		if (valueObject.getUPDATE_TIME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND UPDATE_TIME LIKE '").append(escape(valueObject.getUPDATE_TIME())).append("%' ");
		}
		if (valueObject.getNAME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND NAME LIKE '").append(escape(valueObject.getNAME())).append("%' ");
		}
		if (valueObject.getSUBTYPE() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND SUBTYPE LIKE '").append(escape(valueObject.getSUBTYPE())).append("%' ");
		}
		if (valueObject.getSTATUS() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND STATUS LIKE '").append(escape(valueObject.getSTATUS())).append("%' ");
		}
		if (valueObject.getINFO() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND INFO LIKE '").append(escape(valueObject.getINFO())).append("%' ");
		}
		if (valueObject.getOWNER() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND OWNER LIKE '").append(escape(valueObject.getOWNER())).append("%' ");
		}
		if (valueObject.getCONTACT() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND CONTACT LIKE '").append(escape(valueObject.getCONTACT())).append("%' ");
		}
		sql.append("ORDER BY PROCESSID ASC ");

		// The ORDER BY is already appended, but the text is dropped when no field was set, so
		// callers see null instead of a query over the whole table.
		if (first) {
			return null;
		} else {
			return sql.toString();
		}
	}

	/**
	 * Escapes single quotes for use inside a SQL string literal
	 */
	private static String escape(String value) {
		// Doubles each single quote so that the value stays inside the quoted literal; value is
		// never null here because getQuery checks each field first.
		return value.replace("'", "''");
	}

	/**
	 * Get a List of TStatus objects from the result set
	 */
	private List getResultList(ResultSet result) throws SQLException {
		Vector searchResults = new Vector();
		try {
			// The result set is read to its end and closed in the finally block even if a getter
			// throws.
			while (result.next()) {
				TStatus temp = new TStatus();
				temp.setPROCESSID(result.getString("PROCESSID"));
				temp.setTIMESTAMP(result.getString("TIMESTAMP"));
				temp.setUPDATE_TIME(result.getString("UPDATE_TIME"));
				temp.setNAME(result.getString("NAME"));
				temp.setSUBTYPE(result.getString("SUBTYPE"));
				temp.setSTATUS(result.getString("STATUS"));
				temp.setINFO(result.getString("INFO"));
				temp.setOWNER(result.getString("OWNER"));
				temp.setCONTACT(result.getString("CONTACT"));
				searchResults.add(temp);
			}
		} finally {
			if (result != null) {
				result.close();
			}
		}
		return searchResults;
	}

}

/*
 * Maps rows of the TFormData table to TFormData value objects and back through JDBC. Every method
 * takes a caller's Connection except the one-argument searchMatching, which goes through the
 * shared JDBC singleton instead. Reads go through singleQuery for one row, or listQuery and
 * getResultList for many, and these close what they are handed, so a caller prepares a statement
 * and gives it up. Writes go through databaseUpdate and check the returned row count against the
 * key. load and saveAdditionalData find a row by PROCESSID alone, while save and delete match on
 * PROCESSID, FORMTYPE and RECEIPTID together.
 */
package gov.brivonia.server.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import gov.brivonia.server.NotFoundException;
import gov.brivonia.server.valueObject.TFormData;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

/**
 * Instances hold no state of their own; the only field is static, so one instance can serve many
 * callers. create is the sole synchronized method, and it locks only the instance it is called on.
 */
public class TFormDataDao {
	
	/**
	 * Taken once when the class loads and shared by all instances; only the connectionless
	 * searchMatching uses it.
	 */
	private static JDBC jdbc = JDBC.getInstance();

	/**
	 * Find a record, given an primary-key.
	 * Fill the valueObject with the loaded data, or throw an exception if not
	 * found.
	 */
	public void load(Connection conn, TFormData valueObject)
		throws
			NotFoundException,
			SQLException {

		// A missing PROCESSID raises NotFoundException, the same type as a missing row, so callers
		// cannot tell the two cases apart by exception type.
		if (valueObject.getPROCESSID() == null) {
			throw new NotFoundException("Can not select without Primary-Key!");
		}

		// Only PROCESSID is matched here; if several rows share it, singleQuery fills the object
		// from whichever row the database returns first.
		String sql = "SELECT * FROM TFormData WHERE PROCESSID = ?  ";

		PreparedStatement stmt = null;
		try {

			// Load the Form data
			stmt = conn.prepareStatement(sql);
			// singleQuery overwrites every mapped field of valueObject, the key included, and
			// closes stmt itself; the close below then acts on an already closed statement, which
			// JDBC treats as a no-op.
			stmt.setString(1, valueObject.getPROCESSID());
			singleQuery(conn, stmt, valueObject);
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Loads all records ordered by a field.
	 */
	public List loadAll(Connection conn) throws SQLException {

		// The statement prepared inline is closed by listQuery, so no local handle is kept.
		String sql = "SELECT * FROM TFormData ORDER BY RECEIPTID ASC ";
		List searchResults = listQuery(conn, conn.prepareStatement(sql));
		return searchResults;
	}

	/**
	 * Insert valueObject to the database.
	 */
	public synchronized void create(Connection conn, TFormData valueObject)
		throws
			SQLException {

		// All 23 columns are bound by position in the order of the column list, so the parameter
		// numbers below must be shifted if a column is added or moved.
		String sql = "";
		PreparedStatement stmt = null;
		ResultSet result = null;
		try {

			sql =
				"INSERT INTO TFormData ( PROCESSID, FORMTYPE, RECEIPTID, DATERECEIVED, SUBMISSIONNAME, APPLICANTNAME, OWNER, DUNSNUMBER, CFDANUMBER, FUNDOPPNUMBER, AORNAME, PROJECTNAME, AGENCYRCVDDATE, AGENCYACCPTDATE, AGENCYNAME, AGENCYTRACKINGNUMBER, AGENCYID, COMPETITIONID, TFD_APPLICATIONID, STATE, ZIP, COUNTRY, REQUESTEDAMOUNT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getPROCESSID());
			stmt.setString(2, valueObject.getFORMTYPE());
			stmt.setString(3, valueObject.getRECEIPTID());
			stmt.setString(4, valueObject.getDATERECEIVED());
			stmt.setString(5, valueObject.getSUBMISSIONNAME());
			stmt.setString(6, valueObject.getAPPLICANTNAME());
			stmt.setString(7, valueObject.getOWNER());
			stmt.setString(8, valueObject.getDUNSNUMBER());
			stmt.setString(9, valueObject.getCFDANUMBER());
			stmt.setString(10, valueObject.getFUNDOPPNUMBER());
			stmt.setString(11, valueObject.getAORNAME());
			stmt.setString(12, valueObject.getPROJECTNAME());
			stmt.setString(13, valueObject.getAGENCYRCVDDATE());
			stmt.setString(14, valueObject.getAGENCYACCPTDATE());
			stmt.setString(15, valueObject.getAGENCYNAME());
			stmt.setString(16, valueObject.getAGENCYTRACKINGNUMBER());
			stmt.setString(17, valueObject.getAGENCYID());
			stmt.setString(18, valueObject.getCOMPETITIONID());
			// TFD_APPLICATIONID and REQUESTEDAMOUNT are bound as numbers; every other column, the
			// dates included, goes in as a string exactly as the value object holds it.
			stmt.setLong(19, valueObject.getTFD_APPLICATIONID());
			stmt.setString(20, valueObject.getSTATE());
			stmt.setString(21, valueObject.getZIP());
			stmt.setString(22, valueObject.getCOUNTRY());
			stmt.setDouble(23, valueObject.getREQUESTEDAMOUNT());

			// A single-row INSERT reports 1, and the check turns any other count into SQLException
			// after the statement has already run.
			int rowcount = databaseUpdate(conn, stmt);
			if (rowcount != 1) {
				throw new SQLException("PrimaryKey Error when updating DB!");
			}

		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Save changes made to a valueObject.
	 */
	public void save(Connection conn, TFormData valueObject)
		throws
			NotFoundException,
			SQLException {

		// The update runs in the caller's transaction, as create and delete do.
		// The three key columns appear only in WHERE, so save never changes a record's key; the
		// SET parameters 1-20 and key parameters 21-23 must stay in this order.
		String sql = "UPDATE TFormData SET DATERECEIVED = ?, SUBMISSIONNAME = ?, APPLICANTNAME = ?, OWNER = ?, DUNSNUMBER = ?, CFDANUMBER = ?, FUNDOPPNUMBER = ?, AORNAME = ?, PROJECTNAME = ?, AGENCYRCVDDATE = ?, AGENCYACCPTDATE = ?, AGENCYNAME = ?, AGENCYTRACKINGNUMBER = ?, AGENCYID = ?, COMPETITIONID = ?, TFD_APPLICATIONID = ?, STATE = ?, ZIP = ?, COUNTRY = ?, REQUESTEDAMOUNT = ? WHERE (PROCESSID = ? AND FORMTYPE = ? AND RECEIPTID = ? ) ";
		PreparedStatement stmt = null;

		try {

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getDATERECEIVED());
			stmt.setString(2, valueObject.getSUBMISSIONNAME());
			stmt.setString(3, valueObject.getAPPLICANTNAME());
			stmt.setString(4, valueObject.getOWNER());
			stmt.setString(5, valueObject.getDUNSNUMBER());
			stmt.setString(6, valueObject.getCFDANUMBER());
			stmt.setString(7, valueObject.getFUNDOPPNUMBER());
			stmt.setString(8, valueObject.getAORNAME());
			stmt.setString(9, valueObject.getPROJECTNAME());
			stmt.setString(10, valueObject.getAGENCYRCVDDATE());
			stmt.setString(11, valueObject.getAGENCYACCPTDATE());
			stmt.setString(12, valueObject.getAGENCYNAME());
			stmt.setString(13, valueObject.getAGENCYTRACKINGNUMBER());
			stmt.setString(14, valueObject.getAGENCYID());
			stmt.setString(15, valueObject.getCOMPETITIONID());
			stmt.setLong(16, valueObject.getTFD_APPLICATIONID());
			stmt.setString(17, valueObject.getSTATE());
			stmt.setString(18, valueObject.getZIP());
			stmt.setString(19, valueObject.getCOUNTRY());
			stmt.setDouble(20, valueObject.getREQUESTEDAMOUNT());

			stmt.setString(21, valueObject.getPROCESSID());
			stmt.setString(22, valueObject.getFORMTYPE());
			stmt.setString(23, valueObject.getRECEIPTID());
			// Zero rows means no record has that full three-part key; nothing was changed, and
			// this becomes NotFoundException.
			int rowcount = databaseUpdate(conn, stmt);
			if (rowcount == 0) {
				throw new NotFoundException(
					"Object could not be saved! (PrimaryKey not found)");
			}
			// In auto-commit mode the extra rows are already updated when this is thrown.
			if (rowcount > 1) {
				throw new SQLException(
					"PrimaryKey Error when updating DB! (Many objects were affected!)");
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Save changes made to a valueObject.
	 */
	public void saveAdditionalData(Connection conn, TFormData valueObject)
	throws
		NotFoundException,
		SQLException {

		// Turns off auto-commit on the caller's connection, so the update below and the commit at
		// the end form one transaction; the setting stays off when the method returns.
		conn.setAutoCommit(false);

		// Unlike save, the row is found by PROCESSID alone. APPLICATIONTYPE and APPLICANTTYPE are
		// written here, but singleQuery and getResultList never read them back.
		String sql = "UPDATE TFormData SET STATE = ?, ZIP = ?, COUNTRY = ?, REQUESTEDAMOUNT = ?, APPLICATIONTYPE = ?, APPLICANTTYPE = ?, APPLICANTNAME = ? WHERE (PROCESSID = ?) ";
		PreparedStatement stmt = null;

		try {

			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getSTATE());
			stmt.setString(2, valueObject.getZIP());
			stmt.setString(3, valueObject.getCOUNTRY());
			stmt.setDouble(4, valueObject.getREQUESTEDAMOUNT());
			stmt.setString(5, valueObject.getAPPLICATIONTYPE());
			stmt.setString(6, valueObject.getAPPLICANTTYPE());
			stmt.setString(7, valueObject.getAPPLICANTNAME());

			stmt.setString(8, valueObject.getPROCESSID());
			int rowcount = databaseUpdate(conn, stmt);
			// With zero rows nothing was changed, so this exception leaves with neither commit nor
			// rollback, and any open transaction stays with the caller's connection.
			if (rowcount == 0) {
				throw new NotFoundException(
					"Object could not be saved! (PrimaryKey not found)");
			}
			// Rolled back, so no row is changed when several rows share the PROCESSID.
			if (rowcount > 1) {
				conn.rollback();
				throw new SQLException(
					"PrimaryKey Error when updating DB! (Many objects were affected!)");
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}

		// Reached only when exactly one row was updated, after the statement has been closed; any
		// exception above skips the commit.
		conn.commit();
	}

	/**
	 * Delete valueObject from the database.
	 */
	public void delete(Connection conn, TFormData valueObject)
		throws
			NotFoundException,
			SQLException {

		// All three key parts are required because the DELETE matches on all of them. A null would
		// bind SQL NULL, and since column = NULL is never true, it would match no row.
		if (valueObject.getPROCESSID() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}
		if (valueObject.getFORMTYPE() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}
		if (valueObject.getRECEIPTID() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}

		String sql =
			"DELETE FROM TFormData WHERE (PROCESSID = ? AND FORMTYPE = ? AND RECEIPTID = ? ) ";
		PreparedStatement stmt = null;

		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getPROCESSID());
			stmt.setString(2, valueObject.getFORMTYPE());
			stmt.setString(3, valueObject.getRECEIPTID());
			int rowcount = databaseUpdate(conn, stmt);
			if (rowcount == 0) {
				throw new NotFoundException(
					"Object could not be deleted! (PrimaryKey not found)");
			}
			// In auto-commit mode the extra rows are already gone when this is thrown; inside a
			// caller's transaction, the caller decides whether to roll back.
			if (rowcount > 1) {
				throw new SQLException(
					"PrimaryKey Error when updating DB! (Many objects were deleted!)");
			}
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Delete all rows from the database table!
	 */
	public void deleteAll(Connection conn) throws SQLException {

		// There is no WHERE clause and the row count is discarded, so an empty table and a full
		// one look the same to the caller.
		String sql = "DELETE FROM TFormData";
		PreparedStatement stmt = null;

		try {
			stmt = conn.prepareStatement(sql);
			databaseUpdate(conn, stmt);
		} finally {
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Count all the rows in the database.
	 */
	public int countAll(Connection conn) throws SQLException {

		String sql = "SELECT count(*) FROM TFormData";
		PreparedStatement stmt = null;
		ResultSet result = null;
		// Stays 0 if the query returns no row, so the caller gets 0 rather than an error.
		int allRows = 0;
		try {
			stmt = conn.prepareStatement(sql);
			result = stmt.executeQuery();
			if (result.next())
				allRows = result.getInt(1);
		} finally {
			// The result set is closed before its statement, in reverse order of opening.
			if (result != null)
				result.close();
			if (stmt != null)
				stmt.close();
		}
		return allRows;
	}

	/**
	 * Search for objects in the database.
	 */
	public List searchMatching(Connection conn, TFormData valueObject)
		throws SQLException {

		List searchResults;
		// getQuery returns null when the value object carries no criteria, and then an empty list
		// is returned instead of every row in the table.
		String sql = getQuery(valueObject);
		if (sql == null)
			searchResults = new Vector();
		else
			searchResults = listQuery(conn, conn.prepareStatement(sql.toString()));
		return searchResults;
	}

	/**
	* Search for objects in the database.
	*/
	public List searchMatching(TFormData valueObject)
		throws SQLException {

		List searchResults;
		String sql = getQuery(valueObject);
		if (sql == null)
			searchResults = new Vector();
		else
			searchResults = getResultList(jdbc.query(sql));
		return searchResults;
	}

	/**
	 * Obtain this (daogen's) version number.
	 */
	public String getDaogenVersion() {
		// Returns a fixed string; nothing else in this class reads it.
		return "DaoGen version 2.2.2";
	}

	/**
	 * Execute an update statement and return the affected row count.
	 */
	protected int databaseUpdate(Connection conn, PreparedStatement stmt)
		throws SQLException {
		// Every write passes through here, so create, save, saveAdditionalData, delete and
		// deleteAll all get their row count from this call; conn is not used.
		int result = stmt.executeUpdate();
		return result;
	}

	/**
	 * Fetch a single row from the database.
	 */
	protected void singleQuery(
		Connection conn,
		PreparedStatement stmt,
		TFormData valueObject)
		throws
			NotFoundException,
			SQLException
	{
		ResultSet result = null;
		try {
			// Only the first row is mapped; any later rows go unread and are released when the
			// result set closes.
			result = stmt.executeQuery();
			if (result.next()) {

				valueObject.setPROCESSID(result.getString("PROCESSID"));
				valueObject.setFORMTYPE(result.getString("FORMTYPE"));
				valueObject.setRECEIPTID(result.getString("RECEIPTID"));
				valueObject.setDATERECEIVED(result.getString("DATERECEIVED"));
				valueObject.setSUBMISSIONNAME(result.getString("SUBMISSIONNAME"));
				valueObject.setAPPLICANTNAME(result.getString("APPLICANTNAME"));
				valueObject.setOWNER(result.getString("OWNER"));
				valueObject.setDUNSNUMBER(result.getString("DUNSNUMBER"));
				valueObject.setCFDANUMBER(result.getString("CFDANUMBER"));
				valueObject.setFUNDOPPNUMBER(result.getString("FUNDOPPNUMBER"));
				valueObject.setAORNAME(result.getString("AORNAME"));
				valueObject.setPROJECTNAME(result.getString("PROJECTNAME"));
				valueObject.setAGENCYRCVDDATE(result.getString("AGENCYRCVDDATE"));
				valueObject.setAGENCYACCPTDATE(result.getString("AGENCYACCPTDATE"));
				valueObject.setAGENCYNAME(result.getString("AGENCYNAME"));
				valueObject.setAGENCYTRACKINGNUMBER(result.getString("AGENCYTRACKINGNUMBER"));
				valueObject.setAGENCYID(result.getString("AGENCYID"));
				valueObject.setCOMPETITIONID(result.getString("COMPETITIONID"));
				valueObject.setTFD_APPLICATIONID(result.getLong("TFD_APPLICATIONID"));
				valueObject.setSTATE(result.getString("STATE"));
				valueObject.setZIP(result.getString("ZIP"));
				valueObject.setCOUNTRY(result.getString("COUNTRY"));
				valueObject.setREQUESTEDAMOUNT(result.getDouble("REQUESTEDAMOUNT"));

			} else {
				// An empty result becomes NotFoundException and leaves valueObject untouched.
				throw new NotFoundException("TFormData Object Not Found!");
			}
		} finally {
			if (result != null)
				result.close();
			// Closing stmt here means the caller's PreparedStatement cannot be used again after
			// this call.
			if (stmt != null)
				stmt.close();
		}
	}

	/**
	 * Fetch a list of rows from the database.
	 */
	protected List listQuery(Connection conn, PreparedStatement stmt)
		throws SQLException {
		ResultSet result = null;
		List searchResults;
		try {
			// getResultList also closes result in its own finally, so the close below repeats it,
			// which ResultSet.close allows as a no-op.
			result = stmt.executeQuery();
			searchResults = getResultList(result);
		} finally {
			if (result != null)
				result.close();
			if (stmt != null)
				stmt.close();
		}
		return searchResults;
	}

	// Doubles single quotes so a value cannot terminate the SQL string literal.
	private static String escapeLiteral(String value) {
		// Example: it's becomes it''s. Percent and underscore are left as they are, so inside a
		// LIKE pattern they still act as wildcards.
		return value.replace("'", "''");
	}

	private String getQuery(TFormData valueObject) {
		// Any criterion that is added sets first to false, and it is read only at the end, to
		// choose between returning the SQL and returning null.
		boolean first = true;
		// WHERE 1=1 lets every criterion begin with AND, whichever ones are present.
		StringBuffer sql = new StringBuffer("SELECT * FROM TFormData WHERE 1=1 ");

		if (valueObject.getPROCESSID() != null) {
			if (first) {
				first = false;
			}
			// Text criteria are prefix matches: a value AB adds PROCESSID LIKE 'AB%', which
			// matches AB, ABC and so on.
			sql.append("AND PROCESSID LIKE '").append(escapeLiteral(valueObject.getPROCESSID())).append("%' ");
		}
		if (valueObject.getFORMTYPE() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND FORMTYPE LIKE '").append(escapeLiteral(valueObject.getFORMTYPE())).append("%' ");
		}
		if (valueObject.getRECEIPTID() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND RECEIPTID LIKE '").append(escapeLiteral(valueObject.getRECEIPTID())).append("%' ");
		}
		if (valueObject.getDATERECEIVED() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND DATERECEIVED LIKE '").append(escapeLiteral(valueObject.getDATERECEIVED())).append("%' ");
		}
		if (valueObject.getSUBMISSIONNAME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND SUBMISSIONNAME LIKE '").append(escapeLiteral(valueObject.getSUBMISSIONNAME())).append("%' ");
		}
		if (valueObject.getAPPLICANTNAME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND APPLICANTNAME LIKE '").append(escapeLiteral(valueObject.getAPPLICANTNAME())).append("%' ");
		}
		if (valueObject.getOWNER() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND OWNER LIKE '").append(escapeLiteral(valueObject.getOWNER())).append("%' ");
		}
		if (valueObject.getDUNSNUMBER() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND DUNSNUMBER LIKE '").append(escapeLiteral(valueObject.getDUNSNUMBER())).append("%' ");
		}
		if (valueObject.getCFDANUMBER() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND CFDANUMBER LIKE '").append(escapeLiteral(valueObject.getCFDANUMBER())).append("%' ");
		}
		if (valueObject.getFUNDOPPNUMBER() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND FUNDOPPNUMBER LIKE '").append(escapeLiteral(valueObject.getFUNDOPPNUMBER())).append("%' ");
		}
		if (valueObject.getAORNAME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND AORNAME LIKE '").append(escapeLiteral(valueObject.getAORNAME())).append("%' ");
		}
		if (valueObject.getPROJECTNAME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND PROJECTNAME LIKE '").append(escapeLiteral(valueObject.getPROJECTNAME())).append("%' ");
		}
		if (valueObject.getAGENCYRCVDDATE() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND AGENCYRCVDDATE LIKE '").append(escapeLiteral(valueObject.getAGENCYRCVDDATE())).append("%' ");
		}
		if (valueObject.getAGENCYACCPTDATE() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND AGENCYACCPTDATE LIKE '").append(escapeLiteral(valueObject.getAGENCYACCPTDATE())).append("%' ");
		}
		if (valueObject.getAGENCYNAME() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND AGENCYNAME LIKE '").append(escapeLiteral(valueObject.getAGENCYNAME())).append("%' ");
		}
		if (valueObject.getAGENCYTRACKINGNUMBER() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND AGENCYTRACKINGNUMBER LIKE '").append(escapeLiteral(valueObject.getAGENCYTRACKINGNUMBER())).append("%' ");
		}
		if (valueObject.getAGENCYID() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND AGENCYID LIKE '").append(escapeLiteral(valueObject.getAGENCYID())).append("%' ");
		}
		if (valueObject.getCOMPETITIONID() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND COMPETITIONID LIKE '").append(escapeLiteral(valueObject.getCOMPETITIONID())).append("%' ");
		}
		// Numeric criteria use equality and are skipped when the value is 0, so 0 itself can never
		// be searched for.
		if (valueObject.getTFD_APPLICATIONID() != 0) {
			if (first) {
				first = false;
			}
			sql.append("AND TFD_APPLICATIONID = ").append(valueObject.getTFD_APPLICATIONID()).append(" ");
		}
		if (valueObject.getSTATE() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND STATE LIKE '").append(escapeLiteral(valueObject.getSTATE())).append("%' ");
		}
		if (valueObject.getZIP() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND ZIP LIKE '").append(escapeLiteral(valueObject.getZIP())).append("%' ");
		}
		if (valueObject.getCOUNTRY() != null) {
			if (first) {
				first = false;
			}
			sql.append("AND COUNTRY LIKE '").append(escapeLiteral(valueObject.getCOUNTRY())).append("%' ");
		}
		if (valueObject.getREQUESTEDAMOUNT() != 0) {
			if (first) {
				first = false;
			}
			// The double is appended through Java's string conversion; for example, 2500 becomes
			// REQUESTEDAMOUNT = 2500.0.
			sql.append("AND REQUESTEDAMOUNT = ").append(valueObject.getREQUESTEDAMOUNT()).append(" ");
		}

		// Example: with only FORMTYPE set to GR, the result is SELECT * FROM TFormData WHERE 1=1
		// AND FORMTYPE LIKE 'GR%' ORDER BY RECEIPTID ASC.
		sql.append("ORDER BY RECEIPTID ASC ");

		// null signals that no criterion was given; both searchMatching overloads turn it into an
		// empty Vector.
		if (first)
			return null;
		else
			return sql.toString();
		}
		
		/**
		 * Public so the connectionless searchMatching can pass it the JDBC singleton's result. It
		 * reads the same 23 columns as singleQuery and closes the result set it is given, even
		 * when mapping fails partway.
		 */
		public List getResultList(ResultSet result) throws SQLException {
			java.util.Vector searchResults = new java.util.Vector();
			try {
				while (result.next()) {
					// A fresh object for each row, so list entries never share state.
					TFormData temp = new TFormData();
					temp.setPROCESSID(result.getString("PROCESSID"));
					temp.setFORMTYPE(result.getString("FORMTYPE"));
					temp.setRECEIPTID(result.getString("RECEIPTID"));
					temp.setDATERECEIVED(result.getString("DATERECEIVED"));
					temp.setSUBMISSIONNAME(result.getString("SUBMISSIONNAME"));
					temp.setAPPLICANTNAME(result.getString("APPLICANTNAME"));
					temp.setOWNER(result.getString("OWNER"));
					temp.setDUNSNUMBER(result.getString("DUNSNUMBER"));
					temp.setCFDANUMBER(result.getString("CFDANUMBER"));
					temp.setFUNDOPPNUMBER(result.getString("FUNDOPPNUMBER"));
					temp.setAORNAME(result.getString("AORNAME"));
					temp.setPROJECTNAME(result.getString("PROJECTNAME"));
					temp.setAGENCYRCVDDATE(result.getString("AGENCYRCVDDATE"));
					temp.setAGENCYACCPTDATE(result.getString("AGENCYACCPTDATE"));
					temp.setAGENCYNAME(result.getString("AGENCYNAME"));
					temp.setAGENCYTRACKINGNUMBER(result.getString("AGENCYTRACKINGNUMBER"));
					temp.setAGENCYID(result.getString("AGENCYID"));
					temp.setCOMPETITIONID(result.getString("COMPETITIONID"));
					temp.setTFD_APPLICATIONID(result.getLong("TFD_APPLICATIONID"));
					temp.setSTATE(result.getString("STATE"));
					temp.setZIP(result.getString("ZIP"));
					temp.setCOUNTRY(result.getString("COUNTRY"));
					temp.setREQUESTEDAMOUNT(result.getDouble("REQUESTEDAMOUNT"));
					searchResults.add(temp);
				}
			} finally {
				if (result != null)
					result.close();
			}
			return searchResults;
		}
	


	public static void main(String[] args) throws Exception {

		Connection conn = null;
		String DATA_SOURCE_CONTEXT = "java:/comp/env/jdbc/ConnectionPool2006";
		try {
			// The driver class, URL, user and password all come from SystemConfiguration keys;
			// loading the driver class first lets DriverManager find it for getConnection.
			String driverName = com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DBDRIVER");
			Class.forName(driverName);
			String serverName = "203.0.113.10";
			String portNumber = "1521";
			String sid = "grants";
			String url = com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DBCONNSTR");
			String username = com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DBUSERID");
			String password = com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DBUSERPWD");
			conn = DriverManager.getConnection(url, username, password);
			
			// Fields this constructor sets become LIKE prefix filters in searchMatching.
			TFormData tf = new TFormData("GRANT00000267","GRANT","GRANT00000267");
			TFormDataDao dao = new TFormDataDao();
			List list = dao.searchMatching(conn, tf);
			
			// Throws NoSuchElementException if nothing matched; otherwise the first match in
			// RECEIPTID order is used as a template.
			TFormData tfNew = (TFormData)(list.iterator().next());
			// Only PROCESSID and RECEIPTID are changed; the copy keeps FORMTYPE and every other
			// column of the source row before create inserts it.
			tfNew.setPROCESSID("TRW00000058");
			tfNew.setRECEIPTID("TRW00000058");
			dao.create(conn,tfNew);
		} catch (SQLException e) {
			// SQLException is rethrown unchecked; any other exception leaves through main's throws
			// clause.
			throw new RuntimeException(e);
		}

	}
	
}

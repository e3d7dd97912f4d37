/*
 * Reads and writes rows of the TFormData table, copying each row's columns to and from a TFormData
 * value object. Most methods take a Connection from the caller, run one PreparedStatement on it
 * and close that statement themselves. All writes pass through databaseUpdate, and single-row
 * reads pass through singleQuery. searchMatching instead runs on the JdbcTemplate held in a static
 * field, which every constructor call replaces with the one SpringServiceLocator returns, so that
 * search runs outside the caller's connection and transaction. Keys differ by method: load matches
 * PROCESSID alone, while save and delete match PROCESSID, FORMTYPE and RECEIPTID together.
 */
package gov.brivonia.server.dao;

import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.server.NotFoundException;
import gov.brivonia.server.valueObject.TFormData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class TFormDataDao {
	/**
	 * Static, so every instance shares one template; a JdbcTemplate built with no arguments has no
	 * DataSource, so searchMatching needs some constructor to have run first.
	 */
	private static JdbcTemplate jt = new JdbcTemplate();

	// constructor
	public TFormDataDao() {
		// Each new instance reassigns the shared static field, so the most recently constructed
		// instance decides the template used by all of them.
		jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
	}

	/**
	 * load a TFormData object by its PROCESSID
	 * 
	 * @param conn
	 *            connection used for the query
	 * @param valueObject
	 *            object holding the PROCESSID, filled with the loaded row
	 */
	public void load(Connection conn, TFormData valueObject)
			throws NotFoundException, SQLException {
		// Only PROCESSID is checked and matched, unlike save and delete; when several rows share a
		// PROCESSID, singleQuery copies whichever row the database returns first.
		if (valueObject.getPROCESSID() == null) {
			throw new NotFoundException("Can not select without Primary-Key!");
		}

		String sql = "SELECT * FROM TFormData WHERE PROCESSID = ?  ";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			stmt.setString(1, valueObject.getPROCESSID());

			// singleQuery closes stmt itself; the second close in finally does no harm, because
			// JDBC makes close on an already closed Statement a no-op.
			singleQuery(conn, stmt, valueObject);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Creates a new TFormData object in the database.
	 */
	public synchronized void create(Connection conn, TFormData valueObject)
			throws SQLException {
		// synchronized locks only this instance, so two separate TFormDataDao objects can still
		// run inserts at the same time.
		String sql = "";
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {

			sql = "INSERT INTO TFormData ( PROCESSID, FORMTYPE, RECEIPTID, DATERECEIVED, SUBMISSIONNAME, APPLICANTNAME, OWNER, DUNSNUMBER, CFDANUMBER, FUNDOPPNUMBER, AORNAME, PROJECTNAME, AGENCYRCVDDATE, AGENCYACCPTDATE, AGENCYNAME, AGENCYTRACKINGNUMBER, AGENCYID, COMPETITIONID, TFD_APPLICATIONID, STATE, ZIP, COUNTRY, REQUESTEDAMOUNT) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";
			stmt = conn.prepareStatement(sql);

			// Placeholders 1 to 23 follow the column list in order, so a new column must be added
			// in both places at the same position; APPLICATIONTYPE and APPLICANTTYPE are not
			// inserted.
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
			stmt.setLong(19, valueObject.getTFD_APPLICATIONID());
			stmt.setString(20, valueObject.getSTATE());
			stmt.setString(21, valueObject.getZIP());
			stmt.setString(22, valueObject.getCOUNTRY());
			stmt.setDouble(23, valueObject.getREQUESTEDAMOUNT());

			int rowcount = databaseUpdate(conn, stmt);
			// Any count other than one is reported as an error, but in auto-commit mode the insert
			// has already been committed by then.
			if (rowcount != 1) {
				throw new SQLException(
						"PrimaryKey Error when updating DB!");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Updates a single row in the TFormData table.
	 * 
	 */
	public void save(Connection conn, TFormData valueObject)
			throws NotFoundException, SQLException {
		// The update runs in the caller's transaction, as create and delete do.
		// SET uses indexes 1 to 20, and the three key columns in WHERE use 21 to 23; the key
		// columns themselves are never changed here.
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

			int rowcount = databaseUpdate(conn, stmt);
			// In auto-commit mode the update is already committed when either check throws.
			if (rowcount == 0) {
				// Zero rows means no row has this exact PROCESSID, FORMTYPE and RECEIPTID
				// combination; a null in any of the three also matches nothing, because SQL
				// equality with NULL is never true.
				throw new NotFoundException(
						"Object could not be saved! (PrimaryKey not found)");
			}
			if (rowcount > 1) {
				throw new SQLException(
						"PrimaryKey Error when updating DB! (Many objects were affected!)");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Writes seven columns, matched by PROCESSID alone; APPLICATIONTYPE and APPLICANTTYPE are
	 * written here but read by neither singleQuery nor CustomDataExtractor.
	 */
	public void saveAdditionalData(Connection conn, TFormData valueObject)
			throws NotFoundException, SQLException {
		// Runs in one transaction on conn, committed only when the count check below passes.
		conn.setAutoCommit(false);
		// Matches on PROCESSID alone, so several rows sharing it are all updated; the count check
		// below then rolls them back.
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

			// If executeUpdate throws, control leaves before either commit or rollback, so the
			// open transaction is left to the caller.
			int rowcount = databaseUpdate(conn, stmt);
			// Nothing was changed, so no rollback is needed, but commit is skipped as well and the
			// transaction stays open.
			if (rowcount == 0) {
				throw new NotFoundException(
						"Object could not be saved! (PrimaryKey not found)");
			}
			if (rowcount > 1) {
				conn.rollback();
				throw new SQLException(
						"PrimaryKey Error when updating DB! (Many objects were affected!)");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
		// Auto-commit stays off after this returns, so later statements on the same connection,
		// including those from save, create and delete, remain uncommitted until the caller
		// commits.
		conn.commit();
	}

	/**
	 * Deletes the row matching PROCESSID, FORMTYPE and RECEIPTID
	 * 
	 * 
	 * @param conn
	 *            connection used for the delete
	 * @param valueObject
	 *            object holding the primary key values
	 */
	public void delete(Connection conn, TFormData valueObject)
			throws NotFoundException, SQLException {
		// All three key parts must be non-null; each missing part gives the same message, so the
		// message does not say which part was absent.
		if (valueObject.getPROCESSID() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}
		if (valueObject.getFORMTYPE() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}
		if (valueObject.getRECEIPTID() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}

		String sql = "DELETE FROM TFormData WHERE (PROCESSID = ? AND FORMTYPE = ? AND RECEIPTID = ? ) ";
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
			// With the full key matched, more than one row means duplicate keys exist; in
			// auto-commit mode those rows are already deleted when this throws.
			if (rowcount > 1) {
				throw new SQLException(
						"PrimaryKey Error when updating DB! (Many objects were deleted!)");
			}

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Deletes all rows of the TFormData table
	 */
	public void deleteAll(Connection conn) throws SQLException {
		String sql = "DELETE FROM TFormData";
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);

			// The returned row count is ignored, so an empty table is not treated as an error.
			databaseUpdate(conn, stmt);

		} finally {
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * Returns the number of rows in the TFormData table
	 */
	public int countAll(Connection conn) throws SQLException {
		String sql = "SELECT count(*) FROM TFormData";
		PreparedStatement stmt = null;
		ResultSet result = null;
		int allRows = 0;
		try {
			stmt = conn.prepareStatement(sql);
			result = stmt.executeQuery();

			// count(*) yields one row even for an empty table, giving 0; the preset 0 also covers
			// the case of no row at all.
			if (result.next()) {
				allRows = result.getInt(1);
			}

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

	public List searchMatching(TFormData valueObject) throws SQLException {
		List params = new Vector();
		String sql = getQuery(valueObject, params);
		List searchResults = null;
		// A null query means every criterion was unset (null strings, zero numbers), and an empty
		// list is returned instead of the whole table.
		if (sql == null) {
			return new Vector();
		}
		// params holds only the LIKE values, in placeholder order, because numeric criteria are
		// already written into the SQL text; the extractor's Vector is the list returned.
		searchResults = (List) jt.query(sql, params.toArray(), new CustomDataExtractor());
		return searchResults;
	}
		
	/**
	 * Non-static inner class, so each extractor belongs to a TFormDataDao instance; it builds a
	 * new TFormData per row from the same 23 columns singleQuery reads, leaving APPLICATIONTYPE
	 * and APPLICANTTYPE unset.
	 */
	class CustomDataExtractor implements ResultSetExtractor {
		public Object extractData(ResultSet result) throws SQLException,
				org.springframework.dao.DataAccessException {
			Vector searchResults = new Vector();
			try {
				while (result.next()) {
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
					temp.setAGENCYTRACKINGNUMBER(result
							.getString("AGENCYTRACKINGNUMBER"));
					temp.setAGENCYID(result.getString("AGENCYID"));
					temp.setCOMPETITIONID(result.getString("COMPETITIONID"));
					temp.setTFD_APPLICATIONID(result
							.getLong("TFD_APPLICATIONID"));
					temp.setSTATE(result.getString("STATE"));
					temp.setZIP(result.getString("ZIP"));
					temp.setCOUNTRY(result.getString("COUNTRY"));
					temp.setREQUESTEDAMOUNT(result.getDouble("REQUESTEDAMOUNT"));
					searchResults.add(temp);
				}
			} finally {
				// JdbcTemplate also closes the result set after extraction; under JDBC, a second
				// close on a ResultSet has no effect.
				if (result != null) {
					result.close();
				}
			}
			return searchResults;
		}
	}

	/* UTILITY METHODS */

	/**
	 * Returns the version of this daogen
	 */
	public String getDaogenVersion() {
		// Returns a fixed string; nothing in this class reads it.
		return "DaoGen version 2.2.2";
	}

	/**
	 * Every write method calls this, so an override changes the behaviour of create, save,
	 * saveAdditionalData, delete and deleteAll together.
	 */
	protected int databaseUpdate(Connection conn, PreparedStatement stmt)
			throws SQLException {
		int result = stmt.executeUpdate();

		return result;
	}

	/**
	 * Copies the first row into valueObject and overwrites all 23 mapped fields, including the
	 * keys; getLong and getDouble return 0 for SQL NULL, so a NULL TFD_APPLICATIONID reads as 0.
	 */
	protected void singleQuery(Connection conn, PreparedStatement stmt,
			TFormData valueObject) throws NotFoundException, SQLException {
		ResultSet result = null;
		try {
			result = stmt.executeQuery();
			if (result.next()) {
				valueObject.setPROCESSID(result.getString("PROCESSID"));
				valueObject.setFORMTYPE(result.getString("FORMTYPE"));
				valueObject.setRECEIPTID(result.getString("RECEIPTID"));
				valueObject.setDATERECEIVED(result.getString("DATERECEIVED"));
				valueObject
						.setSUBMISSIONNAME(result.getString("SUBMISSIONNAME"));
				valueObject
						.setAPPLICANTNAME(result.getString("APPLICANTNAME"));
				valueObject.setOWNER(result.getString("OWNER"));
				valueObject.setDUNSNUMBER(result.getString("DUNSNUMBER"));
				valueObject.setCFDANUMBER(result.getString("CFDANUMBER"));
				valueObject
						.setFUNDOPPNUMBER(result.getString("FUNDOPPNUMBER"));
				valueObject.setAORNAME(result.getString("AORNAME"));
				valueObject.setPROJECTNAME(result.getString("PROJECTNAME"));
				valueObject
						.setAGENCYRCVDDATE(result.getString("AGENCYRCVDDATE"));
				valueObject.setAGENCYACCPTDATE(result
						.getString("AGENCYACCPTDATE"));
				valueObject.setAGENCYNAME(result.getString("AGENCYNAME"));
				valueObject.setAGENCYTRACKINGNUMBER(result
						.getString("AGENCYTRACKINGNUMBER"));
				valueObject.setAGENCYID(result.getString("AGENCYID"));
				valueObject.setCOMPETITIONID(result.getString("COMPETITIONID"));
				valueObject.setTFD_APPLICATIONID(result
						.getLong("TFD_APPLICATIONID"));
				valueObject.setSTATE(result.getString("STATE"));
				valueObject.setZIP(result.getString("ZIP"));
				valueObject.setCOUNTRY(result.getString("COUNTRY"));
				valueObject
						.setREQUESTEDAMOUNT(result.getDouble("REQUESTEDAMOUNT"));
			} else {
				// When no row matches, NotFoundException is thrown and valueObject keeps the
				// values it had.
				throw new NotFoundException("TFormData Object Not Found!");
			}

		} finally {
			if (result != null) {
				result.close();
			}
			if (stmt != null) {
				// stmt is closed here as well as the result set, so a caller must not execute the
				// statement again after this returns.
				stmt.close();
			}
		}
	}

	/**
	 * Builds the search query; the LIKE values are added to params in the
	 * order of their placeholders. Returns null if no criterion is set.
	 */
	private String getQuery(TFormData valueObject, List params) {
		// first starts true and any set criterion clears it; its only use is to decide at the end
		// whether to return null.
		boolean first = true;
		// WHERE 1=1 lets every criterion be appended the same way, starting with AND, whatever its
		// position.
		StringBuffer sql = new StringBuffer(
				"SELECT * FROM TFormData WHERE 1=1 ");

		if (valueObject.getPROCESSID() != null) {
			if (first == true) {
				first = false;
			}
			// String criteria are prefix matches: the value plus % is bound, so AB matches AB,
			// AB12 and so on; a % or _ inside the value still acts as a LIKE wildcard.
			sql.append("AND PROCESSID LIKE ? ");
			params.add(valueObject.getPROCESSID() + "%");
		}
		if (valueObject.getFORMTYPE() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND FORMTYPE LIKE ? ");
			params.add(valueObject.getFORMTYPE() + "%");
		}
		if (valueObject.getRECEIPTID() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND RECEIPTID LIKE ? ");
			params.add(valueObject.getRECEIPTID() + "%");
		}
		if (valueObject.getDATERECEIVED() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND DATERECEIVED LIKE ? ");
			params.add(valueObject.getDATERECEIVED() + "%");
		}
		if (valueObject.getSUBMISSIONNAME() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND SUBMISSIONNAME LIKE ? ");
			params.add(valueObject.getSUBMISSIONNAME() + "%");
		}
		if (valueObject.getAPPLICANTNAME() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND APPLICANTNAME LIKE ? ");
			params.add(valueObject.getAPPLICANTNAME() + "%");
		}
		if (valueObject.getOWNER() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND OWNER LIKE ? ");
			params.add(valueObject.getOWNER() + "%");
		}
		if (valueObject.getDUNSNUMBER() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND DUNSNUMBER LIKE ? ");
			params.add(valueObject.getDUNSNUMBER() + "%");
		}
		if (valueObject.getCFDANUMBER() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND CFDANUMBER LIKE ? ");
			params.add(valueObject.getCFDANUMBER() + "%");
		}
		if (valueObject.getFUNDOPPNUMBER() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND FUNDOPPNUMBER LIKE ? ");
			params.add(valueObject.getFUNDOPPNUMBER() + "%");
		}
		if (valueObject.getAORNAME() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND AORNAME LIKE ? ");
			params.add(valueObject.getAORNAME() + "%");
		}
		if (valueObject.getPROJECTNAME() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND PROJECTNAME LIKE ? ");
			params.add(valueObject.getPROJECTNAME() + "%");
		}
		if (valueObject.getAGENCYRCVDDATE() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND AGENCYRCVDDATE LIKE ? ");
			params.add(valueObject.getAGENCYRCVDDATE() + "%");
		}
		if (valueObject.getAGENCYACCPTDATE() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND AGENCYACCPTDATE LIKE ? ");
			params.add(valueObject.getAGENCYACCPTDATE() + "%");
		}
		if (valueObject.getAGENCYNAME() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND AGENCYNAME LIKE ? ");
			params.add(valueObject.getAGENCYNAME() + "%");
		}
		if (valueObject.getAGENCYTRACKINGNUMBER() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND AGENCYTRACKINGNUMBER LIKE ? ");
			params.add(valueObject.getAGENCYTRACKINGNUMBER() + "%");
		}
		if (valueObject.getAGENCYID() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND AGENCYID LIKE ? ");
			params.add(valueObject.getAGENCYID() + "%");
		}
		if (valueObject.getCOMPETITIONID() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND COMPETITIONID LIKE ? ");
			params.add(valueObject.getCOMPETITIONID() + "%");
		}
		// Zero counts as unset, so a search for TFD_APPLICATIONID 0 cannot be made; the value goes
		// into the SQL text rather than a placeholder, so params gets no entry.
		if (valueObject.getTFD_APPLICATIONID() != 0) {
			if (first == true) {
				first = false;
			}
			sql.append("AND TFD_APPLICATIONID = ")
					.append(valueObject.getTFD_APPLICATIONID()).append(" ");
		}
		if (valueObject.getSTATE() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND STATE LIKE ? ");
			params.add(valueObject.getSTATE() + "%");
		}
		if (valueObject.getZIP() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND ZIP LIKE ? ");
			params.add(valueObject.getZIP() + "%");
		}
		if (valueObject.getCOUNTRY() != null) {
			if (first == true) {
				first = false;
			}
			sql.append("AND COUNTRY LIKE ? ");
			params.add(valueObject.getCOUNTRY() + "%");
		}
		if (valueObject.getREQUESTEDAMOUNT() != 0) {
			if (first == true) {
				first = false;
			}
			// StringBuffer.append(double) uses Double.toString, so an amount of 1500 is written as
			// 1500.0, and the match is exact equality on a double.
			sql.append("AND REQUESTEDAMOUNT = ")
					.append(valueObject.getREQUESTEDAMOUNT()).append(" ");
		}
		// For example, with PROCESSID AB and STATE C set, the result is SELECT * FROM TFormData
		// WHERE 1=1 AND PROCESSID LIKE ? AND STATE LIKE ? ORDER BY RECEIPTID ASC, with params AB%
		// then C%.
		sql.append("ORDER BY RECEIPTID ASC ");
		if (first)
			return null;
		else
			return sql.toString();
	}
}

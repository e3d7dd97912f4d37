package gov.brivonia.server.dao;

import gov.brivonia.server.NotFoundException;
import gov.brivonia.server.valueObject.TAttachments;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Plain JDBC access to the rows a received submission leaves under its PROCESSID. Each method runs
 * on the caller's Connection, closes what it prepares, and never commits or closes the connection.
 */
public class TAttachmentsDao {

	private static final Logger log = Logger.getLogger(TAttachmentsDao.class);

	/**
	 * The tables receipt processing (and the workflow rule, in TFile) fills for one submission, all keyed by PROCESSID.
	 */
	private static final String[] SUBMISSION_TABLES = { "TAttachments", "TSubmission", "TWorkItem", "TFormData", "TFile", "TStatus" };

	/**
	 * Deletes the submission of the value object's PROCESSID from every submission table, so that
	 * it can be received again.
	 */
	public void deleteInAllTables(Connection conn, TAttachments valueObject) throws NotFoundException, SQLException {
		if (valueObject.getProcessID() == null) {
			throw new NotFoundException("Can not delete without Primary-Key!");
		}

		for (int i = 0; i < SUBMISSION_TABLES.length; i++) {
			String sql = "DELETE FROM " + SUBMISSION_TABLES[i] + " WHERE (PROCESSID = ? ) ";
			PreparedStatement stmt = null;
			try {
				stmt = conn.prepareStatement(sql);
				stmt.setString(1, valueObject.getProcessID());
				int rowcount = stmt.executeUpdate();
				log.debug(rowcount + " row(s) of " + SUBMISSION_TABLES[i] + " deleted for " + valueObject.getProcessID());
			} finally {
				if (stmt != null) {
					stmt.close();
				}
			}
		}
	}
}

/*
 * Finds synopses deleted within a recent minute window and removes each opportunity from the
 * searchable file-system store. getPickList reads ids from tsynopsis_audit through plain JDBC on a
 * Hibernate session's connection and tags them "D". startTransfer resolves each id to an
 * Opportunity, preferring the audit row, and addOpportunityGraphToFileSystem removes and counts
 * it. The static is2006 flag picks the session factory for every query; main sets it to true
 * before its single pass.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.SearchableSynopsisDataPersister;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DeleteService extends SynopsisAttachmentDataLoader implements
		DataLoaderContract {

	public List getErroredOpps() {
		return erroredOpps;
	}

	/**
	 * Successful removals over this instance's life; main reads it after the one pass.
	 */
	private int deletedSynopsis;

	public int startTransfer(int savePointSize) throws SQLException,
			HibernateException, IOException {
		List pickList = getPickList(savePointSize);
		dataTransferSize = pickList.size();
		Opportunity opp = null;
		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			Iterator opportunityIDIter = pickList.iterator();
			while (opportunityIDIter.hasNext()) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				// The audit row is read first, with getOppSynopsis as the fallback. opp can still
				// end up null; any resulting failure is logged and recorded in erroredOpps by
				// addOpportunityGraphToFileSystem.
				opp = getOppurtunityAudit(pickobj.getOppId());
				if (opp == null)
					opp = getOppSynopsis(pickobj.getOppId(), false);
				addOpportunityGraphToFileSystem(pickobj, opp);
			}
		}
		return dataTransferSize;
	}

	public int getDeletedSynopsis() {
		return deletedSynopsis;
	}

	/**
	 * Builds an Opportunity holding only id, number, title and owning agency. With several audit
	 * rows for one id the loop overwrites opp, so the last row read wins; with none, null is
	 * returned. An SQLException ends the read and returns what was built so far.
	 */
	private Opportunity getOppurtunityAudit(Long oppID)
			throws HibernateException {
		Opportunity opp = null;
		Session session = null;
		if (is2006)
			session = getSessionFactorySrc().openSession();
		else
			session = getSessionFactoryTgt().openSession();
		Connection con = session.connection();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = con.createStatement();
			rs = stmt
					.executeQuery("Select OPPNUMBER,OPPTITLE,OWNINGAGENCY from topportunity_audit where opportunity_id = "
							+ oppID);
			while (rs.next()) {
				opp = new Opportunity();
				opp.setId(oppID);
				opp.setOpportunityNumber(rs.getString(1));
				opp.setOpportunityTitle(rs.getString(2));
				opp.setOwningAgency(rs.getString(3));
			}
		} catch (SQLException he) {
			// fall through and return whatever was read so far
		} finally {
			// Closes result set and statement before the session, swallowing their errors so
			// session.close still runs.
			closeQuietly(rs, stmt);
			if (session != null) {
				session.close();
			}
		}
		return opp;
	}

	private void addOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			if (pickObj.getAction().equals("D")) {
				SearchableSynopsisDataPersister
						.removeDataFromFileSystem(opportunity);
				deletedSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			erroredOpps.add(pickObj.getOppId());
		}
	}

	/**
	 * The argument is the window in minutes: with intervals = 30, rows whose DELETE_DATE is later
	 * than current_date minus 30 minutes are picked.
	 */
	private List getPickList(int intervals) throws HibernateException {

		Session session = null;
		Statement stmt = null;
		ResultSet rs = null;
		PickObject pickObject = new PickObject();
		List pickObjects = new ArrayList();
		try {

			if (is2006) {
				session = getSessionFactorySrc().openSession();
			} else {
				session = getSessionFactoryTgt().openSession();
			}

			Connection con = session.connection();
			stmt = con.createStatement();
			rs = stmt
					.executeQuery("Select opportunity_id from tsynopsis_audit where DELETE_DATE > current_date - interval '"
							+ intervals + "' minute");
			while (rs.next()) {
				pickObject = new PickObject();
				// The id is read as a string and parsed; a non-numeric value throws
				// NumberFormatException, which this method does not catch.
				pickObject.setOppId(new Long(rs.getString(1)));
				pickObject.setAction("D");
				pickObjects.add(pickObject);
			}
		} catch (SQLException e) {
			// return the entries collected so far
		} finally {
			closeQuietly(rs, stmt);
			if (session != null) {
				session.close();
			}
		}
		return pickObjects;
	}

	/**
	 * Used by both JDBC readers; null arguments are skipped.
	 */
	private static void closeQuietly(ResultSet rs, Statement stmt) {
		try {
			if (rs != null)
				rs.close();
		} catch (SQLException e) {
		}
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException e) {
		}
	}

	public static void main(String[] args) throws Exception {

		int savedrecords = 0;
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);

		DeleteService dl = (DeleteService) factory.getBean(args[1]);
		log.warn("Starting to load");

		// Only the source session factory is used, and LOADED_BY_DATA_LOADER is not set here.
		is2006 = true;
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
		log.warn("Job Finished for 2007 database. Summary: Deleted Synopsis ["
				+ dl.getDeletedSynopsis() + "]");

	}
}

/*
 * Moves synopses whose response date has passed from the open to the closed searchable store,
 * together with their attachments. getPickList reads matching opportunity IDs with plain JDBC over
 * the Hibernate session's connection and tags each with action C. startTransfer loads each
 * opportunity and calls the two move steps. The static stack tracks progress: every pick is pushed
 * before processing and popped only after both moves succeed, so whatever remains when main
 * finishes is logged as failed. Move failures are also collected in erroredOpps.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.SearchableClosedSynopsisDataPersister;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CloseSynopsisService extends SynopsisAttachmentDataLoader implements DataLoaderContract {
	private static String runDate = null;
	// Opportunities still pending; entries are popped once successfully closed
	private static Stack<PickObject> stack = new Stack<PickObject>();

	/**
	 * Counts the opportunities whose synopsis and attachment moves both returned normally.
	 */
	private int closeSynopsis;

	public CloseSynopsisService() {
	}

	@Override
	public List getErroredOpps() {
		return erroredOpps;
	}

	@Override
	public int startTransfer(int intervals) throws SQLException,HibernateException, IOException {
		List pickList = getPickList(intervals);
		dataTransferSize = pickList.size();
		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			Opportunity opp;
			for (Iterator opportunityIDIter = pickList.iterator(); opportunityIDIter.hasNext();) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				try {
					// The entry is pushed before the lookup so that a lookup failure leaves it on
					// the stack for main to report.
					stack.push(pickobj);
					opp = getOppSynopsis(pickobj.getOppId(), true);
					addOpportunityGraphToFileSystem(pickobj, opp);
				} catch (HibernateException he) {
					log.error(pickobj.getOppId() + ": " + he.getMessage());
				}
			}
		}
		return dataTransferSize;
	}

	public int getClosedSynopsis() {
		return closeSynopsis;
	}

	private void addOpportunityGraphToFileSystem(PickObject pickObj, Opportunity opportunity) {
		try {
			if ("C".equalsIgnoreCase(pickObj.getAction())) {
				// The synopsis moves first and the attachments second. If the attachment move
				// throws, the synopsis has already moved and the entry stays on the stack.
				SearchableClosedSynopsisDataPersister.moveSynopsisOpenToClose(opportunity);
				SearchableClosedSynopsisDataPersister.moveSynopsisAttachmentOpenToClose(opportunity);
				// pop removes the entry pushed in this same iteration, because each iteration
				// pushes one entry and pops at most that one; entries left from earlier failures
				// lie below it.
				stack.pop();
				closeSynopsis++;
			}
		} catch (Exception e) {
			// A failed opportunity goes to erroredOpps and also stays on the stack.
			log.error("Processing failed for " + opportunity.getOpportunityNumber());
			log.error(e.getMessage(), e);
			erroredOpps.add(pickObj.getOppId());
		}
	}

	private List getPickList(int intervals) throws HibernateException, SQLException {
		if (Boolean.getBoolean("INITIAL_BATCH_LOAD")) {
			log.error("<<Performing batch load>>");
			return getOpenCloseOpportunityIDs();
		}
		Session session = null;
		String query = null;
		PickObject pickObject = new PickObject();
		List opps = new ArrayList();
		List pickObjects = new ArrayList();
		TSynopsis tSynopsis = null;
		int count = 0;
		try {
			session = getSessionFactoryTgt().openSession();
			Connection con = session.connection();
			Statement stmt = con.createStatement();
			// intervals is in minutes. With 60 the query picks rows whose RESPONSE_DATE falls in
			// the 60 minutes before current_date; with 0 it picks every row before current_date.
			if (intervals != 0) {
				query = "Select opportunity_id from tsynopsis where RESPONSE_DATE > current_date - interval '"
						+ intervals
						+ "' minute"
						+ " and RESPONSE_DATE < current_date";

				log.debug(query);
			} else {

				query = "Select opportunity_id from tsynopsis where RESPONSE_DATE < current_date";
				log.debug(query);
			}

			ResultSet rs = stmt.executeQuery(query);
			while (rs.next()) {
				tSynopsis = new TSynopsis();
				// Each value is read as a string and parsed into a Long, so a non-numeric ID
				// throws NumberFormatException and ends the pick list.
				tSynopsis.setOpportunity_id(new Long(rs.getString(1)));
				opps.add(tSynopsis);

				pickObject = new PickObject();
				pickObject.setOppId(new Long(rs.getString(1)));
				pickObject.setAction("C");
				pickObjects.add(pickObject);
				count++;
			}
		} finally {
			// This runs in finally, so the count is logged even when the query fails.
			log.debug("Total Record Found= " + count);
			if (session != null)
				session.close();
		}
		return pickObjects;

	}

	public static void main(String[] args) throws Exception {
		int savedrecords = 0;
		log.info("Starting the Closing Synopsis Service");
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		CloseSynopsisService dl = (CloseSynopsisService) factory.getBean(args[1]);
		log.warn("Starting to load");

		is2006 = false;
		System.setProperty("LOADED_BY_DATA_LOADER", "false");
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));

		log.warn("Job Finished for 2007 database. Summary:" + " Closed Synopsis [" + dl.getClosedSynopsis() + "]");

		// Entries still on the stack were pushed but never popped: lookup failures, move failures,
		// or picks whose action is not C.
		for (Iterator stackIter = stack.iterator(); stackIter.hasNext();) {
			PickObject obj = (PickObject) stackIter.next();
			log.warn("Error in processing: " + obj.getOppId());

		}
	}
}

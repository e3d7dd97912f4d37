/*
 * Publishes the day's synopsis postings to the searchable file store. getPickList selects
 * opportunities whose posting date falls on today, or on the date given as the fourth command-line
 * argument, and tags each with action A. startTransfer then loads each opportunity graph through
 * the inherited getOppSynopsis and hands it to SearchableSynopsisDataPersister, counting successes
 * in activateSynopsis. The static runDate is shared state, so main must set it before
 * startTransfer runs for the date filter to apply.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.SearchableSynopsisDataPersister;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ActivateCurrentPostingsService extends SynopsisAttachmentDataLoader implements DataLoaderContract {
	/**
	 * A date string in mm-dd-yyyy form; null means the query uses the database's current day.
	 */
	private static String runDate =null;
	private int activateSynopsis;

	public ActivateCurrentPostingsService() {
	}

	@Override
	public List getErroredOpps() {
		return erroredOpps;
	}
	
	@Override
	public int startTransfer(int savePointSize) throws SQLException, HibernateException, IOException {
		List pickList = getPickList(savePointSize);
		dataTransferSize = pickList.size();
		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			Opportunity opp;
			for (Iterator opportunityIDIter = pickList.iterator(); opportunityIDIter.hasNext();) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				// A HibernateException from this lookup is not caught here, so it ends the whole
				// run.
				opp = getOppSynopsis(pickobj.getOppId(), true);
				addOpportunityGraphToFileSystem(pickobj, opp);
			}
		}
		// The returned count is the number of opportunities picked, not the number published;
		// getActivatedSynopsis gives the latter.
		return dataTransferSize;
	}

	public int getActivatedSynopsis() {
		return activateSynopsis;
	}
	
	private void addOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			// The action is compared case-sensitively, and only A publishes. Any exception,
			// including a persister failure or a null action, is logged by message and skipped,
			// and the opportunity is not added to erroredOpps.
			if (pickObj.getAction().equals("A")) {
				SearchableSynopsisDataPersister.addDataToFileSystem(opportunity, true);
				activateSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}
	private List getPickList(int intervals) throws HibernateException, SQLException {
		// Boolean.getBoolean is true only when the system property INITIAL_BATCH_LOAD equals
		// "true" in any case; the date query is then skipped in favour of the inherited
		// open/closed ID list.
		if (Boolean.getBoolean("INITIAL_BATCH_LOAD")) {
			log.error("<<Performing batch load>>");
			return getOpenCloseOpportunityIDs();
		}
		Session session = null;
        String query = null;
		PickObject pickObject = new PickObject();
		List opps = null;
		List pickObjects = new ArrayList();
		try {
			session = getSessionFactoryTgt().openSession();
			System.out.println("session: " + session.connection().getMetaData().getURL().toString());
			// nvl treats a missing posting date as today, so undated synopses are picked in the
			// default run; with runDate set, they match only when runDate is today's date.
			if (runDate == null)
				query = "from TSynopsis tsyn where trunc(nvl(posting_date, sysdate)) = trunc(sysdate)";
			else
				query = "from TSynopsis tsyn where trunc(nvl(posting_date,sysdate)) = trunc(to_date(:runDate,'mm-dd-yyyy'))";
			
			Query hqlQuery = session.createQuery(query);
			// The named parameter exists only in the second query, so the binding must follow the
			// same runDate check or Hibernate rejects the unknown parameter.
			if (runDate != null)
				hqlQuery.setString("runDate", runDate);
			opps = hqlQuery.list();

			for (Iterator iterator = opps.iterator(); iterator.hasNext();) {
				TSynopsis tSynopsis = (TSynopsis) iterator.next();
				pickObject = new PickObject();

				Long oppId = tSynopsis.getOpportunity_id();
				pickObject.setOppId(oppId);
				pickObject.setAction("A");
				pickObjects.add(pickObject);
			}

		} finally {
			// Closing in finally releases the session even when the query throws; the exception
			// still propagates to the caller.
			if (session != null)
				session.close();
		}
		return pickObjects;

	}

	public static void main(String[] args) throws Exception {
		int savedrecords = 0;
		// The arguments are [0] a Spring XML config on the classpath, [1] the bean name, [2] an
		// integer for startTransfer, and an optional [3] run date in mm-dd-yyyy.
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		ActivateCurrentPostingsService dl = (ActivateCurrentPostingsService) factory.getBean(args[1]);
		log.warn("Starting to load");
		// This must happen before startTransfer, because getPickList reads runDate while building
		// its query.
		if (args.length > 3) runDate = args[3]; //this is for to load the data for rundate for 2007 data load
		
		System.setProperty("LOADED_BY_DATA_LOADER", "false");
		savedrecords =dl.startTransfer(Integer.parseInt(args[2]));
		
        log.warn("Job Finished for 2007 database. Summary:"
                + " Archived Synopsis [" +dl.getActivatedSynopsis() + "]");
	}
}

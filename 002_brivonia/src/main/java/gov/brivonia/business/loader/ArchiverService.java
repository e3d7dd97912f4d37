/*
 * Finds synopses whose archive date has passed, within an optional window reaching back from
 * sysdate, and passes each opportunity to SearchableArchivedSynopsisDataPersister. getPickList
 * builds action-A pick objects from TSynopsis rows. startTransfer then loads each opportunity
 * graph with the inherited getOppSynopsis and hands it over. archivedSynopsis counts the calls
 * that returned without an exception.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.SearchableArchivedSynopsisDataPersister;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.dao.vo.synopsis.TSynopsis;
import gov.brivonia.business.interfaces.DataLoaderContract;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ArchiverService extends SynopsisAttachmentDataLoader implements DataLoaderContract {

	private int archivedSynopsis;

	public ArchiverService() {
	}

	@Override
	public List getErroredOpps() {
		return erroredOpps;
	}
	
	@Override
	public int startTransfer(int savePointSize) throws SQLException, HibernateException, IOException {
		// The argument is the window size used in the archive-date query.
		List pickList = getPickList(savePointSize);
		dataTransferSize = pickList.size();
		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			Opportunity opp;
			for (Iterator opportunityIDIter = pickList.iterator(); opportunityIDIter.hasNext();) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				// A HibernateException from this lookup is not caught, so one failing opportunity
				// ends the run.
				opp = getOppSynopsis(pickobj.getOppId(), true);
				addOpportunityGraphToFileSystem(pickobj, opp);
			}
		}
		// This returns the number picked; getArchivedSynopsis reports how many were processed
		// without error.
		return dataTransferSize;
	}

	public int getArchivedSynopsis() {
		return archivedSynopsis;
	}
	
	private void addOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			// The action check ignores case, and a null action simply fails the match. Exceptions
			// are logged by message only and the loop continues.
			if ("A".equalsIgnoreCase(pickObj.getAction())) {
				SearchableArchivedSynopsisDataPersister.checkIfOpportunityExistsInOpenOrClose(opportunity);
				archivedSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}
	private List getPickList(int intervals) throws HibernateException, SQLException {
		// When the system property INITIAL_BATCH_LOAD is "true", the archive-date query is skipped
		// and the inherited open/closed ID list is returned.
		if (Boolean.getBoolean("INITIAL_BATCH_LOAD")) {
			log.error("<<Performing batch load>>");
			return getOpenCloseOpportunityIDs();
		}
		Session session = null;
		PickObject pickObject = new PickObject();
		List opps = null;
		List pickObjects = new ArrayList();
		try {
			session = getSessionFactoryTgt().openSession();
			System.out.println("session: " + session.connection().getMetaData().getURL().toString());
			// With intervals 7 the query keeps archiveDate greater than sysdate - 7 and up to
			// sysdate; with 0 there is no lower bound. Archive dates later than sysdate are
			// excluded in both cases.
			if (intervals != 0)
				opps = session.createQuery("from TSynopsis tsyn where tsyn.archiveDate > sysdate - " +
						intervals + " and tsyn.archiveDate <= sysdate ").list();
			else 
				opps = session.createQuery("from TSynopsis tsyn where  tsyn.archiveDate <= sysdate ").list();

			for (Iterator iterator = opps.iterator(); iterator.hasNext();) {
				TSynopsis tSynopsis = (TSynopsis) iterator.next();
				pickObject = new PickObject();

				Long oppId = tSynopsis.getOpportunity_id();
				pickObject.setOppId(oppId);
				pickObject.setAction("A");
				pickObjects.add(pickObject);
			}

		} finally {
			// The finally block closes the session even when the query throws.
			if (session != null)
				session.close();
		}
		return pickObjects;

	}

	/**
	 * The arguments are [0] a Spring XML config on the classpath, [1] the bean name, and [2] the
	 * integer window passed to startTransfer.
	 */
	public static void main(String[] args) throws Exception {
		int savedrecords = 0;
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		ArchiverService dl = (ArchiverService) factory.getBean(args[1]);
		log.warn("Starting to load");
				
		System.setProperty("LOADED_BY_DATA_LOADER", "false");
		savedrecords =dl.startTransfer(Integer.parseInt(args[2]));
		
        log.warn("Job Finished for 2007 database. Summary:"
                + " Archived Synopsis [" +dl.getArchivedSynopsis() + "]");
	}
}

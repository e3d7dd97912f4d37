/*
 * Picks synopses whose posting date falls on today, or on a run date given on the command line,
 * and writes each opportunity into the searchable file-system store. startTransfer drives the
 * flow: getPickList builds PickObjects tagged "A", getOppSynopsis loads each opportunity, and
 * addOpportunityGraphToFileSystem persists and counts it. The static runDate and is2006 flags are
 * set by main and decide the date and the session factory queried, so they must be set before
 * startTransfer runs.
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

import net.sf.hibernate.HibernateException;
import net.sf.hibernate.Session;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ActivateCurrentPostingsService extends
		SynopsisAttachmentDataLoader implements DataLoaderContract {

	/**
	 * Shared by all instances; null means today, otherwise a mm-dd-yyyy string handed to to_date
	 * in the query.
	 */
	private static String runDate = null;
	
	public List getErroredOpps() {
		return erroredOpps;
	}

	/**
	 * Running count of successful adds; never reset, so after main's second pass it holds the sum
	 * of both passes.
	 */
	private int activateSynopsis;

	public int startTransfer(int savePointSize) throws SQLException,
			HibernateException, IOException {

		// The method returns the size of this list, not the number of opportunities actually
		// written.
		List pickList = getPickList(savePointSize);
		dataTransferSize = pickList.size();

		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			Iterator opportunityIDIter = pickList.iterator();
			while (opportunityIDIter.hasNext()) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				// A failure in getOppSynopsis is not caught here and ends the whole transfer,
				// unlike a failure while writing.
				Opportunity opp = getOppSynopsis(pickobj.getOppId(), true);
				addOpportunityGraphToFileSystem(pickobj, opp);
			}
		}
		return dataTransferSize;
	}

	public int getActivatedSynopsis() {
		return activateSynopsis;
	}

	/**
	 * Only action "A" is handled. Any exception is logged and the opportunity recorded in
	 * erroredOpps, so one bad opportunity does not stop the loop. The counter rises only after the
	 * add returns.
	 */
	private void addOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			if (pickObj.getAction().equals("A")) {
				SearchableSynopsisDataPersister.addDataToFileSystem(
						opportunity, true);
				activateSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			erroredOpps.add(pickObj.getOppId());
		}
	}

	private List getPickList(int intervals) throws HibernateException,
			SQLException {

		// Boolean.getBoolean reads a JVM system property and is true only when it equals "true",
		// ignoring case; the list then comes from getOpenCloseOpportunityIDs and no session is
		// opened here.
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
			if (is2006) {
				session = getSessionFactorySrc().openSession();
			} else {
				session = getSessionFactoryTgt().openSession();
			}

			System.out
					.println("session: "
							+ session.connection().getMetaData().getURL()
									.toString());
			// Use today's postings unless a specific run date was given
			if(runDate==null)
				query="from TSynopsis tsyn where trunc(nvl(posting_date, sysdate)) = trunc(sysdate)";
			else
				query = "from TSynopsis tsyn where trunc(nvl(posting_date,sysdate)) = trunc(to_date('"+runDate+"','mm-dd-yyyy'))";
			
			// nvl turns a null posting_date into sysdate, so such rows match only when the
			// compared day is today; trunc makes the comparison by whole day.
			opps = session.createQuery(
					query).list();
			for (Iterator iterator = opps.iterator(); iterator.hasNext();) {
				TSynopsis tSynopsis = (TSynopsis) iterator.next();
				pickObject = new PickObject();
				Long oppId = tSynopsis.getOpportunity_id();
				pickObject.setOppId(oppId);
				pickObject.setAction("A");
				pickObjects.add(pickObject);
			}
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return pickObjects;
	}

	public static void main(String[] args) throws Exception {

		int savedrecords = 0;
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);

		ActivateCurrentPostingsService dl = (ActivateCurrentPostingsService) factory
				.getBean(args[1]);
		log.warn("Starting to load");

		// Optional fourth argument: run date (mm-dd-yyyy)
		if(args.length>3){
			  runDate = args[3];
		}
		// The first pass uses the source session factory and the second the target one; both reuse
		// args[2] and the same runDate.
		is2006 = true;
		
		System.setProperty("LOADED_BY_DATA_LOADER", "true"); 
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
		log.warn("Job Finished for 2006 database. Summary: Archived Synopsis ["
				+ dl.getActivatedSynopsis() + "]");

		is2006 = false;
		System.setProperty("LOADED_BY_DATA_LOADER", "false"); 
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
		log.warn("Job Finished for 2007 database. Summary: Archived Synopsis ["
				+ dl.getActivatedSynopsis() + "]");

	}

}

/*
 * Finds synopses whose archive date lies within a recent hour window and moves each opportunity
 * from the searchable file-system store into the archive store. startTransfer gets the pick list,
 * loads each opportunity with getOppSynopsis and hands it to addOpportunityGraphToFileSystem,
 * which writes the archive copy, removes the searchable copy and counts the result. The static
 * is2006 flag, set in main, picks the session factory queried, so main runs the whole cycle twice,
 * once per factory.
 */
package gov.brivonia.business.loader;

import gov.brivonia.apply.ifs.publish.SearchableArchivedSynopsisDataPersister;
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

public class ArchiverService extends SynopsisAttachmentDataLoader implements
		DataLoaderContract {

	public List getErroredOpps() {
		return erroredOpps;
	}

	/**
	 * Counts opportunities both archived and removed; not reset between main's two passes, so the
	 * second summary shows the combined total.
	 */
	private int archivedSynopsis;

	public int startTransfer(int savePointSize) throws SQLException,
			HibernateException, IOException {
		// Here savePointSize becomes the window length in hours used by the query.
		List pickList = getPickList(savePointSize);
		dataTransferSize = pickList.size();

		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			Iterator opportunityIDIter = pickList.iterator();
			while (opportunityIDIter.hasNext()) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				Opportunity opp = getOppSynopsis(pickobj.getOppId(), true);
				addOpportunityGraphToFileSystem(pickobj, opp);
			}
		}
		return dataTransferSize;
	}

	public int getArchivedSynopsis() {
		return archivedSynopsis;
	}

	private void addOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			// The archive write comes first. If it throws, the removal is skipped and the synopsis
			// stays searchable. The exception is logged and the opportunity recorded in erroredOpps.
			if (pickObj.getAction().equals("A")) {

				SearchableArchivedSynopsisDataPersister
						.addDataToArchiveFileSystem(opportunity);

				SearchableSynopsisDataPersister
						.removeDataFromFileSystem(opportunity);

				archivedSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			erroredOpps.add(pickObj.getOppId());
		}
	}

	private List getPickList(int intervals) throws HibernateException,
			SQLException {

		// When the INITIAL_BATCH_LOAD system property is "true" in any case,
		// getOpenCloseOpportunityIDs supplies the list and no archive-date query runs.
		if (Boolean.getBoolean("INITIAL_BATCH_LOAD")) {
			log.error("<<Performing batch load>>");
			return getOpenCloseOpportunityIDs();
		}

		Session session = null;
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
			// With intervals = 24, synopses whose archiveDate lies between current_date minus 24
			// hours and current_date are kept, both ends included by between.
			opps = session.createQuery(
					"from TSynopsis tsyn where tsyn.archiveDate between "
							+ "current_date - interval '" + intervals
							+ "' hour and current_date").list();

			for (Iterator iterator = opps.iterator(); iterator.hasNext();) {
				TSynopsis tSynopsis = (TSynopsis) iterator.next();
				pickObject = new PickObject();
				Long oppId = tSynopsis.getOpportunity_id();
				pickObject.setOppId(oppId);
				// Each entry is tagged "A" so addOpportunityGraphToFileSystem acts on it.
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

		ArchiverService dl = (ArchiverService) factory.getBean(args[1]);
		log.warn("Starting to load");

		// The first pass uses the source session factory with the property set to "true", the
		// second the target factory with "false"; args[2] is parsed again for each pass.
		is2006 = true;
		
		System.setProperty("LOADED_BY_DATA_LOADER", "true"); 
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
		log.warn("Job Finished for 2007 database. Summary: Archived Synopsis ["
				+ dl.getArchivedSynopsis() + "]");

		is2006 = false;
		System.setProperty("LOADED_BY_DATA_LOADER", "false"); 
		savedrecords = dl.startTransfer(Integer.parseInt(args[2]));
		log.warn("Job Finished for 2007 database. Summary: Archived Synopsis ["
				+ dl.getArchivedSynopsis() + "]");

	}

}

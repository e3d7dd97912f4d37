/*
 * Removes synopses deleted within a recent window of minutes from the searchable file store.
 * getPickList reads opportunity IDs from tsynopsis_audit by DELETE_DATE and tags each with action
 * D. startTransfer builds an Opportunity for each ID, preferring the number, title and owning
 * agency stored in topportunity_audit and falling back to the inherited getOppSynopsis. It then
 * passes the Opportunity to SearchableSynopsisDataPersister.removeDataFromFileSystem.
 * deletedSynopsis counts the removals that returned without an exception.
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

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DeleteService extends SynopsisAttachmentDataLoader implements DataLoaderContract {

	private int deletedSynopsis;

	public DeleteService() {
	}

	@Override
	public List getErroredOpps() {
		return erroredOpps;
	}
	
	@Override
	public int startTransfer(int savePointSize) throws SQLException, HibernateException, IOException {
		List pickList = getPickList(savePointSize);
		dataTransferSize = pickList.size();
		Opportunity opp =null;
		if (dataTransferSize > 0) {
			log.warn("Starting to load [" + dataTransferSize + "]");
			for (Iterator opportunityIDIter = pickList.iterator(); opportunityIDIter.hasNext();) {
				PickObject pickobj = (PickObject) opportunityIDIter.next();
				// The audit row is tried first; a null result, from no row or an SQL failure,
				// falls back to the regular lookup.
				opp = getOppurtunityAudit(pickobj.getOppId());
				if (opp == null )
					opp = getOppSynopsis(pickobj.getOppId(), false);
				addOpportunityGraphToFileSystem(pickobj, opp);
				
			}
		}
		// This returns the number picked; getDeletedSynopsis reports how many removals succeeded.
		return dataTransferSize;
	}

	@Override
	public int getDeletedSynopsis() {
		return deletedSynopsis;
	}
	
	/**
	 * When several audit rows match, the loop keeps the last one. On SQLException the method
	 * returns whatever was built so far, which is null unless a row was already read.
	 */
	private Opportunity getOppurtunityAudit(Long oppID) throws HibernateException {
		Opportunity opp = null;
		Session session = null;
		session = getSessionFactoryTgt().openSession();
		Connection con = session.connection();

		try {
			Statement stmt = con.createStatement();
			ResultSet rs = stmt.executeQuery("Select OPPNUMBER,OPPTITLE,OWNINGAGENCY from topportunity_audit where opportunity_id = "
							+ oppID);
			while (rs.next()) {
				opp = new Opportunity();
				opp.setId(oppID);
				opp.setOpportunityNumber(rs.getString(1));
				opp.setOpportunityTitle(rs.getString(2));
				opp.setOwningAgency(rs.getString(3));
			}
		} catch (SQLException he) {
				return opp;
		} finally {
			if (session != null)
				session.close();
		}
		return opp;

	}
	
	
	private void addOpportunityGraphToFileSystem(PickObject pickObj,
			Opportunity opportunity) {
		try {
			// The match on D is case-sensitive. Exceptions are logged by message only, are not
			// counted, and are not added to erroredOpps.
			if (pickObj.getAction().equals("D")) {
				SearchableSynopsisDataPersister.removeDataFromFileSystem(opportunity);
				deletedSynopsis++;
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	private List getPickList(int intervals) throws HibernateException  {
		Session session = null;
		PickObject pickObject = new PickObject();
		List pickObjects = new ArrayList();
		try {
			session = getSessionFactoryTgt().openSession();
			Connection con = session.connection();
			Statement stmt = con.createStatement();
			// With intervals 30 the query picks rows whose DELETE_DATE is later than 30 minutes
			// before current_date, with no upper bound.
			ResultSet rs = stmt.executeQuery("Select opportunity_id from tsynopsis_audit where DELETE_DATE > current_date - interval '"+ intervals + "' minute");
			
			while (rs.next()) {
				pickObject = new PickObject();
				pickObject.setOppId(new Long(rs.getString(1)));
				pickObject.setAction("D");
				pickObjects.add(pickObject);
			}
		} catch (SQLException e) {
				// A SQL failure returns the IDs collected before it instead of throwing, so a
				// partial pick list is processed.
				return pickObjects;
		} finally {
			// The finally block closes the session on both the normal and the SQLException path.
			if (session != null)
				session.close();
		}
		return pickObjects;

	}

	/**
	 * The arguments are [0] a Spring XML config on the classpath, [1] the bean name, and [2] the
	 * window in minutes passed to startTransfer.
	 */
	public static void main(String[] args) throws Exception {
		int savedrecords = 0;
		ApplicationContext factory = new ClassPathXmlApplicationContext(args[0]);
		DeleteService dl = (DeleteService) factory.getBean(args[1]);
		log.warn("Starting to load");
				
		savedrecords =dl.startTransfer(Integer.parseInt(args[2]));
		
        log.warn("Job Finished for 2007 database. Summary:"
                + " Deleted Synopsis [" +dl.getDeletedSynopsis() + "]");
	}
}

package gov.brivonia.webservice;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;
import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.webservice.dao.GrantS2SDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ApplicantWSManager {
	
	private static final Logger log = Logger.getLogger(ApplicantWSManager.class.getName());

	private final String PURGED = "Purged"; 
    
	/**
	 * Business method to retrieve the list of opportunities based on search  
	 * criteria when CFDA and Opp number passed in.
	 * 
	 * @param cfda		Return the list of opportunities with this cfda 
	 * @param oppNumber		Return the list of opportunities with this oppNumber 
	 * @param competitionId		Return the list of opportunities with this competitionId
	 * @return
	 * @throws InFlowSuiteException
	 */	
	public List getOpportuntityList(String cfda, String oppNumber,
			String competitionId) throws InFlowSuiteException 
	{
		OpportunityManagerHybrid oppMgr = new OpportunityManagerHybrid();
		
		// Checking that user has entered either CFDA or oppId or both (not null)
		if ((cfda == null) && (oppNumber == null))  {
			throw new IllegalArgumentException(
				"You must enter a CFDA and/or Opporuntunity Number to retrieve the list");
		}
		
		List lt = oppMgr.findOppsAndInstructions(
				new OpportunityKey(oppNumber, cfda, competitionId));
		return lt;
		
	}
	
	/**
	 * Business method to retrieve the list of opportunities based on search  
	 * criteria when CFDA and Opp number passed in. For retrieving 2006 opportunities.
	 * 
	 * @param cfda		Return the list of opportunities with this cfda 
	 * @param oppNumber		Return the list of opportunities with this oppNumber 
	 * @param competitionId		Return the list of opportunities with this competitionId
	 * @return
	 * @throws InFlowSuiteException
	 */	
	public List get2006OpportuntityList(String cfda, String oppNumber,
			String competitionId) throws InFlowSuiteException 
	{
		OpportunityManagerHybrid oppMgr = new OpportunityManagerHybrid();

		// Set flag to use 2006 web service (2006 database, 2006 schema)
		log.debug("Setting 2006 flag = 'true'");
		oppMgr.setFlag2006(true);
		
		// Checking that user has entered either CFDA or oppId or both (not null)
		if ((cfda == null) && (oppNumber == null))  {
			throw new IllegalArgumentException(
				"You must enter a CFDA and/or Opporuntunity Number to retrieve the list");
		}
		
		List lt = oppMgr.findOppsAndInstructions(
				new OpportunityKey(oppNumber, cfda, competitionId));
		return lt;
		
	}

	/**
	 * Business method to retrieve the list of Applications based on search  
	 * criteria from the input list, and based on the requesting user id.
	 * @param List filter
	 * @return List ApplicationListInfo[]
	 */	
	public List getAORApplicationList(String userId, List filter) throws InFlowSuiteException
	{
		List appList = new ArrayList();	
						
		Iterator i = filter.iterator();
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT tf.processid, tf.agencytrackingnumber, tf.competitionid, ts.timestamp, ts.update_time, tf.cfdanumber, tf.fundoppnumber, tf.submissionname, ts.status");
				sql.append(" FROM tstatus ts, tformdata tf ")
				.append(" WHERE ");
			
		while (i.hasNext())
		{
			SearchFilter searchOn = (SearchFilter)i.next();
			String name = searchOn.getName();
			log.debug("--- filter name=" + name);
			String value = searchOn.getValue();
			log.debug("--- filter value=" + value);
			log.debug("filter type=" + searchOn.getFilterType());
			if (searchOn.getFilterType() == FilterType.PROCESS_ID)
			{
				// Force value to uppercase
				if (value != null) value = value.toUpperCase();
				sql.append(" TF.PROCESSID='").append(escapeSql(value)).append("'").append(" AND ");
			}
			if (searchOn.getFilterType() == FilterType.CFDA)
			{
				// Force value to uppercase
				if (value != null) value = value.toUpperCase();
				sql.append(" TF.CFDANUMBER='").append(escapeSql(value)).append("'").append(" AND ");
			}
			if (searchOn.getFilterType() == FilterType.OPPNUM)
			{
				// Force value to uppercase
				if (value != null) value = value.toUpperCase();
				sql.append(" TF.FUNDOPPNUMBER='").append(escapeSql(value)).append("'").append(" AND ");
			}
			if (searchOn.getFilterType() == FilterType.STATUS)
			{
				sql.append(" TS.STATUS='").append(escapeSql(value)).append("'").append(" AND ");
			}
			if (searchOn.getFilterType() == FilterType.SUBMISSION_TITLE)
			{
				sql.append(" TF.SUBMISSIONNAME='").append(escapeSql(value)).append("'").append(" AND ");
			}		
		}		
		
		// AOR search criteria always include that the application must be owned by the 
        // requesting user and the status must not be purged
		sql.append(" TS.OWNER='").append(escapeSql(userId)).append("'").append(" AND ");
		sql.append(" TS.STATUS<>'").append(PURGED).append("'").append(" AND ");
		sql.append(" TF.PROCESSID=TS.PROCESSID");
		log.info("SQL=" + sql);
		
		try
		{
			appList = GrantS2SDao.getAORApplicationList(sql.toString());
		}
		catch(Exception e)
		{
			throw new DataAccessException("Caught exception during getAORApplicationList : " + sql.toString(), e);
		}

		log.debug("Returning AOR Applications count=" + appList.size());
		return appList;		
	}

	/** Doubles single quotes so a value can be placed inside a quoted SQL literal. */
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	public String getApplicationStatusDetails(String trackingNumber) throws Exception
	{		
		String errorDetails = null;
		try
		{	
			log.info("Load TERROR_LOG record for tracking number=" + trackingNumber);
			errorDetails = GrantS2SDao.getApplicationStatusDetails(trackingNumber);
		}
		catch(Exception e)
		{
			throw new DataAccessException("Caught exception during getApplicationStatusDetails : " + trackingNumber, e);
		}
		
		if(errorDetails == null)
		{
			log.warn("Failed to retrieve errors for tracking number : " + trackingNumber);
			throw new ObjectNotFoundException("Failed to retrieve errors for tracking number : " + trackingNumber);
		}

		return errorDetails;
	}
	
	public String getApplicationStatus(String trackingNumber) throws InFlowSuiteException
	{		
		String status = null;
		try
		{	
			status = GrantS2SDao.getApplicationStatus(trackingNumber);
		}
		catch(Exception e)
		{
			throw new DataAccessException("During getApplicationStatus : " + trackingNumber, e);
		}
		
		if(status == null)
		{
			log.warn("Failed to retrieve status for tracking number : " + trackingNumber);
			throw new ObjectNotFoundException("Failed to retrieve status for tracking number : " + trackingNumber);
		}

		return status;
	}
	
	public String getOwner(String trackingNumber) throws InFlowSuiteException
	{		
		String owner = null;
		try
		{	
			owner = GrantS2SDao.getOwner(trackingNumber);
		}
		catch(Exception e)
		{
			throw new DataAccessException("Caught exception during getOwner for : " + trackingNumber, e);
		}
		
		if(owner == null)
		{
			log.warn("Failed to retrieve owner for tracking number : " + trackingNumber);
			throw new ObjectNotFoundException("Failed to retrieve owner for tracking number : " + trackingNumber);
		}

		return owner;
	}

}

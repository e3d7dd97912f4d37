/*
 * Looks up applicant submissions through GrantS2SDao and turns its results or failures into
 * business exceptions. getAORApplicationList builds one SQL text from the search filters, then
 * appends fixed owner, non-purged and join clauses before handing it to the DAO. The three
 * single-record lookups call the DAO, wrap any exception it throws in DataAccessException, and
 * treat a null result as not found. The class holds no state beyond a logger and one constant.
 */
package gov.brivonia.webservice;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.dao.DataAccessException;
import gov.brivonia.server.dao.ObjectNotFoundException;
import gov.brivonia.webservice.dao.GrantS2SDao;

import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ApplicantWSManager {
	private static final Logger log = Logger.getLogger(ApplicantWSManager.class
			.getName());

	/**
	 * Status value that getAORApplicationList always excludes, so purged submissions never appear
	 * in the returned list.
	 */
	private final String PURGED = "Purged";
	
	/**
	 * Retrieve AOR Applications for a particular user
	 * 
	 * @param userId
	 * @param filter collection of SearchFilter objects
	 * @return List<ApplicationInfo>
	 * @throws GrantsBusinessException
	 */
	public List<ApplicationInfo> getAORApplicationList(String userId, List<SearchFilter> filter)
			throws GrantsBusinessException {

		List<ApplicationInfo> appList = null;
        Iterator<SearchFilter> iter = filter.iterator();
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT tf.processid, tf.agencytrackingnumber, tf.competitionid, ts.timestamp, ts.update_time, " +
        		"tf.cfdanumber, tf.fundoppnumber, tf.submissionname, ts.status " +
        		"FROM tstatus ts, tformdata tf ")
			.append(" WHERE ");
        
        // Every filter clause ends in AND, so the fixed clauses appended after the loop close the
        // chain. With an empty filter list, WHERE is followed directly by the owner clause.
        while (iter.hasNext()) {
            SearchFilter searchOn = iter.next();
        	String name = searchOn.getName();
            log.debug("--- filter name=" + name);
            String value = searchOn.getValue();
            log.debug("--- filter value=" + value);
            log.debug("filter type=" + searchOn.getFilterType());
            // Single quotes are doubled before the value is placed in a literal. A null value
            // stays null, and StringBuffer appends it as the text null. Example: a CFDA filter
            // with value ab'c becomes TF.CFDANUMBER='AB''C' AND.
            value = escapeSql(value);

            // Types are compared by identity, which works because FilterType has only its five
            // constants. Process ID, CFDA and opportunity number are upper-cased, while status and
            // submission title are matched exactly as given.
            if(searchOn.getFilterType() == FilterType.PROCESS_ID) {
            	if(value != null) {value = value.toUpperCase();}
                sql.append(" TF.PROCESSID='").append(value).append("'").append(" AND ");
            }

            if(searchOn.getFilterType() == FilterType.CFDA) {
            	if(value != null) {value = value.toUpperCase();}
                sql.append(" TF.CFDANUMBER='").append(value).append("'").append(" AND ");
            }

            if(searchOn.getFilterType() == FilterType.OPPNUM) {
            	if(value != null) {value = value.toUpperCase();}
                sql.append(" TF.FUNDOPPNUMBER='").append(value).append("'").append(" AND ");
            }

            if(searchOn.getFilterType() == FilterType.STATUS) {
                sql.append(" TS.STATUS='").append(value).append("'").append(" AND ");
            } 
            
            if(searchOn.getFilterType() == FilterType.SUBMISSION_TITLE) {
                sql.append(" TF.SUBMISSIONNAME='").append(value).append("'").append(" AND ");
            } 
        }

        //Always restrict to the user's own applications that have not been purged
        sql.append(" TS.OWNER='").append(escapeSql(userId)).append("'").append(" AND ");
        sql.append(" TS.STATUS<>'").append(PURGED).append("'").append(" AND ");
        // Joins the two tables on process ID, and it is the only clause without a trailing AND.
        sql.append(" TF.PROCESSID=TS.PROCESSID");

        log.info("SQL=" + sql);
        try {
			// Any exception from the DAO is wrapped with the full SQL text in its message.
			appList = GrantS2SDao.getAORApplicationList(sql.toString());
        }
        catch(Exception e) {
        	throw new DataAccessException("Caught exception during getAORApplicationList : " + sql.toString(), e);			
        }

        log.debug("Returning AOR Applications count=" + appList.size());
        
		return appList;
	}

	/**
	 * Doubles single quotes so a value can be placed inside a SQL string literal
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Retrieve Status Details for particular application
	 * 
	 * @param trackingNumber
	 * @return
	 * @throws Exception
	 */
	public String getApplicationStatusDetails(String trackingNumber) throws Exception {
		
		String errorDetails =  null;

		try {
			log.info("Load TERROR_LOG record for tracking number=" + trackingNumber);
			errorDetails = GrantS2SDao.getApplicationStatusDetails(trackingNumber);
		}
		catch(Exception dae) {
			throw new DataAccessException("Caught exception during getApplicationStatusDetails : " + trackingNumber, dae);			
		}

		// The null check sits outside the try, so ObjectNotFoundException reaches the caller
		// unwrapped rather than as a DataAccessException.
		if(errorDetails == null) {
			log.warn("Failed to retrieve errors for tracking number : " + trackingNumber);
			throw new ObjectNotFoundException("Failed to retrieve errors for tracking number : " + trackingNumber);
		}
		
		return errorDetails;
	}

	/**
	 * Retrieve Status from TSTATUS table
	 * 
	 * @param trackingNumber
	 * @return String
	 * @throws GrantsBusinessException
	 */
	public String getApplicationStatus(String trackingNumber)
		throws GrantsBusinessException {
	
		String status = null;
		try { 
			status = GrantS2SDao.getApplicationStatus(trackingNumber);
		} catch (Exception dae) {
			throw new DataAccessException("During getApplicationStatus : " + trackingNumber, dae);
		}
		
		// As in getApplicationStatusDetails, a missing status is reported outside the try as a
		// plain GrantsBusinessException.
		if (status == null) {
			log.warn("Failed to retrieve status for tracking number : " + trackingNumber);
			throw new GrantsBusinessException(
				"Failed to retrieve status for tracking number : " + trackingNumber);
		}
		
		return status;
	}
	
	public String getOwner(String trackingNumber)
		throws GrantsBusinessException {
	
		String owner = null;
		
		try { 
			owner = GrantS2SDao.getOwner(trackingNumber);
		} catch (Exception dae) {
			throw new DataAccessException("Caught exception during getOwner for : " + trackingNumber, dae);
		}
		
		if (owner == null) {
			log.warn("Failed to retrieve owner for tracking number : " + trackingNumber);
			throw new GrantsBusinessException(
				"Failed to retrieve owner for tracking number : " + trackingNumber);
		}
		
		return owner;
	}


}

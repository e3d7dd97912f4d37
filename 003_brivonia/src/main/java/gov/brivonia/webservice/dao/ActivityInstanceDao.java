/*
 * Reads and writes rows of the TACTIVITYINSTANCE table through one JDBC helper held in a static
 * field. Queries are built as SQL text: strings pass through sqlString and the sequence number
 * through sqlNumber. makeWhereStatement joins the five ActivityID parts into the key condition
 * shared by the single-row lookup and updateStatus. Rows become ActivityInstance objects through
 * createActivity(ResultSet), or WorkflowWorkItemInfo objects through createActivityWorkItem, which
 * also carry the owning process's start time. Lookups mostly log SQL errors and return an empty
 * string, a partial list or null, while getNextSequenceNumForActivity wraps them in a
 * RuntimeException.
 */
package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import gov.brivonia.webservice.valueobject.ActivityInstance;
import gov.brivonia.webservice.valueobject.ProcessInstance;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Operations on the Activity Instance table
 */
public class ActivityInstanceDao {
	
    private static final Logger log;
    private static JDBC jdbc;
    
    static {
        // Resolves the class once through classForName and caches it in activityInstanceDaoClass,
        // which still holds its default null here, so the logger is named after this class.
        log = Logger.getLogger(ActivityInstanceDao.activityInstanceDaoClass == null ? (ActivityInstanceDao.activityInstanceDaoClass = classForName("gov.brivonia.webservice.dao.ActivityInstanceDao")) : ActivityInstanceDao.activityInstanceDaoClass);
        jdbc = JDBC.getInstance();
	}

	public static String getActivityStatus(String processid, String activityName){
		log.info("Checking activity status for activity:  " + activityName + " processid: " + processid);
		// Stays empty when no row matches or the query fails; with several matching rows, the loop
		// leaves the status of the last row read.
		String status = "";
		
		String query = "SELECT STATUS FROM TACTIVITYINSTANCE WHERE WORKITEMID = '"+
		sqlString(processid)+"' "+"AND ACTIVITYNAME = '"+sqlString(activityName)+ "'";
		log.debug("About to execute query: " + query);
        
        ResultSet results = null;
        try {
        	
        	results = jdbc.query(query);
        	while(results.next()) {
        		status = results.getString("STATUS");
        		log.debug("Retrieved Status: "+status);
        	}       
        } catch (Exception ex) {
        	try {
        		if (results != null)
        			results.close();
        	}catch (SQLException SQLe) {
        		log.error("Failed to close JDBC object", SQLe);
        	}
        	log.error("Caught xception: ", ex);
        }
        finally{
        jdbc.closeAllFromResultSet (results);
        }
		return status;
	}	
	
	public static List getActivityList(String processid, String activityName){

		log.info("Checking activity status for activity:  " + activityName + " processid: " + processid);
		ArrayList workItemList = new ArrayList();

		try {

			String query = "SELECT PROJECT, WORKITEMID, WFPROCESSID, ACTIVITYNAME, ACTIVITYSEQNUM, RESOURCEID, "+
			" STATUS, ASSIGNEE, TIMEOPENED, TIMECLOSED FROM TACTIVITYINSTANCE WHERE WORKITEMID = '"+
			sqlString(processid)+"' "+"AND ACTIVITYNAME = '"+sqlString(activityName)+ "'";
			log.debug("About to execute query: " + query);

			// The inner try closes the result set however row reading ends, and the outer catch
			// covers a failing query. Either way, the list returned holds whatever rows were built
			// before the failure.
			ResultSet results = jdbc.query(query);       
			try {
				while(results.next()){ 

					WorkflowWorkItemInfo wii = createActivityWorkItem(results);
					workItemList.add(wii);    
				}
			} catch (Exception ex) {
				log.error("Caught Exception: ", ex);
			} finally {
				jdbc.closeAllFromResultSet(results);
			}
		}
		catch (Exception e) {
			log.error("Caught Exception e: ", e);
		}

		return workItemList;
	}
	
	/**
	 * Maps the current row without advancing the cursor; the TIMEOPENED and TIMECLOSED columns are
	 * read as raw longs.
	 */
	private static WorkflowWorkItemInfo createActivityWorkItem(ResultSet results) throws Exception{
		try {

			WorkflowWorkItemInfo wii = null;
			String project = results.getString("PROJECT");
			log.debug("project: " + project);
			String workitemId = results.getString("WORKITEMID");
			log.debug("workitemId: " + workitemId);
			String processId = results.getString("WFPROCESSID");
			log.debug("processId: " + processId);
			String activityName = results.getString("ACTIVITYNAME");
			log.debug("activityName: " + activityName);
			String activitySeqNum = results.getString("ACTIVITYSEQNUM");
			log.debug("activitySeqNum: " + activitySeqNum);
			ActivityID activityID = new ActivityID(project, workitemId, processId, activityName, activitySeqNum);
			log.debug("activityID: " + activityID);
			String resources = results.getString("RESOURCEID");
			log.debug("resources: " + resources);
			String assignee = results.getString("ASSIGNEE");
			log.debug("assignee: " + assignee);
			String status = results.getString("STATUS");
			log.debug("status: " + status);

			long timeOpened = results.getLong("TIMEOPENED");
			log.debug("timeOpened: " + timeOpened);
			long timeClosed = results.getLong("TIMECLOSED");
			log.debug("timeClosed: " + timeClosed);

			// Looks up the owning process only to take its raw initiation time, so each row read
			// costs one more query.
			ProcessInstance process = ProcessInstanceDao.retrieveProcess(project,workitemId,processId);
			log.debug("process: " + process);
			long initiated = process.getRawTimeInitiated(); 
			log.debug("initiated: " + initiated);

			wii = new WorkflowWorkItemInfo(workitemId, activityName, activityID.toString(),
					status, initiated, timeOpened, timeClosed, processId, activityID.getProjectName(),
					assignee, resources );
			log.debug("WorkflowWorkItemInfo:  " + wii);
			return wii;
		}catch (Exception ex) {
			log.error("Error: "+ex.getLocalizedMessage(), ex);
			// Logs and rethrows, so getActivityList stops at the first bad row and keeps the rows
			// added before it.
			throw ex;
		}
	}
	
	/**
	 * Reads the current row without moving the cursor; on SQLException it logs and returns null,
	 * and addToHashMap puts that null into its list as it is.
	 */
	private static ActivityInstance createActivity(ResultSet results) {
		try {
			String project = results.getString("PROJECT");
			String workitemId = results.getString("WORKITEMID");
			String processId = results.getString("WFPROCESSID");
			String activityName = results.getString("ACTIVITYNAME");
			String activitySeqNum = results.getString("ACTIVITYSEQNUM");
	        ActivityID activityID = new ActivityID(
	                project, workitemId, 
	                processId, activityName, activitySeqNum);
	        String resources = results.getString("RESOURCEID");
	        String assignee = results.getString("ASSIGNEE");
	        String status = results.getString("STATUS");
	        long timeOpened = results.getLong("TIMEOPENED");
	        long timeClosed = results.getLong("TIMECLOSED");
	        ActivityInstance activity = new ActivityInstance(activityID,
	                resources, assignee, status, timeOpened, timeClosed);
	        return activity;
		} catch (SQLException ex) {
			log.error("SQL Error: "+ex.getLocalizedMessage(), ex);
	    	log.error(ex);
		} 
        return null;
	}
	
	/**
	 * Parses the textual ID through the ActivityID string constructor, then matches on all five
	 * key parts.
	 */
	public static ActivityInstance getActivityForActivityID(String activityID) {
	    return getActivityForActivityID(new ActivityID(activityID));
	}
	
	public static ActivityInstance getActivityForActivityID(ActivityID activityID) {
		log.debug("getActivityForActivityID(ActivityID) - Enter");
		String whereStatement = makeWhereStatement(activityID);
	    ResultSet results = null;
	    try {
	        results = jdbc.query("TACTIVITYINSTANCE", whereStatement);
	        // Only the first matching row is read; any further rows are ignored.
	        if (results.next()) {
	        	ActivityInstance activity = createActivity(results);
	        	results.close();
	        	log.debug("getActivityForActivityID(ActivityID) - Exit");
	            return activity;
	        }
	        // No result so return null;
	        // If we have a results set close it
        	if (results != null) {
        		results.close();
        	}
        	log.debug("getActivityForActivityID(ActivityID) - Exit");
		    return null;
	    } catch (SQLException ex) {
	    	// Be sure to close it
	        try {
	        	if (results != null) {
	        		results.close();
	        	}
	        } catch (SQLException e) {
	    		log.error("SQL Error in closing resultset: "+e.getLocalizedMessage(), e);
	    		log.error(e);
	        }
	    	log.error("SQL Error: "+ex.getLocalizedMessage());
    		log.error(ex);
	    }
	    log.debug("getActivityForActivityID(ActivityID) - Exit");
	    return null;
	}
	
	/**
	 * Example: an ActivityID with sequence "3" yields PROJECT = '…' AND WORKITEMID = '…' AND
	 * WFPROCESSID = '…' AND ACTIVITYNAME = '…' AND ACTIVITYSEQNUM = 3, with the number left
	 * unquoted.
	 */
	private static String makeWhereStatement(ActivityID activityID) {
        String whereStatement = "PROJECT = '"+sqlString(activityID.getProjectName())+"' AND "+
                "WORKITEMID"+" = '"+sqlString(activityID.getWorkitemID())+"' AND "+
                "WFPROCESSID"+" = '"+sqlString(activityID.getProcessID())+"' AND "+
                "ACTIVITYNAME"+" = '"+sqlString(activityID.getActivityName())+"' AND "+
                "ACTIVITYSEQNUM"+" = "+sqlNumber(activityID.getActivitySeqNum());
        return whereStatement;
	}

	private static String sqlString(String value) {
		// Doubles each single quote, the SQL way to write a quote inside a quoted literal, so it's
		// becomes it''s. A null stays null, and concatenation then writes it as the text null.
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * Normalizes the value through Long, so " 7 " gives 7. Null or non-numeric text such as "x"
	 * gives NULL, and because an = NULL comparison is never true in SQL, such a key matches no
	 * row.
	 */
	private static String sqlNumber(String value) {
		if (value == null) {
			return "NULL";
		}
		try {
			return String.valueOf(Long.parseLong(value.trim()));
		} catch (NumberFormatException e) {
			return "NULL";
		}
	}
	
	/**
	 * Rewrites the five non-key columns of the row selected by the full key, storing times as
	 * their decimal text; returns true only when the helper reports exactly one row changed.
	 */
	public static boolean updateStatus(ActivityInstance activity) {

	    int retVal = 0;
        String keySel = makeWhereStatement(activity.getActivityID());
	    HashMap fieldValues = new HashMap(5, 1.0F);
	    fieldValues.put("STATUS", activity.getStatus());
        fieldValues.put("ASSIGNEE", activity.getAssignee());
        fieldValues.put("RESOURCEID", activity.getResources());
        fieldValues.put("TIMEOPENED", activity.getRawTimeOpened()+"");
        fieldValues.put("TIMECLOSED", activity.getRawTimeClosed()+"");
        
        retVal = jdbc.update("TACTIVITYINSTANCE", fieldValues, keySel);
	    return retVal==1;
	}
	
	/**
	 * Deletes every row of the same project, work item and process whose status is new or open,
	 * whatever its activity name or sequence number; only those three parts of the given activity
	 * are used.
	 */
	public static void deleteConcurrentActiveActivities(ActivityInstance activity) {

		ActivityID activityID = activity.getActivityID();

	    String whereStatement =     "PROJECT"+" = '"+
											sqlString(activityID.getProjectName())+"' AND "+
										"WORKITEMID"+" = '"+
											sqlString(activityID.getWorkitemID())+"' AND "+
										"WFPROCESSID"+" = '"+
											sqlString(activityID.getProcessID())+"' AND ("+
										"STATUS"+" = '"+
											"new"+"' OR "+
				                    	"STATUS"+" = '"+
											"open"+"')";

		jdbc.delete("TACTIVITYINSTANCE", whereStatement);		
	}

	/**
	 * Selects exactly the rows that deleteConcurrentActiveActivities would remove, using the same
	 * condition.
	 */
	public static List getConcurrentActiveActivityList(ActivityInstance activity) {
		ActivityID activityID = activity.getActivityID();
		
	    String whereStatement =    "PROJECT"+" = '"+
											sqlString(activityID.getProjectName())+"' AND "+
										"WORKITEMID"+" = "+"'"+
											sqlString(activityID.getWorkitemID())+"' AND "+
										"WFPROCESSID"+" = "+"'"+
											sqlString(activityID.getProcessID())+"' AND ("+
										"STATUS"+" = '"+
											"new"+"' OR "+
                    					"STATUS"+" = '"+
                    						"open"+"')";

		List workList = addToHashMap(whereStatement);
		return workList;
	}
	
	/**
	 * Builds one ActivityInstance per matching row and closes the result set in finally; a failure
	 * partway through leaves only the rows read so far.
	 */
	private static List addToHashMap(String whereStatement) {
		ArrayList workList = new ArrayList();
	    ResultSet results = jdbc.query("TACTIVITYINSTANCE", whereStatement);
	    try {
	        while (results.next()) {
	        	ActivityInstance activity = createActivity(results);
	        	workList.add(activity);
	        }

	    } catch (Exception ex) {
	        log.error(ex);
	    } finally {
	        jdbc.closeAllFromResultSet(results);
	    }
		return workList;
	}
	
	/**
	 * Insert used by ActivityFactory.createNewActivity. A sequence part that is not an integer is
	 * stored as 0, each new row gets status new, and TIMEOPENED and TIMECLOSED are not supplied.
	 */
	static void createActivity(ActivityID activityID, String resource,
			String assignee) {
		HashMap keyvaluepairs = new HashMap(6, 1.0F);
		keyvaluepairs.put("PROJECT", activityID.getProjectName());
		keyvaluepairs.put("WORKITEMID", activityID.getWorkitemID());
		keyvaluepairs.put("ACTIVITYNAME", activityID.getActivityName());
		try {
			Integer seqNum = Integer.valueOf(activityID.getActivitySeqNum());
			keyvaluepairs.put("ACTIVITYSEQNUM", seqNum);
		} catch (NumberFormatException numberformatexception) {
			keyvaluepairs.put("ACTIVITYSEQNUM", new Integer(0));
		}
		keyvaluepairs.put("WFPROCESSID", activityID.getProcessID());
		keyvaluepairs.put("RESOURCEID", resource);
		keyvaluepairs.put("ASSIGNEE", assignee);
		keyvaluepairs.put("STATUS", "new");
		jdbc.insert("TACTIVITYINSTANCE", keyvaluepairs);
	}

	/**
	 * Get the next activity number to assign in the sequence for fetching the same <activitytype>
	 * Returns one more than the highest existing sequence number, or 1 if there is none
	 * 
	 * @param workitemID
	 * @param activityType
	 * @param procID
	 * 
	 * @return int - the next sequence number for <activitytype> 
	 */
	public static int getNextSequenceNumForActivity(String workitemID, String activityType, String procID) {
		if(log.isEnabledFor(XLevel.TRACE))
		log.log(XLevel.TRACE, "getNextSequenceNumForActivity(String,String,String) - Enter");
		int seqNum = 0;
        // procID must not be null, because it is trimmed before use; workitemID and activityType
        // are not trimmed.
        procID = procID.trim();
		// The Where statement for the query
		String whereStatement =  "WORKITEMID"+" = '"+sqlString(workitemID)+"' AND "+
		"ACTIVITYNAME"+" = '"+sqlString(activityType)+"' AND "+
		"WFPROCESSID"+" = '"+sqlString(procID)+"'" ;
		ResultSet results = null;
		try {
			// Make query adding field to order by
			results = jdbc.query("TACTIVITYINSTANCE", whereStatement, "ACTIVITYSEQNUM"+" DESC");
			if (results.next()) {
				String activitySeqNum = results.getString("ACTIVITYSEQNUM");
				// A stored value that is not an integer throws NumberFormatException, which the
				// SQLException catch below does not handle.
				seqNum = new Integer(activitySeqNum).intValue();				
			}
		}catch (SQLException sqlexception) {
			log.error("SQL Error: "+sqlexception.getLocalizedMessage(), sqlexception);
			throw new RuntimeException("Unable to read activity sequence number", sqlexception);
		} finally {
			jdbc.closeAllFromResultSet(results);
		}
		seqNum = seqNum + 1;
		if(log.isEnabledFor(XLevel.TRACE))
		log.log(XLevel.TRACE, "getNextSequenceNumForActivity(String,String,String) - Exit");
		return seqNum;
	}
    
    /**
     * Cached Class used only to name the logger; it is filled during static initialization.
     */
    static private Class activityInstanceDaoClass;

    /**
     * Turns a missing class into NoClassDefFoundError, so the static initializer can call it
     * without handling a checked exception.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception
                    .getMessage());
        }
    }

}

/*
 * Reads and closes rows of the TACTIVITYINSTANCE table through the inherited JDBC data access. The
 * constructor copies the class-level column settings, most of them null here, into the inherited
 * fields. getDbColumnNames builds a ten-name column list once and caches it, and setDbColumnNames
 * can replace it. CloseAssignTracking finds the AssignTrackingNumber activities of a work item and
 * opens, then completes, each one through WorkflowServiceController. getGrantsForAgency chooses
 * one of two reader classes by a year flag.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.webservice.WorkflowServiceController;
import gov.brivonia.webservice.dao.ActivityInstanceDao;

import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GGActivityInstanceDataAccess extends JDBCDataAccess
{
  private static Logger _log = Logger.getLogger(gov.brivonia.server.GGActivityInstanceDataAccess.class);

  private static String [] mycolumnLinks = null;

  //column names as they appear to the user
  private static String [] mycolumnNames = null;

  //corresponding column tags as they appear in the database in
  //matching order with column names
  private static String [] mydbColumnTags = null;
  private static String [] mycomputedFields = { "" };

  private static int [] mycolumnWidths = null;

  private static int mylinkIndex = -1;

  //the column sortable property
  private static SortInfo [] myColumnSorts = null;

  private static SortInfo myDefaultSortInfo = null;
  private static String workItemIdColumn = "WORKITEMID";
  private static String activityNameColumn = "ACTIVITYNAME";
  private static String statusColumn = "STATUS";
  private static String retrieveApplicationsActivity = "RetrieveApplications";
  private static String assignTrackingNumberActivity = "AssignTrackingNumber";
  private static String statusNew = "new";
  private static final String defaultDate = "";
  /**
   * Both patterns are read from system configuration once, when the class loads; the public
   * dateformat field starts out as the display pattern.
   */
  private static final SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));
  private static final SimpleDateFormat dbdateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
  public SimpleDateFormat dateformat = displayformat;
  /**
   * Cached column list; null means getDbColumnNames has not built it yet.
   */
  private Vector dbColumnNames_ = null;
  /**
   * Default constructor
   */
  public GGActivityInstanceDataAccess()
  {
    super();

    dbTableName = "TACTIVITYINSTANCE";

    // The inherited settings take these static values as declared, so columnNames, dbColumnTags,
    // widths, links and sorts are null and linkIndex is -1.
    columnNames = mycolumnNames;
    dbColumnTags = mydbColumnTags;
    computedFields = mycomputedFields;
    columnWidths = mycolumnWidths;
    linkIndex = mylinkIndex;
    columnLinks = mycolumnLinks;
    defaultSortInfo = myDefaultSortInfo;
    columnSorts = myColumnSorts;
  }
  
 public Vector getDbColumnNames() {
	  // Built only on the first call; later calls return the same Vector, so a caller that edits
	  // it changes what every later call sees.
	  if(dbColumnNames_ == null) {
		  dbColumnNames_ = new Vector();
		  dbColumnNames_.add("PROJECT");
		  dbColumnNames_.add("WORKITEMID");
		  dbColumnNames_.add("WFPROCESSID");
		  dbColumnNames_.add("ACTIVITYNAME");
		  dbColumnNames_.add("ACTIVITYSEQNUM");
		  dbColumnNames_.add("RESOURCEID");
		  dbColumnNames_.add("ASSIGNEE");
		  dbColumnNames_.add("STATUS");
		  dbColumnNames_.add("TIMEOPENED");
		  dbColumnNames_.add("TIMECLOSED");
	  }
	  return dbColumnNames_;
  	}
  
  /**
   * pid is the work item id; any failure, including finding no matching activity, reaches the
   * caller as an Exception.
   */
  public void CloseAssignTracking(String pid) throws Exception {
	  String whereClause = new StringBuffer().append(workItemIdColumn).append(" = '").append(pid).append("'").append(" AND ").append(activityNameColumn).append("=").append("'").append(assignTrackingNumberActivity).append("'").append(" AND ").append(statusColumn).append("=").append("'").append(statusNew).append("'").toString();

        try {
        	
        	    final String activityName = "AssignTrackingNumber";
        	    List activityList = ActivityInstanceDao.getActivityList(pid, activityName);
        	    // A null or empty lookup is thrown here so that the catch below logs it like any
        	    // other failure.
        	    if(activityList == null || activityList.size() == 0) {
        	    	throw new Exception("No Activity List from getActivityList(" + pid + ", " + activityName + ")");
        	    }

        	    _log.debug("Activity List: " + activityList);
        	    Iterator iter = activityList.iterator();
        	    while(iter.hasNext()) {
        	    	WorkflowWorkItemInfo wii = (WorkflowWorkItemInfo)iter.next();
           	    	
        			// Each item is opened and then completed, in that order, with 0 as the second
        			// argument to completeWorkItem.
        			WorkflowServiceController.openWorkItem(wii.referenceString_);

        			WorkflowServiceController.completeWorkItem(
        					wii.referenceString_, 
        					0);	
        	    }
           
          } 
         
        catch (Exception e)
        {
            // The original exception and its message go only to the log; the caller receives just
            // "Failed to Close WorkItem.".
            _log.error("GGActivityInstanceDataAccess.CloseAssignTracking: Exception While Trying " +
                       "to Update Status: " + e.getMessage(), e);
            throw new Exception("Failed to Close WorkItem.");
        }

         
      
    }
  /**
   * Setting null makes the next getDbColumnNames call rebuild the default ten-name list.
   */
  public void setDbColumnNames(Vector newDbColumnNames) {
	  dbColumnNames_ = newDbColumnNames; 
  }
  
  /**
   * true reads through the 2006 reader with a null first argument; false reads through the 2007
   * reader with the inherited static jdbc; either result is cast to Vector.
   */
  public static Vector getGrantsForAgency(String agencyID, boolean is2006) {
	if(is2006) {
		return (Vector)new GrantsForAgencyFast2006LaneReader().retrieveData(null, agencyID);
	} else {
		return (Vector)new GrantsForAgencyFast2007LaneReader().retrieveData(jdbc, agencyID);
	}
  }

}

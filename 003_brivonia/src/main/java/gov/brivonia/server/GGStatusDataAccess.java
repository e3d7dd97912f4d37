package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Provides the filler to the custom status table
 */
public class GGStatusDataAccess extends JDBCDataAccess 
{
	/** The <code>Logger</code> for this class **/
	protected static Logger _log = Logger.getLogger(((GGStatusDataAccess.gGStatusDataAccessClass == null)
											? (gGStatusDataAccessClass = loadClass("gov.brivonia.server.GGStatusDataAccess"))
											: GGStatusDataAccess.gGStatusDataAccessClass));	  
	
	/**
	 * Comma-joined tables form an implicit join; getDisplayData adds the PROCESSID equality that
	 * links them.
	 */
	protected static String myDbTableName = "TSTATUS,TFORMDATA";
	protected static String[] dbTables = { "TSTATUS","TFORMDATA"};
	protected static String pstatus = "Status";
	protected static String purge = "Purged";

	/**
	 * Session attribute holding the current agency
	 */
	public static final String currentAgency = "currentAgency";

	/**
	 * Constant representing the position of the status field on the jsp table
	 */
	public static int statusPosition = 5;

	/**
	 * Constant representing the name of the servlet that will be invoked when the "Rejected with Errors"
	 * link is clicked by the user
	 */
	public static final String rejectMessage = "RejectMessage";

	/**
	 * Constant representing the value displayed to the user as part of the link created when
	 * a process is rejected
	 */
	public static final String rejectStr = "Rejected with Errors";

	/**
	 * Row i of each per-activity table serves activities[i]: row 0 for ViewApplications, row 1 for
	 * ApplicantTrackStatus.
	 */
	protected static String[][] myColumnNames =
	{
		{   "CFDA", "Opportunity Num.", "Comp. ID", "Grants.gov #", "Date/Time Received", "Status", "Agency Tracking #"},
		{   "CFDA", "Opportunity Num.", "Competition Id", "Grants.gov #", "Date/Time Received", "Status", "Status Date", "Agency Tracking #", "Submission Name", "Requested Amount" }
	};

	protected static String [][] myDbColumnTags =
	{
		{   "CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "TIMESTAMP", "STATUS", "AGENCYTRACKINGNUMBER", "PROCESSID"},
		{   "CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "TIMESTAMP", "STATUS", "UPDATE_TIME", "AGENCYTRACKINGNUMBER", "SUBMISSIONNAME","REQUESTEDAMOUNT"}
	};

	protected static int [][] myColumnWidths =
	{
		{7,15,7,16,15,20,20},
		{6,13,6,15,13,17,13,17,17,17}
	};
	
	protected static String [][] myComputedFields = 
	{
		{"","","","","DATETIME","","",},
		{"","","","","DATETIME","","DATETIME","","",""}
	};
	
	protected static SortInfo [][] myColumnSorts =
	{
		{new SortInfo(0,1 ,"ASC"),new SortInfo(1,0 ,"ASC"), new SortInfo(2,1,"ASC"), new SortInfo(3,1 ,"ASC"),new SortInfo(4,1 ,"ASC"),
				new SortInfo (5,1 ,"ASC"), new SortInfo(6,1 ,"ASC")},
		{new SortInfo(0,1 ,"ASC"),new SortInfo(1,0 ,"ASC"), new SortInfo(2,1,"ASC"), new SortInfo(3,1 ,"ASC"),new SortInfo(4,1 ,"ASC"),
				new SortInfo (5,1 ,"ASC"), new SortInfo(6,1 ,"ASC"),new SortInfo(7,1 ,"ASC"),new SortInfo(8,1 ,"ASC"),new SortInfo(9,1 ,"ASC")}
	};
	
	protected static SortInfo myDefaultSortInfo =  new SortInfo(1, 0 ,"ASC");

	protected static String[] activities =
	{
		"ViewApplications",
		"ApplicantTrackStatus"
	};
	
	/**
	 * indexOf on this list gives the row used in the per-activity tables.
	 */
	protected static List activityList = Arrays.asList(activities);

	protected static String[] myQueryNames =
	{
		"AGENCYID", 
		"OWNER" 	 
	};
	
	protected static String[] myQueryValues =
	{
		"",
		""
	};

	protected String queryValue = null;
	protected static String joinVariable = ".PROCESSID";
	protected String _activityID;


	// Constants for return values
	public static final String INFO = "INFO";
	protected static final String infoTableID = "PROCESSID";
    
	/** Link column index */
	protected static int myLinkIndex = 1;

	/**
	 * No info found
	 */
	public static final String NOINFO = "NOINFO";

	/**
	 * Rejected as status
	 */
	public static final String REJECTED = "Rejected";

	/**
	* Status column name
	*/
	public final static String STATUS = "STATUS";


	/**
	 * Status table name
	 */
	protected static String statusTableName = "TSTATUS";
	
	/**
	 * Form data table name
	 */
	protected static String formDataTableName = "TFORMDATA";
	

	/**
	 * Empty Constructor for Instantiation
	 */
	public GGStatusDataAccess() 
	{
	}
	
	/**
	 * getDisplayData picks its filter from _activityID, so init must run with a non-null ID before
	 * any display call, or equals throws NullPointerException.
	 */
	public void init(String activityID)
	{
		_activityID = activityID;
		super.init(activityID);		
		storeData(activityID);
	}	
	
	
	public void storeData(String activityID)
	{
		// An unknown activity gets -1 here and falls back to row 0. getDisplayData then adds no
		// agency or owner filter for it, only the join and the purge test.
		int i = activityList.indexOf(activityID);

		if (i < 0)
		{
			_log.debug("Warning: Data access not defined for " + activityID + "Default Used");
			i = 0;

		}

		dbTableName = myDbTableName;
		queryName = myQueryNames[i];
		queryValue = myQueryValues[i];
		columnNames = myColumnNames[i];
		dbColumnTags = myDbColumnTags[i];
		columnWidths = myColumnWidths[i];
		computedFields = myComputedFields[i];
		defaultSortInfo = myDefaultSortInfo;
		this.columnSorts = myColumnSorts[i];
		linkIndex = -1;

		if (SystemConfiguration.getBoolean("DEBUG"))
		{
			_log.debug("GGStatusDataAccess queryName = " + queryName + "queryValue = " + queryValue);
		}
	}

	/**
	 * Doubles single quotes so the value can be placed in a quoted SQL literal.
	 */
	protected static String escapeSql(String value)
	{
		// Example: O'Brien becomes O''Brien, which stays one literal inside '...'.
		return (value == null) ? null : value.replace("'", "''");
	}

	
	/**
	 * Returns data for display tables for the given owner.
	 */
	public Vector getDisplayData(String owner)
	{
		return this.getDisplayData(null, owner, null, null);
	}
	
	/**
	 * Returns data for display tables for the user stored in the session.
	 */
	public Vector getDisplayData(HttpSession hs)
	{
		// Needs a non-null session; the user ID comes from the UserTag attribute.
		String userID = (String)hs.getAttribute(UserTag);
		return this.getDisplayData(hs, userID, null, null);
	}
	
	/**
	 * Returns data for display tables for the user stored in the session, with the given sort.
	 */
	public Vector getDisplayData(	HttpSession hs, Vector whereFields, SortInfo sort)
	{
		String userID = (String)hs.getAttribute(UserTag);
		return this.getDisplayData(hs, userID, whereFields, sort);
	}
	
	
	/**
	 * Returns data for display tables.
	 * Rows are filtered by agency or owner depending on the activity, purged
	 * entries are left out, and rejected entries get a link to the reject message.
	 */
	public Vector getDisplayData(HttpSession hs, String owner, Vector whereFields, SortInfo sort)
	{
		String whereClause = "";
		String userID = owner;
		String Agency = null;
		// With no session, the agency is looked up from the owner. Otherwise it is taken from the
		// session attribute, and owner is used only for the owner filter.
		if (hs == null)
		{
			// Without a session the "owner" passed in is taken as the UserID
			Agency = User.getUserOrganization(userID);
		}
		else
		{
			Agency = (String)hs.getAttribute(currentAgency);
		}
		String tableVariable1 = dbTables[0] + joinVariable;
		String tableVariable2 = dbTables[1] + joinVariable;
		// For ViewApplications with agency ABC this builds: AGENCYID = 'ABC' AND TSTATUS.PROCESSID
		// = TFORMDATA.PROCESSID AND Status <> 'Purged'. A null agency is concatenated as the text
		// null.
		if(_activityID.equals(activities[0]))
		{					
			whereClause = whereClause + queryName + " = '" +  escapeSql(Agency) + "' AND ";	
		}
		else if(_activityID.equals(activities[1]))
		{
			// Both sides are upper-cased, so the owner match ignores case.
			whereClause = whereClause + "UPPER(" + formDataTableName + "." + queryName + ")" + " = UPPER('" + escapeSql(userID) + "') AND ";	
		}
		whereClause = whereClause + tableVariable1 + " = " + tableVariable2 + " AND ";
		whereClause = whereClause + pstatus + " <> '" + purge + "'";
		
		_log.debug("GGStatusDataAccess: _activityID = " + _activityID);
		_log.debug("GGStatusDataAccess: whereClause = " + whereClause);
		// execute the SQL query with the jdbc query method

		ResultSet rs = jdbc.query(myDbTableName, whereClause);		
		Vector dataOrg = extractData(rs);
		Vector data = new Vector();
		String [] rowValues = null;
		for (int i=0;i<dataOrg.size();i++)
		{
		   rowValues = (String[])dataOrg.get(i);
		   //Check status for 'Rejected'
		   if(rejectStr.equals(rowValues[statusPosition]))
		   {
				rowValues[statusPosition] = "<a href=" + rejectMessage + "?processID=" +
				rowValues[statusPosition-2] + ">" +
				rowValues[statusPosition] + "</a>";
		   }	    
		   data.add(rowValues);
		}
		
		try
		{
			if (rs != null)
			{
				rs.close();
			}
		}
		catch (java.sql.SQLException besql)
		{
			_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
		}		
		
		// does the data need to be sorted?
		if (sort != null)
		{
			// A caller's sort takes precedence over the default set in storeData.
			return sort(data, sort);
		}
		// otherwise use the default sort
		if (defaultSortInfo != null)
		{
			return sort(data, defaultSortInfo);
		}
		else
		{
			return data;
		}
	}
	
	public Vector getDisplayData(Vector whereFields, SortInfo sort)
	{
		Vector where = new Vector();
		// A null whereFields becomes an empty Vector. Otherwise a shallow copy is passed, not the
		// caller's own Vector.
		if (whereFields != null)
		{
 			where = (Vector)whereFields.clone();
		}
		
		return super.getDisplayData(where, sort);
	}
	
	/**
	 * function used to determine if there is an info package and
	 * retrieves that info package
	 * @param workItemId the primary key of the record
	 * @param info receives the info package when one is found
	 * @return INFO if an info package found
	 * @return NOINFO if no info package found
	 * @return REJECTED if the process was Rejected
	 */
	public static String getInfoField(String workItemId, StringBuffer info)
	{
		// Null is returned for a missing ID and also on any query or read failure, separate from
		// INFO, NOINFO and REJECTED.
		if (workItemId == null || workItemId.length() < 1)
		{
			_log.debug("GGStatusDataAccess.getInfoField: No workItemId was passed in");
			return null;
		}

		String where = infoTableID + " = '" + escapeSql(workItemId) + "'";
		ResultSet rs = jdbc.query(statusTableName, where);
		if (rs == null)
		{
			_log.error("GGStatusDataAccess.getInfoField - Null ResultSet returned from " + statusTableName +  " for " + where);
			return null;
		}
		try
		{
			// Only the first row decides the result. A null STATUS is treated as rejected.
			rs.next();

			// check for rejected
			String status = rs.getString(STATUS);
			if (status == null || status.equals(REJECTED))
			{
				return REJECTED;
			}

			String infoString = rs.getString(INFO);
			// Extra matching rows are only logged and do not change the result.
			if (rs.next())
			{
				_log.warn("GGStatusDataAccess.getInfoField - Multiple results found in " + statusTableName +  " for " + where);
			}
			if (infoString == null || infoString.length() < 1)
			{
				return NOINFO;
			}
			// The text is appended, so the caller should pass an empty buffer.
			info.append(infoString);
			return INFO;
		}
		catch (SQLException s)
		{
			_log.error("SQLException in GGStatusDataAccess.getInfoField: " + s.getMessage(), s);
			return null;
		}
		catch (Exception e)
		{
			_log.error("Exception in GGStatusDataAccess.getInfoField " + e.getLocalizedMessage(), e);
			return null;
		}
		finally
		{
			// Runs on every return path, including the early REJECTED return.
			try
			{
				if (rs != null)
				{
					rs.close();
				}
			}
			catch (java.sql.SQLException besql)
			{
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
			}		
		}
	}
	
	/** 
     * Loads the named class, used for the logger.
     */
    static Class loadClass(String className) {
        
        Class theClass = null;
        
        try { 
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
        	throw new NoClassDefFoundError(e.getMessage());
        }
        
        return theClass;
        
    }
    
    /**
     * Static <code>Class</code> used for logging
     */
    static Class gGStatusDataAccessClass;

}

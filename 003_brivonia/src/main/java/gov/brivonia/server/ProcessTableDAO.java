package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.IDataInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.PagingState;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.BusinessClasses.ListActivity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class will retrieve a process (workflow instance) based on its primary
 * key. Processes are stored in a HashMap in order to cache previously retrieved
 * objects.
 */
public class ProcessTableDAO
{
    private boolean flag2006;
    private static Logger _log = Logger.getLogger(ProcessTableDAO.class); // Get a logger for this class

    private PagingState pagingState;
    private IDataInfo dataInfo;

    private static ProcessTableDAO instance_;

    // columns of TProcessInstance
    private static final String FPROCESSID= "WFPROCESSID";
    private static final String FPROJECT = "PROJECT";
    private static final String FTIMEINITIATED = "TIMEINITIATED";
    private static final String FTIMECOMPLETED = "TIMECOMPLETED";
    private static final String FWORKITEMID = "WORKITEMID";

    // table
    private static final String TPROCESSTABLE = "TPROCESSINSTANCE";

    // criteria
    private static final String EQUALS = " = '";
    private static final String AND = "' AND ";

    /**
     * 
     * @param flag2006 flag selecting the 2006 connection instead of the shared JDBC instance
     */
    public ProcessTableDAO(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	public boolean isFlag2006() {
		return flag2006;
	}

	public void setFlag2006(boolean flag2006) {
		this.flag2006 = flag2006;
	}

	public PagingState getPagingState() {
    	return this.pagingState;
    }
    public void setPagingState(PagingState argPagingState) {
    	this.pagingState = argPagingState;
    }
    
    /**
	 * retrieves process for an activity. Since there is a 1:1 correspondence
	 * between an activity and a process, this method works under that
	 * assumption.
	 * 
	 * @param activityId
	 * 
	 * @returns the corresponding process from the process table
	 */
    public BasicWorkFlowProcess retrieveProcess(ActivityID activityId)
    {
        return retrieveProcess( activityId.getProjectName(), activityId.getWorkitemID(), activityId.getProcessID());
    }

    /**
     * retrieves the process of the given activity
     */
    public BasicWorkFlowProcess retrieveProcess(BasicWorkFlowActivity activity)
    {
        return retrieveProcess(activity.getActivityID());
    }

    /**
	 * retrieve a specific process
	 * 
	 * @param project
	 *            project name
	 * @param workitemId
	 *            work item id
	 * @param processId
	 *            process id
	 */
    public BasicWorkFlowProcess retrieveProcess(String project, String workitemId, String processId)
    {
        String key = makeHashMapKey(project, workitemId, processId);

        if( cachedProcesses.containsKey(key) ) // has the process already been retrieved?
        {
            return (BasicWorkFlowProcess) cachedProcesses.get(key);
        }

        ResultSet results = null;
        PreparedStatement ps = null;
        Connection conn = null;
        BasicWorkFlowProcess process = null;
        try {
        	if (isFlag2006()) {
              conn = OpportunitiesDataAccess_2007.getConnection();
              ps = conn.prepareStatement("SELECT * FROM "+ TPROCESSTABLE +" WHERE " + makeWhereStatement(project, workitemId, processId));
              results = ps.executeQuery();
        	} else {
                results =  JDBC.getInstance().query(TPROCESSTABLE, makeWhereStatement(project, workitemId, processId));
        	}

            if( results.next() )  // is there a row returned?
            {
                process = createBasicWorkFlowProcess(results);  // put into hash map also
            }
        } catch (SQLException ex) {
			_log.error(ex.getLocalizedMessage());
			return null;
		} finally {
			try {
				if (results != null)
					results.close();
				if (ps != null)
					ps.close();
				if (conn != null)
					conn.close();
			} catch (SQLException ex) {
				_log.error(ex.getLocalizedMessage());
			}
        }
        return process;
    }

    /**
	 * create a process from the current result set
	 * 
	 * @param results
	 *            the current result set from retrieveProcess
	 * @return the process based on the current row in results
	 */
    private BasicWorkFlowProcess createBasicWorkFlowProcess(ResultSet results)
    {
    	try {
    		String project = results.getString(FPROJECT);
            String workitemId = results.getString(FWORKITEMID);
            int processId = results.getInt(FPROCESSID);
            long timeInitiated = results.getLong(FTIMEINITIATED);
            long timeCompleted = results.getLong(FTIMECOMPLETED);

            String key = makeHashMapKey(project, workitemId, "" + processId);

            BasicWorkFlowProcess process = new BasicWorkFlowProcess(project, workitemId, processId, timeInitiated, timeCompleted);
            cachedProcesses.put(key, process);
            return process;
    	} catch (SQLException ex) {
			_log.warn("SQL Error: " + ex.getLocalizedMessage(), ex);
			return null;

		}
    }

    private String makeHashMapKey(String project, String workItemId, String processId)
    {
        return project +";"+ workItemId+";"+processId;
    }

    private String makeWhereStatement(String project, String workItemId, String processId)
    {
        String whereStatement = FPROJECT + EQUALS + escapeQuotes(project)  + AND + FWORKITEMID + EQUALS + escapeQuotes(workItemId) + AND + FPROCESSID + EQUALS + escapeQuotes(processId) + "'";
        return whereStatement;
    }

    // doubles single quotes so a value cannot end its SQL string literal
    private static String escapeQuotes(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

	public String getOrderBy(SortInfo argSort, String activityID,
			String[] workItemFields)
	{
		StringBuffer orderBySB = new StringBuffer("");
		String orderBy = "";

		if (argSort != null)
		{
			try
			{
				orderBySB.append(workItemFields[argSort.column1]);
				orderBySB.append(" ");
				orderBySB.append(argSort.direction);
				orderBySB.append(", ");
				orderBySB.append(workItemFields[argSort.column2]);
				orderBySB.append(" ");
				orderBySB.append(argSort.direction);
				orderBy = orderBySB.toString();
			} catch (Exception ee)
			{
				_log.error("getOrderBy error building order by clause: "
						+ ee);
			}
		} else
		{
			_log.debug("sort is null in getOrderBy");
		}

		// no order by built from the sort,
		// so fall back to the activity's paging sort column and direction
		if (orderBy.equals(""))
		{
			String pagingSortCol = ListActivity
					.getPagingSortCol(activityID);
			String pagingSortDirection = ListActivity
					.getPagingSortDirection(activityID);
			orderBy = pagingSortCol + " " + pagingSortDirection;
		}

		_log.debug("getOrderBy...OrderBy:" + orderBy);
		return orderBy;
	}

	protected int getRowCount(ResultSet argRs)
    {
    	int rowCnt = 0;
    	if (argRs != null)
    	{
	    	try
			{
	    		argRs.last();
	             rowCnt = argRs.getRow();
	             _log.info("rowCnt in getRowCount: " + rowCnt);
	             argRs.beforeFirst();
			} catch (Exception e)
			{
	            _log.error( "Exception: getRowCount(where, sort): "+e.getMessage() );
			}
    	}
        return rowCnt;
    }

	private Map cachedProcesses = new HashMap();

}

/*
 * Reads, updates and inserts rows of the TPROCESSINSTANCE table through a JDBC helper and turns a
 * row into a ProcessInstance value. Lookups first check a static map keyed by project, work item
 * and process id. A hit returns the stored object with no query. A miss runs a query built by
 * makeWhereStatement, and createProcess both builds the object and stores it in the map. refresh,
 * update and createNewProcess go straight to the table and never read or change the map, so a
 * stored object keeps the values it was first read with.
 */
package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;

import gov.brivonia.webservice.valueobject.ActivityInstance;
import gov.brivonia.webservice.valueobject.ProcessInstance;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ProcessInstanceDao
{

	private static final Logger log = Logger.getLogger(gov.brivonia.webservice.dao.ProcessInstanceDao.class);
    /**
     * Obtained once when the class loads; every query, update and insert in this class goes
     * through this one helper.
     */
    private static JDBC jdbc = JDBC.getInstance();
    /**
     * Maps "project;workItemId;processId" keys to ProcessInstance objects; nothing in this class
     * ever removes an entry, and each access holds the map's own monitor.
     */
    private static HashMap cachedProcesses = new HashMap();

    public ProcessInstanceDao()
    {
    }

    public static ProcessInstance retrieveProcess(ActivityID activityId)
    {
        return retrieveProcess(activityId.getProjectName(), activityId.getWorkitemID(), activityId.getProcessID());
    }

    public static ProcessInstance retrieveProcess(ActivityInstance activity)
    {
        return retrieveProcess(activity.getActivityID());
    }

    public static ProcessInstance retrieveProcess(String project, String workitemId, String processId)
    {
        ProcessInstance processInstance;
        String key;
        ResultSet results;
        // Built the same way createProcess builds its key, e.g. project P, work item W and process
        // 7 give "P;W;7"; a hit therefore needs the process id in the plain decimal form that
        // getInt yields.
        key = makeHashMapKey(project, workitemId, processId);
        synchronized(cachedProcesses)
        {
            if(cachedProcesses.containsKey(key))
            {
                // The stored instance itself is returned, so every caller for one key gets the
                // same object.
                processInstance = (ProcessInstance)cachedProcesses.get(key);
                return processInstance;
            }
        }
        results = getResultSet(project, workitemId, processId);
        ProcessInstance processinstance2;
        try
        {
            if(results.next())
            {
                // createProcess also stores the new object, so the next call with this key is
                // served from the map; if reading a column fails it returns null and stores
                // nothing.
                processInstance = createProcess(results);
                results.close();
                processinstance2 = processInstance;
            } else
            {
                if(results != null)
                    results.close();
                // With no matching row nothing is cached, so later calls query the table again.
                processinstance2 = null;
                return processinstance2;
            }
        }
        catch(SQLException ex)
        {
            try
            {
                if(results != null)
                    results.close();
            }
            catch(SQLException es)
            {
                log.warn((new StringBuffer()).append("SQL Error, could not close ResultSet: ").append(es.getLocalizedMessage()).toString(), es);
            }
            // A failure in next() or close() is logged and reported as null, the same as a missing
            // row.
            log.warn((new StringBuffer()).append("SQL Error: ").append(ex.getLocalizedMessage()).toString(), ex);
            return null;
        }
        return processinstance2;
    }

    private static java.sql.ResultSet getResultSet(String project, String workItemId, String processId)
    {
        String whereStatement = makeWhereStatement(project, workItemId, processId);
        return jdbc.query("TPROCESSINSTANCE", whereStatement);
    }

    private static String makeWhereStatement(String project, String workItemId, String processId)
    {
        // Gives text such as PROJECT = 'P' AND WORKITEMID = 'W' AND WFPROCESSID = '7'; each value
        // is quoted as a string, and StringBuffer appends a null value as the text null.
        StringBuffer whereStatement = (new StringBuffer()).append("PROJECT").append(" = '").append(escapeQuotes(project)).append("' AND ").append("WORKITEMID").append(" = '").append(escapeQuotes(workItemId)).append("' AND ").append("WFPROCESSID").append(" = '").append(escapeQuotes(processId)).append("'");
        log.debug((new StringBuffer()).append("whereStatement: ").append(whereStatement.toString()).toString());
        return whereStatement.toString();
    }

    // doubles single quotes so a value cannot break out of its SQL string literal
    private static String escapeQuotes(String value)
    {
        // For example O'Neil becomes O''Neil; null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private static ProcessInstance createProcess(ResultSet results)
    {
        ProcessInstance processInstance;
        ProcessInstance processinstance1;
        try
        {
            String project = results.getString("PROJECT");
            String workItemId = results.getString("WORKITEMID");
            int processId = results.getInt("WFPROCESSID");
            long timeInitiated = results.getLong("TIMEINITIATED");
            long timeCompleted = results.getLong("TIMECOMPLETED");
            // The key is rebuilt from the row rather than taken from the caller, with the int
            // column written in decimal, e.g. 7 becomes "7".
            String key = makeHashMapKey(project, workItemId, (new StringBuffer()).append("").append(processId).toString());
            processInstance = new ProcessInstance(project, workItemId, processId, timeInitiated, timeCompleted);
            synchronized(cachedProcesses)
            {
                cachedProcesses.put(key, processInstance);
            }
            processinstance1 = processInstance;
        }
        catch(SQLException ex)
        {
            log.warn((new StringBuffer()).append("SQL Error: ").append(ex.getLocalizedMessage()).toString(), ex);
            return null;
        }
        return processinstance1;
    }

    private static String makeHashMapKey(String project, String workItemId, String processId)
    {
        return (new StringBuffer()).append(project).append(";").append(workItemId).append(";").append(processId).toString();
    }

    public static long refresh(ProcessInstance process)
    {
        long ultimateResult = 0L;
        ResultSet results = getResultSet(process.getProject(), process.getWorkItemId(), process.getProcessId());
        try
        {
            if(results.next())
            {
                // Only the stored completion time is returned; the passed process and the cache
                // are left unchanged.
                ultimateResult = results.getLong("TIMECOMPLETED");
                results.close();
            } else
            {
                log.debug("Process did not exist.  Unable to refresh");
                // 0 is returned both for a missing row and for an SQL failure below, the same
                // value createNewProcess writes into TIMECOMPLETED.
                ultimateResult = 0L;
                if(results != null)
                    results.close();
            }
        }
        catch(SQLException ex)
        {
            try
            {
                if(results != null)
                    results.close();
            }
            catch(SQLException es)
            {
                log.warn((new StringBuffer()).append("SQL Error, could not close ResultSet: ").append(es.getLocalizedMessage()).toString(), es);
            }
            log.error((new StringBuffer()).append("SQL Error: ").append(ex.getLocalizedMessage()).toString(), ex);
            ultimateResult = 0L;
        }
        return ultimateResult;
    }

    public static boolean update(ProcessInstance process)
    {
        int retVal = 0;
        String keySelection = makeWhereStatement(process.getProject(), process.getWorkItemId(), process.getProcessId());
        HashMap updateFields = new HashMap(1, 1.0F);
        updateFields.put("TIMECOMPLETED", (new StringBuffer()).append("").append(process.getRawTimeCompleted()).toString());
        retVal = jdbc.update("TPROCESSINSTANCE", updateFields, keySelection);
        // True only when exactly one row changed; no match, or more than one match, gives false.
        return retVal == 1;
    }

    public static void createNewProcess(String project, String workItemId, int processId)
    {
	    HashMap keyvaluepairs = new HashMap(5, 1.0F);
        keyvaluepairs.put("PROJECT", project);
        keyvaluepairs.put("WORKITEMID", workItemId);
        keyvaluepairs.put("WFPROCESSID", new String((new StringBuffer()).append("").append(processId).toString()));
        // The start time is the current time in milliseconds since the epoch, and every value,
        // numbers included, goes to the helper as a string.
        keyvaluepairs.put("TIMEINITIATED", new String((new StringBuffer()).append("").append(System.currentTimeMillis()).toString()));
        keyvaluepairs.put("TIMECOMPLETED", "0");
        // The new row is not cached here; it enters the map only when retrieveProcess first reads
        // it.
        jdbc.insert("TPROCESSINSTANCE", keyvaluepairs);
    }

}

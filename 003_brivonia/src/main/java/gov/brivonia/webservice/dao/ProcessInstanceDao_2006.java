/*
 * Reads, updates and inserts TPROCESSINSTANCE rows as ProcessInstance_2006 values using plain
 * JDBC, with a connection taken from OpportunitiesDataAccess_2007 for each call and closed in that
 * call's finally block. Nothing is cached, so each retrieveProcess and refresh runs a fresh SELECT
 * and builds a new object. getResultSet hands back an open result set whose statement the caller
 * must close; the reading methods get that statement from the result set and close it, the result
 * set and the connection. update and createNewProcess commit their own change and, on an SQL
 * failure, roll back and throw an IllegalStateException.
 */
package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;

import gov.brivonia.server.OpportunitiesDataAccess_2007;
import gov.brivonia.webservice.valueobject.ActivityInstance_2006;
import gov.brivonia.webservice.valueobject.ProcessInstance_2006;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log4j.Logger;

public class ProcessInstanceDao_2006
{

	private static final Logger log = Logger.getLogger(gov.brivonia.webservice.dao.ProcessInstanceDao_2006.class);

    public ProcessInstanceDao_2006()
    {
    }

    public static ProcessInstance_2006 retrieveProcess(ActivityID activityId)
    {
        return retrieveProcess(activityId.getProjectName(), activityId.getWorkitemID(), activityId.getProcessID());
    }

    public static ProcessInstance_2006 retrieveProcess(ActivityInstance_2006 activity)
    {
        return retrieveProcess(activity.getActivityID());
    }

    public static ProcessInstance_2006 retrieveProcess(String project, String workitemId, String processId)
    {
        ProcessInstance_2006 processInstance;
        String key;
        ResultSet results;
        key = makeHashMapKey(project, workitemId, processId);
        Connection conn = null;
        results = null;
        try {
        	// Each call borrows its own connection, which the finally block closes whether the
        	// method returns a value, returns null or fails.
        	conn = OpportunitiesDataAccess_2007.getConnection();
        
	        results = getResultSet(project, workitemId, processId, conn);
	        // Only the first matching row is read; with no row, control falls through to the null
	        // return at the end.
	        if(results.next())
	        {
	        	processInstance = createProcess(results);
	            return processInstance;
	        }
        } catch(SQLException ex) {
            // An SQL failure is logged and reported as null, the same as a missing row; the
            // finally block still runs.
            log.warn((new StringBuffer()).append("SQL Error: ").append(ex.getLocalizedMessage()).toString(), ex);
            return null;
        } finally {
	        try
	        {
	            // The statement is fetched before the result set is closed, because JDBC methods
	            // on a closed result set throw; it must be closed here because getResultSet leaves
	            // it open.
	            if (results != null) { Statement st = results.getStatement(); results.close(); if (st != null) st.close(); }
	            if (conn != null) conn.close();
	        }
	        catch(SQLException es)
	        {
	        	log.warn((new StringBuffer()).append("SQL Error, could not close ResultSet: ").append(es.getLocalizedMessage()).toString(), es);
	        }
        }          
        return null;
    }

    private static java.sql.ResultSet getResultSet(String project, String workItemId, String processId, Connection conn) throws SQLException
    {
    	String whereStatement = makeWhereStatement(project, workItemId, processId);
    	// The where clause is built as text with quoted, escaped values rather than bound
    	// parameters, so this prepared statement takes no parameters.
    	PreparedStatement ps = conn.prepareStatement("SELECT * FROM TPROCESSINSTANCE WHERE " + whereStatement);
        // If the query fails, the statement is closed before the exception is rethrown; on success
        // it stays open and is reached through the result set.
        try { return ps.executeQuery(); } catch(SQLException e) { ps.close(); throw e; }
    }

    private static String makeWhereStatement(String project, String workItemId, String processId)
    {
        // Example: project P, work item W and process 7 give PROJECT = 'P' AND WORKITEMID = 'W'
        // AND WFPROCESSID = '7'; a null value becomes the text null.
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

    private static ProcessInstance_2006 createProcess(ResultSet results)
    {
        ProcessInstance_2006 processInstance;
        ProcessInstance_2006 processinstance1;
        try
        {
            String project = results.getString("PROJECT");
            String workItemId = results.getString("WORKITEMID");
            int processId = results.getInt("WFPROCESSID");
            long timeInitiated = results.getLong("TIMEINITIATED");
            long timeCompleted = results.getLong("TIMECOMPLETED");
            // Nothing is stored, so each lookup returns a new instance built from the current row.
            processInstance = new ProcessInstance_2006(project, workItemId, processId, timeInitiated, timeCompleted);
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

    public static long refresh(ProcessInstance_2006 process)
    {
        long ultimateResult = 0L;
        
        Connection conn = null;
        ResultSet results = null;
        try {
        	conn = OpportunitiesDataAccess_2007.getConnection();

	        results = getResultSet(process.getProject(), process.getWorkItemId(), process.getProcessId(), conn);
	        if(results.next())
	        {
	            // Only the stored completion time is returned; the process object passed in is not
	            // changed.
	            ultimateResult = results.getLong("TIMECOMPLETED");
	            return ultimateResult;
	        } else
	        {
	            // 0 is returned both here for a missing row and below for an SQL failure.
	            return 0;
	        }
        } catch(SQLException ex) {
            log.error((new StringBuffer()).append("SQL Error: ").append(ex.getLocalizedMessage()).toString(), ex);
            return 0;
        } finally {
	        try
	        {
	            if(results != null)
	                { Statement st = results.getStatement(); results.close(); if (st != null) st.close(); }
	            if (conn != null)
	            	conn.close();
	        }
	        catch(SQLException es)
	        {
	            log.warn((new StringBuffer()).append("SQL Error, could not close ResultSet: ").append(es.getLocalizedMessage()).toString(), es);
	        }        
        }
    }

    public static boolean update(ProcessInstance_2006 process)
    {
        int retVal = 0;
        // The key values are still embedded as escaped text; only the new completion time is bound
        // as a parameter.
        String keySelection = makeWhereStatement(process.getProject(), process.getWorkItemId(), process.getProcessId());
        Connection conn = null;
        PreparedStatement ps = null;
        try {
	        String updateSQL = "UPDATE TPROCESSINSTANCE SET TIMECOMPLETED=? WHERE " +keySelection;
	        conn = OpportunitiesDataAccess_2007.getConnection();
	        ps = conn.prepareStatement(updateSQL);
	        ps.setLong(1, process.getRawTimeCompleted());
	        retVal = ps.executeUpdate();
	        // The change is committed on this connection before it is closed; a failure rolls back
	        // and is rethrown unchecked, carrying only the message text, so callers see an
	        // exception rather than false.
	        conn.commit();
        } catch(SQLException sqlXc) {
        	try { if (conn != null) conn.rollback(); }catch(SQLException ignors){}
        	throw new IllegalStateException(sqlXc.getMessage());
        } finally {
        	// A failure while closing also becomes an IllegalStateException, and because it is
        	// thrown from finally it replaces the normal return even after a successful update.
        	try { if (ps != null) ps.close(); if (conn != null) conn.close(); } catch(SQLException e) {throw new IllegalStateException(e.getMessage()); }
        }
        // True only when exactly one row was updated; no match gives false.
        return retVal == 1;
    }

    public static void createNewProcess(String proj, String workitemID, int process)
    {
    	Connection conn = null;
    	PreparedStatement ps = null;
    	try {
    		String insertSQL = "INSERT INTO TPROCESSINSTANCE (PROJECT, WORKITEMID, WFPROCESSID, TIMEINITIATED, TIMECOMPLETED) VALUES (?,?,?,?,?)";
    		conn = OpportunitiesDataAccess_2007.getConnection();
    		ps = conn.prepareStatement(insertSQL);
    		ps.setString(1, proj);
    		ps.setString(2, workitemID);
    		// The process id and the start time in milliseconds are bound as decimal text, and
    		// completion is stored as "0".
    		ps.setString(3, String.valueOf(process));
    		ps.setString(4, String.valueOf(System.currentTimeMillis()));
    		ps.setString(5, "0");

    		ps.executeUpdate();
    		conn.commit();
    	} catch(SQLException sqlXc) {
    		// On failure the insert is rolled back and rethrown as an IllegalStateException
    		// carrying only the message.
    		try { conn.rollback(); }catch(SQLException ignors){}
    		throw new IllegalStateException(sqlXc.getMessage());
    	} finally {
    		try { if (ps != null) ps.close(); if (conn != null) conn.close(); } catch(SQLException e) {throw new IllegalStateException(e.getMessage()); }

    	}
    }

}

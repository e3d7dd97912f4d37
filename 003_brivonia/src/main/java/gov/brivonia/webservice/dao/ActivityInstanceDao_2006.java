/*
 * Reads and writes rows of the TACTIVITYINSTANCE table over JDBC, mapping each row either to a
 * WorkflowWorkItemInfo or to an ActivityInstance_2006. Single-activity lookups and updates key on
 * the five columns PROJECT, WORKITEMID, WFPROCESSID, ACTIVITYNAME and ACTIVITYSEQNUM taken from an
 * ActivityID. makeWhereStatement and setWhereParameters must stay in step so that placeholders and
 * bound values line up. Reads, updates and deletes each open their own connection from
 * OpportunitiesDataAccess_2007 and close it in a finally block, and the writers commit or roll
 * back on that connection. New rows are instead inserted through the shared JDBC2006 instance.
 */
package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WorkflowWorkItemInfo;

import gov.brivonia.server.OpportunitiesDataAccess_2007;
import gov.brivonia.server.dao.JDBC2006;
import gov.brivonia.webservice.valueobject.ActivityInstance_2006;
import gov.brivonia.webservice.valueobject.ProcessInstance_2006;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class ActivityInstanceDao_2006 {
    private static final Logger log = Logger.getLogger(ActivityInstanceDao_2006.class);

    /**
     * Shared singleton, used here only by the insert path in createActivity(ActivityID, String,
     * String).
     */
    private static JDBC2006 jdbc2006 = JDBC2006.getInstance();

    /**
     * The processid argument is matched against the WORKITEMID column, not WFPROCESSID. Any
     * exception, from SQL or from building a row, is logged and swallowed, so the caller gets the
     * items collected up to that point. The result is never null but may be empty on failure as
     * well as on no match.
     */
    public static List getActivityList(String processid,
        String activityName) {
        log.info("Checking activity status for activity:  " + activityName +
            " processid: " + processid);
        List workItemList = new ArrayList();
        String query =
            "SELECT PROJECT, WORKITEMID, WFPROCESSID, ACTIVITYNAME, ACTIVITYSEQNUM, RESOURCEID,  STATUS, ASSIGNEE, TIMEOPENED, TIMECLOSED FROM TACTIVITYINSTANCE WHERE WORKITEMID = ? AND ACTIVITYNAME = ?";
        log.debug("About to execute query: " + query);
        Connection conn = null;
        ResultSet results = null;
        PreparedStatement ps = null;

        try {
            conn = OpportunitiesDataAccess_2007.getConnection();

            ps = conn.prepareStatement(query);
            ps.setString(1, processid);
            ps.setString(2, activityName);
            results = ps.executeQuery();

            // Each row costs one more call to ProcessInstanceDao_2006.retrieveProcess inside
            // createActivityWorkItem, so n matching rows mean n process lookups.
            while (results.next()) {
                WorkflowWorkItemInfo wii = createActivityWorkItem(results);
                workItemList.add(wii);
            }
        } catch (Exception ex) {
            log.error("Caught Exception: ", ex);
        } finally {
            // Closes in reverse order of opening; a close failure is only logged and does not
            // change the returned list.
            try {
                if (results != null) {
                    results.close();
                }

                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException SQLe) {
                log.error("Failed to close JDBC object",
                    SQLe);
            }
        }

        return workItemList;
    }

    /**
     * Builds the work item from the current row. The five key columns form an ActivityID whose
     * toString becomes the item's ID string. The initiation time comes from the owning process
     * instance rather than from this table. Exceptions are logged and rethrown, which ends the
     * loop in getActivityList.
     */
    private static WorkflowWorkItemInfo createActivityWorkItem(
        ResultSet results) throws Exception {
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

            ActivityID activityID = new ActivityID(project, workitemId,
                    processId, activityName, activitySeqNum);
            log.debug("activityID: " + activityID);

            String resources = results.getString("RESOURCEID");
            log.debug("resources: " + resources);

            String assignee = results.getString("ASSIGNEE");
            log.debug("assignee: " + assignee);

            String status = results.getString("STATUS");
            log.debug("status: " + status);

            // Under JDBC, getLong returns 0 for SQL NULL, so an unset TIMEOPENED or TIMECLOSED
            // reads as 0.
            long timeOpened = results.getLong("TIMEOPENED");
            log.debug("timeOpened: " + timeOpened);

            long timeClosed = results.getLong("TIMECLOSED");
            log.debug("timeClosed: " + timeClosed);

            ProcessInstance_2006 process = ProcessInstanceDao_2006.retrieveProcess(project,
                    workitemId, processId);
            log.debug("process: " + process);

            long initiated = process.getRawTimeInitiated();
            log.debug("initiated: " + initiated);

            wii = new WorkflowWorkItemInfo(workitemId, activityName,
                    activityID.toString(), status, initiated, timeOpened,
                    timeClosed, processId, activityID.getProjectName(),
                    assignee, resources);

            log.debug("WorkflowWorkItemInfo:  " + wii);

            return wii;
        } catch (Exception ex) {
            log.error("Error: " + ex.getLocalizedMessage(), ex);
            throw ex;
        }
    }

    /**
     * Turns the string form into a key through the ActivityID(String) constructor, then does the
     * same keyed lookup, returning null when no row matches.
     */
    public static ActivityInstance_2006 getActivityForActivityID(
        String activityID) {
        return getActivityForActivityID(new ActivityID(activityID));
    }

    /**
     * The five placeholders come in a fixed order that setWhereParameters binds from its start
     * index, so reordering either method breaks every keyed query.
     */
    private static String makeWhereStatement() {
        String whereStatement = "PROJECT = ? AND " +
            "WORKITEMID = ? AND " +
            "WFPROCESSID = ? AND " +
            "ACTIVITYNAME = ? AND " +
            "ACTIVITYSEQNUM = ?";

        return whereStatement;
    }

    // Binds the key of the activity to the placeholders of makeWhereStatement(), starting at the given index
    private static void setWhereParameters(PreparedStatement ps, int index,
        ActivityID activityID) throws SQLException {
        ps.setString(index, activityID.getProjectName());
        ps.setString(index + 1, activityID.getWorkitemID());
        ps.setString(index + 2, activityID.getProcessID());
        ps.setString(index + 3, activityID.getActivityName());
        ps.setString(index + 4, activityID.getActivitySeqNum());
    }

    /**
     * Returns true only when exactly one row was updated. No match gives 0 and therefore false,
     * and more than one matching row also gives false. SQL failures roll back and surface as
     * IllegalStateException carrying only the message.
     */
    public static boolean updateStatus(ActivityInstance_2006 activity) {
        int retVal = 0;

        String keySel = makeWhereStatement();

        Connection conn = null;
        PreparedStatement ps = null;

        try {
            String query = "UPDATE TACTIVITYINSTANCE SET STATUS=?, ASSIGNEE=?, RESOURCEID=?, TIMEOPENED=?, TIMECLOSED=? WHERE " +
                keySel;

            conn = OpportunitiesDataAccess_2007.getConnection();
            ps = conn.prepareStatement(query);
            ps.setString(1, activity.getStatus());
            ps.setString(2, activity.getAssignee());
            ps.setString(3, activity.getResources());
            ps.setLong(4, activity.getRawTimeOpened());
            ps.setLong(5, activity.getRawTimeClosed());
            // The SET clause takes placeholders 1 to 5, so the key binds to 6 through 10.
            setWhereParameters(ps, 6, activity.getActivityID());

            retVal = ps.executeUpdate();
            conn.commit();

        } catch (SQLException sqlXc) {
            try {
                conn.rollback();
            } catch (SQLException intSqlXc) {
                // We ignore internal roll-back exception as it would mask the original exception
            }

            // Only the message text is passed on; the SQLException itself is not attached.
            throw new IllegalStateException(sqlXc.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException sqlXc) {
                throw new IllegalStateException(sqlXc.getMessage());
            }
        }

        return retVal == 1;
    }

    /**
     * Returns the first row matching the full key, mapped by createActivity, or null when none
     * matches. Unlike getActivityList, SQL failures here become an IllegalStateException instead
     * of being swallowed.
     */
    public static ActivityInstance_2006 getActivityForActivityID(
        ActivityID activityID) {
        log.debug("getActivityForActivityID(ActivityID) - Enter");

        String whereStatement = makeWhereStatement();
        ResultSet results = null;
        PreparedStatement ps = null;
        Connection conn = null;

        try {
            conn = OpportunitiesDataAccess_2007.getConnection();

            ps = conn.prepareStatement(
                    "SELECT * FROM TACTIVITYINSTANCE WHERE " + whereStatement);
            setWhereParameters(ps, 1, activityID);
            results = ps.executeQuery();

            // Only the first row is read; any further rows with the same key are ignored.
            if (results.next()) {
                ActivityInstance_2006 activity = createActivity(results);
                log.debug("getActivityForActivityID(ActivityID) - Exit");
                // Returning from inside try still runs the finally block, so the statement and
                // connection are closed before the caller gets the activity.
                return activity;
            }
        } catch (SQLException sqlXc) {
            throw new IllegalStateException(sqlXc.getMessage());
        } finally {
            try {
                if (results != null) {
                    results.close();
                }

                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException sqlXc) {
                throw new IllegalStateException(sqlXc.getMessage());
            }
        }

        log.debug("getActivityForActivityID(ActivityID) - Exit");

        return null;
    }

    /**
     * Inserts a new row with STATUS "new" and the given resource and assignee. TIMEOPENED and
     * TIMECLOSED are not supplied, so they take whatever the table and JDBC2006 give them.
     */
    static void createActivity(ActivityID activityID, String resource,
        String assignee) {
        HashMap keyvaluepairs = new HashMap(6, 1.0f);
        keyvaluepairs.put("PROJECT",
            activityID.getProjectName());
        keyvaluepairs.put("WORKITEMID",
            activityID.getWorkitemID());
        keyvaluepairs.put("ACTIVITYNAME",
            activityID.getActivityName());

        try {
            // ACTIVITYSEQNUM is stored as an Integer. A non-numeric or null sequence number makes
            // Integer.valueOf throw NumberFormatException and falls back to 0: "3" stores 3, "abc"
            // stores 0.
            Integer seqNum = Integer.valueOf(activityID.getActivitySeqNum());
            keyvaluepairs.put("ACTIVITYSEQNUM", seqNum);
        } catch (NumberFormatException nfe) {
            keyvaluepairs.put("ACTIVITYSEQNUM",
                new Integer(0));
        }

        keyvaluepairs.put("WFPROCESSID",
            activityID.getProcessID());
        keyvaluepairs.put("RESOURCEID", resource);
        keyvaluepairs.put("ASSIGNEE", assignee);
        keyvaluepairs.put("STATUS", "new");

        jdbc2006.insert("TACTIVITYINSTANCE", keyvaluepairs);
    }

    /**
     * On SQLException the error is logged twice and null is returned. addToHashMap can therefore
     * add null entries, and getActivityForActivityID can return null even though a row matched.
     */
    private static ActivityInstance_2006 createActivity(ResultSet results) {
        try {
            String project = results.getString("PROJECT");
            String workitemId = results.getString(
                    "WORKITEMID");
            String processId = results.getString(
                    "WFPROCESSID");
            String activityName = results.getString(
                    "ACTIVITYNAME");
            String activitySeqNum = results.getString(
                    "ACTIVITYSEQNUM");

            ActivityID activityID = new ActivityID(project, workitemId,
                    processId, activityName, activitySeqNum);

            String resources = results.getString("RESOURCEID");
            String assignee = results.getString("ASSIGNEE");
            String status = results.getString("STATUS");
            long timeOpened = results.getLong(
                    "TIMEOPENED");
            long timeClosed = results.getLong(
                    "TIMECLOSED");

            return new ActivityInstance_2006(activityID, resources, assignee,
                status, timeOpened, timeClosed);
        } catch (SQLException ex) {
            log.error("SQL Error: " + ex.getLocalizedMessage(), ex);
            log.error(ex);
        }

        return null;
    }

    /**
     * Deletes every row of the same project, work item and process whose status is new or open,
     * whatever its activity name or sequence number. This includes the given activity if its own
     * row is still new or open. The number of deleted rows is not checked.
     */
    public static void deleteConcurrentActiveActivities(
        ActivityInstance_2006 activity) {
        ActivityID activityID = activity.getActivityID();

        Connection conn = null;
        PreparedStatement ps = null;

        try {
            conn = OpportunitiesDataAccess_2007.getConnection();

            // Only three placeholders are used; the two status values are literals in the SQL.
            String whereStatement = "PROJECT = ? AND " +
                "WORKITEMID = ? AND " +
                "WFPROCESSID = ? AND (" +
                "STATUS = 'new' OR " +
                "STATUS = 'open')";

            String deleteQuery = "DELETE FROM TACTIVITYINSTANCE WHERE " + whereStatement;

            ps = conn.prepareStatement(deleteQuery);
            ps.setString(1, activityID.getProjectName());
            ps.setString(2, activityID.getWorkitemID());
            ps.setString(3, activityID.getProcessID());
            ps.executeUpdate();

            conn.commit();
        } catch (SQLException sqlXc) {
            try {
                conn.rollback();
            } catch (SQLException intSqlXc) {
                // We ignore internal roll-back exception as it would mask the original exception
            }

            throw new IllegalStateException(sqlXc.getMessage());
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException sqlXc) {
                throw new IllegalStateException(sqlXc.getMessage());
            }
        }
    }

    /**
     * Uses the same filter as deleteConcurrentActiveActivities but returns the rows instead of
     * deleting them. addToHashMap swallows errors, so an empty list can mean either no active
     * siblings or a failed query.
     */
    public static List getConcurrentActiveActivityList(
        ActivityInstance_2006 activity) {
        ActivityID activityID = activity.getActivityID();
        String whereStatement = "PROJECT = ? AND " +
            "WORKITEMID = ? AND " +
            "WFPROCESSID = ? AND (" +
            "STATUS = 'new' OR " +
            "STATUS = 'open')";

        List workList = addToHashMap(whereStatement,
                new String[] {
                    activityID.getProjectName(), activityID.getWorkitemID(),
                    activityID.getProcessID()
                });

        return workList;
    }

    // Runs the select with the parameters bound in order to the placeholders of the where statement
    private static List addToHashMap(String whereStatement,
        String[] parameters) {
        List workList = new ArrayList();
        ResultSet results = null;
        PreparedStatement ps = null;
        Connection conn = null;

        try {
            conn = OpportunitiesDataAccess_2007.getConnection();

            ps = conn.prepareStatement(
                    "SELECT * FROM TACTIVITYINSTANCE WHERE " + whereStatement);

            // JDBC parameters are 1-based, so array element i binds to placeholder i + 1. The
            // array length must equal the number of ? in the where statement.
            for (int index = 0; index < parameters.length; index++) {
                ps.setString(index + 1, parameters[index]);
            }

            results = ps.executeQuery();

            while (results.next()) {
                // A row that fails to map still adds a null entry, because createActivity returns
                // null instead of throwing.
                ActivityInstance_2006 activity = createActivity(results);
                workList.add(activity);
            }
        } catch (Exception ex) {
            // Any failure is only logged and the partly filled list is returned.
            log.error(ex);
        } finally {
            try {
                if (results != null) {
                    results.close();
                }

                if (ps != null) {
                    ps.close();
                }

                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException SQLe) {
                log.error(
                    "Failed to close JDBC object" + SQLe.getMessage());
                log.error(SQLe);
            }
        }

        return workList;
    }
}

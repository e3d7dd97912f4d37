// Stand-in for the InFlowSuite framework (outside code no registry serves): display data of the open work
// items of an activity, read from the workflow's activity table TACTIVITYINSTANCE.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public abstract class WorkItemDataAccess extends AbstractDataAccess
{
  private static final Logger _log = Logger.getLogger(WorkItemDataAccess.class);

  /** Workflow columns shown per row ("" for none). */
  protected String[] workFlowFields = null;

  /** Work item columns shown per row. */
  protected String[] workItemFields = null;

  /** Sets the activity and lets the subclass store that activity's layout. */
  public void init(String activityID)
  {
    super.init(activityID);
    storeData(activityID);
  }

  /** Stores the column layout of the activity; subclasses fill it in. */
  protected void storeData(String activityID)
  {
  }

  public Vector getDisplayData(String owner)
  {
    return getDisplayData(owner, null);
  }

  /**
   * One row per open work item of this activity assigned to the owner: the workItemFields
   * values, then the link "WORKFLOWID=<activity id>&WORKITEMID=<work item>".
   */
  public Vector getDisplayData(String owner, SortInfo sort)
  {
    Vector data = new Vector();
    String where = "ACTIVITYNAME = '" + JDBC.escapeApostrophes(activityID_) + "' AND ASSIGNEE = '"
                   + JDBC.escapeApostrophes(owner) + "' AND STATUS <> 'closed'";
    JDBC jdbc = JDBC.getInstance();
    ResultSet rs = jdbc.query("TACTIVITYINSTANCE", where);
    try
    {
      while (rs != null && rs.next())
      {
        String[] fields = (workItemFields == null) ? new String[0] : workItemFields;
        String[] row = new String[fields.length + 1];
        for (int i = 0; i < fields.length; i++)
        {
          String value = rs.getString(fields[i]);
          row[i] = (value == null) ? "" : value;
        }
        ActivityID id = new ActivityID(rs.getString("PROJECT"), rs.getString("WORKITEMID"), rs.getString("WFPROCESSID"),
                                       rs.getString("ACTIVITYNAME"), rs.getString("ACTIVITYSEQNUM"));
        row[fields.length] = "WORKFLOWID=" + id + fieldSeparator + "WORKITEMID=" + id.getWorkitemID();
        data.add(row);
      }
    }
    catch (SQLException e)
    {
      _log.error("WorkItemDataAccess.getDisplayData(" + owner + "): " + e.getMessage(), e);
    }
    finally
    {
      jdbc.closeAllFromResultSet(rs);
    }
    return sort(data, (sort != null) ? sort : defaultSortInfo);
  }
}

// Stand-in for the InFlowSuite framework (outside code no registry serves): the workflow definition of the
// projects' processes, in table TWFPROCESSDEF (PROJECT, PROCESSNUM, ACTIVITYNAME, ORDERNUM); an activity
// name "Project:<name>" starts process 0 of that project.
package com.trw.InFlowSuite.DataManagement.WorkflowManagement;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class WfProcess
{
  private static final Logger _log = Logger.getLogger(WfProcess.class);

  /** The names of the activities of the project's process, in order; empty when there are none. */
  public static Vector getNextActivitiesForProjectProcess(String project, int process)
  {
    Vector activities = new Vector();
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = jdbc.prepareStatement("SELECT ACTIVITYNAME FROM TWFPROCESSDEF WHERE PROJECT = ? AND PROCESSNUM = ? ORDER BY ORDERNUM");
      ps.setString(1, project);
      ps.setInt(2, process);
      rs = ps.executeQuery();
      while (rs.next())
      {
        activities.add(rs.getString(1));
      }
    }
    catch (SQLException e)
    {
      _log.error("Cannot read process " + process + " of " + project + ": " + e.getMessage(), e);
    }
    finally
    {
      WfActivity.close(jdbc, ps, rs);
    }
    return activities;
  }
}

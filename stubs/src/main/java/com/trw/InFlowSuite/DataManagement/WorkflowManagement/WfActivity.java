// Stand-in for the InFlowSuite framework (outside code no registry serves): the workflow definition of an
// activity, in table TWFACTIVITYDEF (ACTIVITYNAME, RESOURCES ';'-separated, MULTIPLICITY, OVERRIDER 'Y'/'N').
package com.trw.InFlowSuite.DataManagement.WorkflowManagement;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class WfActivity
{
  private static final Logger _log = Logger.getLogger(WfActivity.class);

  /** The resources (roles, users, OWNER, RECIPIENT) that work on the activity. */
  public static Vector getResourcesForActivity(String activityName)
  {
    Vector resources = new Vector();
    StringTokenizer st = new StringTokenizer(column(activityName, "RESOURCES"), ";");
    while (st.hasMoreTokens())
    {
      String resource = st.nextToken().trim();
      if (resource.length() > 0)
      {
        resources.add(resource);
      }
    }
    return resources;
  }

  /** How many resource users get the activity ("*" all); "" when not defined. */
  public static String getMultiplicityForActivity(String activityName)
  {
    return column(activityName, "MULTIPLICITY");
  }

  /** true when completing the activity ends the other open activities of its process. */
  public static boolean isActivityOverrider(String activityName)
  {
    return "Y".equalsIgnoreCase(column(activityName, "OVERRIDER"));
  }

  private static String column(String activityName, String column)
  {
    JDBC jdbc = JDBC.getInstance();
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      ps = jdbc.prepareStatement("SELECT " + column + " FROM TWFACTIVITYDEF WHERE ACTIVITYNAME = ?");
      ps.setString(1, activityName);
      rs = ps.executeQuery();
      String value = rs.next() ? rs.getString(1) : null;
      return (value == null) ? "" : value.trim();
    }
    catch (SQLException e)
    {
      _log.error("Cannot read " + column + " of activity " + activityName + ": " + e.getMessage(), e);
      return "";
    }
    finally
    {
      close(jdbc, ps, rs);
    }
  }

  static void close(JDBC jdbc, PreparedStatement ps, ResultSet rs)
  {
    try
    {
      if (ps != null)
      {
        jdbc.closeAll(ps.getConnection(), ps, rs);
      }
    }
    catch (SQLException e)
    {
      _log.warn("Cannot close: " + e.getMessage());
    }
  }
}

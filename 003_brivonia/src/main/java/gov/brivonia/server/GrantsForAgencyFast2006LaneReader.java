package gov.brivonia.server;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * The FastLane Reader that returns the process IDs of the applications for an agency
 */
public class GrantsForAgencyFast2006LaneReader implements DataFastLaneReader
{
  private static Logger _log = Logger.getLogger(GrantsForAgencyFast2006LaneReader.class);

  /**
   * jdbcObject is ignored, and the connection comes from OpportunitiesDataAccess_2007. Returns a
   * Vector of PROCESSID strings for the agency, or null for a missing agency, a null result set or
   * an SQLException.
   */
  public Object retrieveData(Object jdbcObject, Object incomingSelectArgument)
  {
    String agencyID = (String) incomingSelectArgument;
    Vector ids = new Vector();
    // Without an agencyID we decline service rather than read all agencies
    if (agencyID == null || agencyID.length() < 1)
    {
      _log.debug("GrantsForAgencyFast2006LaneReader.retrieveData: No agency was passed in");
      return null;
    }
    String where = "AGENCYID  = ?";

    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement ps = null;

    try
    {
      conn = OpportunitiesDataAccess_2007.getConnection();
      ps = conn.prepareStatement("SELECT * FROM TFORMDATA WHERE " + where);
      ps.setString(1, agencyID);

      rs = ps.executeQuery();
      if (rs == null)
      {
        _log.error("Null ResultSet returned from TFORMDATA for AGENCYID  = '" + agencyID + "'");
        return null;
      }
      while (rs.next())
      {
        String processID = rs.getString("PROCESSID");
        ids.add(processID);
      }
    }
    catch (SQLException s)
    {
      _log.error(s.getMessage());
      return null;
    }
    finally
    {
      try
      {
        if (rs != null)
        {
          rs.close();
        }
        if (ps != null)
        {
          ps.close();
        }
        if (conn != null)
        {
          conn.close();
        }
      }
      catch (SQLException besql)
      {
        _log.error(besql.getMessage(), besql);
      }
    }

    return ids;
  }
}

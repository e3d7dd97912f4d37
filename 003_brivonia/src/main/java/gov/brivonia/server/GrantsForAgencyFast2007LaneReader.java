package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GrantsForAgencyFast2007LaneReader implements DataFastLaneReader
{
	// create the logger
	private static Logger _log = Logger.getLogger(GGActivityInstanceDataAccess.class);
	
	/**
	 * retrieves the information from the database
	 * 
	 * @param jdbc
	 *            JDBC object for database access
	 * 
	 * @param incomingSelectArgument
	 *            Used to specify how the select is done (whose grants are wanted)
	 * 
	 * @return Object which should level to the correct return type for this type of Fast Lane.
	 */
	public Object retrieveData(Object jdbc, Object incomingSelectArgument)
	{
		JDBC ifs = (JDBC) jdbc;
		ResultSet rs = null;
		String agencyID = (String) incomingSelectArgument;

		//Initilizing the collection
		Vector processIds = new Vector();

		if (agencyID == null || agencyID.length() < 1)
		{
			_log.debug("GrantsForAgencyFast2007LaneReader.retrieveData: No agency was passed in");
			return null;
		}
		// quotes are doubled so the agency id stays inside the SQL literal
		String cond = "AGENCYID" + " " + " = " + "'" + agencyID.replace("'", "''") + "'";

		rs = ifs.query("TFORMDATA", cond);
		if (rs == null)
		{
			_log.error("GGStatusDataAccess.getInfoField - Null ResultSet returned from TFORMDATA for " + cond);
			return null;
		}

		try
		{
			while (rs.next())
			{
				String processID = rs.getString("PROCESSID");
				processIds.add(processID);
			}
		}
		catch (SQLException s)
		{
			_log.error("GGActivityInstanceDataAccess.getGrantsForAgency: " + s.getMessage());
			return null;
		}
		catch (Exception e)
		{
			_log.error("GGActivityInstanceDataAccess.getGrantsForAgency: " + e.getLocalizedMessage());

		}
		finally
		{
			try
			{
				if (rs != null)
					rs.close();
			}
			catch (SQLException besql)
			{
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
			}
		}

		return processIds;
	}
}

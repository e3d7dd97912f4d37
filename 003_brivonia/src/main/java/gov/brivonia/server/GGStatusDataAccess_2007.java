/*
 * Extends the status table filler so that each display request also reads rows from a legacy
 * database, reached through OpportunitiesDataAccess_2007.getConnection, and appends them after the
 * current system's rows. The legacy query uses the same tables, PROCESSID join and purge filter as
 * the parent. It passes the agency or user value as a bound parameter instead of splicing it into
 * the SQL text. Both paths need init to have set _activityID and queryName beforehand.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

/**
 * Provides the filler to the custom status table
 */
public class GGStatusDataAccess_2007 extends GGStatusDataAccess 
{	
	/**
	 *  Constructor for a GGStatusDataAccess_2007
	 */
	public GGStatusDataAccess_2007() 
	{
		super();
	}
	
	
	/**
	 * Returns data for display tables.
	 * Combines the rows of the current system with the rows of the legacy system.
	 */
	public Vector getDisplayData(HttpSession hs, String owner, Vector whereFields, SortInfo sort)
	{
		Vector newSystemList = super.getDisplayData(hs, owner, whereFields, sort);
		Vector oldSystemList = getDisplayData_Legacy(hs, owner, whereFields, sort);
		
		// Each list is sorted on its own, so the result holds the sorted current rows followed by
		// the sorted legacy rows, not one overall order; the vector returned by the parent is
		// extended in place.
		newSystemList.addAll(oldSystemList);
		
		return newSystemList;
	}
	
	
	public Vector getDisplayData_Legacy(HttpSession hs, String owner, Vector whereFields, SortInfo sort)
	{
		String whereClause = "";
		String userID = owner;
		String Agency = null;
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
		// An activity outside the two known ones adds no agency or owner filter, so the SQL has no
		// placeholder and nothing must be bound.
		boolean hasParameter = false;
		String parameterValue = null;
		if(_activityID.equals(activities[0]))
		{					
			whereClause = whereClause + queryName + " = ? AND ";	
			hasParameter = true;
			parameterValue = Agency;
		}
		else if(_activityID.equals(activities[1]))
		{
			whereClause = whereClause + "UPPER(" + formDataTableName + "." + queryName + ") " + " = UPPER(?) AND ";
			hasParameter = true;
			parameterValue = userID;
		}
		whereClause = whereClause + tableVariable1 + " = " + tableVariable2 + " AND ";
		whereClause = whereClause + pstatus + " <> '" + purge + "'";
		
		_log.debug("GGStatusDataAccess_2007: _activityID = " + _activityID);
		_log.debug("GGStatusDataAccess_2007: whereClause = " + whereClause);
		// execute the SQL query against the legacy connection

		ResultSet rs = null;
		PreparedStatement ps = null;
		Connection conn = null;
		Vector data = new Vector();
		try
		{
			conn = OpportunitiesDataAccess_2007.getConnection();
			String sqlQuery = ("SELECT * FROM " + myDbTableName) + " WHERE " + whereClause;
			ps = conn.prepareStatement(sqlQuery);
			if (hasParameter)
			{
				ps.setString(1, parameterValue);
			}
			rs = ps.executeQuery();
			Vector dataOrg = extractData(rs);			
			
			String [] rowValues = null;
			for (int i=0;i<dataOrg.size();i++)
			{
			   rowValues = (String [])dataOrg.get(i);
			   //Check status for 'Rejected'
			   if(rejectStr.equals(rowValues[statusPosition]))
			   {
					// statusPosition is 5, so index 3 supplies the process ID (PROCESSID in both
					// column tag sets); the added is2006 parameter marks the link as coming from a
					// legacy row.
					rowValues[statusPosition] = "<a href=" + rejectMessage + "?processID=" +
					rowValues[statusPosition-2] + 
					"&is2006=true" + ">" +
					rowValues[statusPosition] + "</a>";
			   }	    
			   data.add(rowValues);
			}
		}
		catch(SQLException sqlX)
		{
			// Only the message is carried over; the unchecked exception makes the whole
			// getDisplayData call fail instead of returning partial rows.
			throw new IllegalStateException(sqlX.getMessage());
		}
		finally
		{
			// Closes the result set, then the statement, then the connection, so the connection
			// opened for this call is not held after it.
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
			catch (java.sql.SQLException besql)
			{
				_log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
			}		
		}		
		
		// does the data need to be sorted?
		if (sort != null)
		{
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
		
}

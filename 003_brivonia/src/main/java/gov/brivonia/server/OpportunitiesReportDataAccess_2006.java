/*
 * Extends the opportunities report with legacy rows. The overridden getDisplayData returns the
 * superclass's rows followed by rows from the same report query, run through a PreparedStatement
 * on a connection from OpportunitiesDataAccess_2007. Agency values are bound as parameters rather
 * than spliced into the SQL, while the grouping tag is still concatenated. Failures on the legacy
 * side surface as IllegalStateException instead of an empty result.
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
 * <p>
 * Title: OpportunitiesReportDataAccess_2006 is a subclass of OpportunitiesReportDataAccess
 * </p>
 * <p/>
 */


public class OpportunitiesReportDataAccess_2006 extends OpportunitiesReportDataAccess{


	 public Vector getDisplayData(HttpSession session,
	            Vector whereFields, SortInfo sort) {
		 	// Current records come first; the superclass swallows its own errors, but an exception
		 	// from the legacy query propagates and discards both lists.
		 	Vector currentSystemRecords = super.getDisplayData(session, whereFields, sort);
		 	Vector legacySystemRecords = getDisplayData2006(session, whereFields, sort);
		 	currentSystemRecords.addAll(legacySystemRecords);
		 	return currentSystemRecords;
	 }

	private Vector getDisplayData2006(HttpSession session,
									Vector whereFields, SortInfo sort) {
		String userID= (String) session.getAttribute(UserTag);
		if (_log.isDebugEnabled())
		{
			_log.debug("Getting Published opportunities report for UserID : " + userID);
		}

		ResultSet rs = null;
		Vector data = new Vector();
		String sqlQuery="";
		String agency =  (String) session.getAttribute(currentAgency);
		Connection conn = null;
		PreparedStatement ps = null;
		boolean allAgencies = false;
		// Getting role of user to check if he is a GrantsGovAdmin
		String[] roles = User.getRoles(userID);
		for (int i=0; i<roles.length; i++)
		{
			if ("GrantsGovAdmin".equals(roles[i]))
			{
				agency ="%";
				allAgencies = true;
			}
		}

		//if GrantsGovAdmin, send back results for all agencies
		// if not then send back the results for owning agency
		if (allAgencies) {
			sqlQuery = "select  vopp.cfdanumber, vopp.oppnumber, vopp.competitionid, vopp.owningagency||'; '||value, "+
							" to_char(vopp.OPENING_DATE,'dd-Mon-yyyy') , to_char(vopp.CLOSING_DATE,'dd-Mon-yyyy') , "+
							" vopp.grace_period,  count(tf.tfd_applicationid) "+
							" from vopportunity vopp, tgroups, "+
							" (select tf.processid, tf.tfd_applicationid, tf.agencyname "+
							" from tformdata tf, tstatus ts "+
							" where ts.processid = tf.processid "+
							" and ts.status not like ('Rejected%')) tf "+
							" where vopp.opportunityid  = tf.tfd_applicationid (+) "+
							" and vopp.owningagency like ? "+
							" and keyfield ='"+AGENCY_GROUPINGTAG+"-'||vopp.owningagency||'-description' " +
							" GROUP BY vopp.opportunityid,vopp.cfdanumber, vopp.oppnumber,vopp.competitionid, "+
							"  vopp.grace_period,vopp.OPENING_DATE,vopp.CLOSING_DATE, vopp.owningagency||'; '||value ";
		}
		else
		{
			// The agency column comes from vopp.owningagency, which equals the bound agency
			// because of the equality filter.
			sqlQuery = "select vopp.cfdanumber, vopp.oppnumber, vopp.competitionid,  vopp.owningagency||'; '||value, "+
								" to_char(vopp.OPENING_DATE,'dd-Mon-yyyy') , to_char(vopp.CLOSING_DATE,'dd-Mon-yyyy') ,  vopp.grace_period,  count(tf.tfd_applicationid) "+
								" from vopportunity vopp, "+
								" (select value from tgroups where keyfield ='"+AGENCY_GROUPINGTAG+"-'||?||'-description'), "+
								" (select tf.processid, tf.tfd_applicationid, tf.agencyname "+
								" from tformdata tf, tstatus ts "+
								" where ts.processid = tf.processid "+
								" and ts.status not like ('Rejected%')) tf "+
								" where vopp.opportunityid  = tf.tfd_applicationid (+) "+
								" and vopp.owningagency = ? "+
								" GROUP BY vopp.opportunityid,vopp.cfdanumber,vopp.oppnumber,vopp.competitionid, "+
								"  vopp.grace_period,vopp.OPENING_DATE,vopp.CLOSING_DATE, vopp.owningagency||'; '||value ";
		}

		try {
			try {
				// The connection comes from this static helper rather than the inherited jdbc
				// object, and this method closes it in the finally block.
				conn = OpportunitiesDataAccess_2007.getConnection();
				ps = conn.prepareStatement(sqlQuery);
				// Bind order follows the placeholders: the admin query has one, the LIKE pattern;
				// the single-agency query takes the agency first inside the tgroups key and then
				// in the owningagency filter.
				if (allAgencies) {
					ps.setString(1, agency);
				} else {
					ps.setString(1, agency);
					ps.setString(2, agency);
				}
				rs = ps.executeQuery();
				while (rs.next())
				{
					String values[] = new String[_columnNames.length];
					String processId ="";
					for (int i = 0; i < _columnNames.length; i++)
					{
						values[i] = rs.getString(i + 1);
					}
					data.add(values);
				}
			} catch (SQLException e) {
				// Only the message survives; the SQLException itself is not kept as the cause.
				throw new IllegalStateException(e.getMessage());
			}
		} finally {
			try {
				// Closed in reverse order of opening: result set, then statement, then connection.
				if (rs != null) {
					rs.close();
				}
				if (ps != null) {
					ps.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception ignore) {
				// A failure while closing the result set, statement or connection is also rethrown as
				// IllegalStateException.
				throw new IllegalStateException(ignore.getMessage());
			}
		}
		return data;
	}

}

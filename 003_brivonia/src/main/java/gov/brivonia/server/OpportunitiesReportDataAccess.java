/*
 * Builds the published-opportunities report. init copies the fixed column layout below into the
 * inherited display fields. The session-based getDisplayData checks the user's roles and builds
 * one SQL query covering every agency for a GrantsGovAdmin, or only the session's current agency
 * otherwise. It returns each result row as an eight-string array. Agency text is quote-doubled by
 * escapeSqlLiteral before it is spliced into the SQL.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * <p>Title: OpportunitiesReportDataAccess.java  </p>
 * * <p/> OpportunitiesReportDataAccess retrieves the report columns of all Published opportunities
 * for the agency associated with this account
 */


public class OpportunitiesReportDataAccess extends JDBCDataAccess {
	//	Initialize the logger
	protected static Logger _log =
		Logger.getLogger(OpportunitiesReportDataAccess.class);

	private static String equals = "=";

	//	Search tags
	protected static String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
	/**
	 * SimpleDateFormat is not thread-safe, and these two instances are shared by every object of
	 * the class, so reFormatFullData uses them only inside a lock on the class; both patterns come
	 * from system configuration.
	 */
	private static SimpleDateFormat displayformat =
		new SimpleDateFormat(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DATETIMEFORMAT"));
	private static SimpleDateFormat dbdateformat =
		new SimpleDateFormat(com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("DBDATEFORMAT"));


	/**
	 * The number of headings sets how many result columns each row reads, so both SELECT lists
	 * below must keep exactly eight columns in this order.
	 */
	protected static String[] _columnNames =
	{"CFDA Number", "Funding Opportunity Number","Competition Id", "Agency", "Opening Date", "Closing Date", "Grace Period","Number of Applications" };

	public static final String 	currentAgency="currentAgency";

	private static String[] _dbColumnTags = null;

	private static final int[] _columnWidths = {
			15,
			15,
			15,
			30,
			15,
			15,
			15,
			15};

	private static final int _linkIndex = -1;

	private static String[] _computedFields =
		{
			"",
			"",
			"",
			"",
			"",
			"",
			"",
			""
		};

	/**
	 * One sort entry per heading, indexed 0 to 7 in column order, all ascending; the default below
	 * repeats the first column's entry.
	 */
	private static SortInfo[] _columnSorts =
		{
			new SortInfo(0, 1, "ASC"),
			new SortInfo(1, 0, "ASC"),
			new SortInfo(2, 0, "ASC"),
			new SortInfo(3, 1, "ASC"),
			new SortInfo(4, 1, "ASC"),
			new SortInfo(5, 2, "ASC"),
			new SortInfo(6, 2, "ASC"),
			new SortInfo(7, 2, "ASC")};

	private static SortInfo myDefaultSortInfo =
		new SortInfo(0, 1, "ASC");

	protected String _ggActivityID = "";

	public OpportunitiesReportDataAccess() {
	}


	/* (non-Javadoc)
	 * @see com.trw.InFlowSuite.DataManagement.DataStorage.AbstractDataAccess#init(java.lang.String)
	 */
	public void init(String activityID) {
		// The ID is kept before super.init runs, and storeData comes last so this report's column
		// settings are the values left in the inherited fields.
		_ggActivityID= activityID;
		super.init(activityID);
		storeData(activityID);
	}

	private void storeData(String activityID) {
		this.columnNames = _columnNames;
		this.dbColumnTags = _dbColumnTags;
		this.columnWidths = _columnWidths;
		this.computedFields = _computedFields;
		this.columnSorts = _columnSorts;
		this.linkIndex = _linkIndex;
		this.defaultSortInfo = myDefaultSortInfo;

	}

	/**
	 * Replaces element 2 with its display form by parsing it with the database pattern and
	 * formatting it with the display pattern; a null or unparseable value becomes the text Not
	 * Date.
	 */
	protected void reFormatFullData(Vector fullValues) {
			String defaultDate = "Not Date";
			String temp = (String) fullValues.get(2);

			try {
				String formatted;
				synchronized (OpportunitiesReportDataAccess.class) {
					Date	newDate = dbdateformat.parse(temp);
					formatted = displayformat.format(newDate);
				}
				fullValues.set(2,formatted);
		  	} catch (Exception e) {
			  fullValues.set(2,defaultDate );
		  	}

	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	protected static String escapeSqlLiteral(String value) {
		// For example, O'Brien becomes O''Brien, so the quote cannot end the SQL literal early;
		// null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	public Vector getDisplayData(String owner) {
		return getDisplayData(new Vector(), null);
	}
	
	/**
	 * Passes an empty filter vector and no sort; the three-argument method is called virtually, so
	 * on a subclass instance its override, such as the 2006 merge, runs here.
	 */
	public Vector getDisplayData(HttpSession session){
		return getDisplayData(session, new Vector(), null);
	}

	/**
	 * Returns all published opportunities with their application counts,
	 * for all agencies when the user is a GrantsGovAdmin, otherwise for the
	 * agency stored in the session.
	 */
	public Vector getDisplayData(
		HttpSession session,
		Vector whereFields,
		SortInfo sort)
		{

			// Getting the current UserID
			String userID= (String) session.getAttribute(UserTag);
			if (_log.isDebugEnabled())
			{
				_log.debug("Getting Published opportunities report for UserID : " + userID);
			}

			ResultSet rs = null;
			Vector data = new Vector();
			String sqlQuery="";
			// May be null when the session lacks the attribute; string concatenation then writes
			// the text null into the query.
			String agency =  (String) session.getAttribute(currentAgency);
			boolean allAgencies = false;

			try {
				// Getting role of user to check if he is a GrantsGovAdmin
				String[] roles = User.getRoles(userID);
				// Every role is checked; any GrantsGovAdmin entry widens the filter to the LIKE
				// wildcard %, and repeated entries change nothing.
				for (int i=0; i<roles.length; i++)
				{
					if ("GrantsGovAdmin".equals(roles[i]))
					{
						if (_log.isDebugEnabled())
						{
							_log.debug("roles=" + roles[i] + "=");
						}
						agency ="%";
						allAgencies = true;
					}
				}

				agency = escapeSqlLiteral(agency);

				//if GrantsGovAdmin, send back results for all agencies
				// if not then send back the results for owning agency
				if (allAgencies) {
				// All-agency form: LIKE '%' keeps every opportunity with a non-null owning agency.
				// tgroups supplies the description through a key built as tag-agency-description,
				// so tag G and agency ABC give G-ABC-description. The Oracle (+) outer join keeps
				// opportunities with no non-rejected applications, counting them as 0.
				sqlQuery = "select  vopp.cfdanumber, vopp.oppnumber, vopp.competitionid, vopp.owningagency||'; '||value, "+
				 					" to_char(vopp.OPENING_DATE,'dd-Mon-yyyy') , to_char(vopp.CLOSING_DATE,'dd-Mon-yyyy') , "+
									" vopp.grace_period,  count(tf.tfd_applicationid) "+
									" from vopportunity vopp, tgroups, "+
									" (select tf.processid, tf.tfd_applicationid, tf.agencyname "+
									" from tformdata tf, tstatus ts "+
									" where ts.processid = tf.processid "+
									" and ts.status not like ('Rejected%')) tf "+
									" where vopp.opportunityid  = tf.tfd_applicationid (+) "+
									" and vopp.owningagency like '"+agency+"' "+
									" and keyfield ='"+AGENCY_GROUPINGTAG+"-'||vopp.owningagency||'-description' " +
									" GROUP BY vopp.opportunityid,vopp.cfdanumber, vopp.oppnumber,vopp.competitionid, "+
									"  vopp.grace_period,vopp.OPENING_DATE,vopp.CLOSING_DATE, vopp.owningagency||'; '||value ";
				}
				else
				{
					// Single-agency form: the description subquery is joined with no condition, so
					// an agency without a matching tgroups row returns no rows at all.
					sqlQuery = "select vopp.cfdanumber, vopp.oppnumber, vopp.competitionid,  '"+agency+"; '||value, "+
										" to_char(vopp.OPENING_DATE,'dd-Mon-yyyy') , to_char(vopp.CLOSING_DATE,'dd-Mon-yyyy') ,  vopp.grace_period,  count(tf.tfd_applicationid) "+
										" from vopportunity vopp, "+
										" (select value from tgroups where keyfield ='"+AGENCY_GROUPINGTAG+"-'||'"+agency+"'||'-description'), "+
										" (select tf.processid, tf.tfd_applicationid, tf.agencyname "+
										" from tformdata tf, tstatus ts "+
										" where ts.processid = tf.processid "+
										" and ts.status not like ('Rejected%')) tf "+
										" where vopp.opportunityid  = tf.tfd_applicationid (+) "+
										" and vopp.owningagency ='"+agency+"' "+
										" GROUP BY vopp.opportunityid,vopp.cfdanumber,vopp.oppnumber,vopp.competitionid, "+
										"  vopp.grace_period,vopp.OPENING_DATE,vopp.CLOSING_DATE, '"+agency+"; '||value ";
				}

			if (_log.isDebugEnabled()) {
				_log.debug(sqlQuery);
			}

			try {
				// If the query throws, rs stays null; the close in finally then fails silently and
				// the original exception reaches the outer catch.
				rs = jdbc.query(sqlQuery);
				while (rs.next())
				{
					String values[] = new String[_columnNames.length];
					String processId ="";
					for (int i = 0; i < _columnNames.length; i++)
					{
						// JDBC columns are 1-based, so column i+1 fills slot i; the two dates
						// arrive already formatted by to_char.
						values[i] = rs.getString(i + 1);
					}
					data.add(values);
				}
			} finally {
				try {
					rs.close();
				} catch (Exception ignore) {
				}
			}

			if (rs != null) {
				rs.close();
			}
			return data;
		} catch (Exception e) {
			// Any failure is logged and yields an empty vector, which callers cannot tell apart
			// from a report with no opportunities.
			e.printStackTrace();
			_log.error("Error Retrieving Opportunities report", e);
			return new Vector();
		}
	}


}

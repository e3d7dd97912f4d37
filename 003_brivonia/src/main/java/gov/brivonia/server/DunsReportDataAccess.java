/*
 * Builds a seven-column report of the users tied to one DUNS number, for display through the
 * LDAPDataAccess base class. init saves the activity id, passes it to the base init, and then
 * points the inherited layout fields at this class's static arrays so the base class uses this
 * report's columns. getDisplayData looks up the users for the given DUNS through HelpdeskManager
 * and turns each OrgReportFormBean into one String array row, with the configured ORC prefix taken
 * off the user id.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAPDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;

import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.OrgReportFormBean;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ccr.OrgDuns;
import gov.brivonia.server.util.GgSystemConfig;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class DunsReportDataAccess  extends LDAPDataAccess
{
	private static Logger _log = Logger.getLogger(DunsReportDataAccess.class);
	/**
	 * The order of these headings must match the order in which getDisplayData fills each row;
	 * reordering one without the other mislabels the columns.
	 */
	private static String[] _columnNames = new String[] { "Last Name",
														   "First Name",
														   "User ID",
														   "Email Address",
														   "Telephone Number",
														   "Registered with Grants.Gov",
														   "Authorized Organization Representative (AOR)"};
	private static String[] _dbColumnTags= null;

	/**
	 * One width per heading, seven in all, in the same order as _columnNames.
	 */
	private static final int[] _columnWidths = new int[] { 14,14,14,14,13,13,13};
	private static final int _linkIndex = -1;
	private static String[] _computedFields = { "",
	"",
	"",
	"",
	"",
	"",
	""};

	// Currently this field identifies the column in which the results are initially sorted by in this view.
	// The first column is 0.  When using multiple SortInfo objects, then the first SortInfo will indicate
	// which column is the primary sort, the second the secondary, and so on.
	private static SortInfo[] _columnSorts = new SortInfo[] { new SortInfo(0, 0, "ASC"),
															   new SortInfo(1, 0, "ASC"),
															   new SortInfo(2, 0, "ASC"),
															   new SortInfo(3, 0, "ASC"),
															   new SortInfo(4, 0, "ASC"),
															   new SortInfo(5, 0, "ASC"),
															   new SortInfo(6, 0, "ASC")
															 };
	private static SortInfo myDefaultSortInfo = new SortInfo(0, 1, "ASC");
	protected String _ggActivityID = "";

	public DunsReportDataAccess(){
		super();

	}

	public void init(String activityID)
	{
		_ggActivityID = activityID;
		super.init(_ggActivityID);
		// storeData does not use its argument; it only copies the static layout values into the
		// inherited fields.
		storeData(activityID);
	}

	private void storeData(String activityID)
	{
		// The inherited fields receive references to the shared static arrays, so every instance
		// shares the same arrays, and dbColumnTags is set to null because _dbColumnTags is null.
		columnNames = _columnNames;
		dbColumnTags = _dbColumnTags;
		columnWidths = _columnWidths;
		computedFields = _computedFields;
		columnSorts = _columnSorts;
		linkIndex = _linkIndex;
		defaultSortInfo = myDefaultSortInfo;
	 }


	public Vector getDisplayData(String duns) {

		Vector data = new Vector();
		if(_log.isDebugEnabled())
			_log.debug("Get DUNS User Report for DUNS : "+duns);
		Collection applicant = null;
		try{
			String orcPrefix = GgSystemConfig.getORCUSERPREFIX();
			Duns dunsObj = new OrgDuns(duns);
			// If the user list is null, the iterator call below throws a NullPointerException,
			// which the catch turns into a RuntimeException like any other failure.
			applicant = new HelpdeskManager().getUserListFormBean(dunsObj);

			Iterator iter = applicant.iterator();
			while (iter.hasNext()) {
				int j = 0;
				OrgReportFormBean appFBean = (OrgReportFormBean)iter.next();
				// Rows are one slot longer than the headings: with 7 headings the array has 8
				// slots, j stops at 7, and the last slot stays null.
				String[] values = new String[_columnNames.length+1];
				values[j++] = appFBean.getLastName();
				values[j++] = appFBean.getFirstName();
				// Passes the user id, the ORC prefix from system config and an empty replacement
				// to Helper.replaceFirst, so the report shows the id with that prefix replaced by
				// nothing.
				values[j++] =
					Helper.replaceFirst(appFBean.getUserId(), orcPrefix, "");
				values[j++] = appFBean.getEmail();
				values[j++] = appFBean.getTelephoneNum();
				values[j++] = appFBean.getRegistered();
				values[j++] = appFBean.getAor();
				data.add(values);
			}

		} catch (Exception e){
			// Any failure is logged and rethrown, so callers can tell an error apart from a DUNS
			// with no users.
			_log.error("Error encountered while retrieving duns report!", e);
			throw new RuntimeException("Error encountered while retrieving duns report!", e);
		}
		return data;
	}


}

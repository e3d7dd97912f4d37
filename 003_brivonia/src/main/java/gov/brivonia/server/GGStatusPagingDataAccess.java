/*
 * Supplies the configuration and the row post-processing for a paged, per-agency list of submitted
 * applications. storeData copies the static per-activity tables into the inherited paging fields,
 * and buildWhereForUser later reads the filter column it sets, so storeData must run before a
 * query is built. getDisplayData stores the agency in the session's user slot while the parent
 * query runs and restores the user ID afterwards. It also turns each "Rejected with Errors" status
 * into a link keyed by the row's process ID. The shared date formatters are used only under a
 * class-wide lock.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.PagingJDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.ListActivity;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GGStatusPagingDataAccess extends PagingJDBCDataAccess {

    private static Logger _log = Logger.getLogger(GGStatusPagingDataAccess.class);

    public static final String currentAgency = "currentAgency";
    public static final String rejectMessage = "RejectMessage";
    public static final String rejectStr = "Rejected with Errors";
    /**
     * Index 5 is the Status column; the reject link reads the process ID two columns earlier, at
     * index 3. The field is static and not final, so a change to it applies to every instance.
     */
    public static int statusPosition = 5;


    protected static String[] activities = { "ViewApplications"};
    protected static String[] myDbViewNames = { "V_ALL_APPLICATIONS", "" };

    // General parametrs
    private static String[][] myColumnNames = {
            { "CFDA", "Opportunity Num.", "Comp. ID", "Grants.gov #", "Date/Time Received", "Status", "Agency Tracking #" }
    };

    private static int[][] myColumnWidths = {{ 7, 15, 7, 16, 15, 20, 20  }};
    
    /**
     * There are eight tags for seven display columns. The trailing second PROCESSID has no name,
     * width or format entry, so any loop over the per-column tables must stop at the seven display
     * columns.
     */
    protected static String[][] myDbColumnFields = {
            { "CFDANUMBER", "FUNDOPPNUMBER", "COMPETITIONID", "PROCESSID", "DATERECEIVED", "STATUS", "AGENCYTRACKINGNUMBER" ,"PROCESSID" }
    };

    /**
     * Only the fifth column, DATERECEIVED, is tagged, and getFormattedField turns it into display
     * form.
     */
    private static String[][] myFormatDisplayFields = {
            { "", "", "", "", "FORMATDATE", "", ""  }
    };

    /**
     * An activity's position in this list selects the row of every table above; with only
     * ViewApplications listed, that row is always 0.
     */
    protected static List activityList =
            Arrays.asList(activities);

    /**
     * AGENCYID is the column that buildWhereForUser compares against once storeData has selected
     * the first entry.
     */
    private static String[] myQueryNames = { "AGENCYID", "OWNER" };
    private static String[] myQueryValues = { "", "" };
    private String queryValue = null;

    /** sort information */
    private static SortInfo[][] myColumnSorts = {{
            new SortInfo(0,1,"ASC"),
            new SortInfo(1,0,"ASC"),
            new SortInfo(2,1,"ASC"),
            new SortInfo(3,1,"ASC"),
            new SortInfo(4,1,"ASC"),
            new SortInfo(5,1,"ASC"),
            new SortInfo(6,1,"ASC")
    }};
    private static SortInfo myDefaultSortInfo =  new SortInfo(1,0,"ASC");

    private static String STATUS_ACKERROR = SystemConfiguration.getString("ERRORSTATUS");
    /**
     * SimpleDateFormat is not thread-safe, and these static instances are shared by every caller,
     * so each parse and format runs inside a synchronized block.
     */
    private static SimpleDateFormat displayFormat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
    private static SimpleDateFormat dbDateformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
    /**
     * This pattern is the DB pattern with its first two characters removed, and getFormattedField
     * uses it for values whose length differs from the full pattern.
     */
    private static SimpleDateFormat dbYearDateformat = new
            SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT").substring(2));
    private static DateFormat format = new SimpleDateFormat(SystemConfiguration.getString("DATEDISPLAYFORMAT"));



    /** Overriden parent methods..  */

    /**
    * Stores Activity-related data used to query API data sources.All Activity-API DataAccess object must
    * define one or more customized storateData methods and call them from getDisplayData.
    */
    protected void storeData(String activityId) {
        // An unknown activity gives -1, which is logged and replaced by row 0, so the table
        // lookups below never see a negative index.
        int i = activityList.indexOf(activityId);

        if ( i < 0 )
        {
            // error reporting
            _log.debug("Warning: Data access not defined for " + activityId + "Default Used");
            i = 0;
        }

        // These inherited fields drive the parent's column layout, sorting and query target, so
        // they are set together from the same row.
        columnNames = myColumnNames[i];
        columnWidths = myColumnWidths[i];
        formatDisplayFields = myFormatDisplayFields[i];
        dbColumnTags = myDbColumnFields[i];
        defaultSortInfo = myDefaultSortInfo;
        columnSorts = myColumnSorts[i];

        dbTableName = myDbViewNames[i];
        queryName = myQueryNames[i];
        queryValue = myQueryValues[i];

        // Default value
        linkIndex = -1;
    }

    /**
     * Formats the date held at index 2 of the full data for display.
     */
    protected void reFormatFullData(Vector fullValues) {

        String defaultDate = "Not Date";
        String temp = (String)fullValues.get(2);

        // format dateRecieved
        try {

            // Any exception, including a value that does not fit the DB pattern, leaves "Not Date"
            // at index 2 in place of the value.
            synchronized (GGStatusPagingDataAccess.class) {
                Date newDate = dbDateformat.parse(temp);
                fullValues.set(2, displayFormat.format(newDate));
            }

        } catch (Exception e) {
            // invalid format of date in DB
            fullValues.set(2, defaultDate);

        }
    }


    protected String getFormattedField(String value, String displayTag) {
        String returnVal = value;

        // Tags other than FORMATDATE return the value unchanged.
        if (displayTag.equals("FORMATDATE")) {
            try {
              synchronized (GGStatusPagingDataAccess.class) {

                Date subDate = null;

                // The parser is chosen by length: a value exactly as long as the DBDATEFORMAT
                // pattern string uses the full pattern, and any other length uses the shortened
                // one.
                if (value.length() == SystemConfiguration.getString("DBDATEFORMAT").length()){
                    subDate = dbDateformat.parse(value);
                }else{
                    subDate = dbYearDateformat.parse(value);
                }

                if(subDate != null)
                    returnVal = displayFormat.format(subDate);
                else
                    returnVal = "no date";
              }
            } catch (Exception e) {
                // When parsing fails, returnVal still holds the original text, so the raw database
                // value is displayed.
                _log.debug("Invalid formatting of date: " + e.getMessage());
            }
        }

        return returnVal;
    }


    /**
     * Builds a single equality condition on queryName, which storeData sets to AGENCYID, and
     * passes it to the Vector overload.
     */
    protected String buildWhereForUser(String userId) {

        String newQueryValue = "";
        // Use query "to build query string to select data for current activity"
        newQueryValue = userId;

        Vector where = new Vector();
        WhereInfo whereInfo = new WhereInfo(queryName, newQueryValue, "=");
        where.add(whereInfo);

        return buildWhereForUser(where);
    }

    protected String buildWhereForUser(Vector whereFields) {

        Vector where = new Vector();
        String whereStr = null;
        // A null argument leaves an empty condition list. Otherwise the clause is built from a
        // copy.
        if (whereFields != null)
            where = (Vector)whereFields.clone();

        // where clause includes the passed in info
        whereStr = buildWhereClause(where);

        // The caller's vector is emptied after use, so the same conditions cannot be passed in
        // again.
        if (whereFields != null)
            whereFields.removeAllElements();
        return whereStr;
    }

    public Vector getDisplayData(HttpSession hs, Vector where, SortInfo sort) {

        // UserTag holds the logged-in user ID here. It is saved so that the finally block can put
        // it back.
        String userID = (String)hs.getAttribute(UserTag);

        // use "currentAgency" to get opportunities
        String Agency = null;
        // A currentAgency value in the session takes precedence over the user's own organization.
        if (hs != null && (hs.getAttribute(currentAgency) != null) ) {
            Agency = (String)hs.getAttribute(currentAgency);
        }else
        {
            Agency = User.getUserOrganization(userID);
        }

        // The agency stays under UserTag only while the parent query runs. The finally block
        // restores the user ID even when the query throws.
        hs.setAttribute(UserTag, Agency);
        Vector retValue = new Vector();
        try {
        Vector dataValues = super.getDisplayData(hs, where, sort);

        // Links are added only for the first activity. Any other activity gets the parent's rows
        // unchanged.
        if (activityID_.equals(activities[0]) )
        {
            if(dataValues.size() > 0)
            {
                // convert a rejected status to a URL link carrying the ProcessID.
                for (int i = 0; i < dataValues.size(); i++)
                {
                    String[] rowData = (String[])dataValues.get(i);
                    // For example, status "Rejected with Errors" with "P1" at index 3 becomes "<a
                    // href=RejectMessage?processID=P1>Rejected with Errors</a>".
                    if (rejectStr.equals(rowData[statusPosition]))
                    {
                        rowData[statusPosition] = "<a href=" + rejectMessage + "?"
                              + "processID=" + rowData[statusPosition-2]
                              + ">" + rowData[statusPosition] + "</a>";
                    }
                    retValue.add(rowData);
                }
            }

        }
        else
        {
            retValue = dataValues;
        }

        } finally {
            hs.setAttribute(UserTag, userID);
        }

        return retValue;
    }


    /**
     * link activity name with display value.
     */
    private String getActionURL(String refString, String displayValue) {
        String linkString = null;

        // The link is built by ListActivity for the activity currently selected in activityID_.
        linkString = ListActivity.getActionURL(activityID_, refString, displayValue);

        return linkString;
    }
}

/*
 * Lists the grant opportunities owned by one agency, as one display row per opportunity number.
 * The session overloads take the owning agency from the currentAgency attribute and add it as an
 * equality filter on TOP.owningagency. The one-argument overload falls back to the user's
 * organization when that attribute is missing or empty. getDisplayData(Vector, SortInfo) appends
 * the built where clause to a fixed outer-join query ordered by opportunity number. extractData
 * then folds the joined rows for each opportunity into one row holding a de-duplicated CFDA list
 * and a synopsis and package summary. init must run first, because extractData reads the
 * computedFields that storeData installs.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.DataStorage.WhereInfo;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;

import gov.brivonia.server.appsys.util.Helper;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class OpportunitiesDataAccess extends JDBCDataAccess 
{
    private static Logger _log = Logger.getLogger(OpportunitiesDataAccess.class);

    public static final String currentAgency = "currentAgency";

    /**
     * These are 1-based JDBC indexes into selectQueryString: 1 is oppnumber, 3 is cfdanumber, 4 is
     * TS.opportunity_id, 5 is TOP.opportunity_id and 6 is TC.comp_id.
     */
    private static int oppNumberColumn = 1;
    private static int cfdaColumn = 3;
    private static int synopsisColumn = 4;
    private static int opportunityIdColumn = 5;
    /**
     * Each display row has usedColumns entries, so with the value 5 the last index, numberToDo, is
     * 4.
     */
    private static int usedColumns = 5;
    private static int packageColumn = 6;


    String ownerColumn = "TOP.owningagency";
    
    private static String[] my_columnNames = { "Opportunity Num.", "Opportunity Title", "CFDA Numbers", "Contents", "Legacy Record" };
    private static String[] my_dbColumnTags = null;
    private static int[] my_columnWidths={20, 40, 20, 20, 40};
    private static String[] my_computedFields={"", "", "", "", ""};
    private static String[] my_columnLinks = null;
    private static int my_linkIndex = -1;
    private static SortInfo[] my_columnSorts = { new SortInfo(0, 0, "ASC"), new SortInfo(1, 1, "ASC"), new SortInfo(2, 2, "ASC"), new SortInfo(3, 3, "DESC"), new SortInfo(4, 4, "DESC") };
    private static SortInfo my_defaultSortInfo = null;


    private String _activityID;

    protected static String selectQueryString = "select TOP.oppnumber, TOP.opptitle, TOC.cfdanumber, TS.opportunity_id, TOP.opportunity_id, TC.comp_id from  TCompetition TC, TOpportunity_CFDA TOC, TOpportunity TOP, TSynopsis TS ";
    /**
     * The (+) outer joins keep opportunities that have no CFDA, competition or synopsis row, so
     * such opportunities still produce a display row.
     */
    protected static String whereQueryString = "where TOP.FLAG_2006 <> 'Y' and TOC.opp_cfda_id = TC.opp_cfda_id(+) and TOP.opportunity_id = TOC.opportunity_id (+) and TOP.opportunity_id = TS.opportunity_id (+) ";
    /**
     * Ordering by oppnumber keeps all joined rows for one opportunity next to each other, which
     * extractData needs to group them into a single row.
     */
    protected static String orderbyQueryString = "order by TOP.oppnumber ";


    public OpportunitiesDataAccess()
    {
    } // Constructor

    
    /**
     * storeData runs after super.init, so these column settings are the last ones assigned.
     */
    public void init(String activityID)
    {
        _activityID = activityID;
    	super.init(activityID);
        storeData();

    }


    protected void storeData()
    {
        columnNames = my_columnNames;
        dbColumnTags = my_dbColumnTags;
        columnWidths = my_columnWidths;
        computedFields = my_computedFields;
        columnLinks = my_columnLinks;
        columnSorts = my_columnSorts;
        linkIndex = my_linkIndex;

    }

    public Vector getDisplayData(HttpSession session,
                                 Vector where,
                                 SortInfo sort)
    {
    	String owningAgency = (String)session.getAttribute(currentAgency);
    	String userID       = (String)session.getAttribute(FieldNames.SESSION_USERID);
    	Vector myWhere;
    	// A null filter list becomes an empty one, and a non-null list is cloned before the agency
    	// filter is added.
    	if (where == null)
    		myWhere = new Vector();
    	else
    		myWhere = (Vector)where.clone();// clone it so we don't affect the caller's vector.
    	// Add the owner and agency as a where clause

        WhereInfo whereInfo = new WhereInfo(ownerColumn,owningAgency,"=");

        myWhere.add(whereInfo);
        return getDisplayData(myWhere, sort);
        
    }

    public Vector getDisplayData(HttpSession hs)
    {
    	String owningAgency = (String)hs.getAttribute(currentAgency);
    	String userID       = (String)hs.getAttribute(FieldNames.SESSION_USERID);

        // This is the only overload with a fallback: a missing or empty currentAgency is replaced
        // by the session user's organization.
        if ((owningAgency == null) || (owningAgency.equals("")))
        {
        	owningAgency = User.getUserOrganization(userID);
        }

        Vector myWhere = new Vector();
        myWhere.add(new WhereInfo(ownerColumn, owningAgency, "="));

        return getDisplayData(myWhere, null);
    }

    protected Vector getDisplayData(Vector whereFields, SortInfo sort)
    {
        String where = buildWhereClause(whereFields);
        Vector data;
        // When the filters build no clause, an empty result is returned and no query runs, so the
        // unfiltered opportunity list is never fetched.
        if ((where == null) || (where.equals("")))
        {
        	_log.debug("OpportunitiesDataAccess.getDisplayData: No where information passed into this method");
            return new Vector();
        }
	    ResultSet rs = null;
	    try
	    {
	        // The query is the fixed select, then the join conditions, then " and " plus the
	        // caller's clause, then the ordering.
	        rs = jdbc.query(selectQueryString + " " + whereQueryString + " and " +  where + " " + orderbyQueryString);
	    	if (_log.isDebugEnabled()) _log.debug(new StringBuffer().append("sql=").append(selectQueryString).append(" ").append(whereQueryString).append(" and ").append(where).append(" ").append(orderbyQueryString).append("=").toString());
	    	_log.info(new StringBuffer().append(selectQueryString).append(" ").append(whereQueryString).append(" and ").append(where).append(" ").append(orderbyQueryString).toString());

	        data = extractData(rs);
	    }
	    finally
	    {
	        // Closing the result set happens in finally even when extraction fails, and any
	        // exception from close is ignored.
	        try { rs.close(); } catch (Exception ignore) {}
	    }
	
	    // An explicit sort wins; otherwise the inherited defaultSortInfo is used, which storeData
	    // here does not assign.
	    if (sort != null)
	        return sort(data, sort);
	    else if (defaultSortInfo != null)
	        return sort(data, defaultSortInfo);
	
	    return data;
    }

    // Get all of the column data for the result set
    
    protected Vector extractData(ResultSet rs)
    {
        String formName =null;
        Vector displayData = new Vector();

        try
        {
            // With usedColumns of 5, each row holds five strings. Index 0 is the number, 1 the
            // title, 2 the CFDA list, 3 the summary and 4 the opportunity id.
            int numberToDo = usedColumns - 1;

            String newOppNumber = null;
            String curOppNumber = null;

            String synopsis = "";
            int packages = 0;

            String cfdaNumbers = "";
            String cfdaValue = "";

            String[] rowData = null;

            int r=1, c, i;
      
            // Worked example: three rows for opportunity A carry CFDA 10.1 with comp 7, CFDA 10.2
            // with a null comp, and CFDA 10.1 with comp 9, each with a synopsis. They fold into
            // one row holding "10.1, 10.2" and "Synopsis<BR>2 Package(s)".
            while (rs != null && rs.next())
            {
                newOppNumber = rs.getString(oppNumberColumn);

                // Start a new row only when the opportunity number changes
                if (! newOppNumber.equals(curOppNumber)) {
                    // curOppNumber starts null, so the first result row always opens a new display
                    // row.
                    curOppNumber = newOppNumber;
                    // Add entry to list for all except first opportunity number
                    if (rowData != null) {
                        // This overwrites the raw CFDA value copied into index 2 with the joined
                        // list for the finished opportunity.
                        rowData[numberToDo - 2] = cfdaNumbers;
                        rowData[numberToDo - 1] = (("".equals(synopsis))?("No Synopsis"):("Synopsis"))
                        						+ 
                        				  "<BR>" + ((packages == 0)?("0 "):(Integer.toString(packages) + " ")) + 
                        				  		"Package(s)";
                        displayData.add(rowData);
                        // Reset aggregation vars
                        synopsis = "";
                        packages = 0;

                        cfdaValue = "";
                        cfdaNumbers = "";
                    }
                    // Now make up data for the row

                    rowData = new String[numberToDo+1];
                    c=0;
                    // Only result columns 1 to 3 are copied here; index 4 is filled from
                    // opportunityIdColumn on every pass.
                    for (i=1; i <= numberToDo - 1; i++, c++) {
                        rowData[c] = rs.getString(i);
                        if (rowData[c] == null)
                            rowData[c] = "";
                        // Because storeData installs all-empty computedFields, each value is kept
                        // as read.
                        if (!computedFields[c].equals(""))
                            rowData[c] = getComputedField(rowData[c], computedFields[c]);
                    }
                }

                // Now process this row of the result set,
                //  adding stuff to the current rowData
                // Use synopsis, CFDAs, and count of competitions.
                cfdaValue = rs.getString(cfdaColumn);

                // Any non-null, non-empty TS.opportunity_id means a synopsis row was joined, and
                // one such row marks the whole opportunity.
                if (! "".equals(Helper.nullToEmptyString(rs.getString(synopsisColumn)))) // "" means false, e.g. it's the empty string
                    synopsis = "y";

                // Append the cfda number if it is not already in the string we're building.
                String cfdaNumber = Helper.nullToEmptyString ( rs.getString(cfdaColumn));
                if("".equals(cfdaNumber)){
                	// No cfda so do nothing. 
                }
                else{
                    // A CFDA number is skipped when indexOf finds it anywhere in the joined text
                    // built so far.
                    int location = cfdaNumbers.indexOf(cfdaNumber);
                    if(location == -1){
                    	cfdaNumbers = appendString(cfdaNumbers,", ",cfdaValue);                    	
                    }
                    else{ 
                    	// CFDA already in string. So do nothing...
                    }
                }


                // getLong returns 0 for SQL NULL, so rows with no joined competition do not add to
                // the package count.
                long compId = rs.getLong(packageColumn);
                if (compId != 0)
                    packages++;

                // THE LAST ONE IN THE LIST IS THE OPPORTUNITY ID
                rowData[numberToDo] =rs.getString(opportunityIdColumn);
            	r++;
            }

            // The last opportunity has no following number change to flush it, so it is completed
            // here after the loop.
            if (rowData != null) {
                rowData[numberToDo - 2] = cfdaNumbers;
                rowData[numberToDo - 1] = (("".equals(synopsis))?("No Synopsis"):("Synopsis"))
				+ 
		  "<BR>" + ((packages == 0)?("0 "):(Integer.toString(packages) + " ")) + 
		  		"Package(s)";
                displayData.add(rowData);
            }
        }
        catch (SQLException esql)
        {
            _log.error("OpportunitiesDataAccess: getDisplayData: Java SQL Exception: "
                                    + esql.getMessage(),esql);
            // On a SQL error, the rows gathered so far are discarded and an empty list is
            // returned.
            displayData.clear();
        }

        return displayData;
    }

    private static void logRSRow(String title, ResultSet rs) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        StringBuffer sb = new StringBuffer(title);
        sb.append(": ");
        for (int c = 1; c <= rsmd.getColumnCount(); c++) {
            sb.append(rs.getObject(c)).append('\t');
        }
        _log.debug(sb.toString());
    }

    /**
     * A null base is treated as empty. For example, appendString("10.1", ", ", "10.2") returns
     * "10.1, 10.2", and appendString("", ", ", "10.1") returns "10.1".
     */
    private String appendString(String baseString, String delimiter, String addition){
    	
    	if (baseString == null) {
    		baseString = "";
    	}
    	if ("".equals(baseString)) {
    		baseString =  baseString+ addition;
    	}else {
        	//add the new phrase to the existing string
        	baseString =  baseString+delimiter+ addition;
        }
    	

    	return baseString;
    }// End of appendString
}

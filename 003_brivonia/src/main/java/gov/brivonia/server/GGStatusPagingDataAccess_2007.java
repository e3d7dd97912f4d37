/*
 * Builds the application status list so that one paged result combines rows from two sources: the
 * inherited jdbc source and a connection from OpportunitiesDataAccess_2007. Both are queried with
 * the same view, filter and ordering. getDisplayData puts the agency in the session,
 * getDisplayData_2007 reads both result sets into maps through readRecords and marks each map with
 * an is2006 flag, and extractPageData_2007 cuts the requested page into string arrays whose last
 * element carries that flag. getDisplayData then uses the flag to add is2006=true to reject links.
 * The SQL for the second source comes from placeholder substitution in populateSqlStatement.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.trw.InFlowSuite.DataManagement.DataStorage.PagingState;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.BusinessClasses.ListActivity;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.UtilityClasses.XLevel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GGStatusPagingDataAccess_2007 extends GGStatusPagingDataAccess{

    private static Logger _log = Logger.getLogger(GGStatusPagingDataAccess_2007.class);
    /**
     * These tags and the "=" sign are joined by computeActivityID into its reference string.
     */
    private static String workItemTag = "WORKITEMID" ;
    private static String workFlowTag = "WORKFLOWID" ;
    private static String equals = "=" ;

    /**
     * Retrieves the display rows for the current agency and turns rejected
     * statuses into links to the reject message.
     */
    public Vector getDisplayData(HttpSession hs, Vector where, SortInfo sort) {

        // The default sort is also recorded in the paging state, and getDisplayData_2007 prefers
        // the paging state's sort over its argument.
        if (sort == null)
        {
            sort = defaultSortInfo;
            getPagingState().setSort(sort);
        }
        String userID = (String)hs.getAttribute(UserTag);

        // use "currentAgency" to get opportunities
        String Agency = null;
        if (hs != null && (hs.getAttribute(currentAgency) != null) ) {
            Agency = (String)hs.getAttribute(currentAgency);
        }else
        {
            Agency = User.getUserOrganization(userID);
        }

        // getDisplayData_2007 reads UserTag as its filter value, so during this call rows are
        // selected by agency rather than by user.
        hs.setAttribute(UserTag, Agency);

        Vector retValue = new Vector();
        try {
        Vector dataValues = getDisplayData_2007(hs, where, sort);

        if (activityID_.equals(activities[0]) )
        {
            if(dataValues.size() > 0)
            {
                // convert a rejected status to a URL link carrying the ProcessID.
                for (int i = 0; i < dataValues.size(); i++)
                {
                    String[] rowData = (String[])dataValues.get(i);
                    if (rejectStr.equals(rowData[statusPosition]))
                    {
                        // The flag is the last element written by extractPageData_2007, index 9 in
                        // a ten-element row; "true" marks a row from the second source and adds
                        // "&is2006=true" to the link.
                        if (rowData[rowData.length - 1].equals("true"))//is 2006 app
                        {
                            rowData[statusPosition] = "<a href=" + rejectMessage + "?"
                                + "processID=" + rowData[statusPosition - 2] + "&is2006=true" + ">"
                                + rowData[statusPosition] + "</a>";
                        }
                        else
                        {
                            rowData[statusPosition] = "<a href=" + rejectMessage + "?"
                            + "processID=" + rowData[statusPosition - 2]
                            + ">" + rowData[statusPosition] + "</a>";

                        }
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

    private Vector getDisplayData_2007(HttpSession hs, Vector where, SortInfo sort)
    {
        // When called from getDisplayData, this attribute holds the agency that was swapped in.
        String owner = (String)hs.getAttribute(ActivityDisplayData.UserTag);

        return getDisplayData_2007(owner,sort);
    }

    /**
     * Reads the current records and the older 2006 records for the user,
     * then extracts the page of rows to display.
     */
    protected  Vector getDisplayData_2007(String userID, SortInfo sort) {

        ResultSet rsNew = null;
        Vector displayList = new Vector();
        try{
            SortInfo pagingSort = null;
            // A sort already held in the paging state wins over the argument; with no paging
            // state, pagingSort stays null.
            boolean pagingEnabled = ListActivity.isPagingEnabled(super.activityID_);

            PagingState pagingState = getPagingState();


            if(pagingState != null)
            {
                pagingSort = ((pagingState.getSort() != null) ? pagingState.getSort() : sort);
            }else{
                _log.debug("pagingState from pagingState is NULL ");
            }

           //Get the new data from the db
            String where = buildWhereForUser(userID);
            _log.debug("where= "+where);
            String orderby = getOrderBy(pagingSort, dbColumnTags);
            _log.debug("orderby: " + orderby.toString());
            // The same where clause and ordering are passed to query_2007, so both sources are
            // filtered and sorted alike.
            rsNew = jdbc.query(dbTableName, where, orderby, pagingEnabled);
            //read up the new completed transaction
            List newRecords = readRecords(rsNew, pagingState, dbColumnTags, columnNames, false);
            //get the old transaction data
            List oldRecords =   query_2007(dbTableName, where, orderby, pagingEnabled, dbColumnTags, columnNames);

            // Current rows come first and older rows after, with no sort across the two lists, so
            // ordering holds only within each source. For example, with 12 current rows, 5 older
            // rows and 10-row pages, page 2 shows 2 current rows and then 5 older ones.
            Vector data = new Vector();
            data.addAll(newRecords);
            data.addAll(oldRecords);

            Vector retList = data;
            displayList = extractPageData_2007(pagingState, retList, dbColumnTags, columnNames);

        }catch(Exception e){
            // Any failure is logged and an empty vector is returned, because displayList is
            // assigned only after every step has finished.
            _log.warn("WorkItemDataAccess: Unable to create WorkflowManager", e);
        } finally {
            // A failure to close is thrown as IllegalStateException, which replaces the normal
            // result.
            try { if ( rsNew != null ) rsNew.close(); }
            catch ( SQLException sqlE )  {
                // just handle the sql return code and throw
                // first clean up
                throw new IllegalStateException(sqlE.getMessage());
            }
        }
        return displayList;
    }


    /**
     * Each row becomes a map keyed by column tag plus an "is2006" entry of "true" or "false". A
     * null column value and a blank tag are both stored as "".
     */
    private List readRecords(ResultSet rs, PagingState pagingState,
            String[] dbColumnTags, String[] columnNames, boolean is2006) throws SQLException
            {
        int i = 0;
        int numberToDo = dbColumnTags.length;
        String rowData = null;

        List recordList = new ArrayList();

        while(rs.next())
        {
            Map record = new HashMap();
            record.put("is2006", is2006?"true":"false");
            for(i=0; i<numberToDo; i++)
            {
                rowData = null;

                if ( dbColumnTags[i].length() > 0)
                {
                    // get data
                    rowData = rs.getString(dbColumnTags[i]);

                    if ( rowData == null )
                    {
                        rowData = "";
                    }
                } else
                {
                    rowData = "";
                }

                // handle display formats

                if ( i < columnNames.length && getFormatDisplayFields()[i].equals("") != true)
                {
                    // Reached only for the first columnNames.length tags, so the trailing eighth
                    // tag never indexes the seven-entry format table. Only DATERECEIVED carries a
                    // format tag.
                    rowData = getFormattedField(rowData, getFormatDisplayFields()[i]);
                }

                // Because the map is keyed by tag, the two PROCESSID tags share one entry holding
                // the same unformatted value.
                record.put(dbColumnTags[i], rowData);
            }
            recordList.add(record);
        }
        return recordList;
            }

    /**
     * Scans sb once and walks through tgt as its characters match in sequence, remembering where
     * the current run began. It stops once the last character of tgt matches and returns the run's
     * start. A null argument gives -1.
     */
    private int indexOf(StringBuffer sb, String tgt) {
        // if sb or tgt are null then return -1
        int substringStart = -1;
        if ( sb != null && tgt != null ) {
            int tgtIndex             = 0;
            int sbIndex          = 0;
            int sbLength             = sb.length();
            int tgtLength            = tgt.length();

            while( sbIndex < sbLength ) {
                if ( sb.charAt(sbIndex) == tgt.charAt(tgtIndex) ) {
                    if ( substringStart == -1 ) substringStart = sbIndex;
                    if ( substringStart > -1 && tgtIndex == tgtLength-1 ) break;
                    tgtIndex++;
                }
                else {
                    // A mismatch discards the partial run and starts the comparison again from the
                    // first character of tgt.
                    tgtIndex=0;
                    substringStart = -1;
                }
                sbIndex++;
            }
        }
        else
            return -1;

        return substringStart;
    }


    public String populateSqlStatement(String sqlTemplate, String tgtString, String[] values) throws RuntimeException {

        int sbindex   = 0;
        int sIndex    = 0;
        StringBuffer sb = null;

        _log.log(XLevel.TRACE, "JDBC.populateSqlStatement, sqlTemplate = " + sqlTemplate);

        try {
            sb = new StringBuffer(sqlTemplate);
            int tgtStringLength = tgtString.length();

            // Each pass searches from the start of the buffer and replaces the first remaining
            // marker with the next value. A value that contains the marker itself would therefore
            // be matched again on a later pass.
            while( (sbindex = indexOf(sb, tgtString)) != -1 ) {
                // Extra values are ignored. More markers than values makes values[sIndex++] go
                // past the end of the array, and that exception is rethrown below as a
                // RuntimeException with a message.
                sb.replace(sbindex, sbindex+tgtStringLength, values[sIndex++]);
            }
        }
        catch (RuntimeException rte) {
            // catch the case of more value holeders than values.
            _log.error("JDBC.populateSqlStatement, runtime exception, message = " + rte.getMessage());
            throw new RuntimeException("Exception occured during SQL template value subsitution processing, " + rte);
        }

        if ( _log.isDebugEnabled())
        {
            _log.log(XLevel.TRACE, "JDBC.populateSqlStatement, statement = " + sb.toString());
        }
        return sb.toString();
    }



    private List query_2007(String dbTableName, String where, String orderby, boolean pagingEnabled,
            String[] dbColumnTags, String[] columnNames)
    {

        Connection conn      = null;
        Statement  stmt     = null;
        ResultSet  rs = null;
        String sqlStmt = null;

        _log.log(XLevel.TRACE, "JDBC.query(String, String, String) - enter.");

        try {

            // This connection is separate from the inherited jdbc source. closeAll commits it and
            // closes it in the finally block.
            conn = OpportunitiesDataAccess_2007.getConnection();
            if (pagingEnabled == true)
            {
                // A scroll-sensitive, read-only statement is used when paging is enabled for the
                // activity; otherwise a default statement is used.
                stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
            } else
            {
                stmt = conn.createStatement();
            }

            // The three markers take the view name, the where clause and the ordering, in that
            // order. For example, it yields "Select * from V_ALL_APPLICATIONS where ( <where> )
            // order by <orderby>".
            sqlStmt = "Select * from ## where ( ## ) order by ##";
            sqlStmt = populateSqlStatement(sqlStmt, "##", new
                    String[]{dbTableName,  where, orderby});

            _log.log(XLevel.TRACE, "query: sqlStmt= "+sqlStmt);
            rs = stmt.executeQuery(sqlStmt);
            // The return sits inside try, so closeAll in finally runs only after readRecords has
            // read every row.
            return readRecords(rs, pagingState, dbColumnTags, columnNames, true);
        }
        catch (SQLException se)
        {
            _log.error("JDBC.query(String, String, String), exception during processing query, message = " + se.getLocalizedMessage(),se);
            _log.error("JDBC.query(String, String, String), exception insert statement = " + sqlStmt);
        }
        finally {
            closeAll(conn, stmt, rs);
        }
        // Reached only after an SQLException, which leaves the list without any rows from the
        // second source.
        return new ArrayList();
    }

    /**
     * Closes the result set, the statement and the connection in that order, each in its own try
     * so that one failure does not skip the rest. The connection is committed before it is closed,
     * and a failed close is retried once with its error ignored.
     */
    public void closeAll(Connection conn, Statement stmt, ResultSet rs)    {

        try {
            if ( rs != null ) {
                rs.close();
                rs = null;
            }
        }
        catch(Exception e) {
            _log.error("JDBC.closeAll, exception during result set close, message = " + e.getLocalizedMessage(), e);
            try {
                if ( rs != null ) rs.close();
            }
            catch( Exception e1) { // just take care of the closure.
            }
            rs = null;
        }

        try {
            if ( stmt != null ) {
                stmt.close();
                stmt = null;
            }
        }
        catch(Exception e) {
            _log.error("JDBC.closeAll, exception during statemenet close, message = " + e.getLocalizedMessage(), e);
            try {
                if ( stmt != null ) stmt.close();
            }
            catch( Exception e1) { // just take care of the closure.
            }
            stmt = null;
        }

        try {
            if ( conn != null ) {
                conn.commit();
                conn.close();
                conn = null;
            }
        }
        catch(Exception e) {
            _log.error("JDBC.closeAll, exception during connection cloe, message = " + e.getLocalizedMessage(), e);
            try {
                if ( conn != null ) conn.close();
            }
            catch( Exception e1) { // just take care of the closure.
            }
            conn = null;
        }
    }

    /**
     * Returns rows startRow to endRow of the combined list, counted from 1 and inclusive, as
     * string arrays. It also records the full count in the paging state.
     */
    public Vector extractPageData_2007(PagingState pagingState, List recordList, String[] dbColumnTags, String[] columnNames)
    {
        Vector displayData = new Vector();
        String[] rowData;
        int recordIndex = 0;
        int rsSize = recordList.size();
        int i = 0;
        int numberToDo = columnNames.length;
        // With eight tags and seven names, diffLen is 1 and numberToDo is 7. numberToDo is the
        // smaller of the two counts.
        int diffLen = dbColumnTags.length - columnNames.length;
        if ( diffLen < 0 ) numberToDo = dbColumnTags.length;

        int startRow = 1;
        int endRow   = 0;
        int rowcount = recordList.size();
        _log.debug("rowcount in extractPageData = " + rowcount);

        if ( pagingState != null)
        {
            _log.debug("PagingState not null: PaginEnabled=" + pagingState.getPagingEnabled());
            // The total is the combined count from both sources, not the count of either query
            // alone.
            pagingState.setQueryTotalRecords(rowcount);
            _log.debug("pagingState.getQueryTotalRecords(): " + pagingState.getQueryTotalRecords());
            startRow = pagingState.getStartRow();
            endRow = pagingState.getEndRow();
            // A negative end row means no upper bound, so every row up to the end of the list is
            // included.
            if (endRow < 0) endRow = rowcount;
            if ( startRow == 1 )
            {
                recordIndex = 0;
            } else
            {
                // This converts the 1-based row number into a list index. For example, startRow 11
                // and endRow 20 over 25 records give indices 10 to 19, which is ten rows.
                recordIndex = startRow - 1;
            }
        } else {
            // With no paging state, endRow stays 0, so the loop adds nothing and an empty vector
            // is returned.
            _log.debug("PagingState = null");
        }
        _log.debug("startRow: " + startRow + " endRow: " + endRow);

        if (recordList == null)
        {
            _log.error("DataAccess.extractPageData - result set is null");
        }
        else
        {
            // process all of the results
            for ( int runningIndex = recordIndex ; runningIndex <  rsSize && runningIndex < endRow;runningIndex++)
            {
                //to get a record Map
                Map record = (Map)recordList.get(runningIndex);
                int recSize = dbColumnTags.length;
                // A row holds tag count + 2 elements: ten with eight tags. Indexes 0 to 7 hold the
                // values, index 7 is then overwritten, index 8 stays null and index 9 holds the
                // is2006 flag.
                rowData = new String[recSize+2];
                for ( i=0; i < recSize; i++ ) {
                    rowData[i] = (String)record.get(dbColumnTags[i]);
                }
                rowData[recSize+1] = (String)record.get("is2006");
                // The array is added before index numberToDo is filled, and the later write still
                // shows in the row because the same array is used.
                displayData.add(rowData);

                // Trailing tags beyond the display columns are joined as fieldSeparator +
                // TAG=value. For example, index 7 becomes the separator followed by
                // "PROCESSID=P1".
                if ( diffLen > 0 ) {

                    String queryString = "";
                    int iEnd = dbColumnTags.length;
                    int iStart = iEnd-diffLen;
                    for (int j = iStart; j <iEnd; j++)
                    {
                        queryString = queryString + fieldSeparator + dbColumnTags[j] + "="
                        +(String)record.get(dbColumnTags[j]);
                    }

                    rowData[numberToDo] = queryString;
                }
                else
                {
                    // With no extra tags, that slot holds the activity reference built from the
                    // record instead.
                    rowData[numberToDo] = computeActivityID(record);
                }
            }
        }
        return displayData;
    }

    /**
     * Computes activityID from the reference field values of the given record.
     * Attribute referenceFields must specify the attribute names of the data
     * required for computing activityID.
     *
     * @param record Input data map. Used for attribute values for activityID
     *           project, workItemID, processID, activityName, and activitySeqNum.
     */
    public String computeActivityID(Map record)
    {
        String retValue=null;
        // The reference fields must name at least five record keys, in the order project, work
        // item, process, activity name and sequence number. Fewer names throw an exception, which
        // is caught and logged, and null is returned. A null or empty list also gives null.
        if ( getReferenceFields() != null && getReferenceFields().length > 0 )
        {
            try {
                String project, workItemID, processID, activityName, activitySeqNum;

                String[] refFields = getReferenceFields();
                project = (String)record.get(refFields[0]);
                workItemID = (String)record.get(refFields[1]);
                processID = (String)record.get(refFields[2]);
                activityName = (String)record.get(refFields[3]);
                activitySeqNum = (String)record.get(refFields[4]);
                retValue = computeActivityID(project, workItemID, processID, activityName, activitySeqNum);
            }
            catch (Exception e)
            {
                _log.error("exception: " + e.getMessage());
            }
        }
        return retValue;
    }

    public String computeActivityID
    (
            String project,
            String workItemID,
            String processID,
            String activityName,
            String activitySeqNum
    )
    {
        String actID = null;
        ActivityID activityID = new ActivityID(project, workItemID, processID, activityName, activitySeqNum);
        // The result looks like "WORKFLOWID=<ActivityID
        // text><fieldSeparator>WORKITEMID=<workItemID>".
        actID = workFlowTag +equals+ activityID.toString() + ActivityDisplayData.fieldSeparator +
        workItemTag+equals+workItemID;
        return actID;
    }


    /**
     * Replaces each row with a copy one element longer whose last element is the flag. The copies
     * are appended after every original has been removed, so row order is kept.
     */
    private void add2006Flag(Vector data, boolean is2006)
    {
        List flaggedDataList = new ArrayList();
        for (Iterator iterator = data.iterator(); iterator.hasNext();) {
            String[] oldDataArray = (String[]) iterator.next();
            int length = oldDataArray.length + 1;
            String [] newString = new String[length];
            int indexes = newString.length -1;
            for (int i = 0 ; i <  indexes; i++)
            {
                String s = oldDataArray[i];
                newString[i] = s;
            }
            newString[indexes] = is2006?"true":"false";
            // The originals are removed through the iterator itself, which avoids a
            // ConcurrentModificationException from the Vector while it is being iterated.
            iterator.remove();
            flaggedDataList.add(newString);
        }
        data.addAll(flaggedDataList);
    }
}

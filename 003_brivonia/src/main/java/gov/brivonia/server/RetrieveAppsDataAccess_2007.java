/*
 * Lists applications for download by merging the rows from the parent class's getDisplayData with
 * rows read by its own query over validated form submissions for the session's current agency.
 * Every row then gets one more trailing string: "false" for parent rows and "true" for rows from
 * the query here. Rows from the query have their last read column turned into a display date and
 * end with a link string built from the process ID. Each call opens and closes its own connection.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class RetrieveAppsDataAccess_2007 extends RetrieveAppsDataAccess {

    private static Logger _log = Logger.getLogger(RetrieveAppsDataAccess_2007.class);


    /**
     * Parent rows come first and query rows follow, each flagged in place. For example, a parent
     * row of 8 strings comes back as 9 strings ending in "false".
     */
    public Vector getDisplayData(HttpSession session, Vector whereFields, SortInfo sort) {
        Vector oldSystemRecords = super.getDisplayData(session, whereFields, sort);
        add2006Flag(oldSystemRecords, false);
        Vector newSystemRecords = getDisplayData_Legacy(session, whereFields, sort);
        add2006Flag(newSystemRecords, true);
        // The parent's vector is extended and returned, so the caller gets that same object.
        oldSystemRecords.addAll(newSystemRecords);
        return oldSystemRecords;
    }

    /**
     * Replaces every String[] in data with a copy one element longer whose last element is the
     * flag. An empty vector is left unchanged.
     */
    private void add2006Flag(Vector data, boolean is2006) {
        List flaggedDataList = new ArrayList();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            String[] oldDataArray = (String[]) iterator.next();
            String[] newString = new String[oldDataArray.length + 1];
            int indexes = newString.length - 1;
            for (int i=0;i<indexes;i++) {
                String s = oldDataArray[i];
                newString[i] = s;
            }
            newString[indexes] = is2006 ? "true" : "false";
            // Each original array is removed through the iterator and the copies are added only
            // after the loop, so the vector is never grown during iteration and row order is kept.
            iterator.remove();
            flaggedDataList.add(newString);
        }
        data.addAll(flaggedDataList);
    }


    // =================================================================================================================
    // Legacy Data Access Code
    // =================================================================================================================

    private Vector getDisplayData_Legacy(HttpSession session, Vector whereFields, SortInfo sort) {
        String userID = (String) session.getAttribute("UserID");

        if (_log.isDebugEnabled()) {
            _log.debug("Getting Ready For Download report for UserID : " + userID);
        }


        ResultSet rs = null;
        PreparedStatement ps = null;
        Vector data = new Vector();

        Connection conn = null;
        // Set by SetAgencyServlet from the "agencyLevel" request parameter; it fills the single
        // placeholder in the query.
        String agency = (String) session.getAttribute("currentAgency");

        try {
            String sqlQuery = "SELECT FORM.CFDANUMBER, FORM.FUNDOPPNUMBER,  FORM.COMPETITIONID,  FORM.PROCESSID,  FORM.PROJECTNAME, CCR.LEGALBUSNAME, FORM.DATERECEIVED ";
            sqlQuery += " from TCCRDATA CCR, TFORMDATA FORM, TSTATUS STATUS ";
            // The first 9 characters of DUNSNUMBER must match CCR.DUNS, and characters 10 to 13
            // must match DUNSPLUS. A 9-character DUNSNUMBER has no suffix, so it matches only the
            // CCR row whose DUNSPLUS is '0000'.
            sqlQuery += " WHERE  substr(FORM.DUNSNUMBER,1,9)  = CCR.DUNS  ";
            sqlQuery += " AND ((substr(FORM.DUNSNUMBER,10,4) = CCR.DUNSPLUS) OR  ";
            sqlQuery += "  (substr(DUNSNUMBER,10,4) is null and CCR.DUNSPLUS='0000')) ";
            sqlQuery += " AND STATUS.PROCESSID = FORM.PROCESSID  ";
            sqlQuery += " AND STATUS.STATUS = 'Validated' and AGENCYID = ?";
            _log.debug(sqlQuery);

            conn = OpportunitiesDataAccess_2007.getConnection();
            ps = conn.prepareStatement(sqlQuery);
            ps.setString(1, agency);
            rs = ps.executeQuery();
            while (rs.next()) {
                // One slot beyond the read columns holds the link string built below.
                String values[] = new String[_columnNames.length + 1];
                String processId="";
                for (int i = 0; i < _columnNames.length; i++) {
                    values[i] = rs.getString(i + 1);
                    // The last column read is parsed as a date and reformatted for display; text
                    // that fails to parse becomes "Not Date".
                    if(i == _columnNames.length-1){
                        String defaultDate = "Not Date";
                        String temp = values[i];
                        try {
                            java.util.Date newDate  = parseDbDate(temp);
                            values[i]= formatDisplayDate(newDate);
                        } catch (ParseException pe) {
                            _log.debug("ParseException while formatting date \"" + temp + "\": " + pe.getLocalizedMessage() + " returning Default Date: \"" + defaultDate + "\"", pe);
                            values[i] = defaultDate;
                        }

                    }
                    // Index 3 is FORM.PROCESSID in the select order, and the link below needs it.
                    if(i == 3){
                        processId = values[i];
                    }

                }
                // The process ID appears twice, as workitemID inside WORKFLOWID and again as
                // WORKITEMID.
                values[_columnNames.length] = "WORKFLOWID=project=GRANT;workitemID=" + processId +
                        ";processID=0;activityName=RetrieveApplications;activitySeqNum=0" +
                        "&WORKITEMID=" + processId;


                data.add(values);
            }
            return data;
        } catch (Exception e) {
            _log.error("Error Retrieving Applications for download!", e);
            // Any failure yields an empty vector, so the merged result still holds the parent
            // rows.
            return new Vector();
        }
        finally {
            // Closes in reverse order of opening, and runs on success and on failure.
            try {
                if (rs != null) {
                    rs.close();
                }
                if (ps != null) {
                    ps.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (SQLException besql) {
                _log.error("TableRowBean: Java SQL Exception: " + besql.getMessage(), besql);
            }
        }
    }

}

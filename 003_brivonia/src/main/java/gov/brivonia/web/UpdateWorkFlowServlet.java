/*
 * Acknowledges the work items an agency user selected on the work list, then sends the user back
 * to a refreshed work list. reply parses each "workitem" parameter into a map keyed by its
 * WORKITEMID and splits that id on "|" into a process id and an optional 2006 flag. Unflagged
 * items get a received date written to TFORMDATA by updateCurrentDatabase, a "Received by Agency"
 * status and a mail to the applicant contact. Flagged items are re-posted to a remote server by
 * delegateTo2006System, which logs in and then posts the item through doRemoteLogin. One
 * StringBuffer collects each id whose row was updated and feeds both the success log and the
 * partial-failure messages.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.BusinessClasses.InputDataParser;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.vo.ReceivedByAgencyEmailVO;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.webservice.dao.GrantS2SDao;
import gov.brivonia.webservice.valueobject.TStatusHybrid;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.StatusLine;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Servlet that acknowledges ("Ack D/L") the selected work items of the
 * logged-on user's work list.
 */
public class UpdateWorkFlowServlet extends InFlowSuiteServlet {

    private static Logger log = Logger.getLogger(UpdateWorkFlowServlet.class
            .getName());

    /**
     * Work list page that reply forwards to after every selected item has been tried; it is read
     * from SystemConfiguration when each servlet instance is built.
     */
    final String workList = SystemConfiguration.getString("WORKLIST");

    /**
     * Static, so the static block creates one packager and one JDBC handle, and they serve every
     * instance and request.
     */
    static GGZipApplicationPackager zap;

    static private JDBC jdbc;

    /**
     * Column and table that updateCurrentDatabase uses to build its WHERE clause and to choose the
     * table it updates.
     */
    static private String queryName1 = "PROCESSID";

    static private String dbTableName = "TFORMDATA";

    /**
     * Shared packager and database access
     */
    static {
        zap = new GGZipApplicationPackager();
        jdbc = JDBC.getInstance();
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        reply(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
		reply(request, response);
    }

    /**
     * Processes requests for the WorkQ page
     */
    public void reply(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Passing false means no new session is created, so a request without a login session gets
        // the expiry message instead of an empty session.
        HttpSession session = request.getSession(false);
        if (session == null) {
            displayError(response,
                    "We're sorry but your session has expired. Please log in again.");
            return;
        }
        // With no box checked the parameter is absent; the empty array makes both loops run zero
        // times, so the user is simply forwarded to the work list.
        String[] workItems = request.getParameterValues("workitem");
        if (workItems == null) {
            workItems = new String[0];
        }
        String userID = (String) session
                .getAttribute(ActivityDisplayData.UserTag);
        String agency = User.getUserOrganization(userID);
        // Taken once, so every item acknowledged in this request gets the same received timestamp.
        Date date = new Date();
        String rcvDate = DateUtil.formatTimeStamp(date, "yyyyMMddkmms");

        // Keyed by WORKITEMID: items whose id is missing or empty are dropped, a repeated id keeps
        // only the last raw string, and being a HashMap its iteration order is not the order of
        // the request.
        Map vwiMap = new HashMap();//valid work items

        for (int i = 0; i < workItems.length; i++) {
            InputDataParser idp = new InputDataParser(workItems[i]);
            String wID = idp.getItemData("WORKITEMID");
            if (wID != null && (wID.length() > 0)) {
                vwiMap.put(wID, workItems[i]);
            }
        }

        String userAgencyMesg = new StringBuffer().append("User: \"").append(
                userID).append("\" of \"").append(agency).append("\"")
                .toString();

        log.info(userAgencyMesg
                + " wishes to close the following work items: "
                + vwiMap.keySet());

        StringBuffer updatedWIs = new StringBuffer();
        String workItem;
        for (Iterator iterator = vwiMap.keySet().iterator(); iterator.hasNext();) {
            String incomingProcessid = (String) iterator.next();
            workItem = (String) vwiMap.get(incomingProcessid);
            // The id is split on "|": "12345|true" gives process id "12345" and is2006 true, while
            // "12345" alone leaves is2006 false; Boolean.valueOf yields true only for "true" in
            // any letter case.
            StringTokenizer st = new StringTokenizer(incomingProcessid, "|");
            String processid = st.nextToken(); //first token is the processid
            boolean is2006 = false;
            if (st.hasMoreTokens()) {
                String flag2006 = st.nextToken(); //2nd token is, if there,
                                                  // boolean is2006
                is2006 = Boolean.valueOf(flag2006).booleanValue();
            }
            try {
                // Tags every log line of this item until the matching pop in finally, which runs
                // even when a step throws, so the diagnostic stack stays balanced.
                NDC.push("Ack D/L for " + incomingProcessid);
                if (!is2006) {
					// The date update runs first; if it throws, the status change and mail for
					// this item are skipped and its id is not added to updatedWIs.
					updateCurrentDatabase(processid,
                        rcvDate, userAgencyMesg, updatedWIs);
                    ServiceUtil
                            .updateApplicationStatus("Received by Agency",
                                    processid, "", "");
					gov.brivonia.server.security.User gUser = new gov.brivonia.server.security.User(userID);
                    // The applicant contact comes from the status record; the mail is sent only
                    // when that address is non-null and non-empty, and otherwise the skip is just
                    // logged.
                    TStatusHybrid tStatus = GrantS2SDao
                            .getTStatusHybridDAO(processid).getById(processid);
                    ReceivedByAgencyEmailVO emailVO = new ReceivedByAgencyEmailVO();
                    emailVO.setRecipientEmail(tStatus.getContact());
                    emailVO.setTrackingNum(processid);
                    log.info("About Send Received By Agency email notification to "+tStatus.getContact());
                    if (((tStatus.getContact()!=null))&&(tStatus.getContact().length()>0)){
                    	new MailUtil().sendMail(emailVO);
                    }
                    else
                    	log.info("Unable bet sent Received By Agency b/c applicant contact email is empty");
                } else {
                    // Everything from the last "|" of the raw work item onward is cut off before
                    // posting, e.g. "a|b|true" is sent as "a|b".
                    delegateTo2006System(request, response, workItem
                            .substring(0, workItem.lastIndexOf("|")));
                }
            } catch (ProcessingException pe) {
                // All three handlers write the same message listing the ids processed so far; the
                // loop then goes on with the remaining items rather than stopping.
                displayError(
                        response,
                        "We're sorry but not all of the applications could be acknowledged at this time. Only the following were successfully processed: "
                                + updatedWIs);
            } catch (StatusException e) {
                displayError(
                        response,
                        "We're sorry but not all of the applications could be acknowledged at this time. Only the following were successfully processed: "
                                + updatedWIs);
            } catch (Exception ex) {
                displayError(
                        response,
                        "We're sorry but not all of the applications could be acknowledged at this time. Only the following were successfully processed: "
                                + updatedWIs);
            } finally {
                NDC.pop();
            }
        }

        log.info(userAgencyMesg
                + " successfully acknowledged the following applications: "
                + updatedWIs);
        // Runs after the loop whatever happened to each item, sending the user back to the work
        // list with refresh=true.
        doForward(request, response, workList + "?refresh=true");
    }

    /**
     * This method delegates the HttpServletRequest to the 2006 process
     * 
     * @param request
     * @param response
     * @throws IOException
     */
    private void delegateTo2006System(HttpServletRequest request,
            HttpServletResponse response, String workItem) throws IOException {
        // Base URL to which both remote servlet names are appended, so the login and the item post
        // go to the same server.
        String serverURL = SystemConfiguration
                .getString("DELEGATE_URL_FOR_ASSIGN_TRACKING_NUMBER");
        if (log.isDebugEnabled())
            log.debug("Delegating (ENTER)request of UpdateWorkFlowServlet to "
                    + serverURL);

        PostMethod agencyloginservlet = new PostMethod(serverURL
                + "AgencyLoginServlet");
        // The remote login uses one generic account from configuration, not the identity of the
        // current user.
        agencyloginservlet.setParameter("ResourceID", SystemConfiguration
                .getString("GENERIC_UID_FOR_2006"));
        agencyloginservlet.setParameter("password", SystemConfiguration
                .getString("GENERIC_PW_FOR_2006"));

        doRemoteLogin(agencyloginservlet);

        Header jsessionCookieHeader = agencyloginservlet
                .getResponseHeader("Set-Cookie");

        PostMethod updateworkflowservlet = new PostMethod(serverURL
                + "UpdateWorkFlowServlet");

        if (jsessionCookieHeader != null) {
            // The cookie value is split on '=', ';' and ',', and the tokens are taken as
            // name/value pairs and sent as parameters. For example, "JSESSIONID=abc; Path=/" gives
            // JSESSIONID=abc and " Path"=/, keeping the leading space because space is not a
            // separator. A lone trailing name gets an empty value.
            StringTokenizer stringTokenizer = new StringTokenizer(
                    jsessionCookieHeader.getValue(), "=;,");
            while (stringTokenizer.hasMoreTokens()) {
                String key = stringTokenizer.nextToken();
                String value = stringTokenizer.hasMoreTokens() ? stringTokenizer
                        .nextToken() : "";
                updateworkflowservlet.setParameter(key, value);
            }
        }

        updateworkflowservlet.setParameter("workitem", workItem);

        // A non-200 reply to this post is only logged inside doRemoteLogin; an IOException from it
        // propagates to the generic handler in reply.
        doRemoteLogin(updateworkflowservlet);

        if (log.isDebugEnabled())
            log.debug("Delegating (EXIT)request of UpdateWorkFlowServlet to "
                    + serverURL);

    }

    /**
     * Executes the given post against the remote server.
     * 
     * @return always null.
     */
    private String doRemoteLogin(PostMethod postMethod) throws IOException {

        if (log.isDebugEnabled()) {
            log
                    .debug("(ENTER)Performing Remote logging to Remote Server using following posting data ["
                            + postMethod + "]");
        }

        String response = null;
        // execute method
        HttpClient httpclient = new HttpClient();
        try {
        // An IOException from the call passes through finally to the caller; a non-200 status is
        // logged, not thrown.
        int statusCode = httpclient.executeMethod(postMethod);
        if (statusCode != HttpStatus.SC_OK) {
            StatusLine statusLine = postMethod.getStatusLine();
            log.error("Method failed to connect at [:" + postMethod
                    + "]. Error Status Line=[" + statusLine + "]");
        } else {
            if (log.isDebugEnabled()) {
                // The body is read only when debug logging is on.
                byte[] responseBody = postMethod.getResponseBody();
                log.debug(new String(responseBody));
            } // end if
        } // end if
        } finally {
            // Releasing in finally hands the connection back whether the post succeeded, failed or
            // threw.
            postMethod.releaseConnection();
        }

        if (log.isDebugEnabled()) {
            log
                    .debug("(EXIT)Performing Remote logging to Remote Server using following posting data ["
                            + postMethod + "]");
            log
                    .debug("(EXITING) from Remote server RESPONSE OBJECT VALUE =["
                            + response + "]");
        } // end if

        return response;
    } // end call Remote Method.

    /**
     * Sets the received-by-agency date of an application
     */
    private void updateCurrentDatabase(String processid, String rcvDate,
            String userAgencyMesg, StringBuffer updatedWIs)
            throws ProcessingException {
        String keySelect = null, pkVal = processid;
        HashMap hm = null;
        String col2SetNMValue = null;
        col2SetNMValue = "AGENCYRCVDDATE";
        // quotes are doubled so the id stays inside the SQL literal
        keySelect = queryName1 + " = '" + pkVal.replace("'", "''") + "'";
        hm = new HashMap();
        hm.put(col2SetNMValue, rcvDate);
        // jdbc.update takes the table, a column-to-value map and the WHERE text, and returns the
        // number of rows changed.
        int rowCount = jdbc.update(dbTableName, hm, keySelect);
        String setMesg = userAgencyMesg + " Set " + col2SetNMValue + " to "
                + rcvDate + " for Where Clause= \"" + keySelect
                + "\" in table= " + dbTableName;
        // Exactly one row must match the process id; both 0 and more than one log a fatal message
        // and throw, which reply turns into its partial-success message.
        if (rowCount != 1) {
            log.fatal(setMesg + " FAILED: " + rowCount
                    + " rows updated when only 1 should have been!");
            throw new ProcessingException();
        } else {
            // Ids are joined with ", ": after "A" and then "B" the buffer reads "A, B".
            if (updatedWIs.length() > 0) {
                updatedWIs.append(", ");
            }
            updatedWIs.append(pkVal);
            log.debug(setMesg);
        }
    }
}

/*
 * Serves a grant submission report for the TrackingNo request parameter. Each POST goes to reply,
 * which asks a HelpdeskManager for the report and stores it as the "report" request attribute. On
 * any exception it stores an empty SubmissionReport and an "errorMessage" text instead, and
 * forwards to the configured error page rather than the results page.
 */
package gov.brivonia.apply.ifs.reports.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.reports.exceptions.SubmissionStatusRetrievalException;
import gov.brivonia.apply.ifs.reports.web.bean.SubmissionReport;
import gov.brivonia.server.HelpdeskManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class SubmissionReportServlet extends InFlowSuiteServlet {
    private Logger _log = Logger.getLogger(
        gov.brivonia.apply.ifs.reports.web.SubmissionReportServlet.class
    );

    /**
     * Both forward targets are read from SystemConfiguration once, when the servlet instance is
     * created.
     */
    private final String _resultsPgFwd =
        SystemConfiguration.getString("SUBMISSION_REPORT_RESULTS_PAGE");
    private final String _errorPgFwd =
        SystemConfiguration.getString("SUBMISSION_REPORT_PAGE");

    public SubmissionReportServlet() {
        super();
    }


    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        reply(request, response);
    }

    public void reply(HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        String trackingNo = "";

        // A missing parameter leaves trackingNo null, and the error message then shows the word
        // null.
        trackingNo = request.getParameter("TrackingNo");

        boolean isError = false;

        if ( _log.isDebugEnabled() ) {
            _log.debug("Getting report for Tracking No.: " + trackingNo);
        }
        
        try {
            HelpdeskManager helpdesk = new HelpdeskManager();
            SubmissionReport report = helpdesk.getSubmissionReport(trackingNo);
            request.setAttribute("report", report);
        }
        catch (SubmissionStatusRetrievalException se ) {
            _log.error(se);
            _log.error(se);

            isError = true;
            request.setAttribute(
                "errorMessage", "Unable to retrieve data for Grant Tracking Number " +
                        trackingNo + ". Please verify tracking number."
            );

            // An empty report is stored on both failure paths, so the "report" attribute is set
            // whichever page is reached.
            request.setAttribute("report", new SubmissionReport());
        }
        catch (Exception e) {
            _log.error(e);

            isError = true;
            request.setAttribute("errorMessage", "Unable to retrieve data for Grant Tracking Number " +
            trackingNo + ". Please verify tracking number.");
            request.setAttribute("report", new SubmissionReport());
        }

        // isError is set only in the catch blocks, so the results page is reached only after
        // getSubmissionReport returned normally.
        if (isError) {
            doForward(request, response, _errorPgFwd);
        }
        else {
            doForward(request, response, _resultsPgFwd);
        }
    }
}

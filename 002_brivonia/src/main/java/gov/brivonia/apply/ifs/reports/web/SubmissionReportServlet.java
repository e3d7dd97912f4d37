/*
 * Answers a POST carrying a TrackingNo parameter by fetching that submission's report and
 * forwarding to a page chosen from configuration. On success the report is stored as the request
 * attribute "report" and the results page is used. On any exception an empty report and an error
 * message are stored instead, and the error page is used, so either page always finds a "report"
 * attribute.
 */
package gov.brivonia.apply.ifs.reports.web;

import gov.brivonia.apply.ifs.reports.exceptions.SubmissionStatusRetrievalException;
import gov.brivonia.apply.ifs.reports.web.bean.SubmissionReport;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.HelpdeskManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * SubmissionReportServlet
 * Retrieves the submission report for a tracking number and forwards to the results page.
 * 
 */
public class SubmissionReportServlet extends GGBaseServlet {

    private Logger _log = Logger.getLogger(SubmissionReportServlet.class);

    /**
     * Both forward targets are read from configuration when each servlet instance is constructed,
     * not on each request.
     */
    private final String _resultsPgFwd = SystemConfiguration.getString("SUBMISSION_REPORT_RESULTS_PAGE");
    private final String _errorPgFwd = SystemConfiguration.getString("SUBMISSION_REPORT_PAGE");

    public SubmissionReportServlet()
    {
       
    }
	
    /**
     * doPost method comment.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        reply(request, response);
    }

    /**
     * Processes the request and builds the output.
     */
    public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {

  	    //Local Varaibles
    	String trackingNo = "";    	    	
			
		//Initialize Variables
        trackingNo = request.getParameter("TrackingNo");

        //Default the error condition to false
        boolean isError = false;

        // Guarded so the message string is only built when debug logging is on.
        if (_log.isDebugEnabled()) {
            _log.debug("Getting report for Tracking No.: " + trackingNo);
        }
        try {
        	//Retrieve report. 
            HelpdeskManager helpdesk = new HelpdeskManager();
            // A new HelpdeskManager is made per request; if this call throws, the report attribute
            // stays unset until a catch block supplies the empty one.
            SubmissionReport report = helpdesk.getSubmissionReport(trackingNo);
            request.setAttribute("report", report);

        } catch (SubmissionStatusRetrievalException se) {
            _log.error(se);
            _log.error(se);
            isError = true;
            // The tracking number comes from the request and is echoed into the page, so it is
            // escaped first to render as text rather than markup.
            request.setAttribute("errorMessage", "Unable to retrieve data for Grant Tracking Number " + escapeHtml(trackingNo) + ". Please verify tracking number.");
            request.setAttribute("report", new SubmissionReport() );
        }
        catch(Exception e){
        	_log.error(e);
            isError = true;
            request.setAttribute("errorMessage", "Unable to retrieve data for Grant Tracking Number " + escapeHtml(trackingNo) + ". Please verify tracking number.");
            request.setAttribute("report", new SubmissionReport() );
        }

        // isError is only set in the catch blocks, so reaching the results page means the lookup
        // returned without throwing.
        if (isError) {
            doForward(request, response, _errorPgFwd);
        } else {
            doForward(request, response, _resultsPgFwd);
        }
    }

    /**
     * Replaces the five HTML-special characters with entities; for example a<b becomes a&lt;b.
     * Null in gives null out, which the message concatenation prints as "null".
     */
    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuffer buf = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}

/*
 * Receives a posted grant submission, stores its body and hands the applicant on for
 * authentication. doPost logs the request, drops any existing session, and turns the post away if
 * it comes from the viewer agent (when configured to) or is too large. Otherwise it builds a
 * message from the form fields and stores the request body through the builder made in init. It
 * then stamps the message with the stored receipt date and ID and dispatches it. On any failure it
 * shows an error page and deletes the partly stored submission, unless configuration keeps it.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.GGHtmlMessage;
import gov.brivonia.server.receipt.ReceiptException;
import gov.brivonia.server.receipt.ReceivedSubmission;
import gov.brivonia.server.receipt.ReceivedSubmissionBuilder;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * This servlet is responsible for receiving a form-post submission.
 * It reads fields specific to Grants.gov from the form (FOP, etc),
 * stores the posted data as a received submission and then passes
 * the request on for applicant authentication.
 */
public class GGReceiptServlet extends ReceivingServlet {
    
	private static Logger _log = Logger.getLogger(GGReceiptServlet.class);
	
	/**
	 * Shared by every request this servlet instance handles. It is set to true once a
	 * ReceiptException reports the service unavailable, and nothing here resets it. Later posts
	 * still go ahead and only log a warning.
	 */
	private boolean _receiptDown = false;
	
	final static String CFDA_ = "CFDANumber";
	final static String CFDADESCRIPTION_ = "CFDATitle";
	final static String DUNS_ = "OrgDuns";
	final static String FOP_ = "OpportunityID";
	final static String FOPDESCRIPTION_ = "OpportunityTitle";
	final static String AGENCYNAME_ = "AgencyName";
	final static String RECEIPTID = "ReceiptID";


	/**
	 * Read once when the class loads. A value of 0 or less turns the size check off.
	 */
	private final static int MAX_UPLOAD_SIZE_MB = SystemConfiguration.getInt("MaxUploadSizeMB");
	/**
	 * Converted to bytes, so 10 MB gives 10 * 1024 * 1024 = 10485760.
	 */
	private final static int MAX_UPLOAD_SIZE = MAX_UPLOAD_SIZE_MB * 1024 * 1024;
	
	private ReceivedSubmissionBuilder receivedSubmissionBuilder = null;
	
	/**
	 * The builder is created once per servlet. If creating it fails, init throws a
	 * ServletException, so the servlet is not put into service.
	 */
	public void init() throws ServletException {
	    super.init();
	    try {
            receivedSubmissionBuilder = new ReceivedSubmissionBuilder();
        } catch (ReceiptException e) {
            _log.fatal("Caught ReceiptException while creating ReceivedSubmissionBuilder:" +
                    e.getLocalizedMessage(), e);
            throw new ServletException("Failed to Initialize the Receipt System");
        }

	}
	
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

        _log.info("Receiving Submisison: " + request.getRequestURL() + "\n" +
        		"from " + request.getRemoteHost() + " " + request.getRemoteAddr() + "\n" +
        		"Content Type: " + request.getContentType() + "\n" +
        		"Content Encoding: " + request.getCharacterEncoding() + "\n" +
        		"Content Length: " + request.getContentLength() +"\n" +
        		"Headers:" + getRequestHeaderList(request));

        //Invalidate any existing sessions on this server
        HttpSession session = request.getSession(false);
        // Any session the client brings is logged with where its ID came from, then dropped. The
        // receipt therefore starts without earlier session state.
        if (session != null){
            _log.info("Received an existing Session:\n" +
                    "Requested Session Id is From Cookie: " + request.isRequestedSessionIdFromCookie() + "\n" +
                    "Requested Session Id is From URL: " + request.isRequestedSessionIdFromURL() + "\n" +
                    "Requested Session Id is Valid: " + request.isRequestedSessionIdValid() + "\n" +
                    "Invalidating this existing session.");
            session.invalidate();
            session = null;
        }

      // The configuration flag is checked first, so the User-Agent header is only looked at when
      // the rejection is turned on.
      if (SystemConfiguration.getBoolean("RejectPEViewerSubmissions")
      &&
            pureEdgeViewerSubmission(request))
      {
          doForward(request, response, "/jsp/PEViewerSubmit.jsp");
          return;
      }
      if (submissionTooLarge(request))
      {
    	  dispatchErrorDetail(request, response, "Your Grant Application File Is too Large",
              "Grants.gov restricts the maximum size of uploaded Grant Applications to " 
              + MAX_UPLOAD_SIZE_MB + " MB. " 
              + "Please try to reduce the size of your file before resubmitting, or contact the agency directly.");
          return;
      }
      // This only warns. The builder call below is still attempted, and a success leaves the flag
      // as it was.
      if (_receiptDown) {
          _log.warn("Attempting to receive submission even though receipt may be down.");
      }
      // Declared outside the try so each catch block can pass it to deleteIncompleteSubmission. It
      // stays null if the failure happens before the builder returns, and then nothing is deleted.
      ReceivedSubmission submission = null;
      try
      {
          // The message is built first because its submission name and type are arguments to the
          // builder.
          GGHtmlMessage message = makeMessageFromRequest(request);
          ServletInputStream istream = request.getInputStream();
          submission = receivedSubmissionBuilder.getRecievedSubmission(
        message.getSubmissionName(), message.getSubmissionType(), istream);
          // The receipt date and number come from the stored submission, so they exist only after
          // storing succeeds.
          message.setDate(submission.getSubmissionReceiptDate());
          message.setReceiptNumber(submission.getReceiptID().toString());
          _log.debug("Received Submission:\n" +
                  message + "\n" +
                  "Now forwarding to " +
                  APPLICANT_GET_ID + " for authentication.");
          dispatchApplicantGetID(request, response, message);
      }
      catch(IOException sisIOE) {
          /* We will attempt to display an error in any case. */
          _log.error("Unable to get InputStream for submission from request: " +
                  "IOException " + sisIOE.getLocalizedMessage(), sisIOE);
          displayError(response, "We're sorry but we are unable to receive your submission at " +
              "this time. Please try again later.");
          // Deletion runs after the error page is written, so a failed delete does not change what
          // the client sees.
          deleteIncompleteSubmission(submission);
      } catch(ReceiptException re) {
          displayError(response, "We're sorry but we are unable to receive your submission at " +
        "this time. Please try again later.");
          /* If the receipt service is unavailable, we will set _receiptDown = true
           * and log the failure as fatal.
           */
          Priority p = Priority.ERROR;          
          // An unavailable service is logged as FATAL and sets the flag. Any other
          // ReceiptException is logged as ERROR.
          if (!re.isServiceAvailable()) {
              _receiptDown = true;
              p = Priority.FATAL;
          }
          _log.log(p, "While recieving a submission we caught a ReceiptException: " +
              re.getLocalizedMessage(), re);
          deleteIncompleteSubmission(submission);

      } catch(Exception e) {
          displayError(response, "We're sorry but we are unable to receive your submission at " +
        "this time. Please try again later.");
          _log.error("Unknown exception caught while attempting to receive submission: " + e, e);
          deleteIncompleteSubmission(submission);
      }
	}
	
	/**
	 * Looks for User-Agent: UWI in request
	 * to determine whether the post came through the Viewer.
	 * @param request the post
	 * @return true if it was posted through viewer, else false
	 */
	private boolean pureEdgeViewerSubmission(HttpServletRequest request)
	{
	  String agent = request.getHeader("User-Agent");
	  // This is a case-sensitive substring match. A missing header counts as not from the viewer.
	  if (agent != null && agent.indexOf("UWI") != -1)
	  {
	    _log.debug("Received Submit Request from PureEdge Viewer Agent (" + agent + ")");
	    return true;
	  } else {
	    return false;
	  }
	}
	/**
	 * Determines whether the posted form data is larger than the maximum
	 * acceptable size, which is read from the MaxUploadSizeMB configuration parameter.
	 * @param request the request to be forwarded
	 * @return true if the request is larger than the MAX_UPLOAD_SIZE, false otherwise
	 */
	private boolean submissionTooLarge(HttpServletRequest request)
	{
	  // The declared Content-Length is -1 when unknown, so such requests always pass this check.
	  int reqLen = request.getContentLength();
	  // For example, with MaxUploadSizeMB = 5 the limit is 5242880 bytes. A length of 5242881 is
	  // too large, while exactly 5242880 is accepted.
	  if ((MAX_UPLOAD_SIZE > 0) && (reqLen > MAX_UPLOAD_SIZE))
	  {
        _log.debug("Posted Form Size " + reqLen + " is greater than " +
            MAX_UPLOAD_SIZE);
	    return true;
      } else {
      	return false;
      }
	}
	
	/**
	 * Used only for the receipt log line.
	 */
	private String getRequestHeaderList(HttpServletRequest request) {
	    StringBuffer headerList = new StringBuffer();
	    Enumeration names = request.getHeaderNames();
	    // Pairs are joined with no separator, and getHeader gives only the first value of a
	    // repeated header.
	    while (names.hasMoreElements()) {
	        String name = (String) names.nextElement();
	        headerList.append(name).append("=").append(request.getHeader(name));
	    }
	    return headerList.toString();
	}
	
	/**
	 * Does nothing for a null submission or when KeepIncompleteSubmissionData is true.
	 */
	private void deleteIncompleteSubmission(ReceivedSubmission submission) {
	    if (submission == null) {
	        return;
	    }
	    if (SystemConfiguration.getBoolean("KeepIncompleteSubmissionData")) {
	        return;
	    }
        // A failed delete is logged as a warning rather than thrown, so the error page already
        // sent stands.
        try {
            _log.debug("Attempting to delete incomplete submission");
            submission.delete();
        } catch (ReceiptException e1) {
            _log.warn("Unable to delete ReceivedSubmission due to ReceiptException: " + 
                    e1.getLocalizedMessage(), e1);
        }
	}
	
	
	private GGHtmlMessage makeMessageFromRequest(HttpServletRequest request) {
	    GGHtmlMessage message = new GGHtmlMessage();
	    // The submission type and name are stored as given and may be null. The other fields go
	    // through getSafeParameter.
	    message.setSubmissionType(request.getParameter(
	            FieldNames.PE_SUBMISSION_TYPE));
	    message.setSubmissionName(request.getParameter(
	            FieldNames.PE_SUBMISSION_NAME));
	    message.setCFDA(getSafeParameter(request, CFDA_));
	    message.setCFDADescription(getSafeParameter(request, CFDADESCRIPTION_));
	    message.setDUNS(getSafeParameter(request, DUNS_));
	    message.setFOP(getSafeParameter(request, FOP_));
	    message.setFOPDescription(getSafeParameter(request, FOPDESCRIPTION_));
	    message.setAgencyName(getSafeParameter(request, AGENCYNAME_));
	    return message;
	}
	
	private static String getSafeParameter(HttpServletRequest request, String name) {
	    String param = request.getParameter(name);
	    // An absent parameter becomes an empty string, so those message fields are never null.
	    if (param == null) {
	        param = "";
	    }
	    return param;
	}
}

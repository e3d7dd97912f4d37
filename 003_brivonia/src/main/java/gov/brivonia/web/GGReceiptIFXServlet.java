/*
 * Accepts posted grant submissions over HTTP and hands each one to a JMS receipt queue for later
 * processing. Each post is checked in turn: the submitter's id is read from the session, certain
 * viewer clients can be turned away, and an oversized declared body is rejected. The body is then
 * streamed into a ReceivedSubmission by the builder and wrapped with the user and notification
 * data. Next its status is set to receiving, a holder is queued, and a confirmation page is shown
 * before the session is invalidated. init must run first, because it creates the producer, builder
 * and status managers that every post shares. On failure an error page is shown and the partial
 * submission is deleted unless configuration keeps it.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.GGHtmlMessage;
import gov.brivonia.server.receipt.CannotDeleteReceivedSubmissionException;
import gov.brivonia.server.receipt.FileSystemUserReceivedSubmission;
import gov.brivonia.server.receipt.ReceiptException;
import gov.brivonia.server.receipt.ReceiveSubmissionException;
import gov.brivonia.server.receipt.ReceivedSubmission;
import gov.brivonia.server.receipt.ReceivedSubmissionBuilder;
import gov.brivonia.server.receipt.ReceivedSubmissionNotAvailableException;
import gov.brivonia.server.receipt.StatusReportingManager;
import gov.brivonia.server.receipt.StatusReportingManagerFactory;
import gov.brivonia.server.receipt.UserReceivedSubmission;
import gov.brivonia.server.receipt.UserReceivedSubmissionHolder;
import gov.brivonia.server.security.User;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;
import org.apache.log4j.Priority;

public class GGReceiptIFXServlet extends ReceivingServlet {

	/**
	 * The logger is keyed by the class named in the string, not by this class; it is resolved once
	 * through loadClass and cached in ggReceiptServletClass, and a missing class becomes
	 * NoClassDefFoundError during class initialization.
	 */
	private static Logger _log = Logger.getLogger(GGReceiptIFXServlet.ggReceiptServletClass == null ? (GGReceiptIFXServlet.ggReceiptServletClass = loadClass("gov.brivonia.web.GGReceiptServlet")) : GGReceiptIFXServlet.ggReceiptServletClass);

	/**
	 * Shared by every request this servlet instance serves; set true when a ReceiptException says
	 * the service is unavailable and never reset here, and it only adds a warning to later posts.
	 */
	private boolean _receiptDown = false;
	/**
	 * Request parameter names read by makeMessageFromRequest; missing values become empty strings
	 * there.
	 */
	static final String CFDA_ = "CFDANumber";
	static final String CFDADESCRIPTION_ = "CFDATitle";
	static final String DUNS_ = "OrgDuns";
	static final String FOP_ = "OpportunityID";
	static final String FOPDESCRIPTION_ = "OpportunityTitle";
	
	static final String AGENCYNAME_ = "AgencyName";
	
	static final String RECEIPTID = "ReceiptID";
	
	/**
	 * Read once when the class loads, so a configuration change needs a restart to take effect.
	 */
	private static final int MAX_UPLOAD_SIZE_MB = 
		SystemConfiguration.getInt("MaxUploadSizeMB");
	
	/**
	 * Limit in bytes, for example 10 MB gives 10485760; a value of 0 or less disables the check in
	 * submissionTooLarge, and 2048 MB or more would wrap past Integer.MAX_VALUE.
	 */
	private static final int MAX_UPLOAD_SIZE = 1024 * 1024 * MAX_UPLOAD_SIZE_MB;
	/**
	 * These fields are null until init runs and are then shared by all requests.
	 */
	private ReceivedSubmissionBuilder receivedSubmissionBuilder = null;
	private SubmissionStatusManager subStatusManager;
	private JMSProducer jmsProReceiptQ;

	private StatusReportingManager receiptStatusReporter;


	
	/**
	 * Creates the receipt queue producer, the status managers and the
	 * ReceivedSubmissionBuilder used to handle incoming requests.
	 */
	public void init() throws ServletException {
		// The parent init runs first so the servlet configuration is in place before the receipt
		// objects are built.
		super.init();
		try {
			// The queue name comes from the RECEIPTQUEUE key; a failure here becomes a
			// ServletException, so the container does not put the servlet into service.
			jmsProReceiptQ = new JMSProducer(SystemConfiguration.getString("RECEIPTQUEUE"));
		} catch (ProcessingException pe) {
			_log.fatal("Caught ProcessingException while creating Receipt Queue JMSProducer:" + pe.getLocalizedMessage(), pe);
			throw new ServletException("Failed to Initialize the Receipt System");
		}
		subStatusManager = new SubmissionStatusManager();

		// Used only by the unexpected-exception path to record a failure against the receipt
		// number.
		receiptStatusReporter = StatusReportingManagerFactory.createManager();
		
		try {
			// The builder turns a request stream into a stored ReceivedSubmission with its own
			// receipt ID and date.
			receivedSubmissionBuilder = new ReceivedSubmissionBuilder();
			
		} catch (ReceiptException e) {
			_log.fatal("Caught ReceiptException while creating ReceivedSubmissionBuilder:" + e.getLocalizedMessage(), e);
			throw new ServletException("Failed to Initialize the Receipt System");
		}
	}
	
	/** Receives a posted submission and queues it for processing. */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Holds the submitter id; the session value read below replaces this empty default.
		String samlUid = "";
		_log.info(
			"Receiving Submisison: " + request.getRequestURL() + "\nfrom " + request.getRemoteHost() + " "
				+ request.getRemoteAddr() + "\nContent Type: " + request.getContentType() + "\nContent Encoding: "
			+ request.getCharacterEncoding() + "\nContent Length: " + request.getContentLength() + "\nHeaders:" + getRequestHeaderList(request));
		
		// get SAML info
		Cookie[] cookies = request.getCookies();
		// The cookie value is only logged and plays no part in choosing the submitter.
		for(int x=0; cookies != null && x<cookies.length; x++){
			if(cookies[x].getName().equals("GGUserID")){
				_log.info("GGReceiptIFXServlet userID from SAML cookie = " + cookies[x].getValue());
			}
		}
		// getSession() creates a session when none exists, so the getSession(false) lookup below
		// finds this same session.
		_log.info("GGReceiptIFXServlet userID from Session = " + request.getSession().getAttribute("GGSAMLUser"));
		
		// the submitter is the user ReceiptAuthFilter signed in and found an Authorized Representative;
		// the cookie is only the client's word
		samlUid = (String)request.getSession().getAttribute(FieldNames.SESSION_USERID);

		HttpSession session = request.getSession(false);
		if(session != null )
			_log.info("Received an existing Session:\nRequested Session Id is From Cookie: " 
			+ request.isRequestedSessionIdFromCookie()
			+ "\nRequested Session Id is From URL: "
			+ request.isRequestedSessionIdFromURL()
			+ "\nRequested Session Id is Valid: ");

		// set SESSION_USERID in session so RegistrationServiceFacade knows who it's dealing with.
		session.setAttribute(FieldNames.SESSION_USERID, samlUid);
		
		// The submitter identity attached to the stored submission and queued with it.
		User user = new User(samlUid);
		
		// Both the configuration flag and the user agent test must hold before the client is
		// forwarded away; nothing is read or stored in that case.
		if(SystemConfiguration.getBoolean("RejectPEViewerSubmissions")
		   && pureEdgeViewerSubmission(request)){
			doForward(request, response, "/jsp/PEViewerSubmit.jsp");
			return;
		}
		
		// The check relies on the declared Content-Length before any of the body is read, so an
		// oversized upload is refused without being stored.
		if(submissionTooLarge(request)){
			dispatchErrorDetail(request, response, 
								"Your Grant Application File Is too Large", 
								"Grants.gov restricts the maximum size of uploaded Grant "
								+ "Applications to " 
								+ MAX_UPLOAD_SIZE_MB
								+ " MB. "
								+ "Please try to reduce the size of your file before "
								+ "resubmitting, or contact the agency directly.");						
			return;
		}

		// The flag does not block receipt; the post is still attempted.
		if(_receiptDown)
			_log.warn("Attempting to receive submission even though receipt may be down.");

		// Declared outside the try so the catch blocks can delete a partial submission and report
		// against the message.
		ReceivedSubmission submission = null;
		GGHtmlMessage message = null;
		try{
			message = makeMessageFromRequest(request);
			ServletInputStream istream;
			istream = request.getInputStream();	 

			// The builder consumes the whole body stream; name and type come from the request
			// parameters and may be null.
			submission = 
				receivedSubmissionBuilder.getRecievedSubmission(
						message.getSubmissionName(),
						message.getSubmissionType(),
						istream);	

			// The receipt date and number must be copied into the message before
			// getNotificationData, which reads both, and before the confirmation page shows them.
			message.setDate(submission.getSubmissionReceiptDate());
			message.setReceiptNumber(submission.getReceiptID().toString());
			
			NotificationData notificationData = getNotificationData(session, message);
			submission.setNotificationData(notificationData);
			UserReceivedSubmission urs =
				new FileSystemUserReceivedSubmission(user, submission);
			urs.setNotificationData(notificationData);
			
			// The status report is completed before the receiving status is set and before the
			// holder is queued.
			urs.getStatusReportingManager().completeReport(urs.getReceiptID(), new Date());
			setReceivingStatus(urs);
			UserReceivedSubmissionHolder holder = new UserReceivedSubmissionHolder(urs);
			_log.debug("GGReceiptIFXServlet: sending the submission to ReceiptQ");
			// Once sent, processing continues off the queue; failures after this point only affect
			// the user's response.
			jmsProReceiptQ.send(holder);
			
			// send a response to the user
			sendNormalResponse(request, response, message);
			// The session is invalidated only after the response has been written or forwarded.
			safeInvalidateSession(request);
			
		} catch (IOException sisIOE){ // ServletInputStreamIOException 
			_log.error("Unable to get InputStream for submission from request: IOException " + sisIOE.getLocalizedMessage(), sisIOE);
			displayError(response, "We're sorry but we are unable to receive your "
								   + "submission at this time. Please try again later.");	
			deleteIncompleteSubmission(submission);
			return;
		} catch (ReceiptException re) {
			displayError(response, "We're sorry but we are unable to receive your "
								   + "submission at this time. Please try again later.");			  
			// Logging is escalated to FATAL and _receiptDown is set only when the exception says
			// the service itself is unavailable.
			Priority p = Priority.ERROR;
			if(! re.isServiceAvailable()){
				_receiptDown = true;
				p = Priority.FATAL;
			}
				
			_log.log(p, "While recieving a submission we caught a ReceiptException: " 
						+ re.getLocalizedMessage(), re);
			deleteIncompleteSubmission(submission);
			return;
			
		} catch (Exception e) {
			_log.error("GGRecieptIFXServlet: exception ",  e);
			displayError(response, "We're sorry but we are unable to receive your "
								   + "submission at this time. Please try again later.");
			receiptStatusReporter.reportAuthorizationFailure(
				ReceiptID.fromString(message.getReceiptNumber()), 
				new Date(),
				e.getLocalizedMessage());
			_log.fatal("Unexpected Exception while receiving Submission:\n"
					+ "ReceivedSubmission: " + submission + "\nUser: " + user
					+ "\nResponseInfo: \n" + message);
			deleteIncompleteSubmission(submission);
			safeInvalidateSession(request);
		} finally{
			// Only a context entry whose text starts with "Authorizing: " is popped; any other top
			// entry is left on the NDC stack.
			if(NDC.peek().startsWith("Authorizing: ")){
				NDC.pop();
			}
		}
	}
	
	/**
	 * Matches when the User-Agent header contains the marker substring; a missing header counts as
	 * no match.
	 */
	private boolean pureEdgeViewerSubmission(HttpServletRequest request){
		String agent = request.getHeader("User-Agent");
		if(agent != null && agent.indexOf("UWI") != -1){ // the PEViewerAgent
			_log.debug("Received Submit Request from PureEdge Viewer Agent (" + agent + ")");
			return true;
		}
		return false;
	}
	
	private boolean submissionTooLarge(HttpServletRequest request){
		// A request with no declared length gives -1 and passes; for example, with a 10 MB limit a
		// length of 12000000 exceeds 10485760 and is rejected.
		int reqLen =  request.getContentLength();
		if(MAX_UPLOAD_SIZE > 0 && reqLen > MAX_UPLOAD_SIZE){
			_log.debug("Posted Form Size " + reqLen 
					+ " is greater than " + MAX_UPLOAD_SIZE);
			return true;
		}
		return false;
	}
	
	/**
	 * Builds one log string of name=value pairs with no separator between headers.
	 */
	private String getRequestHeaderList(HttpServletRequest request){
		StringBuffer headerList = new StringBuffer();
		Enumeration names = request.getHeaderNames();
		while(names.hasMoreElements()){
			String name = (String)names.nextElement();
			headerList.append(name).append("=")
			          .append(request.getHeader(name) );
		}
		
		return headerList.toString();
	}
	/**
	 * A null submission means the builder never produced one, so there is nothing to remove.
	 */
	private void deleteIncompleteSubmission(ReceivedSubmission submission){
		if(submission == null)
			return;
		// With KeepIncompleteSubmissionData true the partial data is left in place; a failed
		// delete is only logged.
		if(!SystemConfiguration.getBoolean(
			"KeepIncompleteSubmissionData")){
					
			try {
				_log.debug("Attempting to delete incomplete submission");
				submission.delete();	
				
			} catch (ReceiptException e) {
				_log.warn("Unable to delete ReceivedSubmission due to ReceiptException: "
						+ e.getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * Type and name are taken as given and may be null, while the other fields go through
	 * getSafeParameter and default to empty strings.
	 */
	private GGHtmlMessage makeMessageFromRequest(HttpServletRequest request){
		GGHtmlMessage message = new GGHtmlMessage();
		message.setSubmissionType(request.getParameter(FieldNames.PE_SUBMISSION_TYPE));
		message.setSubmissionName(request.getParameter(FieldNames.PE_SUBMISSION_NAME));
		message.setCFDA(getSafeParameter(request, CFDA_));
		message.setCFDADescription(getSafeParameter(request, CFDADESCRIPTION_));
		message.setDUNS(getSafeParameter(request, DUNS_));
		message.setFOP(getSafeParameter(request, FOP_));
		message.setFOPDescription(getSafeParameter(request, FOPDESCRIPTION_));
		message.setAgencyName(getSafeParameter(request, AGENCYNAME_));
		
		return message;
	}
	
	private static String getSafeParameter(HttpServletRequest request, String name){
		String param = request.getParameter(name);
		if(param == null)
			param = ""; // make sure it's not null
			
		return param;
	}
	/* Currently unused. */
	private void handleMissingSubmission(HttpServletRequest request, HttpServletResponse response,
										 GGHtmlMessage responseInfo, User submitter) {
		
		
		// If the submission was created on this host but cannot be found, a failure is reported
		// and an error page shown.
		if(getHostname().equals(responseInfo.getCreationHostname())){
			_log.fatal(responseInfo.getReceiptNumber() + " was submitted to " 
					+ responseInfo.getCreationHostname() + " but the submission cannot be found!");
					
			receiptStatusReporter.reportAuthorizationFailure(
				ReceiptID.fromString(responseInfo.getReceiptNumber()),
				new Date(),
				"Unable to find the submission even though it was submitted to this server");
				
			dispatchErrorDetail(request, response, "Submission Receipt Error",
								"Grants.gov encountered a problem saving your grant application. Please try to submit again.");
			return;
		}
		
		_log.fatal(responseInfo.getReceiptNumber() + " was submitted to " 
				+ responseInfo.getCreationHostname() + " but is being authorized on " + getHostname());
		
			
		
		// Otherwise a placeholder submission carrying only the receipt ID is built, the normal
		// confirmation is sent, and the receipt is marked Misdirected.
		try {
			UserReceivedSubmission urs = new FileSystemUserReceivedSubmission(submitter,
					new DummyReceivedSubmission(responseInfo.getReceiptNumber()));
					
			_log.fatal("Created UserReceivedSubmission (" + urs + ") for " 
					+ responseInfo.getReceiptNumber() + " on " + getHostname());
			sendNormalResponse(request, response, responseInfo);

			receiptStatusReporter.report(urs.getReceiptID(), "Misdirected", 
				new Date(), 
				"Submission received on " + responseInfo.getCreationHostname() + " but processed on " + getHostname());
		} catch (ReceiptException e) {
			_log.fatal("Unable to create Dummy UserReceivedSubmission for " 
					+ responseInfo.getReceiptNumber() + " on " + getHostname() 
					+ "\nSending no Receipt");

			// If even the placeholder cannot be built, no receipt is shown and the user is asked
			// to submit again.
			dispatchErrorDetail(request, response, "Fatal Submission Error",
								"Grants.gov had problems saving your grant application.  Please try submitting again.");
		}

		
	}
	
	/**
	 * Builds a status record from the user submission, using a cached placeholder definition
	 * document for its type, and moves it to the receiving status.
	 */
	private void setReceivingStatus(UserReceivedSubmission urs){
		Submission subForStatus = null;
		try {
			subForStatus = new Submission(
							urs.getReceiptID(),
							urs.getSubmissionType().getString(),
							urs.getSubmissionName(),
							DummyDefinitionDocument.getDummyDoc(urs.getSubmissionTypeName()) );
			subForStatus.setTimeStamp(urs.getSubmissionReceiptDate());
			subForStatus.addContact(urs.getSubmitter().getContactInfo());
			subForStatus.setNotificationData(urs.getNotificationData());
			
			_log.debug("GGReceiptIFXServlet:setRecevingStatus " + "Submission" + subForStatus);
		
		} catch (ProcessingException ignore) {
			// On a ProcessingException the status change is skipped and the post still goes on to
			// be queued.
			_log.fatal("GGReceiptIFXServlet:setReceivingStatus ", ignore);
			return;
		}
			
		_log.debug("GGReceiptIFXServlet:setRecevingStatus");
		// The third argument is passed as null.
		subStatusManager.processStatus(
			subForStatus,
			SubmissionStatusManager.INT_STATUS_RECEIVING, 
			null);
	}
	
	/**
	 * Deletes the submission unless NeverCleanupSubmissions is true; a failed delete is only
	 * logged.
	 */
	private void attemptSubmissionCleanup(ReceivedSubmission sub){
		if(SystemConfiguration.getBoolean("NeverCleanupSubmissions")){
			_log.debug("Saving ReceivedSubmission because NeverCleanupSubmissions=TRUE");
			return;
		}
		
		try {
			sub.delete();
		} catch (ReceiptException re) {
				_log.warn("Unable to delete the ReceivedSubmission due to " + re, re);
		}
	}
	
	/**
	 * Looks up the session user id through LDAP and joins the given name and surname with one
	 * space.
	 */
	public String getAORName (HttpSession session){
		String aorName = null;
		String uid = (String)session.getAttribute(FieldNames.SESSION_USERID);
		LDAP ldap = new LDAP();
		IFSOrgPerson ifsOrgPerson = ldap.getIFSOrgPerson(uid);
		aorName = ifsOrgPerson.getGivenName() + " " + ifsOrgPerson.getSurName();
		return aorName;
	}
	

	
	
	/**
	 * The tracking number and submission time are read from the message, so doPost fills them in
	 * before calling this.
	 */
	public NotificationData getNotificationData(HttpSession session, GGHtmlMessage responseInfo){
		NotificationData notificationData = new NotificationData();
		
		String aorName = getAORName(session);
		
		// The key names are the ones the notification data carries with the queued submission.
		notificationData.putValue("dunsNumber"     , responseInfo.getDUNS() );
		notificationData.putValue("applicationName", responseInfo.getSubmissionName() );
		notificationData.putValue("oppNumber"      , responseInfo.getFOP() );
		notificationData.putValue("oppName"        , responseInfo.getFOPDescription() );
		notificationData.putValue("aorName"        , aorName );
		notificationData.putValue("trackingNumber" , responseInfo.getReceiptNumber() );
		notificationData.putValue("submissionTime" , responseInfo.getDateTime() );
		
		return notificationData;
	}
	
	

	/**
	 * Writes the confirmation, either by forwarding to a configured page or by writing the HTML
	 * inline; any exception is logged and swallowed, so the caller still goes on to invalidate the
	 * session.
	 */
	private void sendNormalResponse(HttpServletRequest request,
									HttpServletResponse response,
									GGHtmlMessage responseInfo){
		
		_log.info("GGReceiptIFXServlet sending Normal Response.");		
		String confirmationPage = ReceiptServletConfiguration.getString(
										"CONFIRMATION_PAGE");
		
		try{
			// A null or empty CONFIRMATION_PAGE selects the inline HTML branch below.
			if(confirmationPage != null && !confirmationPage.equals("")){
				// store the user's data in the request 
				// for the confirmation page to access
				request.setAttribute("htmlResp",responseInfo);
				
				RequestDispatcher rd = 
					getServletContext().getRequestDispatcher(
						response.encodeURL(confirmationPage));

				rd.forward(request, response);
				
			} else { // display the response from here.
				// An empty RECEIPTIDLABEL falls back to "Receipt No".
				String receiptLabel =  SystemConfiguration.getString("RECEIPTIDLABEL");
				if(receiptLabel.equals("")){
					receiptLabel = "Receipt No";
				}
				PrintWriter pout = response.getWriter();
	                        response.setContentType("text/html");
				pout.println
			         ("<HTML><HEAD>" +
			          "<META NAME=\"We Received\"><TITLE>Your submission has been received</TITLE></HEAD>" +
			          "<BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>" +
			          "Your submission has been received. " + 
			          "<BR>" + 
			          "   Submission Type : "    + escapeHtml(responseInfo.getSubmissionType()) + 
			          "<BR>" +
			          "   Owner Name        : " + escapeHtml(responseInfo.getOwnerName()) + 
			          "<BR>" +
			          "   Owner Email     : "    + escapeHtml(responseInfo.getOwnerEmail()) +
			          "<BR>" +
			          "   Your "+receiptLabel+" : "   + responseInfo.getReceiptNumber() +
			          "<BR>" +
			          "   " + responseInfo.getDateTime() + 
			          "</STRONG></FONT></SPAN></P>" + 
			          "<P><SPAN lang=EN-US>" + 
			          "<HR>" +
			          "</BODY>" +
			          "</HTML>" );
				pout.flush();
				pout.close();
			}
		} catch (Exception e) {
			_log.error("Caught Exception while sending NormalResponse: "
					+ e.getLocalizedMessage(), e);
		} 
	}
	
	/** Escapes HTML special characters in user supplied text; null stays null. */
	private static String escapeHtml(String value){
		// Each special character is replaced one at a time, for example a<b&c becomes
		// a&lt;b&amp;c; other characters are copied unchanged.
		if(value == null)
			return null;
		StringBuffer escaped = new StringBuffer(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '&': escaped.append("&amp;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
	
	/**
	 * Safely invalidates the session in case <code>request.getSession(
	 * false)</code> returns null.
	 * @param request
	 */
	private void safeInvalidateSession(HttpServletRequest request){
		_log.debug("GGReceiptIFXServlet attempting to safely invalidate the session.");
		// Passing false means no new session is created just to be invalidated.
		HttpSession session = request.getSession(false);
		if(session != null){
			try{
				session.invalidate();	
			} catch (Exception invalidEx){ 
				// ignored: the session may already be invalid
			}
		}
	}
	/**
	 * Cache for the logger's class lookup; it stays null until the first static initialization
	 * fills it.
	 */
	static Class ggReceiptServletClass;
	static Class loadClass(String className)
	{
		// A missing class becomes NoClassDefFoundError, so class loading fails at once.
		try { return Class.forName(className);} catch (ClassNotFoundException ex) { throw new NoClassDefFoundError(ex.getMessage());}
	}
		
	
	static class DummyDefinitionDocument extends DefinitionDocument {
		private static Map docs;

		public DummyDefinitionDocument(String subType)
			throws ProcessingException {
			super(subType);
		}

		protected byte[] getContentsFromDocument()
			throws ProcessingException {
			return content_;
		}

		/**
		 * The method is synchronized on the class, so the lazily built map and its single instance
		 * per type name are shared safely across requests; for example, two calls for the same
		 * name return the same object.
		 */
		public static synchronized DummyDefinitionDocument getDummyDoc(
			String submissionTypeName)
			throws ProcessingException {
			if (docs == null) {
				docs = new HashMap(1);
			}
			if (docs.get(submissionTypeName) == null) {
				docs.put(submissionTypeName, new DummyDefinitionDocument(
					submissionTypeName));
			}
			return (DummyDefinitionDocument) docs.get(submissionTypeName);
		}
	
		
	}


	/**
	 * A placeholder submission that carries only a receipt ID; every data method throws
	 * NoSuchMethodError, an Error that the ReceiptException and Exception catches do not
	 * intercept.
	 */
	static class DummyReceivedSubmission extends ReceivedSubmission {

		public DummyReceivedSubmission(String receiptID)
			throws ReceivedSubmissionNotAvailableException {
			super(com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID
				.fromString(receiptID));
		}

		protected int saveSubmissionData(InputStream submissionData)
			throws ReceiveSubmissionException {
			throw new NoSuchMethodError(
				"Cannot saveSubmissionAttachments for a DummyReceivedSubmission");
		}

		protected void saveSubmissionAttachments(List submissionAttachments)
			throws ReceiveSubmissionException {
			throw new NoSuchMethodError(
				"Cannot saveSubmissionAttachments for a DummyReceivedSubmission");
		}

		public InputStream retrieveSubmissionData()
			throws ReceivedSubmissionNotAvailableException {
			throw new NoSuchMethodError(
				"Cannot retrieveSubmissionData for a DummyReceivedSubmission");
		}

		public void delete()
			throws ReceivedSubmissionNotAvailableException, CannotDeleteReceivedSubmissionException {

			throw new NoSuchMethodError(
				"Cannot Delete a DummyReceivedSubmission");

		}

	}	
	

}

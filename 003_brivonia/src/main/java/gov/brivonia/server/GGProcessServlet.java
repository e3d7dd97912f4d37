/*
 * Receives a posted grant submission, checks who sent it, and hands the stored submission on for
 * processing. doPost parses the applicant's message and reports the receipt as authorizing. It
 * then authenticates the sender against LDAP, keeping a per-session count of failed logins, and
 * requires membership in the authorized-representative group. Next it looks up the saved
 * submission and attaches notification data, then sends the confirmation page and invalidates the
 * session. Last, it records status and puts a holder on the receipt JMS queue. init must run first
 * because it creates the queue producer, the submission builder and both status managers, which
 * all requests share.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.DataStorage.IFSOrgPerson;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.DefinitionDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;
import com.trw.InFlowSuite.Operational.SystemConfiguration.ReceiptServletConfiguration;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.web.ReceivingServlet;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

public class GGProcessServlet extends ReceivingServlet {

	private static Logger _log = Logger
			.getLogger( GGProcessServlet.class );

	/**
	 * Read once when the class loads; it is the forward target used only when the failed-login
	 * limit is reached.
	 */
	static final String badCredentialFwd = SystemConfiguration
			.getString( "APPLICANTBADCREDENTIALSPAGE" );

	/**
	 * authenticate compares with >=, so with a limit of 3 the first and second failures in one
	 * session give BadLoginException and the third gives TooManyBadLoginsException.
	 */
	private final static int MAX_BAD_LOGINS = 3;

	/**
	 * Producer for the queue named by the RECEIPTQUEUE setting; it is created in init and reused
	 * by every request thread.
	 */
	private JMSProducer jmsProReceiptQ;

	/**
	 * Looks up the submission already saved under a receipt ID; doPost calls it only after login
	 * and authorization pass.
	 */
	private ReceivedSubmissionBuilder receivedSubmissionBuilder;

	private SubmissionStatusManager subStatusManager;

	private StatusReportingManager receiptStatusReporter;

	public GGProcessServlet() {
		super();
	}

	@Override
	public void init() throws ServletException {
		// Base setup runs first, before this servlet builds its own collaborators.
		super.init();

		try {
			jmsProReceiptQ = new JMSProducer( SystemConfiguration
					.getString( "RECEIPTQUEUE" ) );
		}
		catch ( ProcessingException pe ) {
			_log
					.fatal(
							"Caught ProcessingException while creating Receipt Queue JMSProducer:"
									+ pe.getLocalizedMessage(), pe );
			// A failed producer is rethrown as ServletException so the container does not put the
			// servlet in service without a queue.
			throw new ServletException(
					"Failed to Initialize the Receipt System" );
		}

		subStatusManager = new SubmissionStatusManager();

		receiptStatusReporter = StatusReportingManagerFactory
				.createManager();

		try {
			receivedSubmissionBuilder = new ReceivedSubmissionBuilder();
		}
		catch ( ReceiptException e ) {
			_log
					.fatal(
							"Caught ReceiptException while creating ReceivedSubmissionBuilder:"
									+ e.getLocalizedMessage(), e );
			// A failed builder is handled the same way as a failed producer: logged as fatal, then
			// init fails.
			throw new ServletException(
					"Failed to Initialize the Receipt System" );
		}
	}

	public void doPost( HttpServletRequest request,
			HttpServletResponse response ) throws ServletException,
			java.io.IOException {
		_log.info( "GGProcessServlet received Request from "
				+ request.getRemoteAddr() + ": "
				+ request.getRemoteHost() );

		// getSession() creates a session when there is none; login stores the user id there and
		// authenticate keeps the "badlogins" counter there, so the count carries across retries
		// until the session is invalidated.
		HttpSession session = request.getSession();
		GGHtmlMessage responseInfo = null;
		User submitter = null;
		ReceivedSubmission sub = null;

		try {

			responseInfo = receiveGGHtmlMessageFromApplicantGetID( request );
			// Tags every log line for this request with the receipt number; the finally block pops
			// it only when the top entry carries this prefix.
			NDC.push( "Authorizing: "
					+ responseInfo.getReceiptNumber() );
			_log
					.info( "Receiving Submission:\n" + responseInfo );
			ReceiptID receiptID = ReceiptID
					.fromString( responseInfo.getReceiptNumber() );

			// Reported before any credentials are checked, so later failures can be recorded
			// against the same receipt ID as authorization failures.
			receiptStatusReporter.reportAuthorizing( receiptID,
					new Date() );

			_log.info( "ReceivedSubmission is: " + sub );

			// Order matters: login stores the user id in the session, and authorize reads that id
			// for the group check. A login failure throws before authorize or the lookup runs.
			submitter = authenticate( request, response, session );
			authorize( request, response, session );

			// A missing submission has its own handler below, which decides from the creation
			// hostname whether this server should have had it.
			sub = receivedSubmissionBuilder
					.getRecievedSubmission( receiptID );

			UserReceivedSubmission urs = new FileSystemUserReceivedSubmission(
					submitter, sub );
			// Besides copying message fields, this makes an LDAP lookup for the representative's
			// name.
			NotificationData notificationData = getNotificationData(
					session, responseInfo );
			urs.setNotificationData( notificationData );

			sendNormalResponse( request, response, responseInfo );
			safeInvalidateSession( request );
			// The response has been sent. We no longer care if
			// the sender receives the
			// submission or not. We have the submission saved on
			// disk and should be able to
			// account for where the completed submission is when
			// asked.

			urs.getStatusReportingManager().completeReport(
					urs.getReceiptID(), new Date() );

			// Runs after the confirmation has gone out; on a build failure it only logs, so
			// queueing still goes ahead.
			setReceivingStatus( urs );

			UserReceivedSubmissionHolder holder = new UserReceivedSubmissionHolder(
					urs );
			try {
				// A send failure is only logged, because the applicant has already been shown the
				// confirmation.
				jmsProReceiptQ.send( holder );
			}
			catch ( InFlowSuiteException e ) {
				_log
						.fatal(
								"While placing submission "
										+ responseInfo
												.getReceiptNumber()
										+ " on the Receipt Queue caught InFlowSuiteException: "
										+ e.getLocalizedMessage(),
								e );
			}

		}
		catch ( ReceivingServlet.NoMessageException nme ) {
			// The message could not be read, so no receipt number is available to report against;
			// only an error page is shown.
			dispatchErrorDetail(
					request,
					response,
					"Fatal Error Durring Submission",
					"A fatal error occurred during your submission which prevented Grants.gov from receiving enough information to process your grant application. Please try resubmitting, or contact the help desk." );
			_log.error( nme );
			safeInvalidateSession( request );
		}
		catch ( BadLoginException e ) {
			// The session is kept, so the counter keeps counting; after a second failure the page
			// reads "You have made 2 of 3 allowed failed logins".
			dispatchApplicantGetID(
					request,
					response,
					responseInfo,
					"Grants.gov cannot log you in with the provided credentials."
							+ "<BR>"
							+ "You have made "
							+ e.getNumAttempts()
							+ " of "
							+ MAX_BAD_LOGINS
							+ " allowed failed logins"
							+ "<BR>"
							+ "Please verify your username and password and attempt to login again." );
		}
		catch ( TooManyBadLoginsException e ) {
			// Invalidating the session at the end discards the counter as well, so a new session
			// starts counting from zero.
			this.doForward( request, response, badCredentialFwd );
			receiptStatusReporter.reportAuthorizationFailure(
					ReceiptID.fromString( responseInfo
							.getReceiptNumber() ), new Date(), e.getMessage() );
			// The submission is only looked up after a successful login
			if ( sub != null )
				attemptSubmissionCleanup( sub );
			safeInvalidateSession( request );

		}
		catch ( UnAuthorizedSubmitterException e ) {
			// The session is kept, so the applicant can log in again as a different user on the
			// same form.
			dispatchApplicantGetID(
					request,
					response,
					responseInfo,
					"In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization."
							+ "<BR>" );
		}
		catch ( ReceivedSubmissionNotAvailableException e ) {
			handleMissingSubmission( request, response, responseInfo,
					submitter );
			safeInvalidateSession( request );
		}
		catch ( ReceiptException e ) {
			// Any other receipt failure is recorded as an authorization failure, and no receipt is
			// sent.
			receiptStatusReporter.reportAuthorizationFailure(
					ReceiptID.fromString( responseInfo
							.getReceiptNumber() ), new Date(), e
							.getLocalizedMessage() );
			_log
					.fatal( "Unable to create UserReceivedSubmission for "
							+ responseInfo.getReceiptNumber() + " on "
							+ getHostname() + "\n"
							+ "Sending no Receipt" );
			dispatchErrorDetail(
					request,
					response,
					"Fatal Submission Error",
					"Grants.gov had problems saving your grant application.  Please try submitting again." );
			safeInvalidateSession( request );
		}
		catch ( Exception e ) {
			// Catches any remaining Exception, but not Errors such as the NoSuchMethodError thrown
			// by DummyReceivedSubmission.
			dispatchErrorDetail(
					request,
					response,
					"Unexpected Submission Error",
					"Grants.gov had problems saving your grant application.  Please try submitting again.");
			receiptStatusReporter.reportAuthorizationFailure(
					ReceiptID.fromString(responseInfo.getReceiptNumber()),
					new Date(), e.getLocalizedMessage());
			
			_log.fatal("Unexpected Exception while receiving " +
						"Submission:\nReceivedSubmission: " + 
						sub + "\nUser: " + submitter + 
						"\nResponseInfo: \n" + responseInfo);
			safeInvalidateSession(request);
		}
		finally {
			if (NDC.peek().startsWith("Authorizing: ")) 
				NDC.pop();
		}

		_log.info("GGProcessServlet Finished.");
	}

	/**
	 * Compares this server's hostname with the one stored in the message. If they match, the
	 * submission should be here, so it is reported as a failure and an error page is shown. If
	 * they differ, the applicant still gets the normal confirmation, backed by a placeholder
	 * submission, and the receipt is reported with status "Misdirected"; this placeholder is not
	 * queued.
	 */
	private void handleMissingSubmission(HttpServletRequest request,
										 HttpServletResponse response,
										 GGHtmlMessage responseInfo,
										 User submitter) {
		if (getHostname().equals(
			responseInfo.getCreationHostname())) {
			_log.fatal(responseInfo.getReceiptNumber() +
			       		   " was submitted to " + 
					   responseInfo.getCreationHostname() + 
			           	   " but the submission cannot be found!");
			receiptStatusReporter.reportAuthorizationFailure(ReceiptID
	      			.fromString(responseInfo.getReceiptNumber()),
	      				new Date(), "Unable to find the submission even "+
						"though it was submitted to this server");
			dispatchErrorDetail(
					request,
					response,
					"Submission Receipt Error",
					"Grants.gov encountered a problem saving your grant " +
					"application. Please try to submit again.");
		}
		else {
			_log.fatal(responseInfo.getReceiptNumber() +
		       			   " was submitted to " +
					   responseInfo.getCreationHostname() + " but " +
					   "is being authorized on " + getHostname());
			try {
				// The placeholder holds only the receipt ID, which lets a user submission object
				// exist without local data.
				UserReceivedSubmission urs = 
	    	          		new FileSystemUserReceivedSubmission(submitter,
						     new DummyReceivedSubmission(
					             responseInfo.getReceiptNumber()));

				_log.fatal("Created UserReceivedSubmission (" + 
		          	   urs + ") for " + responseInfo.getReceiptNumber() +
		          	   " on " + getHostname());
				sendNormalResponse(request, response, responseInfo);
				receiptStatusReporter.report(urs.getReceiptID(), 
						     "Misdirected", new Date(),
						     "Submission received on " + 
						responseInfo.getCreationHostname() +
						" but processed on " + getHostname());
	        	}
			catch(ReceiptException e) {
				_log.fatal("Unable to create Dummy "+
					     "UserReceivedSubmission for " + 
					     responseInfo.getReceiptNumber() + 
					     " on " + getHostname() + "\n" +
					     "Sending no Receipt");
				dispatchErrorDetail(
						request,
						response,
						"Fatal Submission Error",
					        "Grants.gov had problems saving your grant " +
						"application.  Please try submitting again." );
			}
		}
	}
	 
	
	/**
	 * Builds a Submission only to feed SubmissionStatusManager: it copies receipt ID, type, name,
	 * receipt date, the submitter's contact and the notification data. The definition document is
	 * a cached placeholder for the type name. On ProcessingException it logs and returns without
	 * setting any status.
	 */
	private void setReceivingStatus(UserReceivedSubmission urs){
		// SubmissionStatusManager requires a Submission
		Submission subForStatus = null;
		try {
			subForStatus = new Submission
				(urs.getReceiptID(),
				 urs.getSubmissionTypeName(), 
				 urs.getSubmissionName(),
				 DummyDefinitionDocument.getDummyDoc
				 (urs.getSubmissionTypeName()));
			subForStatus.setTimeStamp(urs.getSubmissionReceiptDate());
			subForStatus.addContact(urs.getSubmitter().getContactInfo());
			subForStatus.setNotificationData(urs.getNotificationData());
		} catch (ProcessingException pe) {
			_log.error("Unable to build status Submission for " +
				   urs.getReceiptID(), pe);
			return;
		}
		// Sets the Submission Status to "Receiving".
		subStatusManager.processStatus(subForStatus, 
					     SubmissionStatusManager.INT_STATUS_RECEIVING,
					       null);
	}
	
	/**
	 * Called only on the too-many-logins path. When the NeverCleanupSubmissions setting is true
	 * the stored data is kept; a delete failure is logged as a warning and is not rethrown.
	 */
	private void attemptSubmissionCleanup(ReceivedSubmission sub) {
		if (SystemConfiguration
			.getBoolean("NeverCleanupSubmissions")) {
			_log.debug("Saving ReceivedSubmission because " +
				     "NeverCleanupSubmissions=TRUE");
			return;
		}

		try {
			sub.delete();
		}
		catch ( ReceiptException re ) {
			_log
					.warn(
							"Unable to delete the ReceivedSubmission due to "
									+ re, re );

		}
	}

	/**
	 * Passes when isAOR finds the session's user in the authorized group, otherwise throws so
	 * doPost shows the form again.
	 */
	private void authorize( HttpServletRequest request,
			HttpServletResponse response, HttpSession session )
			throws java.io.IOException, UnAuthorizedSubmitterException {
		if ( isAOR( session ) )
			return;

		throw new UnAuthorizedSubmitterException( this );
	}

	/**
	 * On success it returns a User built from the prefixed id that login put in the session. On
	 * failure it bumps the session counter: a missing counter becomes 1 (BadLoginException with
	 * 1), then 2 (BadLoginException with 2), then 3, which throws TooManyBadLoginsException.
	 */
	private User authenticate( HttpServletRequest request,
			HttpServletResponse response, HttpSession session )
			throws GGProcessServlet.TooManyBadLoginsException,
			GGProcessServlet.BadLoginException {

		if ( login( request, session, response ) ) {
			return new User( ( String ) session
					.getAttribute( FieldNames.SESSION_USERID ) );
		}

		Integer oldbli = ( Integer ) session.getAttribute( "badlogins" );
		Integer newbli = null;

		if ( oldbli == null ) {
			newbli = new Integer( 1 );
		}
		else {
			newbli = new Integer( oldbli.intValue() + 1 );
		}

		session.setAttribute( "badlogins", newbli );

		_log.debug( "User has failed to log in " + newbli + " of "
				+ MAX_BAD_LOGINS + " allowed times." );

		if ( newbli.intValue() >= MAX_BAD_LOGINS )
			throw new TooManyBadLoginsException( this,
					"reached Max number of bad logins ("
							+ MAX_BAD_LOGINS + ")." );

		throw new BadLoginException( this, newbli );
	}

	/**
	 * Reads the ResourceID and password parameters. A blank id returns false without touching the
	 * session. Otherwise the trimmed id, with the configured ORC prefix in front, is stored as the
	 * session user before the password is checked, so a failed attempt still leaves that id in the
	 * session. An empty or rejected password, or a ProcessingException, records a bad login on the
	 * session; success stores the user's first email and records a good login.
	 */
	public boolean login( HttpServletRequest request,
			HttpSession session, HttpServletResponse response ) {
		String orcUid = request.getParameter( "ResourceID" );
		String password = request.getParameter( "password" );

		try {
			if ( orcUid == null || orcUid.trim().length() == 0 ) {
				return false;
			}

			// Only the id is trimmed, so " abc " becomes "abc" before the prefix is added; the
			// password is passed through unchanged.
			orcUid = orcUid.trim();

			// Create the InFlowSuite format UID
			String ifsUid = GgSystemConfig.getORCUSERPREFIX()
					+ orcUid;

			// Set the user in the session
			session.setAttribute( FieldNames.SESSION_USERID, ifsUid );

			if ( password == null || password.length() == 0 ) {
				com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualBad( session );
				return false;
			}

			if ( LdapUtils.isOrcLoginValid( orcUid, password ) ) {
				// Login is valid
			}
			else {
				com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualBad( session );
				return false;
			}

			session.setAttribute( FieldNames.SESSION_EMAIL,
					com.trw.InFlowSuite.Operational.BusinessClasses.User.getFirstEmail( ifsUid ) );

			com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualGood( session );
			return true;
		}
		catch ( ProcessingException pe ) {
			_log
					.warn(
							"Processing Exception while attempting to login. Adding bad login status to session.",
							pe );
			com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualBad( session );
			return false;
		}
	}

	/**
	 * Reads the prefixed id that login stored and asks a new LDAP connection whether that user is
	 * in the configured authorized-applicant group.
	 */
	public boolean isAOR( HttpSession session ) {

		String uid = ( String ) session
				.getAttribute( FieldNames.SESSION_USERID );

		LDAP ldap = new LDAP();
		boolean isAOR = ldap.isUserInGroup( uid, GgSystemConfig
				.getAUTHORIZEDAPPLICANT() );
		_log.debug( "User " + uid + " is in the AOR Group: "
				+ isAOR );
		return isAOR;

	}

	/**
	 * Joins given name and surname with one space, for example "Ann" and "Lee" give "Ann Lee"; the
	 * entry comes from a fresh LDAP lookup for the session user.
	 */
	public String getAORName( HttpSession session ) {

		String aorName = null;
		String uid = ( String ) session
				.getAttribute( FieldNames.SESSION_USERID );

		LDAP ldap = new LDAP();

		IFSOrgPerson ifsOrgPerson = ldap.getIFSOrgPerson( uid );
		aorName = ifsOrgPerson.getGivenName() + " "
				+ ifsOrgPerson.getSurName();
		return aorName;
	}

	/**
	 * Fills seven named values for notifications; all but the representative name come straight
	 * from the parsed message.
	 */
	public NotificationData getNotificationData(
			HttpSession session, GGHtmlMessage responseInfo ) {

		String DUNS_NUMBER = "dunsNumber";
		String APPLICATION_NAME = "applicationName"; // From responseInfo.getSubmissionName()
		String OPPORTUNITY_NUMBER = "oppNumber";
		String OPPPORTUNITY_NAME = "oppName";
		String AOR_NAME = "aorName";
		String TRACKING_NUMBER = "trackingNumber"; // From responseInfo.getReceiptNumber()
		String SUBMISSION_TIME = "submissionTime";

		NotificationData notificationData = new NotificationData();

		String aorName = getAORName( session );

		notificationData.putValue( DUNS_NUMBER, responseInfo
				.getDUNS() );
		notificationData.putValue( APPLICATION_NAME, responseInfo
				.getSubmissionName() );
		notificationData.putValue( OPPORTUNITY_NUMBER,
				responseInfo.getFOP() );
		notificationData.putValue( OPPPORTUNITY_NAME, responseInfo
				.getFOPDescription() );
		notificationData.putValue( AOR_NAME, aorName );
		notificationData.putValue( TRACKING_NUMBER, responseInfo
				.getReceiptNumber() );
		notificationData.putValue( SUBMISSION_TIME, responseInfo
				.getDateTime() );
		return notificationData;
	}

	/**
	 * If CONFIRMATION_PAGE is set and non-empty, the message is placed in the request as
	 * "htmlResp" and the request is forwarded to that page. Otherwise a fixed HTML page is
	 * written, with every message value passed through escapeHtml. Any exception is logged and
	 * swallowed, so doPost carries on as if the response had gone out.
	 */
	private void sendNormalResponse( HttpServletRequest request,
			HttpServletResponse response, GGHtmlMessage responseInfo ) {
		_log.info( "GGProcessServlet sending Normal Response." );

		String confirmationPage = ReceiptServletConfiguration
				.getString( "CONFIRMATION_PAGE" );

		// dispatch to the configured confirmation page
		try {
			if ( confirmationPage != null
					&& !confirmationPage.equals( "" ) ) {
				request.setAttribute( "htmlResp", responseInfo );
				RequestDispatcher rd = getServletContext()
						.getRequestDispatcher(
								response.encodeURL( confirmationPage ) );
				rd.forward( request, response );
			}
			else {
				String receiptLabel = SystemConfiguration
						.getString( "RECEIPTIDLABEL" );

				// An empty RECEIPTIDLABEL setting falls back to "Receipt No".
				if ( receiptLabel.equals( "" ) ) {
					receiptLabel = "Receipt No"; // Default
				}

				PrintWriter pout = response.getWriter();
				response.setContentType( "text/html" );

				pout.println( "<HTML><HEAD><META NAME=\"We Received\">"
						+ "<TITLE>Your submission has been received</TITLE></HEAD><BODY><P><SPAN lang=EN-US><FONT face=Arial><STRONG>"
						+ "Your submission has been received. <BR>"
						+ "   Submission Type : "
						+ escapeHtml( responseInfo.getSubmissionType() ) + "<BR>"
						+ "   Owner Name        : "
						+ escapeHtml( responseInfo.getOwnerName() ) + "<BR>"
						+ "   Owner Email     : "
						+ escapeHtml( responseInfo.getOwnerEmail() ) + "<BR>"
						+ "   Your " + receiptLabel + " : "
						+ escapeHtml( responseInfo.getReceiptNumber() ) + "<BR>"
						+ "   " + escapeHtml( responseInfo.getDateTime() )
						+ "</STRONG></FONT></SPAN></P>"
						+ "<P><SPAN lang=EN-US>"
						+ "<HR>"
						+ "</BODY>" + "</HTML>" );
				pout.flush();
				pout.close();
			}
		}
		catch ( Exception e ) {
			_log.error( "Caught Exception while sending NormalResponse: "+e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Escapes the five HTML-special characters, e.g. "a<b & c" becomes "a&lt;b &amp; c". A null
	 * value prints as "null".
	 */
	private static String escapeHtml( Object value ) {
		String text = String.valueOf( value );
		// Starts with the input's length; the buffer grows when entities make the result longer.
		StringBuffer out = new StringBuffer( text.length() );
		for ( int i = 0; i < text.length(); i++ ) {
			char c = text.charAt( i );
			switch ( c ) {
			case '<': out.append( "&lt;" ); break;
			case '>': out.append( "&gt;" ); break;
			case '&': out.append( "&amp;" ); break;
			case '"': out.append( "&quot;" ); break;
			case '\'': out.append( "&#39;" ); break;
			default: out.append( c );
			}
		}
		return out.toString();
	}

	/**
	 * getSession(false) avoids creating a session just to invalidate it; any exception from
	 * invalidate, such as on an already invalidated session, is ignored.
	 */
	private void safeInvalidateSession( HttpServletRequest request ) {
		_log
				.debug( "GGProcessServlet attempting to safely invalidate the session." );

		HttpSession session = request.getSession( false );

		if ( session != null )
			try {
				session.invalidate();
			}
			catch ( Exception e ) { // We attempted to safely
									// invalidate the session
			}
	}

	/**
	 * Its message becomes the failure reason passed to reportAuthorizationFailure.
	 */
	static class TooManyBadLoginsException extends Exception {
		private final GGProcessServlet servlet;

		public TooManyBadLoginsException( GGProcessServlet servlet,
				String message ) {
			super( message );
			this.servlet = servlet;
		}
	}

	static class UnAuthorizedSubmitterException extends Exception {
		private final GGProcessServlet servlet;

		public UnAuthorizedSubmitterException(
				GGProcessServlet servlet ) {
			this.servlet = servlet;
		}
	}

	/**
	 * Carries the session's failure count so the retry page can show how many attempts were used.
	 */
	static class BadLoginException extends Exception {

		int numAttempts = 0;

		private final GGProcessServlet servlet;

		public BadLoginException( GGProcessServlet servlet,
				Integer newbli ) {
			this.servlet = servlet;
			this.numAttempts = newbli.intValue();
		}

		public int getNumAttempts() {
			return numAttempts;
		}
	}

	/**
	 * Placeholder for a submission whose data is on another host; it carries only the receipt ID.
	 * Its data, attachment and delete methods throw NoSuchMethodError, an Error that catch blocks
	 * for Exception do not catch.
	 */
	static class DummyReceivedSubmission extends ReceivedSubmission {
		public DummyReceivedSubmission(String receiptID)
		       throws ReceivedSubmissionNotAvailableException {
			super(ReceiptID.fromString(receiptID));
		}

		protected int saveSubmissionData(InputStream submissionData)
		          throws ReceiveSubmissionException {
		        throw new NoSuchMethodError("Cannot saveSubmissionAttachments"+
				    " for a DummyReceivedSubmission");
		}
		
		protected void saveSubmissionAttachments
		               (List submissionAttachments)
			       throws ReceiveSubmissionException {
			throw new NoSuchMethodError("Cannot saveSubmissionAttachments"+
				    " for a DummyReceivedSubmission");
		}
		
		public InputStream retrieveSubmissionData()
		       throws ReceivedSubmissionNotAvailableException {
			throw new NoSuchMethodError("Cannot retrieveSubmissionData"+
				    " for a DummyReceivedSubmission");
		}

		public void delete()
		       throws ReceivedSubmissionNotAvailableException,
		              CannotDeleteReceivedSubmissionException {
		    	throw  new NoSuchMethodError("Cannot Delete a " + 
		    			"DummyReceivedSubmission");
		}
	}
	
	/**
	 * Supplies a definition document when only a submission type name is known.
	 * getContentsFromDocument returns the inherited content_ as it stands.
	 */
	static class DummyDefinitionDocument 
		extends DefinitionDocument {
		private static Map docs;

		public DummyDefinitionDocument(String subType)
		       throws ProcessingException {
			super(subType);
		}

		protected byte[] getContentsFromDocument() throws ProcessingException {
			return content_;
		}

		/**
		 * Synchronized so concurrent requests share one lazily created map and one instance per
		 * type name; two calls with the same name return the same object.
		 */
		public static synchronized DummyDefinitionDocument getDummyDoc(String submissionTypeName)
		       throws ProcessingException {
			if (docs == null) {
				docs = new HashMap(1);
			}
			if (docs.get(submissionTypeName) == null) {
				docs.put(submissionTypeName,
				         new DummyDefinitionDocument(submissionTypeName));
			}
			return ((DummyDefinitionDocument) docs.get(submissionTypeName));
		}
	}
}

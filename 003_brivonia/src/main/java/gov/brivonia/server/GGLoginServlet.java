package gov.brivonia.server;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.util.GgSystemConfig;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Every login attempt starts with a fresh session, records a bad or good attempt through User, and
 * ends by forwarding to one of the configured pages.
 */
public class GGLoginServlet extends InFlowSuiteServlet
{
	static private Logger _log = Logger.getLogger( GGLoginServlet.class );

	/**
	 * These forward pages are read once, when the class loads, so later configuration changes are
	 * not seen until it is loaded again.
	 */
	static final String badLoginFwd   = SystemConfiguration.getString( "SUBMITEXITPAGE" );
	static final String internalErrorFwd = SystemConfiguration.getString( "INTERNALERRPAGE" );
	static final String applicantBadCredentialsFwd = SystemConfiguration.getString( "APPLICANTBADCREDENTIALSPAGE" );
	static final String portalPgFwd  = SystemConfiguration.getString( "SUBMITFWDPAGE" );

	private static final User user = new User();


	/**
	Remove the session and its values and create a new session and
	write to the response
	@param request HttpServletRequest
	@param response HttpServletResponse
	@exception ServletException
	@exception IOException
	*/
	public void doGet(HttpServletRequest request, HttpServletResponse response)
		 throws ServletException, IOException
	{
		reply( request, response );
	}

	/**
	Remove the session and its values and create a new session and
	write to the response
	@param request HttpServletRequest
	@param response HttpServletResponse
	@exception ServletException
	@exception IOException
	*/
	public void doPost(HttpServletRequest request, HttpServletResponse response)
		 throws ServletException, IOException
	{
		reply( request, response );
	}


	/**
	 * GET and POST both land here. The old session is dropped before a new one is created, so no
	 * attribute from an earlier login carries over.
	 */
	public void reply( HttpServletRequest request, HttpServletResponse response )
		 throws IOException
	{
		HttpSession session 	= null;
		String uid 	= "";
		String uidEmail = "";
		String password = "";

		// kill any existing session
		session = request.getSession( false );
		if ( session != null )
			session.invalidate();

		// create a new session
		session = request.getSession( true );
		uid = request.getParameter( "ResourceID" );
		// The configured prefix is added to any non-empty ID, so the ID stored in the session and
		// passed to User always carries it.
		uid = ( uid == null || uid.length() == 0 ) ? "" : GgSystemConfig.getORCUSERPREFIX() + uid;
		password = request.getParameter( "password" );

		try
		{
			// check user id

			// 1.  reject user if applicant did not enter ID
			if ( uid.length() == 0 )
			{
				// no bad login is recorded because no user id was entered
				session.invalidate();
				doForward( request, response, applicantBadCredentialsFwd );
				return;
			}
			// 2.  user id entered so keep it if rejecting this user again
			session.setAttribute( FieldNames.SESSION_USERID, uid );


			// 3.  reject user if password empty	
			if ( password == null || password.length() == 0 )
			{
				// The attempt is recorded while the session is still valid. Invalidating first
				// would hand addManualBad a session that throws IllegalStateException on use.
				User.addManualBad( session );
				session.invalidate();
				doForward( request, response, applicantBadCredentialsFwd );
				return;
			}

			// 4.  verify user or reject user
			if ( !User.isLoginValid( uid, password ) )
			{
				User.addManualBad( session );
				session.invalidate();
				doForward( request, response, applicantBadCredentialsFwd );
				return;
			}

			// 5.  success if get below this comment
			//  add the user's e-mail to the session
			session.putValue( FieldNames.SESSION_EMAIL, user.getFirstEmail( uid ) );

			// user is now logged in, so send them to the portal page
			User.addManualGood( session );
			// This is the only path that leaves the new session alive.
			doForward( request, response, portalPgFwd );
		}
		catch ( ProcessingException pe )
		{
			// the user lookup failed

			_log.error( "Processing Exception while attempting to check user id invalidating session", pe );

			// The ID is stored again because the failure may occur before step 2 put it in the
			// session.
			if ( uid.length() > 0 )
			{
				session.putValue( FieldNames.SESSION_USERID, uid );
				User.addManualBad( session );
			}

			session.invalidate(); 
			doForward( request, response, internalErrorFwd );
		}
	}


	public void  doForward( HttpServletRequest request, HttpServletResponse response, String forwardPage )
		 throws IOException
	{
		try
		{
			ServletContext sc = getServletContext();
			// encodeURL may add the session ID to the path when cookies are not in use.
			RequestDispatcher rd = sc.getRequestDispatcher( response.encodeURL( forwardPage ) );
			rd.forward( request, response );
		}
		catch ( Exception e )
		{
			_log.error( "Error: " + e.getMessage() + "while attempting to forward to " + forwardPage, e );
	
			// If the forward fails, a minimal error page is written in place of the target page.
			PrintWriter pw = response.getWriter();
	
			pw.println( "<HTML>" );
			pw.println( " <BODY>" );
			pw.println( " <BR> Error accessing page" );
			pw.println( " </BODY>" );
			pw.println( " </HTML>" );
			pw.close();
		}
	}

}

/*
 * Signs agency users in for both GET and POST. reply starts a fresh session and builds the user ID
 * from the ResourceID parameter and the configured user prefix. It then checks the password
 * through User and forwards either to the configured good-login page or back to /GrantorGetID. A
 * successful login leaves the user ID, agency, email and profile in the session, and each failure
 * invalidates it. doForward carries out every forward.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class AgencyLoginServlet extends HttpServlet {

	private static Logger _log =  Logger.getLogger(ApplicantLoginServlet.class);

	static final String badCredentialFwd = "/GrantorGetID";
	static final String portalPgFwd = SystemConfiguration.getString("GOODLOGINPAGE");

	private final static User user = new User();

	public AgencyLoginServlet() {
		super();
	}

	public void doGet(HttpServletRequest request,HttpServletResponse response)
		throws ServletException, IOException {
			reply(request, response);
	}
	
	public void doPost(HttpServletRequest request,HttpServletResponse response)
		throws ServletException, IOException {
			reply(request, response);
	}

	/**
	 *  reply
	 *
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */

	public void reply(HttpServletRequest request,HttpServletResponse response) throws IOException {

		HttpSession session = null;

		String uid = "", uidEmail = "", password = "";

		// Any existing session is dropped and a new one is created, so nothing from an earlier
		// sign-in carries into this attempt and the session ID changes.
		session = request.getSession(false);
		if (session != null)
			session.invalidate();
			
		session=request.getSession(true);

		uid = request.getParameter ("ResourceID");
		// A missing or blank ResourceID becomes "" so the check below rejects it; otherwise the
		// prefix goes in front, e.g. "jdoe" with prefix X gives "Xjdoe".
		uid = (uid == null || uid.trim().length() == 0) ? "" : new StringBuffer().append(GgSystemConfig.getGGUSERPREFIX()).append(uid).toString();
		password=request.getParameter("password");
		if (_log.isDebugEnabled())
			_log.debug(new StringBuffer().append("Validating user : ").append(uid).toString());

		try {
			uid = uid.trim();
			if (uid.length() == 0) {
				session.invalidate();
				doForward(request, response, badCredentialFwd);
				return;
			} 
			
			session.setAttribute(FieldNames.SESSION_USERID, uid);

			// The organization is stored as both current and original agency before the password
			// is checked; every later failure invalidates the session, so these values remain only
			// on success.
			String orgCode= User.getUserOrganization(uid);
			session.setAttribute("currentAgency",orgCode);
			session.setAttribute("originalAgency",orgCode);

			if (password == null || password.length() == 0) {
				User.addManualBad(session);
				session.invalidate();
				// send back to the login page with an error message
				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
				doForward(request, response, badCredentialFwd);
				return;
			}
			if (_log.isDebugEnabled()){
				_log.debug(new StringBuffer().append("Validating user : ").append(uid).toString());
			}

			// A wrong password and an empty one produce the same message on the same page, so the
			// reply does not say which part was wrong.
			if (!User.isLoginValid(uid, password)) {
				if (_log.isDebugEnabled())
				_log.debug(new StringBuffer().append("Bad login for : ").append(uid).toString());

			User.addManualBad(session);
			session.invalidate();
			// send back to the bad login page
			request.setAttribute("errmessage",
					"<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
			doForward(request, response, badCredentialFwd);
			return;
		}
		else {
			// good login
			session.setAttribute(FieldNames.SESSION_EMAIL,User.getFirstEmail(uid));
			
			// the profile of the signed-in user, as the JSF sign-in keeps it (LoginBean)
			session.setAttribute("GGUSER", WeblogicSecurityUtil.getUserProfile(uid));
			User.addManualGood(session);
			doForward(request, response, portalPgFwd);
			return;
				}

		} catch(ProcessingException pe) {
			// A ProcessingException from any lookup or check ends on the bad-credential page
			// without a message; the user ID is set again so the failure is recorded before the
			// session is dropped.
			if (uid.length() > 0) {
				session.setAttribute(FieldNames.SESSION_USERID, uid);
				User.addManualBad(session);
			}
			session.invalidate();
			doForward(request, response, badCredentialFwd);
			return;
		}
	}


	/**
	 * Forwards to a context-relative path; any failure, including a null dispatcher for an unknown
	 * path, is logged at debug level and answered with a minimal HTML error page.
	 */
	public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException {

		try {
			ServletContext sc = getServletContext();
         	RequestDispatcher rd = sc.getRequestDispatcher(fn);
         	rd.forward(request, response);
		}
		catch(Exception e) {
			_log.debug(new StringBuffer().append(e.getMessage()).append(" while attempting to forward to ").append(fn).toString());
			PrintWriter pw = response.getWriter();

			pw.println("<HTML>");
			pw.println(" <BODY>");
			pw.println(" <BR> Error accessing page");
			pw.println(" </BODY>");
			pw.println(" </HTML>");

			pw.close();
		}
	}

}

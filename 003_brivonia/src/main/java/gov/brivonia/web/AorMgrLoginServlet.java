/*
 * Signs users in with a ResourceID and password for GET and POST. It forwards to the page named by
 * AORMGRGOODLOGINPAGE on success and back to /AorMgrGetID otherwise. reply replaces any existing
 * session, pads short IDs, adds the configured user prefix, and validates through User. On success
 * the session holds the user ID, email and profile; on each failure it is invalidated. doForward
 * performs every forward and falls back to a plain HTML error page.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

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

public class AorMgrLoginServlet extends HttpServlet
{

   static final String aORMgrBadCredentialFwd = "/AorMgrGetID";
    static final String portalPgFwd = SystemConfiguration.getString("AORMGRGOODLOGINPAGE");

	private static Logger  _log =  Logger.getLogger(AorMgrLoginServlet.class);
    private final static User user = new User();
    public AorMgrLoginServlet()
    {
        super();
    }

    public void doGet(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {
		reply(request, response);
    }

	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException
    {
		reply(request, response);
    }


    /**
     *  reply
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     */
    public void reply(HttpServletRequest request,HttpServletResponse response)throws IOException
    {

        HttpSession session = null;

		String uid = "", uidEmail = "", password = "";

		session = request.getSession(false);
		if (session != null)
			session.invalidate();

        // A new session replaces any old one, so attributes from an earlier sign-in cannot leak
        // into this attempt.
        session=request.getSession(true);

       	uid = request.getParameter ("ResourceID");

		password=request.getParameter("password");

		// IDs shorter than ten characters get "0000" appended before the prefix is added, e.g.
		// "123456789" becomes "1234567890000", while a ten-character ID is left as is; a missing
		// ResourceID skips padding and the buffer appends the text "null".
		if (uid!=null && uid.length()<10) {
			uid = uid + "0000";
		}
        uid = new StringBuffer().append(GgSystemConfig.getGGUSERPREFIX()).append(uid).toString();

        if (_log.isDebugEnabled())
        	_log.debug(new StringBuffer().append("Validating Ebiz login : ").append(uid).toString());

		try {

			// Blankness is tested on the raw parameter rather than on uid, because uid is never
			// empty after padding and prefixing.
			if (request.getParameter("ResourceID") == null || request.getParameter("ResourceID").trim().length() == 0) {
				session.invalidate();
				doForward(request, response, aORMgrBadCredentialFwd);
				return;
			}

			session.setAttribute(FieldNames.SESSION_USERID, uid);

			// A missing password is logged at error level with the built ID and recorded as a bad
			// attempt while the session is still valid; only then is the session dropped.
			if (password == null || password.length() == 0) {

				User.addManualBad(session);
				session.invalidate();
				// send back to the login page with an error message
				_log.error(new StringBuffer().append("Invalid Ebiz username/password combination : ").append(uid).toString());

				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your DUNS Number and MPIN correctly.</font>")	;
				doForward(request, response, aORMgrBadCredentialFwd);
				return;
			}

			// Validation uses the padded, prefixed ID, so the stored account must match that form.
			if (!User.isLoginValid(uid, password)) {

				User.addManualBad(session);
				session.invalidate();
				// send back to the bad login page

				if (_log.isDebugEnabled())
					_log.debug(new StringBuffer().append("Invalid Ebiz username/password combination : ").append(uid).toString());

				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your DUNS Number and MPIN correctly.</font>")	;
				doForward(request, response, aORMgrBadCredentialFwd);
				return;
			}
			else {
				// good login
				session.setAttribute(FieldNames.SESSION_EMAIL,User.getFirstEmail(uid));
				// the profile of the signed-in user, as the JSF sign-in keeps it (LoginBean)
				session.setAttribute("GGUSER", WeblogicSecurityUtil.getUserProfile(uid));
				// The success is recorded only after the email and profile are in the session.
				User.addManualGood(session);
				doForward(request, response, portalPgFwd);
				return;
            }
        }
		catch (ProcessingException pe)
        {
			// Any ProcessingException is logged with its stack trace and sent back with the same
			// DUNS/MPIN message as a wrong password.
			if (uid.length() > 0) {
				session.setAttribute(FieldNames.SESSION_USERID, uid);
				User.addManualBad(session);
			}
			session.invalidate();
			_log.error("Encountered while validating Ebiz ",pe);
				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your DUNS Number and MPIN correctly.</font>")	;
				doForward(request, response, aORMgrBadCredentialFwd);
				return;
        }

    }




    /**
     *  doForward
     *
     * @param request HttpServletRequest
     * @param response HttpServletResponse
     * @param fn String
     *
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException
	{

        // Any forwarding failure, such as a null dispatcher for an unknown path, is logged through
        // IFSLogger and answered with a minimal HTML page instead of an exception.
        try
        {
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(fn);
            rd.forward(request, response);
        }
        catch(Exception e)
        {
            IFSLogger.debug(new StringBuffer().append("<BR> Error: ").append(e.getMessage()).append(" while attempting to forward to ").append(fn).toString(), "AorMgrLoginServlet");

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

/*
 * Signs applicants in by checking the uid and password against ORC through LdapUtils, then
 * confirming the prefixed ID as an IFS user. doGet hands off to doPost. doPost calls login and
 * forwards to /jsp/AorMgrWorkMain.jsp when it returns true; otherwise it invalidates the session
 * and forwards to /ApplicantLoginGetID. login fills the session: it recreates it, stores the user
 * ID, email, profile and any LDAP-supplied user ID, and records the outcome through User except
 * for a blank uid. Any error text stays on the request for the bad-login page.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 *  Takes UID & password from the UI and validates them against
 *  ORC and IFS.
 * */
public class ApplicantLoginServlet extends InFlowSuiteServlet {

	static final String badLoginFwd = "/ApplicantLoginGetID";
	static final String portalPgFwd = "/jsp/AorMgrWorkMain.jsp";

	private final static User user = new User();
 	private static Logger  _log =  Logger.getLogger(ApplicantLoginServlet.class);

	public ApplicantLoginServlet() {
		super();
	}

	public void doGet(HttpServletRequest request,HttpServletResponse response)
		throws ServletException, IOException {
			doPost(request, response);
	}

	public void doPost(HttpServletRequest request,HttpServletResponse response)
		throws ServletException, IOException {
			boolean goodLogin;
			goodLogin = login(request, response);
			// login leaves the session open on failure, so it is invalidated here; the error
			// message is on the request and still reaches the bad-login page.
			if(goodLogin){	
				doForward(request, response, portalPgFwd);
			}
			else{
				HttpSession session = null;
				session = request.getSession(false);
				if (session != null)
				session.invalidate();
				_log.debug("Setting error message .......");
				doForward (request, response, badLoginFwd);
			}
	}

	/**
	 *  login
	 *
	 * <pre>
	 * Checks the login against ORC (LdapUtils.isOrcLoginValid) and IFS
	 * (LdapUtils.isValidIFSUser), using the UID rather than the email.
	 * </pre>
	 *
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 */
	protected boolean login(HttpServletRequest request,HttpServletResponse response) throws IOException {
		HttpSession session = null;
		String uid = ""; 
		String orcUid = "";
		String password="";

		// Every attempt starts from a fresh session, so no earlier sign-in state survives.
		session = request.getSession(false);
		if (session != null)
			session.invalidate();

		session=request.getSession(true);
		
		orcUid = request.getParameter ("uid");
		password=request.getParameter("password");
		try
		{			
			// A blank uid fails before any user ID is put in the session, so this failure is not
			// recorded as a bad attempt.
			if(orcUid == null || orcUid.trim().length() == 0) {
				_log.error("Blank Login");
				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
				return false;
			}
			
			orcUid = orcUid.trim();
			// The ORC check below takes the trimmed ID as typed, while the IFS check, email and
			// profile use this prefixed form.
			uid = GgSystemConfig.getORCUSERPREFIX() + orcUid;
			_log.info("Attempting to log in " + orcUid);
			
			session.setAttribute(FieldNames.SESSION_USERID, uid);

			if(password!=null && password.length() >0) {
				
				if(!LdapUtils.isOrcLoginValid(orcUid,password)){
					User.addManualBad(session);
					request.setAttribute("errmessage","<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
					return false;
				}

				// An ID that passes the ORC password check must also be known to IFS; either
				// failure gives the same message.
				if (!LdapUtils.isValidIFSUser(uid)){
				User.addManualBad(session);
				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
				return false;
				}

				// good login
				//getting email ID after validating against IFS
				session.setAttribute(FieldNames.SESSION_EMAIL,User.getFirstEmail(uid));

				//getting User uid from LDAP for the Login UID
				String uidFromLDAP=LdapUtils.getUserUIDFromLDAP(uid);
				if (_log.isDebugEnabled()){
					_log.debug("Retrived user id from LDAP:"+uidFromLDAP+" for the user :"+uid);
				}
				// When LDAP returns a user ID, it replaces the prefixed one in the session; the
				// profile below still uses the prefixed ID.
				if(uidFromLDAP!=null){
					session.setAttribute(FieldNames.SESSION_USERID, uidFromLDAP);
				}

				// the profile of the signed-in user, as the JSF sign-in keeps it (LoginBean)
				session.setAttribute("GGUSER", WeblogicSecurityUtil.getUserProfile(uid));
				User.addManualGood(session);
				_log.info("Succesful login: " + uid);
				return true;
            }
			else{
				User.addManualBad(session);
				request.setAttribute("errmessage","<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
				return false;
			}
		}
		
		catch(ProcessingException | GrantsBusinessException pe)
		{
			// Either exception is logged and handled as a failed login: the user ID is stored and
			// the attempt recorded, and doPost then invalidates the session.
			_log.error ("Processing Exception while attempting to login invalidating session",pe);
			request.setAttribute("errmessage","<font color=red>Please verify that you have typed your username and password correctly. Note: The username and password are case sensitive.</font>")	;
			session.setAttribute(FieldNames.SESSION_USERID, uid);
			User.addManualBad(session);
			return false;
		}
	}
}

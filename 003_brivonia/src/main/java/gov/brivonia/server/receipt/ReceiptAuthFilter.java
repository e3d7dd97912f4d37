package gov.brivonia.server.receipt;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This filter checks if the user is authenticated and an Authorized Representative.  If not, then it is forwarded to the ApplicantGetID page.
 */

public class ReceiptAuthFilter implements Filter
{
	private FilterConfig filterConf = null;
	private  Logger _log = Logger.getLogger(ReceiptAuthFilter.class);
	private ServletContext context = null;
	private RequestDispatcher r = null;
	static final String badCredentialFwd = SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");
	private static final String badLoginFwd = SystemConfiguration.getString("BADLOGINPAGE");
	private static final int MAX_BAD_LOGINS = 3;
	private static final String ApplicantGetIDJSP = "/ApplicantGetID";
	
	/* (non-Javadoc)
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig filterConfig) throws ServletException
	{
		this.filterConf = filterConfig;
		this.context = this.filterConf.getServletContext();
		_log.info("Initializing ReceiptAuthFilter");
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest, javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
	{
		HttpSession session = null;	
		HttpServletRequest req = (HttpServletRequest)request;
		HttpServletResponse res = (HttpServletResponse)response;
		r = this.context.getRequestDispatcher(ApplicantGetIDJSP);
		_log.info("BEGIN doFilter ReceiptAuthFilter");
		_log.info("QueryString: "+req.getQueryString());
		
		// No valid session, send them back to log in
		session = req.getSession(false);
		if ( session == null)
		{
			session = req.getSession(true);
			if ( r == null )
			{
				_log.info("NULL RequestDispatcher");
			}	
			else 
		    {	
		    	_log.info("Forwarding");
				doForward(req,res,ApplicantGetIDJSP);
			}
		}
		else // has session
		{
			_log.info("There is already a session, validating login");
			if ((req.getParameter("ResourceID") == null) || (req.getParameter("password") == null))
			{
				if (isAOR(req,res) == false)
				{
				  dispatchApplicantGetID(req, res, "In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization.<BR>");
				  return;
				}
				chain.doFilter(req,res);
				return;
			}
			// has login parms, go straight to login
			else
			{
				if (login(req,res) == false) // return false means they have not logged in successfully.  Keep count of the bad logins and forward them back to log in page
				{
					Integer oldbli = (Integer)session.getAttribute("badlogins");
					Integer newbli = null;
					if(oldbli == null){
						newbli = new Integer(1);
					} else {
						newbli = new Integer(oldbli.intValue() + 1);
					}
					session.setAttribute("badlogins",newbli);
					
					_log.debug("User has failed to log in "+newbli+" of "+MAX_BAD_LOGINS+" allowed times.");
					if(newbli.intValue() > MAX_BAD_LOGINS){
						_log.debug("User has reached Max number of bad logins ("+MAX_BAD_LOGINS+
								"). Invalidating session and forwarding to "+badCredentialFwd);
						safeInvalidateSession(session);
						doForward(req,res,badCredentialFwd);
						return;
					} else {
					  dispatchApplicantGetID(req, res, "Grants.gov cannot log you in with the provided credentials.<BR>" +
													   "You have made "+newbli+" of "+MAX_BAD_LOGINS+" allowed failed logins<BR>"+
													   "Please verify your username and password and attempt to login again.");
					  return;
					}
				}
				// You logged in, now you are to be checked to see if you are an AOR.  If you are AOR, then let it go through the chain, otherwise forward back to page and tell them call to help desk
				if (isAOR(req,res) == false)
				{
					dispatchApplicantGetID(req, res, "In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization.<BR>");
					return;
				}	
				chain.doFilter(req,res);
 			}   
		 }
		_log.info("END doFilter ReceiptAuthFilter");
	}

	/* (non-Javadoc)
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy()
	{
	}

	/**
	 * Validates the ORC credentials given in the request, stores the user's ID (and e-mail on success)
	 * on the session and records the login result on the session.
	 * 
	 * @param request
	 * @param response
	 * @return true if the login succeeded.
	 * @throws IOException 
	 */
	public boolean login(HttpServletRequest request,HttpServletResponse response) throws IOException
	{
		HttpSession session = null;
		String orcUid = "";
		String ifsUid = "";
		String password = "";
		
        session = request.getSession(false);
        if ( session == null) 
        {
	        doForward(request,response,badCredentialFwd);               
        }
        session = request.getSession(true);
        
        
 		orcUid = request.getParameter("ResourceID");
 		password = request.getParameter("password");
 		try
 		{
 			if (orcUid.length() == 0)
 			{
				return false;
 			}
 			ifsUid = GgSystemConfig.getORCUSERPREFIX() + orcUid;
 			session.setAttribute(FieldNames.SESSION_USERID, ifsUid);
 			
 			if (password.length() == 0)
 			{
 				User.addManualBad(session);
 				session.removeAttribute(FieldNames.SESSION_USERID);
	 			return false;
 			}
 			if (LdapUtils.isOrcLoginValid(orcUid,password) == false)
 			{
     			User.addManualBad(session);
     			session.removeAttribute(FieldNames.SESSION_USERID);
    			return false;
 			}

 			session.setAttribute(FieldNames.SESSION_EMAIL, User.getFirstEmail(ifsUid));
 			User.addManualGood(session);
 			return true;
 		}
 		catch(ProcessingException pe)
 		{
 			_log.warn("Processing Exception while attempting to login. Adding bad login status to session.", pe);
 			User.addManualBad(session);
 			session.removeAttribute(FieldNames.SESSION_USERID);
 			return false;
 		}

	}	
	
	public boolean isAOR(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		HttpSession session = request.getSession(false);
		if (session == null) 
		{
			doForward(request, response, badCredentialFwd);
		}
		String uid = (String)session.getAttribute(FieldNames.SESSION_USERID);
		LDAP ldap = new LDAP();
		String[] groups = ldap.getUserGroups(uid);
		StringBuffer sb = new StringBuffer("User: ").append(uid).append(" is in the following ").append(groups.length).append(" groups: ");
		boolean foundAORgroup = false;
		for(int g = 0; g < groups.length; g++){
			sb.append("'").append(groups[g]).append("' ");
			if(GgSystemConfig.getAUTHORIZEDAPPLICANT().equals(groups[g])){
				foundAORgroup = true;
			}
		}
		_log.debug("User in Group '"+GgSystemConfig.getAUTHORIZEDAPPLICANT()+"'="+foundAORgroup + "\n"+sb);
		
		return foundAORgroup;
	}
	
	/**
	 * Used to safely invalidate a session and ignore exceptions when trying to invalidate a session that was already invalidated.
	 * @param session
	 */
	private void safeInvalidateSession(HttpSession session) {
		try {
			session.invalidate();
		} catch (Exception e){
			// ignore
		}
	}

	private void dispatchApplicantGetID(HttpServletRequest request, HttpServletResponse response,
			String errorMessage) throws IOException
	{
		if (errorMessage != null) 
		{
			request.setAttribute("errmessage", errorMessage);
		}
		_log.info("Now forwarding to "+ApplicantGetIDJSP);
		doForward(request,response,ApplicantGetIDJSP);
	}	
		
	
	public void doForward(HttpServletRequest request, HttpServletResponse response,String fn) throws IOException
	{
		try
		{
			ServletContext sc = this.filterConf.getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(fn));
			rd.forward(request,response); 
		}
		catch(Exception e)
		{
			_log.error("Error: "+e.getMessage() + " while attempting to forward to "+fn, e);
			PrintWriter pw = response.getWriter();
			response.setContentType("text/html");
			pw.println("<HTML>");
			pw.println(" <BODY>");
			pw.println(" <BR> Error accessing page");
			pw.println(" </BODY>");
			pw.println(" </HTML>");
			pw.close();
		}
	}
	
}

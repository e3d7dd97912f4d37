package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.EauthSiteStatus;
import gov.brivonia.server.security.User;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class DownloadControllerFormServlet extends HttpServlet {

	private static Logger _log =
          Logger.getLogger(DownloadControllerFormServlet.class);

	private static final String APPLICANT_SUBMISSION_LOGIN ="/ApplicantSubmissionLogin";
	private static final String APPLICANT_NOT_AUTHORISED = "/ApplicantNotAuthorizedError";
	final static String badCredentialFwd = SystemConfiguration.getString("APPLICANTBADCREDENTIALSPAGE");
	private static final int MAX_BAD_LOGINS  =3;
	
  public void doForward(HttpServletRequest  request,
                        HttpServletResponse response, String fn) throws IOException{
    try {
        ServletContext sc = this.getServletContext();
        RequestDispatcher rd = sc.getRequestDispatcher(fn);
        rd.forward(request, response);
    } catch(Exception e) {
      if(_log.isDebugEnabled()) {
        _log.debug(new StringBuffer().append("<BR> Error: ").append(e.getMessage()).append(" while attempting to forward to ").append(fn).toString());
      }
      PrintWriter pw = response.getWriter();
      pw.println("<HTML>");
      pw.println(" <BODY>");
      pw.println(new StringBuffer().append(" <BR> Error accessing page: ").append(fn).toString());
      pw.println(" </BODY>");
      pw.println(" </HTML>");
      pw.close();
    }
  }

  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
	  reply(request, response);
  }

  public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    reply(request, response);
  }

  public void reply(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
	  String samlUid = "";
    User submitter = null;
	  HttpSession session = request.getSession();
	  _log.info("Redirecting to the controller form");
	  EauthSiteStatus eauthSiteStatus = new EauthSiteStatus();
    String status = eauthSiteStatus.getProperty("EauthSite");
    String url = eauthSiteStatus.getProperty("url");

    if(status.equalsIgnoreCase("true")) {		 
      samlUid = request.getHeader("GGUser");
      _log.info(new StringBuffer().append("DownloadController userID from SAML = ").append(samlUid).toString());
      session.setAttribute(FieldNames.SESSION_USERID,samlUid);
      String user = (String)session.getAttribute(FieldNames.SESSION_USERID);
      //Verify that the requesting user is authorized
      try {
        _log.info(new StringBuffer().append("DownloadController check authorization for SAML user").append(user).toString());
        authorize(request,response,session);
      }catch(UnAuthorizedSubmitterException e){
        _log.info("DownloadController UnAuthorizedSubmitterException",e);
        doForward(request,response,APPLICANT_NOT_AUTHORISED);
        return;
      }
    } else {
      _log.info("Eauth site is down");
	  // Get Applicant to login with Login Page
  		String orcUid = request.getParameter("ResourceID");
  		String password = request.getParameter("password");

  		if(orcUid == null) {
        _log.info("DownloadControllerFormServlet:forwarding to Applicant login page");
        doForward(request, response, APPLICANT_SUBMISSION_LOGIN);
      } else {
        _log.info("DownloadControllerFormServlet:From Applicant login page");
        session = request.getSession();
        try {
          _log.info("DownloadControllerFormServlet:Authenticate User");
          submitter = authenticate(request,response,session);
          _log.info("DownloadControllerFormServlet:Authorize User");
    	  // authorizes user logic
          authorize(request,response,session);
        } catch (BadLoginException e) {
          String errMessage = new StringBuffer()
            .append("Grants.gov cannot log you in with the provided credentials.<BR>")
            .append("You have made ").append(e.getNumAttempts()).append(" of ").append(MAX_BAD_LOGINS).append(" allowed failed logins.<BR>")
            .append("Please verify your username and password and attempt to login again.").toString();
          //we add the error message to the request so that we can get it in the login page
          request.setAttribute("errmessage",errMessage);
          doForward(request,response,APPLICANT_SUBMISSION_LOGIN);
        } catch (TooManyBadLoginsException e){
          doForward(request,response,badCredentialFwd);
          safeInvalidateSession(request);
        } catch (UnAuthorizedSubmitterException e){
          String errMessage = "In order to submit applications to Grants.gov you must have been specified as an Authorized Representative of your organization.";
          //we add the error message to the request so that we can get it in the login page
          request.setAttribute("errmessage",errMessage);
          doForward(request,response,APPLICANT_SUBMISSION_LOGIN);
          return;
        }
        if(submitter != null) {
  		    samlUid = submitter.getId();
        }
      }
   }
    _log.info(new StringBuffer().append("DownloadControllerFormServlet: User = ").append(samlUid).toString());
   
   	if(samlUid == null || samlUid.length() == 0) {
      return;
    }

    try {
      Cookie userCook = new Cookie("GGUserID",samlUid);
      userCook.setDomain(".brivonia.gov");
      userCook.setMaxAge(120);
      response.addCookie(userCook);
      request.getSession().setAttribute("GGSAMLUser",samlUid);
      response.setDateHeader("Expires", -1);
      response.setHeader("Content-Disposition", "inline; filename=\"controller.xfd\"");
      response.setContentType("application/vnd.xfdl");
      RequestDispatcher dispatcher = request.getRequestDispatcher("/controller.xfd");
      dispatcher.forward(request, response);
    } catch (Exception e) {
      _log.error("DownloadControllerFormServlet: Exception =",e);
    }
    
  }


	/**
	 * Used to authenticate the incoming attempt to access the 
	 * ApplicantSubmission Servlet.  Failure will throw a BadLoginException
	 * 
	 * @param request incoming http request
	 * @param response outgoing http response
	 * @param session incoming session
	 * @return the authenticated user
	 * @throws TooManyBadLoginsException
	 * @throws BadLoginException
	 */
	private User authenticate(HttpServletRequest request,HttpServletResponse response,HttpSession session) throws TooManyBadLoginsException,BadLoginException{
    if(login(request,session,response)){
			return new User((String)session.getAttribute(FieldNames.SESSION_USERID));
		}
		//we increase the count of bad logins
		Integer oldbli = (Integer)session.getAttribute("badlogins");
		Integer newbli = null;
		if(oldbli == null){
			newbli = new Integer(1);
		} else {
			newbli = new Integer(oldbli.intValue()+1);
		}
		session.setAttribute("badlogins",newbli);
		_log.debug("User has failed to log in "+newbli+" of "+MAX_BAD_LOGINS+" allowed times.");
		//we decide to send them back to the bad login page or to the 
		//ApplicantSubmission login page
		if(newbli.intValue()>=MAX_BAD_LOGINS){
			throw new TooManyBadLoginsException(this,"reached Max number of bad logins ("+MAX_BAD_LOGINS+").");
		} else {
			throw new BadLoginException(this,newbli);
		}
		
	}
  
  /**
   * Used to authorize a user who has been successfully authenticated
   * 
   * @param request incoming request
   * @param response outgoing response
   * @param session incoming session
   * @throws UnAuthorizedSubmitterException
   */
  private void authorize(HttpServletRequest request,HttpServletResponse response,HttpSession session) throws IOException,UnAuthorizedSubmitterException{
    
    _log.info("DownloadController:inside authorize()");
    
		//We verify that the user is an AOR
		if(isAOR(session)) {
    	return;
    } else {
    	throw new UnAuthorizedSubmitterException(this);
    }
  }
  
  /**
   * Attempts to log the user in.  Assumes that the client is requesting
   * an orc login.  Any failure, including a ProcessingException, is
   * recorded as a bad login and false is returned.
   * 
   * @param request  the request object from the servlet engine
   * 
   * @return true if user authenticates, false otherwise
   */
  public boolean login(HttpServletRequest request, HttpSession session,HttpServletResponse response){
    //note: at the moment this login code assumes only UserType ORC
    String orcUid = request.getParameter("ResourceID");
    String password = request.getParameter("password");

    try {
      if(orcUid != null && orcUid.trim().length() != 0){
        orcUid = orcUid.trim();
    	  //generation of the userid
    	  String ifsUid = new StringBuffer().append(GgSystemConfig.getORCUSERPREFIX()).append(orcUid).toString();
    	  session.setAttribute(FieldNames.SESSION_USERID ,ifsUid);
        
        //an empty password counts as a failed login
        if(password == null || password.length()==0) { 
          com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualBad(session);
          return false;
        }
        
        if(!LdapUtils.isOrcLoginValid(orcUid,password)){
          com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualBad(session);
          return false;
        } else {
          //the email is needed in the form, so it is kept in the session
        	 session.setAttribute(FieldNames.SESSION_EMAIL,com.trw.InFlowSuite.Operational.BusinessClasses.User.getFirstEmail(ifsUid));
          com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualGood(session);
          
          return true;
        }
      } else {
        return false;
      }
    } catch (ProcessingException pe) {
      _log.warn("Processing Exception while attempting to login. Adding bad login status to session.",pe);
      com.trw.InFlowSuite.Operational.BusinessClasses.User.addManualBad(session);
      return false;
    }
  }
  
  /**
   * Simple method to determine if the user is part of the Authorized Applicant's group
   * 	
   * @param session
   * @return a boolean indicating if the user is an AOR or not.
   */
  public boolean isAOR(HttpSession session){
    String uid =(String)session.getAttribute(FieldNames.SESSION_USERID);
    //this MUST HAVE A user id
    LDAP ldap = new LDAP();
	boolean isAOR = ldap.isUserInGroup(uid,GgSystemConfig.getAUTHORIZEDAPPLICANT());
    _log.debug(new StringBuffer().append("User ").append(uid).append(" is in the AOR Group: ").append(isAOR).toString()  );
	return isAOR;
  }			

  /**
	 * Invalidates the session if found.  If an exception is thrown while
	 * invalidating, it is ignored so the servlet still behaves properly.
 * @param request
 */
  private void safeInvalidateSession(HttpServletRequest request) {
    _log.debug("GGProcessServlet attempting to safely invalidate the session.");

    HttpSession session = request.getSession(false);
    if(session!=null) {
      try {
        session.invalidate();
      } catch(Exception e) {
      }
    }
  }

  static class TooManyBadLoginsException extends Exception  {
    private final DownloadControllerFormServlet servlet;
    public TooManyBadLoginsException(DownloadControllerFormServlet servlet,String message){
      super(message);
      this.servlet = servlet;
    }
  }

  static class BadLoginException extends Exception {
    private final DownloadControllerFormServlet servlet;
    int numAttempts;
    public BadLoginException(DownloadControllerFormServlet servlet,Integer newbli){
      this.servlet = servlet;
      numAttempts = 0;
      numAttempts = newbli;
    }

    public int getNumAttempts(){
      return numAttempts;
    }
  }
  static class UnAuthorizedSubmitterException extends Exception {
    private final DownloadControllerFormServlet servlet;
    public UnAuthorizedSubmitterException(DownloadControllerFormServlet servlet){
      super();
      this.servlet = servlet;
    }
  }
}

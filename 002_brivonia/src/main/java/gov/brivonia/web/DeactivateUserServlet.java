/*
 * Deactivates a directory user on GET or POST by passing the uid, the auditing user id and a
 * keep-roles flag to UserManager.deactivateUser. It extends HttpServlet directly and forwards
 * nowhere. On success the response is left empty for the container to complete, while a business
 * failure is reported as an HTTP error status.
 */
package gov.brivonia.web;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.user.UserManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class DeactivateUserServlet extends HttpServlet {

	/**
	 * Messages from reply are logged under UserManager's class name.
	 */
	private static final Logger log = Logger.getLogger(UserManager.class.getName());
	
	private static Logger _log = Logger.getLogger(DeactivateUserServlet.class);
	
	/**
	 * doGet - call delegated
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}
	

	/**
	 * doPost - call delegated
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}
	
	
	/**
	 * Deactivate the user. 
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws IOException 
	 *	 
	 */
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {				
		
		HttpSession session=null;
		log.info("While execution on DeactiveUserServlet");
				
		String uid = "";
		String auditUid = "";
		
		uid = request.getParameter("uid");
		auditUid = request.getParameter("auditUid");
		// Boolean.parseBoolean gives true only for the text true in any letter case, so a missing
		// or other value gives false.
		boolean donotRemoveRoles = Boolean.parseBoolean(request.getParameter("donotremoveroles")); 
		
		try {
			
			UserManager.deactivateUser(uid,auditUid,donotRemoveRoles);
			
		} catch (GrantsBusinessException e) {
			// A GrantsBusinessException becomes a 303 status through sendError with the uid in the
			// message, and other runtime failures propagate out of reply.
			response.sendError(HttpServletResponse.SC_SEE_OTHER,"Problem in LDAP while deactivating User "+uid);
		}
				
		
		log.info("At the end of DeactiveUserServlet");
						
	}

}

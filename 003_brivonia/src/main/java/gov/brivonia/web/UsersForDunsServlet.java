/*
 * Builds the user report for one DUNS. The DUNS parameter is wrapped in an OrgDuns,
 * HelpdeskManager returns the matching user list, and that list is stored as the "userList"
 * request attribute before forwarding to the report page.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.HelpdeskManager;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ccr.OrgDuns;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class UsersForDunsServlet extends InFlowSuiteServlet {

	private Logger _log = Logger.getLogger(UsersForDunsServlet.class);
	/**
	 * The report page name is read from SystemConfiguration when the servlet instance is created.
	 */
	private final String _resultsPgFwd = SystemConfiguration.getString("USERDUNSREPORTPAGE");
	
	/** Handles the HTTP <code>POST</code> method.
	 * @param request servlet request
	 * @param response servlet response
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		reply(request,response);
	}

	/** Looks up the users of the requested DUNS and forwards to the report page.
	 */
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String dunsVal = "";
		dunsVal = request.getParameter( "DUNS" );
		Duns duns = new OrgDuns(dunsVal);
		
		if( _log.isDebugEnabled() ){
			_log.debug("Getting report for duns : "+duns);			
		}
		
		try{
			HelpdeskManager helpdesk = new HelpdeskManager();
			Collection formList = helpdesk.getUserListFormBean(duns);
			request.setAttribute("userList", formList);
		} catch (Exception e){
			// Any lookup failure answers with status 500; the return keeps doForward from running
			// after the error has been sent.
			_log.error("Failed to get user list for duns : " + duns, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
		
		doForward(request, response, _resultsPgFwd);

	}

	
}// end class

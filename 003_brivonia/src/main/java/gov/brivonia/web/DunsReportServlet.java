/*
 * Handles a DUNS report request. It reads the DUNS parameter, wraps it in an OrgDuns, and asks
 * HelpdeskManager for the matching user list. The list is stored as the ListOfUsers request
 * attribute, and the request is then forwarded to the report page through the inherited doForward.
 * If the lookup fails, the servlet logs the error and sends a 500 instead of forwarding.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.server.HelpdeskManager;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.ccr.OrgDuns;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Shows the list of users associated with a DUNS number.
 */
public class DunsReportServlet extends InFlowSuiteServlet {
  private Logger _log = Logger.getLogger(DunsReportServlet.class);
	private final String _resultsPgFwd = "/DunsReport";
  
  /* (non-Javadoc)
   * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    reply(request,response);
  }

  public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
    Collection formList;
    String dunsVal="";
  
    //get the duns from the request
    dunsVal = request.getParameter("DUNS");  
    //get the list of users associated with the duns
    Duns duns = new OrgDuns(dunsVal);
    if(_log.isDebugEnabled()) {
      _log.debug(new StringBuffer().append("Getting report for duns : ").append(duns).toString());
    }
    try {
      HelpdeskManager helpdesk = new HelpdeskManager();
      formList = helpdesk.getUserListFormBean(duns);
      request.setAttribute("ListOfUsers",formList);
    } catch(Exception e) {
      _log.error("Failed to get user list for duns : " + duns, e);
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      // Returning here skips doForward, so nothing is dispatched after the error has been sent.
      return;
    }
    doForward(request,response,_resultsPgFwd);
    
  }
}

/*
 * Deletes a whole opportunity in two steps over GET or POST. A request with workaction but no
 * formaction takes the id from the workitem parameter and only shows a confirmation page. For that
 * page, receiveWorklist loads the opportunity, its synopsis due-date state and its package close
 * state into a GrantOpportunityFormBean and forwards to DELETE_WHOLE_OPP_JSP. Otherwise, a
 * formaction of delete calls OpportunityManager.deleteWholeOpportunity and forwards to
 * DELETE_SUCCESS_JSP. An oppId parameter overrides the id from either source. A request with no
 * id, or matching neither branch, gets HTTP 500.
 */
package gov.brivonia.apply.ifs.publish.web;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.business.appsys.OpportunityManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 *  Handles deleting opportunities. 
 */
public class DeleteWholeOpportunityServlet extends GGBaseServlet {
	private static final Logger log = Logger.getLogger(DeleteWholeOpportunityServlet.class);

	private static final long serialVersionUID = 1L;
	
	private static final String DELETE_SUCCESS_JSP = "/DeleteWholeOpportunitySuccess";
	private static final String DELETE_WHOLE_OPP_JSP = "/DeleteWholeOpportunity";
	private static final String DELETE="delete";

	@Override
	public void init() {
	}
	
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		handleRequest(req, resp);
    }
    
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        handleRequest(req, resp);
    }

    public void handleRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException,
    IOException{
    	log.debug("DeleteWholeOpportunityServlet");
		//Check and see if the request is for receiving a work list item
		String workItem = null;
		String opportunityID = null;
		//The work item will come in as workaction
		Map parameterMap = request.getParameterMap();
		// Read through forceString, so an empty parameter counts as absent and only the first
		// value of a repeated parameter is used.
		String formAction  	= forceString(parameterMap.get("formaction"));
		String workAction  	= forceString(parameterMap.get("workaction"));
	
		if (log.isDebugEnabled()) log.debug("formaction: " + formAction);
		if (log.isDebugEnabled()) log.debug("workaction: " + workAction);
		//Get and parse the work item if it comes in
		if (workAction != null && formAction == null){
			workItem = request.getParameter("workitem");
			if (workItem != null){
				// The id is the text after the last '|', so "ABC|123" yields "123". With no '|',
				// lastIndexOf gives -1 and the whole work item is taken.
				opportunityID = workItem.substring(workItem.lastIndexOf('|') + 1);
			}
		}
		//Retrieve oppID from form
		if (workAction == null && formAction!=null){
			opportunityID = forceString(parameterMap.get("OpportunityId"));
		}
		// oppId wins over both earlier sources whenever present, including on the work-list path.
		// When both workaction and formaction are sent, oppId is the only source of the id.
		if (request.getParameter("oppId")!= null){
			opportunityID = request.getParameter("oppId");
		}
		// Stops before any dispatch when none of the three sources supplied an id.
		if (opportunityID == null){
			log.error("Opportunity id is null for DeletewholeOpportunityServlet.");
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
		
		// Same test as the one that chose the workitem source: work-list requests only display the
		// confirmation page and never delete.
		if (workAction != null && formAction == null){
			try{
				receiveWorklist(request, response,workAction, opportunityID);
			} catch (DataAccessException e) {
				log.error("Failed to delete info for opportunity= " + opportunityID,e);
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
	
			return; //bail out nothing more to do
		}
	
		//Get the objects and get ready for db work
		if (DELETE.equals(formAction)) {
			deleteOpportunity(request, response, opportunityID);
			return; //once again bail
		}
		// Reached when neither branch applied, for example when formaction is present but is not
		// delete.
		log.fatal("doReply should already have returned");
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

	/**
	 * Converts the id with new Long, so a non-numeric value such as "12a" is caught as
	 * NumberFormatException. Any failure of the conversion or the delete is logged and answered
	 * with 500.
	 */
	public void deleteOpportunity(HttpServletRequest request, HttpServletResponse response, String opportunityID) 
		throws ServletException, IOException {
		OpportunityManager opportunityManager = new OpportunityManager();				
		try {			
			//delete that opportunity
			opportunityManager.deleteWholeOpportunity(new Long(opportunityID));
			//Set success attributes
			request.setAttribute("OpportunityId", opportunityID);			
			doForward(request, response, DELETE_SUCCESS_JSP);
		} catch (NumberFormatException e) {
			log.error("No opportnuity Id to delete.", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (DataAccessException dae){
			log.error("Delete Opportunity  failed.", dae);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception ioe){
			log.error("Delete Opportunity .", ioe);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Fills the confirmation bean. A DataAccessException from the services is left to
	 * handleRequest, which answers 500.
	 */
	public void receiveWorklist(HttpServletRequest request, HttpServletResponse response, String workAction, String opportunityID) 
		throws DataAccessException, IOException{	
		
		OpportunityService opportunityService = new OpportunityService();
		Opportunity opportunity = opportunityService.getOpportunity(new Long(opportunityID));
		GrantOpportunityFormBean grantOfb = new GrantOpportunityFormBean(); 

		//Set existing information in the GrantOpportunity bean
		grantOfb.setOpportunity_id(opportunity.getId());
		grantOfb.setOppNumber(opportunity.getOpportunityNumber());
		grantOfb.setOppTitle(opportunity.getOpportunityTitle());
		grantOfb.setOppCategory(opportunity.getOpportunityCategory());
		grantOfb.setCfdaNumbers(opportunity.getCFDANumbers());
		/**
		 * SynopsisCloseFuture	boolean	0	true if synopsis date is already setup and its value is greater than today's date
		 * false otherwise
		 */
		Long oppId = opportunity.getId();
		OppSynopsisService oppSynopService = new OppSynopsisService();
		boolean synopsisExists = oppSynopService.doesSynopsisExist(oppId);	
	 	// synopsisCloseFuture is set only when a synopsis exists; otherwise the bean keeps the
	 	// value it was created with.
	 	if (synopsisExists) {
			Synopsis synopsis = oppSynopService.getSynopsis(oppId);
			Date synopsisClose = synopsis.getDueDate();
			//If no date was set for it synopsis data is blank - set false
			if (synopsisClose != null && synopsisClose.compareTo(new Date())>0){
				grantOfb.setSynopsisCloseFuture(true);
			}else{
				grantOfb.setSynopsisCloseFuture(false);
			}
		}		 
		/**
		 * PackageCloseFuture	boolean	0	true if package close date is greater than or equal to today
		 * 							false otherwise
		 */
		boolean packageIsClosed = opportunityService.packageCloseFuture(oppId);
		grantOfb.setPackageCloseFuture(packageIsClosed);
			
		//Set the value object in request which would be used by JSP
		request.setAttribute("opportunity", grantOfb);
		request.setAttribute("action", workAction);
			
		//Forward to JSP
		doForward(request, response, DELETE_WHOLE_OPP_JSP);
	}	

	/**
	 * Passes the path through encodeURL. Any failure to get the dispatcher or to forward is logged
	 * and replaced by a minimal HTML error page instead of being thrown.
	 */
	@Override
	public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException {

        try {
            
            ServletContext sc = getServletContext();                        
            
            RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(fn));
            
            rd.forward(request, response);
        }		
        catch (Exception e) {            
        	log.error("Error: " + e.getMessage() + " while attempting to forward to " + fn,e);        
            PrintWriter pw = response.getWriter();
            response.setContentType("text/html");
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> " + "Error accessing page");
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
		}
	}
	
	/**
	 * Request parameter-map values are String arrays, so the first element is taken. null and ""
	 * both become null: {""} gives null, and {"7","8"} gives "7".
	 */
	private String forceString(Object object) {
		
		if (object == null) {
			return null;
		}
		
		String str;
		if (object instanceof Object[]) {
			String[] stringArray = (String[]) object;
			str = stringArray[0];
		}
		else {
			str = (String) object;
		}
		if ("".equals(str)) {
			return null;
		}
		else {
			return str;
		}
	}	
}

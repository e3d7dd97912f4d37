package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.exception.DataNotFoundException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.security.Authorization;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.PackagesDataAccess_2007;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ViewOpportunityServlet extends View2006AwareServlet {

	private final static String VIRUS_SCAN_RESULT_KEY = "VirusScanResult";
	

	// Session key of the current agency.
	public final static  String CurrentAgency = "currentAgency";

	private static Logger _log = Logger.getLogger(ViewOpportunityServlet.class);
	
	public final static String UserID = "UserID";

	public static String OpportunityId = "OpportunityId";
	public static String Opportunity = "opportunity";
	public static String PackageData = "packageData";
	
	/**
	 * @see javax.servlet.GenericServlet#init()
	 */
	public void init() {}
	
	/**
	 * Handles an http GET request.
	 * 
	 * @param req     The HttpServletRequest object generated for the incoming request.
	 * @param resp     The servlet response object that will be returned to the requester.
	 * @throws ServletException      The exception thrown by the servlet.
	 * @throws IOException         The IO exception thrown by the servlet.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		// Forward the request to handle the data processing.
		doReply(req, resp);
	}

	/**
	 * Handles an http POST request.
	 * 
	 * @param req     The HttpServletRequest object generated for the incoming request.
	 * @param resp     The servlet response object that will be returned to the requester.
	 * @throws ServletException      The exception thrown by the servlet.
	 * @throws IOException         The IO exception thrown by the servlet.
	 */
	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {

		// Forward the post request to handle the data processing.
		doReply(req, resp);
	}
	
	/**
	 * Handles a http request general.
	 * 
	 * @param req     The HttpServletRequest object generated for the incoming request.
	 * @param resp     The servlet response object that will be returned to the requester.
	 * @throws ServletException      The exception thrown by the servlet.
	 * @throws IOException         The IO exception thrown by the servlet.
	 */
	public void doReply(HttpServletRequest req, HttpServletResponse resp)
									throws ServletException, IOException{

		// Determine if view in the old system
		boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));

        // Add the flag to the request
        req.setAttribute("is2006", (is2006 ? "true" : "false"));

		// Forward targets
		String forwardEditOppJSP = "/EditOpportunity";
		String forwardNewOppServlet = "/NewOpportunityServlet?OppNumber=";
		
		Long oppId = null;
		String oppIdStr = null;
		
		// Possible sources of the opportunity id
		String workItem = req.getParameter("workitem");
		Object oppIdObject = req.getAttribute(OpportunityId);
		Object oppNumberObject = req.getParameter("OppNumber");
		String oppNumber = null;
		_log.debug("Loading info for opportunity = ");
		
		// Hold the current agency for Security purposes
        String owningAgency = (String) req.getSession().getAttribute(CurrentAgency);

		try {
		    
	        if (workItem != null) {
            	oppIdStr = workItem.substring(workItem.lastIndexOf('|') + 1);
            	oppId = Long.valueOf(oppIdStr);           
            }		
		
			if (oppId == null) {				
				if (oppIdObject != null) {	
				    oppId = (Long) oppIdObject;
				}
			}
			
			if (oppId == null) {				
				if (oppNumberObject != null) {	
				    oppNumber = (String) oppNumberObject;
				    
				    OpportunityService opportunityService = new OpportunityService(is2006);
				    try 
				    {
				        oppId = opportunityService.getOppIdFromNumber(oppNumber, owningAgency);
				    }
				    catch ( DataNotFoundException dnfe )
				    {
                        // Opportunity not in system
                        doForward(req, resp, forwardNewOppServlet + oppNumber);
                        return;
				    }

				}
			}
			
			if (oppId == null) {
				_log.error("The opportunity id is null in ViewOpportunityServelet.");
				resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				return;
			}
			
			_log.debug("Loading info for opportunity = " + oppId);	
            createOppData(oppId, req);
			createPackageData(oppId, req);
			
		} catch (Exception ex) {
			_log.error("Failed to load info for opportunity= "+oppId,ex);
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}
						
		// Forward the request to the next page.
		doForward(req, resp, forwardEditOppJSP);
	}
	
	public void createOppData(Long oppId, HttpServletRequest req) 
								throws DataAccessException, IOException {
	    
	    // Determine if view in the old system
	    boolean is2006 = OldSystemRecordFinder.is2006(req);
	    
		OpportunityService opportunityService = new OpportunityService(is2006);
		Opportunity opportunity = opportunityService.getOpportunity(oppId);		
		GrantOpportunityFormBean grantOpportunityFormBean = new GrantOpportunityFormBean();

		// Copy the opportunity data into the form bean
		grantOpportunityFormBean.setOpportunity_id(opportunity.getId());
		grantOpportunityFormBean.setOppNumber(opportunity.getOpportunityNumber());
		grantOpportunityFormBean.setOppTitle(opportunity.getOpportunityTitle());
		grantOpportunityFormBean.setOppCategory(opportunity.getOpportunityCategory());
		grantOpportunityFormBean.setCategoryExplantion(opportunity.getCategoryExplanation());
		grantOpportunityFormBean.setCfdaNumbers(opportunity.getCFDANumbers());
		boolean packageExists = opportunityService.packageExists(oppId);
		
		OppSynopsisService oppSynopsisService = new OppSynopsisService(is2006);
		boolean synpsisExists = oppSynopsisService.doesSynopsisExist(oppId);
		
		grantOpportunityFormBean.setPackageExisted(packageExists);
		grantOpportunityFormBean.setSynopsisExisted(synpsisExists);
		// this is not a new opportunity
		grantOpportunityFormBean.setNewOpportunity(false);
		
		boolean lastPackageOrSynopsis = opportunityService.isLastPackageOrSynopsis(oppId);
		grantOpportunityFormBean.setLastPackageOrSynopsis(lastPackageOrSynopsis);
		
		String publisherUID = (String) req.getSession().getAttribute(UserID);
		
		// Set authorizations
		Authorization authorization = new Authorization();
		boolean synopsisRole = authorization.canUserPublishSynopsis(publisherUID);
		grantOpportunityFormBean.setSynopsisRole(synopsisRole);
		
		boolean packageRole = authorization.canUserPublishPackages(publisherUID);
		grantOpportunityFormBean.setPackageRole(packageRole);
		
		grantOpportunityFormBean.setFlag2006(is2006);
        
		// set Opportunity data in request
		req.setAttribute(Opportunity,grantOpportunityFormBean);

	}
	
	public void createPackageData(Long oppId, HttpServletRequest req) throws IOException  {
	    
	    PackagesDataAccess_2007 packagesDataAccess = new PackagesDataAccess_2007();
	    packagesDataAccess.init(oppId);
	    packagesDataAccess.setFlag2006(OldSystemRecordFinder.is2006(req));
        Vector packageData = packagesDataAccess.getDisplayData(req.getSession());
	    req.setAttribute(PackageData, packageData);
	}
	
	public void doForward(HttpServletRequest request, HttpServletResponse response, String fn)
													throws IOException {

		try {
			ServletContext sc = getServletContext();

			RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(fn));

			rd.forward(request, response);

		} catch (Exception e) {

			IFSLogger.getLogger().error("Error: " + e.getMessage() + " while attempting to forward to " + fn, e);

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

package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.bo.Synopsis;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;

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

public class DeleteWholeOpportunityServlet extends InFlowSuiteServlet {

	private static Logger log = Logger.getLogger(DeleteWholeOpportunityServlet.class);

	private static String deleteSuccessJsp = "/DeleteWholeOpportunitySuccess";

	private static String deleteWholeOppotunityJsp = "/DeleteWholeOpportunity";

	private static String deleteOpp = "delete";

	public void init() {
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
		handleRequest(req, resp);
	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp)
	throws ServletException, IOException {
		handleRequest(req, resp);
	}

	/**
	 * 
	 * Based on the workaction/formaction parameters, calls
	 * 
	 * receiveWorklist, which sends a delete confirmation jsp, or
	 * performs deleteOpportunity,
	 * 
	 * and forwards it accordingly.
	 * 
	 * 
	 * 
	 * @param request
	 * 
	 * @param response
	 * 
	 * @throws ServletException
	 * 
	 * @throws IOException
	 */
	public void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		boolean is2006 = OldSystemRecordFinder.is2006( request );
		request.setAttribute( "is2006", is2006 ? "true" : "false" );

		log.debug("DeleteWholeOpportunityServlet");
		String workItem = null;
		String opportunityID = null;
		Map parameterMap = request.getParameterMap();
		String formAction = forceString(parameterMap.get("formaction"));
		String workAction = forceString(parameterMap.get("workaction"));
		if (log.isDebugEnabled()) {
			log.debug("formaction: " + formAction);
		}
		if (log.isDebugEnabled()) {
			log.debug("workaction: " + workAction);
		}

		if (workAction != null && (formAction == null)) {
			workItem = request.getParameter("workitem");

			if (workItem != null) {
				opportunityID = workItem.substring(workItem.lastIndexOf('|') + 1);
			}
		}

		if (workAction == null && formAction != null) {
			opportunityID = forceString(parameterMap.get("OpportunityId"));
		}

		if (opportunityID == null) {
			log.error("Opportunity id is null for DeletewholeOpportunityServlet.");
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}

		if (workAction != null && (formAction == null)) {
			try {
				receiveWorklist(request, response, workAction, opportunityID);
			} catch (DataAccessException e) {
				log.error("Failed to delete info for opportunity= "
						+ opportunityID, e);
			    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			return;
		}

		if (deleteOpp.equals(formAction)) {
			deleteOpportunity(request, response, opportunityID);
			return;
		}

		log.fatal("doReply should already have returned");
		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
	}

	/**
	 * Invokes deleteOpportunity() of OpportunityService and forwards it to
	 * deleteSuccessJsp.
	 * 
	 * @param request
	 * 
	 * @param response
	 * 
	 * @param opportunityID
	 * 
	 * @throws ServletException
	 * 
	 * @throws IOException
	 */
	public void deleteOpportunity(HttpServletRequest request,
			HttpServletResponse response, String opportunityID) throws ServletException,
			IOException {
		boolean is2006 = OldSystemRecordFinder.is2006(request);
		OpportunityService opportunityService = new OpportunityService(is2006);
		try {			
			opportunityService.deleteOpportunity(new Long(opportunityID));			
			request.setAttribute("OpportunityId", opportunityID);
			doForward(request, response, deleteSuccessJsp);
		} catch (NumberFormatException e) {
			log.error("No opportnuity Id to delete.", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (DataAccessException dae) {
			log.error("Delete Opportunity  failed.", dae);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (IOException ioe) {
			log.error("Delete Opportunity .", ioe);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Invokes methods getOpportunity and packageCloseFuture of
	 * OpportunityService and forwards it to deleteWholeOppotunityJsp
	 * 
	 * @param request
	 *            as HttpServlerRequest object
	 * 
	 * @param response
	 *            as HttpSevletResponse object
	 * 
	 * @param workAction
	 *            the work action string, receiveWorklist
	 * 
	 * @param opportunityID
	 *            Opportunity id string
	 * 
	 * @throws DataAccessException
	 * 
	 * @throws IOException
	 */
	public void receiveWorklist(HttpServletRequest request,
			HttpServletResponse response, String workAction, String opportunityID)
	throws DataAccessException,
	IOException {

		boolean is2006 = OldSystemRecordFinder.is2006(request);
		OpportunityService opportunityService = new OpportunityService(is2006);

		Opportunity opportunity = opportunityService.getOpportunity( new Long(opportunityID));

		GrantOpportunityFormBean grantOpportunityFormBean = new GrantOpportunityFormBean();

		grantOpportunityFormBean.setOpportunity_id(opportunity.getId());

		grantOpportunityFormBean.setOppNumber(opportunity.getOpportunityNumber());

		grantOpportunityFormBean.setOppTitle(opportunity.getOpportunityTitle());

		grantOpportunityFormBean.setOppCategory(opportunity.getOpportunityCategory());

		grantOpportunityFormBean.setCfdaNumbers(opportunity.getCFDANumbers());

		grantOpportunityFormBean.setFlag2006(is2006);


		Long oppId = opportunity.getId();

		// flag whether an existing synopsis still closes in the future

		OppSynopsisService oppSynopService = new OppSynopsisService(is2006);

		if ( oppSynopService.doesSynopsisExist( oppId ) ) {
			Synopsis synopsis = oppSynopService.getSynopsis( oppId );

			Date synopsisClose = synopsis.getDueDate();

			if (synopsisClose != null && synopsisClose.compareTo(new Date()) > 0) {
				grantOpportunityFormBean.setSynopsisCloseFuture(true);
			} else {
				grantOpportunityFormBean.setSynopsisCloseFuture(false);
			}
		}

		grantOpportunityFormBean.setPackageCloseFuture(opportunityService.packageCloseFuture(oppId));

		request.setAttribute("opportunity", grantOpportunityFormBean);

		request.setAttribute("action", workAction);

		doForward(request, response, deleteWholeOppotunityJsp);
	}

	/**
	 * 
	 * Get a reference to Servlet's ServletContext and uses it to get a
	 * 
	 * RequestDispatcher for the JSP to forward the HttpServletRequest and the
	 * 
	 * HttpServletResponse to the JSP page.
	 * 
	 * 
	 * 
	 * If an exception occurs in this process, then a error message is
	 * 
	 * displayed instead of the destination JSP.
	 * 
	 * 
	 * 
	 * @param request
	 *            HttpServletRequet
	 * 
	 * @param response
	 *            HttpServletResponse
	 * 
	 * @param page
	 *            String holding path of the destination JSP.
	 * 
	 * @exception IOException
	 */
	public void doForward(HttpServletRequest request, HttpServletResponse response,
			String page) throws IOException {

		try {
			// Get servlet context
			ServletContext sc = this.getServletContext();
			// Set up a RequestDispatcher
			RequestDispatcher rd = sc.getRequestDispatcher(response
					.encodeURL(page));

			// Forward to the page
			rd.forward(request, response);
		} catch (Exception e) {

			IFSLogger.getLogger().error(
					"Error: " + e.getMessage() + " while attempting to forward to "
					+ page, e);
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

	private String forceString(Object object) {
		if (object == null)
			return null;

		String str;
		if (object instanceof Object[]) {
			String[] objs = (String[]) object;
			str = objs[0];
		} else {
			str = (String) object;
		}

		if ("".equals(str))
			return null;

		return str;
	}
}

package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OppSynopsisService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DeleteSynopsisServlet extends InFlowSuiteServlet {
	private static Logger log = Logger
			.getLogger(DeleteSynopsisServlet.class);

	// page shown after a successful delete
	private final String successPage = "/jsp/DeleteSynopsisSuccess.jsp";

	/**
	 * Method to process post request from the browser and invoke the
	 * handleRequest method
	 * 
	 * @param request -
	 *            HttpServletRequest which is a post request from the browser
	 * @param response -
	 *            HttpServletResponse
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		handleRequest(request, response);
	}

	/**
	 * Method to handle the request from the browser
	 * 
	 * @param request
	 *            HttpServletRequest which is a post request from the browser
	 * @param response
	 *            HttpServletResponse
	 */
protected void handleRequest(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		String oppIdStr = request.getParameter("OpportunityId");
		boolean is2006 = OldSystemRecordFinder.is2006(request.getParameter("is2006"));
		String auditMsg = null;

		try {
			Opportunity opportunity = new Opportunity();
			if (StringUtils.isNotBlank(oppIdStr)) {
				opportunity.setId(new Long(oppIdStr));
			}

			auditMsg = "Deleting synopsis for opportunity ID=" + oppIdStr;
			log.info(auditMsg);

			String userId = (String) request.getSession().getAttribute("UserID");
			opportunity.setPublisherUID( userId );
			new OppSynopsisService(is2006).deleteSynopsis(opportunity);

			request.setAttribute("OpportunityId", oppIdStr);
			request.setAttribute("is2006", is2006 ? "true":"false");
			doForward(request, response, successPage);
			log.debug("DeleteSynopsisServlet forwarding to " + successPage );

		} catch (DataAccessException de) {
			log.error(auditMsg, de);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (Exception e) {
			log.error(auditMsg, e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} 
	}
}

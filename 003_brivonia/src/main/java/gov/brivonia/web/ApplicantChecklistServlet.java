package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.ApplicantChecklistForm;
import gov.brivonia.server.HelpdeskManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * gov.brivonia.web.ApplicantChecklistServlet.java
 * 
 * This servlet is responsible for responding to requests for Applicant 
 * checklist reports.
 */

public class ApplicantChecklistServlet extends InFlowSuiteServlet {

	private Logger _log =  Logger.getLogger(ApplicantChecklistServlet.class);
	private final String _resultsPgFwd = SystemConfiguration.getString("APPLICANTREPORTRESULTSPAGE");

	public ApplicantChecklistServlet () {
		super();
	}

	/**
	 * doPost
	 * 
	 * Delegates the duty of handling a POST request to reply.
	 * 
	 * @param request - HttpServletRequest
	 * @param response - HttpServletResponse
	 * @throws ServletException
	 * @throws IOException
	 */
	public void doPost(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException {
		reply(request, response);
	}

	/**
	 * reply
	 * 
	 * Loads the applicant checklist for the requested uid and DUNS, stores it
	 * in the request and forwards to the results page. On failure an empty
	 * checklist is used.
	 *   
	 * @param request - HttpServletRequest
	 * @param response - HttpServletResponse
	 */
	public void reply(HttpServletRequest request,HttpServletResponse response) throws IOException {

		String uid = "";
		String duns = "";

		uid = request.getParameter("uid");
		duns = request.getParameter("duns");

		if (_log.isDebugEnabled())
			_log.debug("Getting report for uid : " + uid + " and DUNS : " +  duns);

		try {
			HelpdeskManager helpdesk = new HelpdeskManager();
			ApplicantChecklistForm formData = helpdesk.getApplicantChecklistForm(uid, duns);
			request.setAttribute("checklist", formData);
		} catch (Exception e) {
			_log.error(e);
			request.setAttribute("checklist", new ApplicantChecklistForm());
		}
		doForward(request, response, _resultsPgFwd);
	}
}

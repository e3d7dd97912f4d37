/*
 * Fetches an applicant checklist report from HelpdeskManager for the posted uid and DUNS, then
 * forwards to the configured results page. Only POST is handled.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.ApplicantChecklistForm;
import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.HelpdeskManager;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ApplicantChecklistServlet extends GGBaseServlet {
	private Logger _log = Logger.getLogger(ApplicantChecklistServlet.class);
	private final String _resultsPgFwd = SystemConfiguration.getString("APPLICANTREPORTRESULTSPAGE");

	public void doPost(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}

	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String uid = "";
		String duns = "";
		uid = request.getParameter("uid");
		duns = request.getParameter("duns");
		// A missing DUNS is passed on as an empty string, while uid is passed as received, even
		// when it is null.
		if(duns == null) duns = "";
		if(_log.isDebugEnabled()) _log.debug("Getting report for uid : " + uid + " and DUNS : " + duns);
		try {
			HelpdeskManager helpdesk = new HelpdeskManager();
			ApplicantChecklistForm formData =
				helpdesk.getApplicantChecklistForm(uid, duns);
			request.setAttribute("checklist", formData);

		}
		catch(Exception e) {
			// Any failure is logged and replaced by an empty form, so the results page always
			// finds a checklist attribute and the forward runs in both cases.
			_log.error(e);
			request.setAttribute("checklist", new ApplicantChecklistForm());
		}
		doForward(request, response, _resultsPgFwd);
	}
}

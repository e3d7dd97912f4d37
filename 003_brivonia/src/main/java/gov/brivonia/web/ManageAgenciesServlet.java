/*
 * Stores a form's agency selection in the HTTP session and forwards to the page configured as
 * WORKMAIN. A POST creates the session if needed, then copies agencyLevel into currentAgency, and
 * selectedAgencyName and activityID into attributes of the same names, before forwarding through
 * the inherited doForward. A GET only runs the inherited login check.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ManageAgenciesServlet extends InFlowSuiteServlet
{

	/**
	 * Each servlet instance reads this once when it is constructed, so later changes to WORKMAIN
	 * are not seen until a new instance is made.
	 */
	final String portalPgFwd = SystemConfiguration.getString("WORKMAIN");
	private static final String workList = SystemConfiguration.getString("WORKLIST");

	public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{

		if (confirmLogin(req, res) == false)
			return;

	}

	public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException
	{
		HttpSession sess = null;
		String orgCode = "";
		String activityID = "";
		String agencyName = "";

		sess = req.getSession(true);

		// Blank values are skipped, so an empty agencyLevel leaves any earlier currentAgency in
		// the session untouched.
		if (req.getParameter("agencyLevel") != null && !req.getParameter("agencyLevel").equals(""))
		{
			orgCode = req.getParameter("agencyLevel");
			sess.setAttribute("currentAgency", orgCode);
		}

		if (req.getParameter("selectedAgencyName") != null && !req.getParameter("selectedAgencyName").equals(""))
		{
			agencyName = req.getParameter("selectedAgencyName");
			sess.setAttribute("selectedAgencyName", agencyName);
		}

		// Unlike the two checks above, an empty activityID is stored, which replaces an earlier
		// value with an empty string.
		if (req.getParameter("activityID") != null)
		{
			activityID = req.getParameter("activityID");
			sess.setAttribute("activityID", activityID);
		}

		doForward(req, res, portalPgFwd);

	}
}

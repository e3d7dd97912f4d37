/*
 * Loads an opportunity's package data and shows the edit-opportunity page, for both GET and POST.
 * doReply takes the opportunity number from the "workitem" parameter and initializes
 * PackagesDataAccess with it before reading display data for the session. It stores that data as
 * the "packageData" request attribute and forwards through doForward. doForward dispatches to a
 * context-relative path and falls back to a minimal HTML error page. getUserContactInfo separately
 * assembles contact text for the session user from LDAP.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.server.PackagesDataAccess;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class DeleteOpportunityServlet extends InFlowSuiteServlet
{
	private static Logger _log = Logger.getLogger(DeleteOpportunityServlet.class.getName());
	private final static String	VIRUS_SCAN_RESULT_KEY			= "VirusScanResult";

	public static String UserTag = "UserID";
	public static final String instructionsName = "INSTRUCTIONS";
	
	private static String editOpportunityJsp = "/EditOpportunity";
	private static String verifyOpportunityJsp = "/VerifyOpportunity";
	private static String publishSuccessJsp = "/PublishSuccess";
	private static String deleteOpportunityJsp = "/DeleteOpportunity";
	private static String deleteSuccessJsp = "/DeleteSuccess";

	public static final String actCreateNewOpp = "CreateNewOpp";
	public static final String actVerifyNewOpp = "VerifyNewOpp";
	public static final String actReviewNewOpp = "ReviewNewOpp";
	public static final String	actEditExistingOpp = "EditExistingOpp";
	public static final String actVerifyExistingOpp = "VerifyExistingOpp";
	public static final String actReviewExistingOpp = "ReviewExistingOpp";
	public static final String	actDeleteExistingOpp = "DeleteExistingOpp";
	private final static String APPLICANT_TYPE = "Applicant_type";
	public final static String currentAgency = "currentAgency";

	private static String tempInstructionsFolder = null;
	
	/**
	 * This override is empty, so any setup in the superclass's no-argument init does not run for
	 * this servlet.
	 */
	public void init()
	{
	}
	protected void doGet (HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		doReply(req, resp);
	}

	protected void doPost (HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
	{
		doReply(req, resp);
	}
	/** Reads the user's name, title, e-mail and phone number from LDAP as contact text. */
	private String getUserContactInfo(HttpServletRequest req){
		// The output has three lines: given name and surname, then title, then labelled e-mail,
		// followed by a labelled phone line, each ending in a newline. If LDAP throws
		// ProcessingException, the error is logged and whatever text was appended so far is
		// returned.
		String uid = (String) req.getSession().getAttribute(UserTag);
		StringBuffer contactInfo = new StringBuffer();
		LDAP ldap = new LDAP();
		try{
			contactInfo.append(ldap.getInfo(uid,"givenName"));
			contactInfo.append(" ");
			contactInfo.append(ldap.getSurName(uid));
			contactInfo.append("\n");
			contactInfo.append(ldap.getInfo(uid, "title"));
			contactInfo.append("\n");
			contactInfo.append("E-mail: ");
			contactInfo.append(ldap.getMail(uid));
			contactInfo.append("\n");
			contactInfo.append("Phone: ");
			contactInfo.append(ldap.getInfo(uid,"telephoneNumber"));
			contactInfo.append("\n");
			
		}
		catch (ProcessingException e){
			_log.error("Processing exception while prepopulating Opportunity point of Contact: " + e.getMessage() , e);
		}

		return contactInfo.toString();
		
	}

		/**
		 * workitem must be present, because a missing parameter makes substring throw
		 * NullPointerException.
		 */
		public void doReply (HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
			String workItem = req.getParameter("workitem");

			if (_log.isDebugEnabled()) {
				_log.debug("workitem="+workItem+"=====================");
			}

			// Only the text after the last '|' is kept, so "x|y|N-1" gives "N-1". Without a '|',
			// lastIndexOf returns -1, the start index becomes 0 and the whole value is used.
			String oppNumber = workItem.substring(workItem.lastIndexOf('|') + 1);

			if (_log.isDebugEnabled()) {
				_log.debug("OppNumber="+oppNumber+"=====================");
			}

			PackagesDataAccess packagesDataAccess = new PackagesDataAccess();
			// need to initialize the packages data access object prior to making calls
			packagesDataAccess.init(oppNumber);
			// The session is passed in because the display data is read in the context of the
			// current user's session.
			Vector packageData = packagesDataAccess.getDisplayData(req.getSession());
			// save packageData data to the request
			req.setAttribute("packageData", packageData);
			
			// now select next page to display editOpportunity.jsp
			doForward(req, resp, editOpportunityJsp); 
		}


	/**
	 * The path is passed through encodeURL before dispatch. Any exception during forwarding is
	 * logged, and a short HTML error page is written to the response instead.
	 */
	public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException {
		try
		{
			ServletContext sc = getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(fn));
			rd.forward(request,response);
		}
		catch(Exception e)
		{
			IFSLogger.getLogger().error("Error: "+e.getMessage()+" while attempting to forward to "+fn, e);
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

/*
 * Sends a registration request down an organisation path or an individual path. reply reads
 * aorDuns, INDVappl and opportunityNum, treating an absent parameter as empty. Any non-empty
 * INDVappl replaces the DUNS with the fixed INDVDUNS value and selects the individual path. The
 * organisation path looks up a CCRBean by 9-digit DUNS plus 4-digit suffix and needs non-empty
 * MPIN and eBiz values. The individual path grades the opportunity with testIndvOppOpen. A failure
 * forwards through the local doForward with an errorMessage attribute. Success stores the DUNS in
 * the session under "duns" and redirects to GgSystemConfig's ORC page, so the next request finds
 * it there.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.TableBeans.CCRBean;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.bo.OpenToApplicantType;
import gov.brivonia.server.bo.OpportunityInfo;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.util.GgSystemConfig;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 *          This servlet handles the incoming DUNS and Opportunity Number and
 *          determines how to handle the request. An organization's DUNS must
 *          be registered with an MPIN and an eBiz e-mail; an individual's
 *          Opportunity must be open and open to individuals. Valid requests
 *          are redirected to the registration page, otherwise error
 *          messages requesting the correct information are sent back.
 */

public class VerifyDunsServlet extends HttpServlet {
    private static final Logger log = Logger.getLogger(VerifyDunsServlet.class
            .getName());
    private static String APPSTABLENAME = "TAPPLICATIONS";
    private final String ORC_DUNS = SystemConfiguration.getString("ORCDUNSPAGE");
    private final String ORC_REG = SystemConfiguration.getString("ORCPAGE");
    private String indvErrPage = "/IndCPRegister";
    private String portalPgFwd = "/applicantRegister.faces?cleanSession=1"; 
    private final String DEF_INTERNAL_ERR_PG = "/OrcRegister";
    private final String DEF_PORTAL_FWD_PG = "/applicantRegister.faces?cleanSession=1";
    private String AORDUNS = "aorDuns";
    private String DUNS_PREFIX = "DUNS_";
    private String INDVAPPL = "INDVappl";
    private String OPPNUM = "opportunityNum";
    private String equals = " = ";
    private String OPPNUMBER_ = "OPPNUMBER";
    private String UPPEROPPNUMBER_ = "upper(OPPNUMBER)";
    private String INDVDUNS = "000000000INDV";
    private SimpleDateFormat sdf = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
    /**
     * Result codes are ranked, and their order matters: testIndvOppOpen keeps the highest code
     * reached and steps between them with ++, so they must stay consecutive.
     */
    private final int OPP_VALID = 3;
    private final int OPP_ORG_ONLY = 2;
    private final int OPP_CLOSED = 1;
    private final int OPP_NOT_FOUND = 0;

    public VerifyDunsServlet() {
        super();
    } // end constructor

    /**
     * Every forward first drops "opportunityBean" from the session, and getSession() creates a
     * session if none exists. Any failure, including a null dispatcher for an unknown path, is
     * caught, and a short HTML page naming the target path is written instead.
     */
    public void doForward(HttpServletRequest request,
            HttpServletResponse response, String fn) throws IOException {
        try {
            request.getSession().removeAttribute("opportunityBean");
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(fn);
            rd.forward(request, response);
        } catch (Exception e) {
            if (log.isDebugEnabled()) {
                log.debug("<BR> Error: " + e.getMessage()
                        + " while attempting to forward to " + fn);
            }
            PrintWriter pw = response.getWriter();
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> Error accessing page: " + fn);
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
        }
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        reply(request, response);

    } // end method doGet

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        reply(request, response);

    } // end method

    public void reply(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String aorDuns = "";
        String registerType = "";
        String indvappl = "";
        String oppNum = "";

        if (request.getParameter(AORDUNS) != null) {
            aorDuns = request.getParameter(AORDUNS);
        }
        // Defaulting to "" before trimming keeps trim() from meeting null.
        aorDuns = aorDuns.trim();

        if (request.getParameter(INDVAPPL) != null) {
            indvappl = request.getParameter(INDVAPPL);
        }
        indvappl = indvappl.trim();

        if (request.getParameter(OPPNUM) != null) {
            oppNum = request.getParameter(OPPNUM);
        }
        // The opportunity number is trimmed and upper-cased before lookup, so " abc-1 " is
        // searched as "ABC-1".
        oppNum = oppNum.trim().toUpperCase();

        // Whatever the user typed as DUNS is discarded on the individual path.
        if (!"".equals(indvappl)) {
            aorDuns = INDVDUNS;
        }

        log.debug("aorDuns=" + aorDuns + "=");
        log.debug("indvappl=" + indvappl + "=");
        log.debug("oppNum=" + oppNum + "=");

        // add 4 0's to the DUNS number so everything looks the same
        if (aorDuns.length() < 10)
            aorDuns += "0000";

        // separate DUNS and plus4
        String plus4 = "";
        // Padding happens only below 10 characters. "123456789" becomes "1234567890000", and a
        // 13-character INDVDUNS or "1234567891234" is kept as entered.
        String duns9 = "";

        try {
            // Splits the padded value into its first 9 characters and the remainder.
            // "1234567890000" gives "123456789" and "0000". "12345" padded to "123450000" gives
            // plus4 "". An empty input padded to "0000" makes substring throw, and after the
            // logged error both parts stay "".
            duns9 = aorDuns.substring(0, 9);
            plus4 = aorDuns.substring(9);
        } catch (Exception e) {
            log.error("Invalid DUNS Number [" + aorDuns + "]: "
                    + e.getMessage());
        }

        CCRBean bean = null;
        List list = null;
        if ("".equals(indvappl)) {
            bean = CCRBean.queryForDuns(duns9, plus4);
            // Besides an unknown DUNS, this also rejects an organisation user who typed the
            // INDVDUNS value itself.
            if ((bean == null) || (INDVDUNS.equalsIgnoreCase(aorDuns))) {
                log.debug("Invalid DUNS number : " + aorDuns);

                request.setAttribute(
                        "errorMessage",
                        "Please enter a valid DUNS.  "
                                + "Note: Grants.gov currently supports associating only one DUNS number per credential. "
                                + " A future enhancement is planned to provide the ability to assign multiple DUNS numbers to a credential.");
                // The error page comes from GgSystemConfig, not from the ORC_DUNS field.
                String errPage = GgSystemConfig.getORCDUNSPAGE();

                doForward(request, response, errPage);
                return;
            }
            String mpin = bean.getMpin();
            String ebiz = bean.getElecbusemail();

            // MPIN and eBiz e-mail are checked separately, but a missing value in either sends the
            // user to the same incomplete-record page.
            if (mpin == null || "".equals(mpin)) {
                log.debug("No MPIN found for DUNS : " + aorDuns);
                String errPage = GgSystemConfig.getINCOMPLETECCRPAGE();
                doForward(request, response, errPage);
                return;
            }
            if (ebiz == null || "".equals(ebiz)) {
                log.debug("No eBiz Email found for DUNS : " + aorDuns);
                String errPage = GgSystemConfig.getINCOMPLETECCRPAGE();
                doForward(request, response, errPage);
                return;
            }
            // A redirect starts a new request, so the DUNS is carried in the session rather than
            // in a request attribute.
            request.removeAttribute("errorMessage");
            request.getSession().setAttribute("duns", aorDuns);
            response.sendRedirect(GgSystemConfig.getORCPAGE());
            return;
        } else {
            // Not found, open only to organisations and closed all show the same message. Only the
            // log line tells them apart.
            int testResults = this.testIndvOppOpen(oppNum);
            if (testResults == OPP_NOT_FOUND) {
                log.debug("Invalid opportunity number : " + oppNum);
                request
                    .setAttribute("errorMessage",
    	                "Please verify that you have typed your Funding Opportunity Number correctly.");
            	doForward(request, response, this.indvErrPage);
            	return;
            }
            if (testResults == OPP_ORG_ONLY) {
                log.debug("Opportunity not open to Individuals: " + oppNum);
                request
                    .setAttribute("errorMessage",
    	                "Please verify that you have typed your Funding Opportunity Number correctly.");
                doForward(request, response, this.indvErrPage);
                return;
            }

            // test to see if Opportunity is still Open
            if (testResults == OPP_CLOSED) {
                log.debug("Opportunity is no longer open: " + oppNum);
                request.setAttribute(
    	            "errorMessage",
    	            "Please verify that you have typed your Funding Opportunity Number correctly.");
                doForward(request, response, this.indvErrPage);
                return;
            }

            // found valid individual opportunity so proceed to login
            request.removeAttribute("errorMessage");
            // The same session key is used as on the organisation path. Here its value is always
            // INDVDUNS.
            request.getSession().setAttribute("duns", aorDuns);
    	    response.sendRedirect(GgSystemConfig.getORCPAGE());
    	}

    } // end method
    
    /**
     * Returns the best grade over all opportunities found for the number. Grading starts at
     * OPP_NOT_FOUND. Each match lifts the grade to at least OPP_CLOSED. A match that is open under
     * its closing date and grace period reaches OPP_ORG_ONLY. One that is also open to individuals
     * reaches OPP_VALID and ends the loop. Example: a closed match then an organisation-only open
     * match gives 2. An exception from findOpportunities before any match leaves 0.
     */
    private int testIndvOppOpen(String oppNum)
    {
        OpportunityManager mgr = new OpportunityManager();
        int overallTest = OPP_NOT_FOUND;
        if (log.isInfoEnabled())
            log.debug("Testing to see if opportutnity " + oppNum +
                    " is open and open to individual");
        Date today = new Date();
	    try {
            List oppList = mgr.findOpportunities(new OpportunityKey(oppNum, null, null), null);
            for (Iterator iter = oppList.iterator(); iter.hasNext();) {
                OpportunityInfo oppInfo = (OpportunityInfo) iter.next();
                log.debug(oppInfo);
                // oppTest climbs one step per check passed: 1 for found, 2 for open, 3 for open to
                // individuals.
                int oppTest = OPP_CLOSED;
                // Being found at all lifts the result to closed, even if the checks below throw.
                if (overallTest < OPP_CLOSED)
                    overallTest = OPP_CLOSED;
                int gracePeriod = 0;
                try {
	                // A missing grace period counts as zero days.
	                if (oppInfo.getGracePeriod() != null)
	                    gracePeriod = oppInfo.getGracePeriod().intValue();
	                if (OpportunityManager.opportunityIsOpen(null, oppInfo.getClosingDate(), gracePeriod,
	                        today)) {
	                    if (overallTest < ++oppTest)
	                    	overallTest = oppTest;
	                    OpenToApplicantType appType = oppInfo.getOpenTo();
	                    if (appType == OpenToApplicantType.INDIVIDUALS_ONLY ||
	                        appType == OpenToApplicantType.INVD_AND_ORGS) {
	                    	if (overallTest < ++oppTest)
	                    		overallTest = oppTest;
	                    	// OPP_VALID is the highest code, so no later match can raise the
	                    	// result.
	                    	break;
	                    }
	                }
                } catch (Exception e) {
                    // A failure on one match is logged, and the loop continues with the next.
                    log.error("Checking to see if opportunity is open and open to individuals",e);
                }
            }
	    } catch (InFlowSuiteException ie) {
	        log.error("Checking to see if opportunity is open and open to individuals",ie);
	    } catch (Exception e) {
	        log.error("Checking to see if opportunity is open and open to individuals",e);
	    }
	    if (log.isInfoEnabled())
	    	log.debug("Test opportutnity " + oppNum +
                    " result is " + overallTest);
        return(overallTest);
    }

} // end class

/*
 * Checks registration input before sending the user on to the ORC page. An organization's DUNS is
 * split into nine digits and a suffix, looked up through CCRBean, and must carry both an MPIN and
 * an eBiz email. An individual's opportunity number is scored by testIndvOppOpen, first with the
 * legacy flag and then without, and must reach OPP_VALID. Failures are forwarded internally to an
 * error page or an incomplete-CCR page, most of them with an errorMessage request attribute;
 * success is a client redirect. doForward writes a small HTML error page when forwarding fails.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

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
 * Servlet verifies Duns number per grant system rules
 */
public class VerifyDunsServlet extends HttpServlet {

    private Logger _log = Logger.getLogger(VerifyDunsServlet.class);

    /**
     * Static, so one JDBC handle is shared by every instance.
     */
    static private JDBC jdbc = JDBC.getInstance();

    static private String APPSTABLENAME = "TAPPLICATIONS";

    private final String ORC_DUNS = SystemConfiguration.getString("ORCDUNSPAGE");

    private final String ORC_REG = SystemConfiguration.getString("ORCPAGE");

    private String internalErrPage = "/OrcRegister";

    private String indvErrPage = "/IndCPRegister";

    private String portalPgFwd = "http://auth.portal.example";

    private final String DEF_INTERNAL_ERR_PG = "/OrcRegister";

    private final String DEF_PORTAL_FWD_PG = "http://auth.portal.example";
    private String AORDUNS = "aorDuns";

    private String DUNS_PREFIX = "DUNS_";

    private String INDVAPPL = "INDVappl";

    private String OPPNUM = "opportunityNum";

    private String equals = " = ";

    private String OPPNUMBER_ = "OPPNUMBER";

    private String UPPEROPPNUMBER_ = "upper(OPPNUMBER)";
    /**
     * Set as the DUNS whenever the individual flag is present; the organization branch rejects
     * this exact value.
     */
    private String INDVDUNS = "000000000INDV";
    
    
    private SimpleDateFormat sdf = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));

    /**
     * The codes are ordered: testIndvOppOpen only ever raises its result, so a higher code means
     * an opportunity passed more of the checks.
     */
    private final int OPP_VALID = 3; // open and open to individuals

    private final int OPP_ORG_ONLY = 2; // open but not to individuals

    private final int OPP_CLOSED = 1; // found but not open

    private final int OPP_NOT_FOUND = 0; // not a valid opp

    /**
     * Forwards the request to the given page, or writes an error page if
     * that fails.
     */
    public void doForward(HttpServletRequest req, HttpServletResponse res, String fn)
            throws IOException {
        // Any failure is caught, including a null dispatcher for an unknown path, and replaced by
        // a minimal HTML page naming the path; the error itself is logged only at debug level.
        try {
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(fn);
            rd.forward(req, res);
        } catch (Exception e) {
            if (_log.isDebugEnabled()) {

                _log.debug("<BR> Error: " + e.getMessage()
                        + " while attempting to forward to " + fn);
            }
            PrintWriter pw = res.getWriter();
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> Error accessing page: " + fn);
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
        }
    }

    /**
     * Handles the HTTP <code>GET</code> method.
     * 
     * @param request
     *            servlet request
     * @param response
     *            servlet response
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        reply(request, response);
    }

    /**
     * Handles the HTTP <code>POST</code> method.
     * 
     * @param request
     *            servlet request
     * @param response
     *            servlet response
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        reply(request, response);
    }

    /**
     * Checks the DUNS of an organization or the opportunity number of an
     * individual and redirects to the ORC page when valid.
     */
    public void reply(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        String aorDuns = "";
        String registerType = ""; // org or indv
        String indvappl = ""; // if user has indv appl type will be in request
        String oppNum = "";
        String internalErrPage;
        // Absent parameters become empty strings, so the trims and later comparisons never see
        // null; the opportunity number is also upper-cased.
        if (request.getParameter(AORDUNS) != null) {
            aorDuns = request.getParameter(AORDUNS);
        }
        aorDuns = aorDuns.trim();

        if (request.getParameter(INDVAPPL) != null) {
            indvappl = request.getParameter(INDVAPPL);
        }
        indvappl = indvappl.trim();

        if (request.getParameter(OPPNUM) != null) {
            oppNum = request.getParameter(OPPNUM);
        }
        oppNum = oppNum.trim().toUpperCase();
        // A non-empty individual flag replaces any entered DUNS with INDVDUNS, and the request
        // takes the opportunity branch below.
        if (!"".equals(indvappl)){
        	aorDuns=INDVDUNS;
        }
        
        _log.debug("aorDuns=" + aorDuns + "=");
        _log.debug("indvappl=" + indvappl + "=");
        _log.debug("oppNum=" + oppNum + "=");
        // Padding lets a plain DUNS be split: "123456789" becomes "1234567890000", giving duns9
        // "123456789" and plus4 "0000". A 13-character "1234567891234" is left alone and gives
        // plus4 "1234".
        if (aorDuns.length() < 10) {
            aorDuns += "0000";
        }

        String plus4 = "";
        String duns9 = "";
        // Input shorter than five characters stays under nine after padding, e.g. "123" becomes
        // "1230000". The first substring then throws, the error is logged, and duns9 and plus4
        // stay empty for the lookup.
        try{
            duns9 = aorDuns.substring(0,9);
            plus4 = aorDuns.substring(9);
        } catch (Exception e) {
            _log.error("invalid DUNS Number",e);            
        }
        CCRBean bean = null;
        List list = null;
        // not an indv, so is an org
        if ("".equals(indvappl)) {
        	bean= CCRBean.queryForDuns(duns9, plus4);
            // Rejects both an unknown DUNS and the INDVDUNS value when typed in by an organization
            // user.
            if (bean==null || INDVDUNS.equalsIgnoreCase(aorDuns)){
                _log.debug("Invalid DUNS number : " + aorDuns);
                request.setAttribute("errorMessage",
                "Please enter a valid DUNS.  Note: Grants.gov currently supports associating only one DUNS number per credential.  A future enhancement is planned to provide the ability to assign multiple DUNS numbers to a credential."); 
                // The error page comes from GgSystemConfig and is held in a local variable that
                // hides the field of the same name.
                internalErrPage = GgSystemConfig.getORCDUNSPAGE();
                doForward(request, response, internalErrPage);
            } else {
            	//check to see if the appl has an eBIS and a mpin  
            	//if they don't, send them to the incomplete CCR page. 
                String mpin = bean.getMpin();
                String ebiz=bean.getElecbusemail();
                // The MPIN is checked before the eBiz email; a missing or empty value of either
                // sends the user to the incomplete-CCR page without an error message.
                if (mpin == null || "".equals(mpin) ){
                    _log.debug("No MPIN found for DUNS : " 
                            + aorDuns );
                    internalErrPage = GgSystemConfig.getINCOMPLETECCRPAGE();
                    doForward(request, response, internalErrPage);
       	            return ;
                } else if (ebiz == null || "".equals(ebiz) ){
                    _log.debug("No eBiz Email found for DUNS : " 
                            + aorDuns );
                    internalErrPage = GgSystemConfig.getINCOMPLETECCRPAGE();
                    doForward(request, response, internalErrPage);
       	            return ;
                } else {
                    // Success is a browser redirect to the ORC page rather than an internal
                    // forward.
                    request.removeAttribute("errorMessage");                    
                    // now forward them to the ORC page
                    response.sendRedirect(GgSystemConfig.getORCPAGE());            	
                } 
            }
            
        } else { // ind, test opp here
            // check opp number
        int testResults = testIndvOppOpen(oppNum,true);
        
        // The legacy search runs first, and the current store is tried only when nothing was found
        // there. A closed or organization-only result from the legacy search is final.
        if( testResults==OPP_NOT_FOUND ) {
        	_log.warn("opportunity number : " + oppNum + " not found in legacy database, looking in the current database");
        	testResults = testIndvOppOpen(oppNum,false);
        	if( testResults==OPP_NOT_FOUND ){
        		_log.debug("Invalid opportunity number : " + oppNum );
        		request.setAttribute("errorMessage",
        		"Please verify that you have typed your Funding Opportunity Number correctly.");            
        		doForward(request, response, indvErrPage);
        		return;
        	} 
        }
        // Closed and organization-only opportunities show the same message as an unknown number;
        // only the debug log tells them apart.
        if( testResults==OPP_ORG_ONLY ) {
            _log.debug("Opportunity not open to Individuals: " + oppNum );
            request.setAttribute("errorMessage",
            "Please verify that you have typed your Funding Opportunity Number correctly.");            
            doForward(request, response, indvErrPage);
            return;
        }
        
        if( testResults==OPP_CLOSED ) {
            _log.debug("Opportunity is no longer open: " + oppNum );
            request.setAttribute("errorMessage",
            "Please verify that you have typed your Funding Opportunity Number correctly.");            
            doForward(request, response, indvErrPage);
            return;
        } 
        
        //the indv opp number is valid!
        request.removeAttribute("errorMessage");
        // now forward them to the ORC page
        response.sendRedirect(GgSystemConfig.getORCPAGE()); 
        
        }
    

    }

    /**
     * Scores the best match for the number. Each opportunity found raises the result to
     * OPP_CLOSED, one open by its closing date plus grace period raises it to OPP_ORG_ONLY, and
     * one also open to individuals raises it to OPP_VALID, which ends the search. The result never
     * goes down, so one closed match and one open only to organizations give 2. A failure on one
     * match is logged and the next is tried; a failure of the search itself returns the score
     * reached so far, or OPP_NOT_FOUND if none.
     */
    private int testIndvOppOpen(String oppNum, boolean flag2006) {
    	
    	// The flag chooses what OpportunityManager searches; reply passes true first and passes
    	// false only when nothing was found.
    	OpportunityManager mgr = new OpportunityManager(flag2006);
        int overallTest = OPP_NOT_FOUND;
        if (_log.isInfoEnabled()) {
            _log.debug("Testing to see if opportutnity "
                    + oppNum + " is open and open to individual");
        } //end if        
        Date today = new Date();
        try {
    		List oppList = mgr.findOpportunities(new OpportunityKey(oppNum,null,null),null);
    		Iterator iter = oppList.iterator();
    		OpportunityInfo oppInfo;
    		while( iter.hasNext() ) {
    			oppInfo = (OpportunityInfo)iter.next();
                _log.debug(oppInfo);
    			// oppTest climbs 1, 2, 3 as each check passes, and overallTest takes it only when
    			// it is higher.
    			int oppTest = OPP_NOT_FOUND+1;
    			if(overallTest<OPP_NOT_FOUND+1 ) overallTest = oppTest;
    			int gracePeriod = 0;
                try{
                	// A null grace period counts as 0.
                	if( oppInfo.getGracePeriod()!=null ) {
                		gracePeriod = oppInfo.getGracePeriod().intValue();
                	}
                	if( OpportunityManager.opportunityIsOpen(null,oppInfo.getClosingDate(), gracePeriod,today) ) {
                		if(overallTest<++oppTest) overallTest = oppTest;
                		OpenToApplicantType appType = oppInfo.getOpenTo();
                		if( appType==OpenToApplicantType.INDIVIDUALS_ONLY 
                				|| appType==OpenToApplicantType.INVD_AND_ORGS ) {
                			if(overallTest<++oppTest) overallTest = oppTest;
                    		break;
                    	} else {
                    		continue;
                    	}
                	} else {
                		continue;
                	}
                } catch( Exception e ) {
                	_log.error("Checking to see if opportunity is open and open to individuals", e);
                }
    		}
        } catch (Exception e) {
            _log.error("Checking to see if opportunity is open and open to individuals", e);
        }        
        if (_log.isInfoEnabled()) {
            _log.debug("Test opportutnity "
                    + oppNum + " result is " + overallTest);
        }
        return overallTest;
    }
}// end class

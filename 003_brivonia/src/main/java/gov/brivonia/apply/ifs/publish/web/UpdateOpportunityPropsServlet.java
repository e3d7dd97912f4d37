/*
 * Saves edits to an existing opportunity's number, title, category, CFDA numbers, comments and
 * category explanation. doReply reads the form and, on a cancel action, returns straight to the
 * view page. Otherwise it runs checks in order: submitted CFDA numbers must pass
 * OpportunityService validation, the CFDA comparison with stored numbers must not turn up numbers
 * tied to packages, and the opportunity number may not change while a package exists. A failed
 * check puts the submitted values in a GrantOpportunityFormBean and forwards to
 * /EditOpportunityProps with an error message. Success updates the record and forwards to
 * /ViewOpportunityServlet with the id; any exception during checks or update ends in HTTP 500.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.OppCFDANumber;
import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;
import gov.brivonia.server.appsys.util.Helper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class UpdateOpportunityPropsServlet extends InFlowSuiteServlet {

    private static final String VIRUS_SCAN_RESULT_KEY = "VirusScanResult";
    private static Logger _log = Logger.getLogger(UpdateOpportunityPropsServlet.class);
    /**
     * Session attribute keys (UserID, currentAgency) sit beside request parameter names, forward
     * targets and request attribute names used by doReply.
     */
    public static final String UserID = "UserID";
    public static final String OpportunityId = "OpportunityId";
    public static final String OppNumber = "OppNumber";
    public static final String OppTitle = "OppTitle";
    public static final String Category = "Category";
    public static final String CfdaNumbers = "CfdaNumbers";
    public static final String CurrentAgency = "currentAgency";
    public static final String ModifiedComments = "ModifiedComments";
    public static final String CategoryExplanation = "CategoryExplanation";
    public static final String ViewOpportunityServlet = "/ViewOpportunityServlet";
    public static final String EditOpportunityProps = "/EditOpportunityProps";
    public static final String ErrorMessage = "errorMessage";
    public static final String Opportunity = "opportunity";
    public static final String Workaction = "workaction";
    /**
     * Value of the workaction parameter that abandons the edit; it is compared ignoring case.
     */
    public static final String Cancel = "cancel";
    /**
     * Default Constructor
     */
    public UpdateOpportunityPropsServlet() {
    }

    /**
     * Method init
     */
    public void init() {
    }

    /**
     * Description of the Method
     *
     * @param req Http Servlet Request
     * @param resp Http servlet response 
     * 
     * @throws ServletException
     * @throws IOException 
     */
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doReply(req, resp);
    }

    /**
     * Description of the Method
     *
     * @param req
     * @param resp
     */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        doReply(req, resp);
    }

    /**
     * doReply
     */
    public void doReply(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {

        String opportunity_id = req.getParameter(UpdateOpportunityPropsServlet.OpportunityId);
        // The id is parsed outside the try block, so a missing or non-numeric OpportunityId throws
        // NumberFormatException out of doReply instead of producing the 500 response below.
        Long oppId = Long.valueOf(opportunity_id);
        
        String oppNumber = req.getParameter(UpdateOpportunityPropsServlet.OppNumber);
        String oppTitle = req.getParameter(UpdateOpportunityPropsServlet.OppTitle);
        String category = req.getParameter(UpdateOpportunityPropsServlet.Category);
        String cfdaNumbersStr = req.getParameter(UpdateOpportunityPropsServlet.CfdaNumbers);
        String workaction = req.getParameter(UpdateOpportunityPropsServlet.Workaction);
        // The flag comes from the is2006 form parameter and decides how the OpportunityService
        // below is constructed.
        boolean is2006 = OldSystemRecordFinder.is2006(req.getParameter("is2006"));
        String categoryExplanation = req.getParameter(UpdateOpportunityPropsServlet.CategoryExplanation);
        
        // Filtering leading and trailing spaces
        if (oppNumber != null) {
            // The number is normalised before any use, for example " ab-123 " becomes "AB-123",
            // and that form is what is compared and stored later.
            oppNumber = oppNumber.trim().toUpperCase();
        }//end if
        
        // equalsIgnoreCase called on the constant is false for a null workaction, so a request
        // without it is treated as a save. Cancel skips every check and the update, sending the
        // user to the view page for the same id.
        if (UpdateOpportunityPropsServlet.Cancel.equalsIgnoreCase(workaction)) {
            req.setAttribute(UpdateOpportunityPropsServlet.OpportunityId, oppId);
            doForward(req, resp, ViewOpportunityServlet);
            return;
        }//Cancel action

        if(cfdaNumbersStr != null) {
            //remove any leading/trailing spaces
            cfdaNumbersStr = cfdaNumbersStr.trim();
        }
        
        String modifiedComments = req.getParameter(UpdateOpportunityPropsServlet.ModifiedComments);
        // Owning agency and publisher come from the session and are written onto the stored record
        // just before it is saved.
        String owningAgency = (String) req.getSession().getAttribute(CurrentAgency);
        String publisherUID = (String) req.getSession().getAttribute(UserID);
        OpportunityService opportunityService = new OpportunityService(is2006);
        Opportunity opportunity = null;
        //convert string cfda numbers to set:
        Set cfdaNumbers = gov.brivonia.server.appsys.util.Helper.stringToSet(cfdaNumbersStr);        
        try {
                        
            //retrieve cfdaNumbers by opportunity_id:
            Set cfdaNumbersDB = opportunityService.getCfdaNumbersByOppId(oppId);
            // The bean carries the submitted values back to the edit page whenever a check fails,
            // so the user keeps what was typed.
            GrantOpportunityFormBean grantOpportunityFormBean = new GrantOpportunityFormBean();
            //retrieve cfdaNumbers:
            Set oppCfdaNumbers = gov.brivonia.server.appsys.util.Helper.stringToSetOfOppCFDANumber(cfdaNumbersStr);
            grantOpportunityFormBean.setCfdaNumbers(oppCfdaNumbers);
            grantOpportunityFormBean.setOppCategory(OppCategory.valueToCategory(category));
            grantOpportunityFormBean.setOppNumber(oppNumber);
            grantOpportunityFormBean.setOppTitle(oppTitle);
            grantOpportunityFormBean.setOpportunity_id(oppId);
            grantOpportunityFormBean.setModifiedComments(modifiedComments);
            grantOpportunityFormBean.setCategoryExplantion(categoryExplanation);

            // With no parsed set the validity check is skipped. If OpportunityService reports any
            // entry, the whole submission is rejected.
            if(cfdaNumbers != null) {
                Set cfdaNotInDb = opportunityService.validateCFDANumbers(cfdaNumbers);
                if(cfdaNotInDb.size() != 0) {
                    req.setAttribute(Opportunity, grantOpportunityFormBean);
                    req.setAttribute(ErrorMessage, "Please enter valid CFDA number(s)");
                    doForward(req, resp, EditOpportunityProps);
                    return;
                }
            }



            // The stored and submitted sets are combined by setMinusSet and checked against this
            // opportunity; entries not returned as deletable are then gathered, again with
            // setMinusSet, into a list.
            Set dbCfdaMinusNew = gov.brivonia.server.appsys.util.Helper.setMinusSet(cfdaNumbersDB, cfdaNumbers);
            List deletableCfdaNumbers = opportunityService.checkCFDANumbersForUpdate(dbCfdaMinusNew, oppId);

            Set notDeletableCfdaNumbersInSet = gov.brivonia.server.appsys.util.Helper.setMinusSet(dbCfdaMinusNew, gov.brivonia.server.appsys.util.Helper.listToSet(deletableCfdaNumbers));
            List notDeletableCfdaNumbers = gov.brivonia.server.appsys.util.Helper.setToList(notDeletableCfdaNumbersInSet);

            // A non-empty list blocks the save, and the offending numbers are joined into the
            // message so the user knows which packages are involved.
            if (notDeletableCfdaNumbers != null && notDeletableCfdaNumbers.size() != 0) {
                //set other attributes before forwarding:
                req.setAttribute(Opportunity, grantOpportunityFormBean);
                req.setAttribute(ErrorMessage, "There are one or more packages associated with CFDA number(s)" + gov.brivonia.server.appsys.util.Helper.listToString(notDeletableCfdaNumbers) + "." + " Please remove the associated package(s) and try again.");
                doForward(req, resp, EditOpportunityProps);
                return;
            }

            //---business rule here: if an opportunity number is modified, no package
            opportunity = opportunityService.getOpportunity(oppId);
            
            // Check for a package associated with this opportunity
            boolean packageExists = opportunityService.packageExists(oppId);

            // A null number skips this rule, and a difference in letter case alone does not count
            // as a change. A different number is rejected only when a package exists.
            if (oppNumber != null && !oppNumber.equalsIgnoreCase(opportunity.getOpportunityNumber()) && packageExists) {
                req.setAttribute(Opportunity, grantOpportunityFormBean);
                req.setAttribute(ErrorMessage,
                       "You can not modify the Opportunity Number since there is a package associated with this " +
                        "opportunity. Please remove the package and try again.");
                doForward(req, resp, EditOpportunityProps);
                return;
            }//end if
            
            
            // The CFDA set is rebuilt from the trimmed text and replaces the set held by the
            // loaded record.
            oppCfdaNumbers = gov.brivonia.server.appsys.util.Helper.stringToSetOfOppCFDANumber(cfdaNumbersStr);
            OppCFDANumber oppCfdaNumber = new OppCFDANumber();
            
            opportunity.setCFDANumbers(oppCfdaNumbers);

            opportunity.setOpportunityCategory(OppCategory.valueToCategory(category));
            opportunity.setOpportunityNumber(oppNumber);
            opportunity.setOpportunityTitle(oppTitle);
            opportunity.setOwningAgency(owningAgency);
            opportunity.setPublisherUID(publisherUID);
            opportunity.setModifiedComments(modifiedComments);
            opportunity.setCategoryExplanation(categoryExplanation);

            // Reached only when all checks pass; an earlier return leaves the stored record
            // unwritten.
            opportunityService.updateOpportunity(opportunity);
        } catch (Exception ex) {
            // The log names the stored opportunity number when the record was loaded, otherwise
            // the submitted one.
            _log.error("can not update opportunity property with oppNumber="
                    + (opportunity != null ? opportunity.getOpportunityNumber() : oppNumber), ex);
            resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            // Returning here keeps the success forward below from running after the error response
            // has been sent.
            return;
        }
        

        // The id is passed as a Long request attribute, the same way the cancel path passes it,
        // for the view servlet to read.
        req.setAttribute(UpdateOpportunityPropsServlet.OpportunityId, oppId);
        doForward(req, resp, UpdateOpportunityPropsServlet.ViewOpportunityServlet);
        return;
    }

     
    /**
     * Method doForward
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String target) throws IOException {
        try {
            ServletContext sc = getServletContext();

            // The path is encoded for session tracking before dispatch; any failure is logged and
            // answered with a short HTML error page.
            RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(target));

            rd.forward(request, response);
        } catch (Exception e) {
            IFSLogger.getLogger().error(
                    "Error: " + e.getMessage() + " while attempting to forward to " + target, e);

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

  
} // End of UpdateOpportunityPropsServlet

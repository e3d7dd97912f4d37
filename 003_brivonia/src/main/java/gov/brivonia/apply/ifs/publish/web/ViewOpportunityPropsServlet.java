/*
 * Loads a stored opportunity and shows its properties on the edit page. doReply parses the
 * OpportunityId parameter and calls createOppData. That method fetches the record through an
 * OpportunityService set up from the request's 2006 flag, copies the record's fields into a
 * GrantOpportunityFormBean and stores it as the "opportunity" request attribute. doForward then
 * passes the request to /EditOpportunityProps.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.publish.OpportunityService;
import gov.brivonia.apply.ifs.publish.bo.Opportunity;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.util.OldSystemRecordFinder;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ViewOpportunityPropsServlet extends View2006AwareServlet {

    private static Logger _log = Logger.getLogger(ViewOpportunityServlet.class);
    public static String UserTag = "UserID";
    /**
     * Request parameter carrying the id of the opportunity to show.
     */
    public static String OpportunityId = "OpportunityId";

    /**
     * Default Constructor
     */
    public ViewOpportunityPropsServlet() {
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
     * Method doReply
     */
    public void doReply(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
        String formAction = null;

        String workAction = null;
        String wi = req.getParameter("workitem");
        

        String oppIdStr = req.getParameter(OpportunityId);
        // A missing or non-numeric id throws NumberFormatException here, before any data access.
        Long oppId = Long.valueOf(oppIdStr);



        // DataAccessException is logged with the id and rethrown as ServletException, so the
        // container's error handling takes over and no forward happens.
        try {
            createOppData(oppId, req);
        } catch (DataAccessException dae) {
            _log.error("Can not get Opportunity data for oppId=" + oppId, dae);
            throw new ServletException(dae);
        }

        //forward the request to edit jsp
        doForward(req, resp, "/EditOpportunityProps");

    }

    /**
     * Method createOppData
     */
    public void createOppData(Long oppId, HttpServletRequest req) throws DataAccessException, IOException {
        // The 2006 flag is read from the request both here and for the bean below, so the service
        // and the page use the same setting.
        OpportunityService opportunityService = new OpportunityService(OldSystemRecordFinder.is2006(req));
        Opportunity opportunity = opportunityService.getOpportunity(oppId);
        GrantOpportunityFormBean grantOpportunityFormBean = new GrantOpportunityFormBean();
        // The bean's id comes from the loaded record, not from the parameter, and the CFDA numbers
        // are set as the record returns them.
        grantOpportunityFormBean.setOpportunity_id(opportunity.getId());
        grantOpportunityFormBean.setOppNumber(opportunity.getOpportunityNumber());
        grantOpportunityFormBean.setOppTitle(opportunity.getOpportunityTitle());
        grantOpportunityFormBean.setOppCategory(opportunity.getOpportunityCategory());
        grantOpportunityFormBean.setCategoryExplantion(opportunity.getCategoryExplanation());
        grantOpportunityFormBean.setCfdaNumbers(opportunity.getCFDANumbers());
        grantOpportunityFormBean.setModifiedComments(opportunity.getModifiedComments());
        // Keeping the 2006 flag on the bean lets the edit page tell which kind of record it shows.
        grantOpportunityFormBean.setFlag2006(OldSystemRecordFinder.is2006(req));
        req.setAttribute("opportunity", grantOpportunityFormBean);
    }

    /**
     * Method doForward
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String target) throws IOException {
        try {
            ServletContext sc = getServletContext();

            RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(target));

            rd.forward(request, response);
        } catch (Exception e) {
            // Forward failures are logged and answered with a short HTML error page instead of
            // being rethrown; only an IOException from getWriter can leave this method.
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
}

/*
 * Prepares the form for entering a new grant opportunity and hands it to the edit page. A GET or
 * POST goes through doReply, which calls createOppData. That method copies the opportunity number,
 * title, category, CFDA numbers and category explanation from request parameters into a
 * GrantOpportunityFormBean. It marks the bean as a new opportunity with no package or synopsis,
 * and records whether the session's user may publish synopses and packages. The bean is left in
 * the request attribute "opportunity" and the request is forwarded to /EditOpportunity, where the
 * edit page reads it.
 */
package gov.brivonia.apply.ifs.publish.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.apply.ifs.publish.bo.OppCategory;
import gov.brivonia.apply.ifs.publish.web.bean.GrantOpportunityFormBean;
import gov.brivonia.apply.ifs.security.Authorization;
import gov.brivonia.server.appsys.util.Helper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class NewOpportunityServlet extends InFlowSuiteServlet {

    private static Logger _log = Logger.getLogger(NewOpportunityServlet.class);
    /**
     * Key of the session attribute holding the publisher's user ID; the constants after it are
     * request parameter names read by createOppData.
     */
    public static final String UserID = "UserID";
    public static final String OppNumber = "OppNumber";
    public static final String OppTitle = "OppTitle";
    /**
     * The form sends the category under OppCategory here, whereas UpdateOpportunityPropsServlet
     * reads it under Category.
     */
    public static final String Category = "OppCategory";
    public static final String CfdaNumbers = "CfdaNumbers";
    public static final String CategoryExplanation = "CategoryExplanation";



    /**
     * Default Constructor
     */
    public NewOpportunityServlet() { }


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
        // GET and POST are handled identically, so parameters in a query string build the same
        // form as a submitted body.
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
        // The bean must be in the request before forwarding, since the forward passes this same
        // request object to the edit page.
        createOppData(req);

        //forward the request to edit jsp
        doForward(req, resp, "/EditOpportunity");
    }

    /**
     * createOppData
     *
     */
    public void createOppData(HttpServletRequest req) {
        // A parameter that is absent comes back as null and is stored in the bean as null; no
        // field is required at this step.
        String oppNumber = req.getParameter(NewOpportunityServlet.OppNumber);
        String oppTitle = req.getParameter(NewOpportunityServlet.OppTitle);
        String category = req.getParameter(NewOpportunityServlet.Category);
        String cfdaNumbersStr = req.getParameter(NewOpportunityServlet.CfdaNumbers);
        String categoryExplanation = req.getParameter(NewOpportunityServlet.CategoryExplanation);
        
        // Only the CFDA text is trimmed; number and title are passed on as typed. The null check
        // keeps trim from throwing when the field was not sent.
        if(cfdaNumbersStr != null) {
            //remove any leading/trailing spaces
            cfdaNumbersStr = cfdaNumbersStr.trim();
        }
                
        Set cfdaSet = gov.brivonia.server.appsys.util.Helper.stringToSet(cfdaNumbersStr);
        GrantOpportunityFormBean grantOpportunityFormBean = new GrantOpportunityFormBean();        
        //retrieve cfdaNumbers:
        Set oppCfdaNumbers = gov.brivonia.server.appsys.util.Helper.stringToSetOfOppCFDANumber(cfdaNumbersStr);
        grantOpportunityFormBean.setCfdaNumbers(oppCfdaNumbers);
        grantOpportunityFormBean.setOppCategory(OppCategory.valueToCategory(category));
        grantOpportunityFormBean.setOppNumber(oppNumber);
        grantOpportunityFormBean.setOppTitle(oppTitle);
        grantOpportunityFormBean.setCategoryExplantion(categoryExplanation);
        // These flags describe a record that has not been saved yet: no package or synopsis exists
        // and the opportunity is new.
        grantOpportunityFormBean.setPackageExisted(false);
        grantOpportunityFormBean.setSynopsisExisted(false);
        grantOpportunityFormBean.setNewOpportunity(true);
        grantOpportunityFormBean.setLastPackageOrSynopsis(false);

        //retrieve user ID:
        String publisherUID = (String) req.getSession().getAttribute(UserID);
        gov.brivonia.apply.ifs.security.Authorization authorization = new gov.brivonia.apply.ifs.security.Authorization();
        //retrieve publisher synopsis role:
        boolean synopsisRole = authorization.canUserPublishSynopsis(publisherUID);
        grantOpportunityFormBean.setSynopsisRole(synopsisRole);
        //retrieve publisher package role:
        boolean packageRole = authorization.canUserPublishPackages(publisherUID);
        grantOpportunityFormBean.setPackageRole(packageRole);
        req.setAttribute("opportunity", grantOpportunityFormBean);
    }
   
    /**
     * Method doForward
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String target) throws IOException {
        try {
            ServletContext sc = getServletContext();

            // encodeURL may add the session ID to the path when cookies are not in use; the
            // dispatcher then resolves the path within this web application.
            RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(target));

            rd.forward(request, response);
        } catch (Exception e) {
            // A failure to find or forward to the target is caught here. It is logged with the
            // target path, and the user gets a minimal HTML error page instead of the edit form.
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


}// End of NewOpportunityServlet

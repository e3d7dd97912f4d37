package gov.brivonia.server;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Stores the selected agency in the user's session and forwards to the work page.
 */

public class SetAgencyServlet extends InFlowSuiteServlet {

    private static Logger logger = Logger.getLogger(SetAgencyServlet.class);
    final String portalPgFwd = SystemConfiguration.getString("WORKMAIN");


    /**
     * Handles HTTP GET requests by only confirming the login.
     *
     * @param request  Current HTTP request.
     * @param response Current HTTP response.
     * @throws javax.servlet.ServletException If the login check fails.
     * @throws IOException                    If the login check fails.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        if (!confirmLogin(request, response)) return;


    }

    /**
     * Stores the "agencyLevel" parameter as the current agency and forwards to the work page.
     *
     * @param request  HTTP request data.
     * @param response HTTP reply.
     * @throws javax.servlet.ServletException If the forward fails.
     * @throws java.io.IOException            If the forward fails.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {

        if (!confirmLogin(request, response)) return;

    	HttpSession session = null;
        String orgCode = "";
        
        session = request.getSession(true);
        if (request.getParameter("agencyLevel") != null) {
          orgCode = request.getParameter("agencyLevel");

          if (logger.isDebugEnabled()) {
              logger.debug("agency: " + orgCode);
          }

          session.setAttribute("currentAgency", orgCode);
        }

        doForward(request, response, portalPgFwd);
    }

}

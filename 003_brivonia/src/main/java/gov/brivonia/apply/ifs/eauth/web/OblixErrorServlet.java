package gov.brivonia.apply.ifs.eauth.web;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Receives Oblix error codes and redirects the user to the correct
 * Grants.gov eAuthentication error screen.  If you add new global Oblix
 * errors to be handled, they will also need to get added here so we can
 * redirect the user to the correct Grants.gov error page.
 *
 */

public class OblixErrorServlet extends HttpServlet {
    private  Logger _log = Logger.getLogger(OblixErrorServlet.class); 
    private static final String ERROR_ID = "ErrID";

    public void doForward( HttpServletRequest request, HttpServletResponse response, String fn) throws IOException {
        // forward the request to the correct JSP
        try {
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher( fn);
            rd.forward( request, response);
        } catch( Exception e) {
            if(_log.isDebugEnabled()) { _log.debug( "<BR> Error: " + e.getMessage() + " while attempting to forward to " + fn); }
            // Print error information to the browser
            PrintWriter pw = response.getWriter();
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> Error accessing page: " + fn);
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
        } // end of try/catch block
    } // end of doForward method

    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        reply (request, response);
    } // end of doGet

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        reply (request, response);
    } // end of doPost

    /**
     * Maps the Oblix error code in the request to a Grants.gov
     * eAuthentication error code and redirects the user to the
     * eAuthentication error screen.
     *
     * @param request The http <code>HttpServletRequest</code> object.
     * @param response The http <code>HttpServletResponse</code> object.
     * @exception IOException
     */
    public void reply(HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        String errorURL = SystemConfiguration.getString("EAUTHERRORURL");
        String errMsg = "", errorCode = "", url = "";

        if (request.getParameter(ERROR_ID) != null) {
            errorCode = request.getParameter(ERROR_ID);
            _log.debug("OblixErrorServlet: errorCode is " + errorCode);
            // Map the Oblix error code to an eAuthentication error code
            if (errorCode.equalsIgnoreCase("RVE023")) {
                url = errorURL + "&errcode=40";
            } else if (errorCode.equalsIgnoreCase("RVE036")) {
                url = errorURL + "&errcode=40";
            } else if (errorCode.equalsIgnoreCase("RVE007")) {
                url = errorURL + "&errcode=60";
            } else if (errorCode.equalsIgnoreCase("RVE005")) {
                url = errorURL + "&errcode=20";
            } else if (errorCode.equalsIgnoreCase("RVE033")) {
                url = errorURL + "&errcode=70";
            } else if (errorCode.equalsIgnoreCase("RVE006")) {
                url = errorURL + "&errcode=70";
            } else { // Unknown Oblix error
                url = errorURL + "&errcode=90";
            }
            _log.error("OblixErrorServlet: error URL " + url);
            response.sendRedirect(url);
        } else {
            _log.error("OblixErrorServlet: ErrID parameter not found in the request");
            errMsg = "No Error Code Provided";
            url = errorURL + "&errcode=90";
            response.sendRedirect(url);
        }
    }
}

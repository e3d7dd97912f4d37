/*
 * Saves tracking numbers submitted from a worklist form, then sends the user back to the worklist.
 * When activityID is exactly AssignTrackingNumber, each parameter named with the PI- prefix and
 * holding a non-empty value becomes a map entry keyed by the rest of its name. The user tag from
 * the existing session is added, and the map goes to GGTFORMDataAccess.updateTFormData. For any
 * activity, saved or not, the request ends in a forward to the worklist with refresh=true.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.GGTFORMDataAccess;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * servlet class for handling incoming HTTP requests
 * adding tracking number 
 */
public class AddTrackingNumberServlet extends HttpServlet
{
    /**
     * It is used to print debugging information
     */
    private static Logger log = Logger.getLogger(AddTrackingNumberServlet.class);

    /**
     * The worklist path is read when the servlet instance is built, and reply appends
     * ?refresh=true to it.
     */
    final String workList = SystemConfiguration.getString("WORKLIST");

    /**
     * forward this request to the next file
     * @param request HTTP request
     * @param response HTTP response
     * @param fn next filename
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException
    {
        // If the forward throws, the failure is logged at error level and a minimal HTML page
        // naming fn is written instead.
        try
        {
            ServletContext sc = getServletContext();
            RequestDispatcher rd = sc.getRequestDispatcher(fn);
            rd.forward(request, response);

        }
        catch(Exception e)
        {
            log.error("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fn);
            PrintWriter pw = response.getWriter();
            pw.println("<HTML>");
            pw.println(" <BODY>");
            pw.println(" <BR> Error accessing page: " + fn);
            pw.println(" </BODY>");
            pw.println(" </HTML>");
            pw.close();
        }
    }
	
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        reply(request, response);
    }

    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
        reply(request, response);
    }

    public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException
    {
		
		Enumeration parNames = request.getParameterNames();
		String prefix = "PI-";
		String pName = null;
		HashMap hm = new HashMap();
		GGTFORMDataAccess formDataAccess = new GGTFORMDataAccess();
	
		String activityID = request.getParameter("activityID");
		// The null check must come before equals, and the match is case-sensitive.
		if((activityID != null) && (activityID.length() > 0) && (activityID.equals("AssignTrackingNumber")))
		{
			// collect non-empty tracking numbers keyed by the text after the PI- prefix
			while (parNames.hasMoreElements())
			{
				pName = (String)parNames.nextElement();	
				if (pName.startsWith(prefix))
				{
					// The key is the name after PI-, so PI-4711 sent as TRK-9 stores 4711 mapped
					// to TRK-9. If a name repeats, getParameter returns its first value.
					String pidPlus2006Flag = pName.substring(prefix.length()); 
					String trackingNumber = request.getParameter(pName); 
					if( trackingNumber.length() > 0)
					{
						hm.put(pidPlus2006Flag, trackingNumber);
					}
				}
				
			}
			// getSession(false) does not create a session, so without one nothing is saved, though
			// the forward still happens. A PI- parameter whose suffix equals the user tag key is
			// replaced by the session value.
			HttpSession session = request.getSession(false);
			if (session != null)
			{
				hm.put(ActivityDisplayData.UserTag ,session.getAttribute(ActivityDisplayData.UserTag));
				formDataAccess.updateTFormData(hm);
			}
		}	

        // This forward runs for every request, whatever the activity.
        doForward( request, response, workList + "?refresh=true");
        return;
    }

}

package gov.brivonia.server;

import gov.brivonia.business.util.FieldNames;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.security.GGUser;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Base for servlets that gate requests on the session user and activity. When a check returns
 * false, the response may already have been forwarded, so subclasses should stop handling the
 * request.
 */
public abstract class GGBaseServlet extends HttpServlet {

    /**
     * Serial Version ID.
     */
    private static final long serialVersionUID = 9L;

    /**
     * Logger for this class.
     */
    private static final Logger log = Logger.getLogger(GGBaseServlet.class.getName());

    /**
     * JSP file to forward when invalid role for activity.
     */
    private static final String INVALID_ROLE_PAGE = SystemConfiguration.getString("INVALIDROLE");

    /**
     * JSP file to forward when invalid login.
     */
    private static final String LOGIN_FWD = SystemConfiguration.getString("BADLOGINPAGE");

    public GGBaseServlet() {
	super();
    }

    /**
     * Determines if user is valid and logged in.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @return true if valid login, false if not
     * @throws javax.servlet.ServletException
     *             Exception occurs
     * @throws IOException
     *             Exception occurs
     */
    public boolean confirmLogin(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	return confirmUserLogin(request, response);
    }

    /**
     * Forwards user to passed in page.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @param fn
     *            Name of JSP file to forward to
     * @throws IOException
     *             Exception occurs
     */
    public void doForward(HttpServletRequest request, HttpServletResponse response, String fn)
	    throws IOException {
	try {
	    ServletContext sc = getServletContext();

	    RequestDispatcher rd = sc.getRequestDispatcher(response.encodeURL(fn));

	    rd.forward(request, response);
	} catch (Exception e) {
	    log.error("Error: " + e.getMessage() + " while attempting to forward to " + fn, e);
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

    /**
     * Displays a text message to response.
     * 
     * @param response
     *            HttpServletResponse to populate
     * @param error
     *            Text of error message to display
     * @throws ServletException
     *             Exception occurs
     * @throws IOException
     *             Exception occurs
     */
    public void displayError(HttpServletResponse response, String error) throws ServletException,
	    IOException {
	log.error("Displaying Error: " + error);
	PrintWriter pw = response.getWriter();
	response.setContentType("text/html");
	pw.println("<html>");
	pw.println("<head>");
	pw.println("<title>Error</title>");
	pw.println("");
	pw.println("<body>");
	pw.println("");
	pw.println("  <p><b>" + error + "</p></b>");
	pw.println("");
	pw.println("</body>");
	pw.println("</html>");
	pw.flush();
	pw.close();
    }

    /**
     * Confirms user login and activities.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @return True if user is valid and logged in, false if not
     * @throws ServletException
     *             Exception occurs
     * @throws IOException
     *             Exception occurs
     */
    public boolean confirmLoginAndActivity(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	// Login is checked first. The activity check runs only for a confirmed user, so at most one
	// forward happens: either the login page or the invalid-role page.
	boolean confirm = confirmUserLogin(request, response);
	if (confirm) {
	    confirm = isValidForActivity(request, response);
	}
	return confirm;
    }

    /**
     * Confirms user login.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @return True if user is valid and logged in, false if not
     * @throws ServletException
     *             Exception occurs
     * @throws IOException
     *             Exception occurs
     */
    public boolean confirmUserLogin(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	String userID = getUserId(request, response);
	// Null, empty and whitespace-only ids all count as not logged in and go to the bad-login page.
	if (StringUtils.isBlank(userID)) {
	    log.error("UserID not found in session");
	    doForward(request, response, LOGIN_FWD);
	    return false;
	}
	return true;
    }

    /**
     * Confirms user is valid to perform given activity.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @param activityID
     *            Activity ID to be performed
     * @return true if user is valid, false if not
     * @throws ServletException
     *             Exception occurs
     * @throws java.io.IOException
     *             Exception occurs
     */
    public boolean isValidForActivity(HttpServletRequest request, HttpServletResponse response,
	    String activityID) throws ServletException, IOException {
	String userID = getUserId(request, response);
	// Unlike confirmUserLogin, a missing user id returns false without forwarding, so the caller
	// must still produce a response.
	if (StringUtils.isBlank(userID)) {
	    log.warn("userID not found in session");
	    return false;
	} else if (StringUtils.isBlank(activityID)) {
	    // No activity to check against - no user is valid for it
	    doForward(request, response, INVALID_ROLE_PAGE);
	    return false;
	}
	GGUser profile = getUserProfile(request, response);
	// A missing profile also returns false without forwarding.
	if (null == profile) {
	    log.warn("GGUser not found in session");
	    return false;
	}
	if (!profile.hasActivity(activityID)) {
	    log.warn("User is not valid for activity:" + activityID);
	    doForward(request, response, INVALID_ROLE_PAGE);
	    return false;
	}
	log.info("User is valid for activity:" + activityID);
	return true;
    }

    /**
     * Looks for userID in session.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @return Found value of userID, or null if not found
     */
    protected String getUserId(HttpServletRequest request, HttpServletResponse response) {
	String userID = null;
	// getSession(false) means a lookup never creates a session. With no session the result is
	// null.
	HttpSession session = request.getSession(false);
	if (null != session) {
	    // A non-String value stored under this key makes the cast throw ClassCastException.
	    userID = (String) session.getAttribute(FieldNames.SESSION_USERID);
	    log.debug("UserID from session=" + userID);
	}
	log.debug("Returning userID=" + userID);
	return userID;
    }

    /**
     * Looks for GGUser in session.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @return Found value of GGUser object, or null if not found
     */
    protected GGUser getUserProfile(HttpServletRequest request, HttpServletResponse response) {
	GGUser profile = null;
	HttpSession session = request.getSession(false);
	if (null != session) {
	    // Read under the literal key "GGUSER", not a FieldNames constant. This key must match
	    // whatever stores the profile.
	    profile = (GGUser) session.getAttribute("GGUSER");
	    log.debug("GGUser from session=" + profile);
	}
	log.debug("Returning GGUser=" + profile);
	return profile;
    }

    /**
     * Confirms user is valid to perform given activity.
     * 
     * @param request
     *            HttpServletRequest to populate
     * @param response
     *            HttpServletResponse to populate
     * @return true if user is valid, false if not
     * @throws ServletException
     *             Exception occurs
     * @throws java.io.IOException
     *             Exception occurs
     */
    private boolean isValidForActivity(HttpServletRequest request, HttpServletResponse response)
	    throws ServletException, IOException {
	// The activity is the one the servlet requires (its init parameter "activityID"), never one
	// the request names; a servlet that names none lets no user through.
	String activityID = getInitParameter("activityID");
	return isValidForActivity(request, response, activityID);
    }

}

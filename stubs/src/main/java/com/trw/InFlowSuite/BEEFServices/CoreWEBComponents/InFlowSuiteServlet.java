// Stand-in for the InFlowSuite framework (outside code no registry serves): base servlet of the web pages;
// forwards to pages, writes error pages and checks the signed-in user (session attribute
// FieldNames.SESSION_USERID) and its directory groups.
package com.trw.InFlowSuite.BEEFServices.CoreWEBComponents;

import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public abstract class InFlowSuiteServlet extends HttpServlet
{
  private static final Logger _log = Logger.getLogger(InFlowSuiteServlet.class);

  /**
   * Shows the target: a page or servlet of this application (forwarded to) or, for a full
   * http(s) URL, another site (redirected to). A failed forward gives an error page.
   */
  public void doForward(HttpServletRequest request, HttpServletResponse response, String target) throws IOException
  {
    if (target.startsWith("http://") || target.startsWith("https://"))
    {
      response.sendRedirect(response.encodeRedirectURL(target));
      return;
    }
    RequestDispatcher rd = getServletContext().getRequestDispatcher(target.startsWith("/") ? target : "/" + target);
    if (rd == null)
    {
      displayError(response, "The page " + target + " does not exist.");
      return;
    }
    try
    {
      rd.forward(request, response);
    }
    catch (ServletException e)
    {
      _log.error("Cannot forward to " + target, e);
      if (!response.isCommitted())
      {
        displayError(response, "Error accessing page");
      }
    }
  }

  /** Writes a plain HTML page with the message. */
  public void displayError(HttpServletResponse response, String message) throws IOException
  {
    response.setContentType("text/html");
    PrintWriter pw = response.getWriter();
    pw.println("<HTML>");
    pw.println(" <BODY>");
    pw.println(" <P>" + StringEscapeUtils.escapeHtml(message) + "</P>");
    pw.println(" </BODY>");
    pw.println("</HTML>");
    pw.flush();
  }

  /** true when a user is signed in on the request's session. */
  public boolean confirmUserLogin(HttpServletRequest request, HttpServletResponse response)
  {
    return getUserID(request) != null;
  }

  /** As confirmUserLogin; when no user is signed in, the BADLOGINPAGE (or an error page) is shown. */
  public boolean confirmLogin(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    if (confirmUserLogin(request, response))
    {
      return true;
    }
    String loginPage = SystemConfiguration.getString("BADLOGINPAGE");
    if (loginPage.length() > 0)
    {
      doForward(request, response, loginPage);
    }
    else
    {
      displayError(response, "You must be logged in to perform this operation.");
    }
    return false;
  }

  /**
   * true when the signed-in user is a member of the directory group named after the activity;
   * otherwise an error page is shown.
   */
  public boolean isValidForActivity(HttpServletRequest request, HttpServletResponse response, String activity)
    throws IOException
  {
    String uid = getUserID(request);
    if (uid != null)
    {
      String[] roles = User.getRoles(uid);
      for (int i = 0; i < roles.length; i++)
      {
        if (roles[i].equalsIgnoreCase(activity))
        {
          return true;
        }
      }
    }
    _log.warn("User " + uid + " is not allowed to " + activity);
    displayError(response, "You are not authorized to perform this operation.");
    return false;
  }

  private static String getUserID(HttpServletRequest request)
  {
    HttpSession session = request.getSession(false);
    return (session == null) ? null : (String) session.getAttribute(FieldNames.SESSION_USERID);
  }
}

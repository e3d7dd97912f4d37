/*
 * Reads the cfda and opportunity request parameters for both GET and POST, logs them at debug
 * level and constructs a FormRetriever. doForward dispatches to a context-relative path; if
 * dispatch fails, it logs the error and writes a bare HTML page naming that path instead.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class FormBuilderServlet	extends	HttpServlet  {
	private static Logger logger=Logger.getLogger(FormBuilderServlet.class);
   final  String  workList=SystemConfiguration.getString("WORKLIST");
   public void doForward(HttpServletRequest request,HttpServletResponse response, String fn)	
		throws	IOException	{
		try { 
			ServletContext sc = this.getServletContext();
			// getRequestDispatcher expects a path starting with / relative to the context root; a
			// null dispatcher fails at forward and, like any forward error, is handled by the
			// catch below.
			RequestDispatcher rd = sc.getRequestDispatcher(fn);
			rd.forward(request,response);
		}
		catch	(Exception e)	{
         		logger.error("<BR> Error: "	+	e.getMessage()	+	" while attempting to forward to "	+	fn);
         		PrintWriter	pw = response.getWriter();
         		pw.println("<HTML>");
         		pw.println(" <BODY>");
         		pw.println(" <BR> Error accessing page: "	+	fn);
         		pw.println(" </BODY>");
         		pw.println(" </HTML>");
         		// Closing the writer ends the response, so nothing more can follow the fallback
         		// page.
         		pw.close();
		}
	}
	public void doGet(HttpServletRequest request,HttpServletResponse response)	throws	ServletException,IOException	{
		reply(request,response);
	}
	public void doPost(HttpServletRequest request,HttpServletResponse response)	throws	ServletException,IOException	{
		reply(request,response);
	}

	public void reply(HttpServletRequest request,HttpServletResponse response) throws IOException {
	   String cfda,oppNumber=null;
	   cfda=request.getParameter("cfda");
	   oppNumber=request.getParameter("opportunity");
	   
	   if (logger.isDebugEnabled())  {
		  logger.debug("cfda: "+cfda+" opportunity: "+oppNumber);
	   }
	   new FormRetriever();
    }
}

package gov.brivonia.web;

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
 * FormBuilderServlet receives requests from browser and builds the form package
 * for an opportunity and CFDA number
 *
 */
public class FormBuilderServlet extends HttpServlet{

  private static Logger logger = Logger.getLogger(FormBuilderServlet.class);
  final String workList = SystemConfiguration.getString("WORKLIST");

	/**
	 * method to set the appropriate forward (Work List) if it fails at any stage of the posting process
	 * @param request
	 * @param response
	 * @param fn
	 * @throws IOException
	 */
	public void doForward(HttpServletRequest request,
            HttpServletResponse response, String fn) throws IOException{
		try {
			ServletContext sc = this.getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(fn);
			rd.forward(request, response);
		} catch(Exception e) {
			logger.error(new StringBuffer().append("<BR> Error: ").append(e.getMessage()).append(" while attempting to forward to ").append(fn).toString());
			PrintWriter pw = response.getWriter();
			pw.println("<HTML>");
			pw.println(" <BODY>");
			pw.println(new StringBuffer().append(" <BR> Error accessing page: ").append(fn).toString());
			pw.println(" </BODY>");
			pw.println(" </HTML>");
			pw.close();
		}
	}

	/**
	 * Calls when GET method requests
	 *
	 * @param request the current request
	 * @param response the current response
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		reply(request, response);
	}

	/**
	 * Calls when POST method requests
	 *
	 * @param request the current request
	 * @param response the current response
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		reply(request, response);
	}

	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException	{

    // Step 1: Get parameters from request
    String cfda = request.getParameter("cfda");
    String oppNumber = request.getParameter("opportunity");
    if(logger.isDebugEnabled()) {
      logger.debug(new StringBuffer().append("cfda: ").append(cfda).append(" opportunity: ").append(oppNumber).toString());
    }

    // Step 2: Create FormRetriever
    FormRetriever fr = new FormRetriever();

    // Step 3: Call buildPackage in the FormRetriever to write the XFD package to the response
    fr.buildPackage(oppNumber, cfda, response, "XFD");

  }
}

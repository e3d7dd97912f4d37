package gov.brivonia.web;

import com.trw.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.trw.InFlowSuite.DistributedSystemSupport.WebAccess.BinaryDownload;
import com.trw.InFlowSuite.Operational.BusinessClasses.InputDataParser;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.server.GGZipApplicationPackager_2006;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * DownloadPackageServlet receives requests from browser to zip selected Application Package
 *
 */
public class DownloadPackageServlet extends HttpServlet{
	final String workList = SystemConfiguration.getString("WORKLIST");
	private Logger _log = Logger.getLogger(DownloadPackageServlet.class);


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
			if(_log.isDebugEnabled()) {
				_log.debug("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fn);
			}
			PrintWriter pw = response.getWriter();
			pw.println("<HTML>");
			pw.println(" <BODY>");
			pw.println(" <BR> Error accessing page: " + fn);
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

/**
 * THis is the method that will actually do the work Using the GGZipApplicationPackager to package the app packages
 * for the agency selected for review
 * @param request
 * @param response
 * @throws IOException
 */
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException	{
		HttpSession session = request.getSession(false);
		if (session == null) {
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}

    String aCf = request.getParameter("activityID");
    Enumeration param = request.getParameterNames();
    String pName = null;
    GGZipApplicationPackager  zap = new GGZipApplicationPackager_2006();

    String[] workItems = request.getParameterValues("workitem");
    if (workItems == null) {
    	doForward(request, response, workList);
    	return;
    }
    String owner = (String) session.getAttribute(ActivityDisplayData.UserTag);
    String agency = User.getUserOrganization(owner);
    
	//Generation of the Zip Package
    Date date = new Date();
    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddHHmmss");
    String zipDate = agency + formater.format(date) + ".zip";
    Vector vwi = new Vector();
    for(int i=0; i<workItems.length; i++) {
    	//For Review submissions menu workitems info are provided as ProcessID not WorkItemID
    	InputDataParser idp = new InputDataParser(workItems[i]);
    	String wID ="";
    	if(aCf.equals("ViewApplications"))
   		    wID = idp.getItemData("PROCESSID");
   		else
   			wID = idp.getItemData("WORKITEMID");
    	if(wID.length()>0)
    		vwi.add(wID);
    }
    
    _log.debug(zipDate + " " + vwi);
    if(vwi.size()>0)
    	_log.debug("Size of Vector =: "+vwi.size());
    StringBuffer size = new StringBuffer();
    InputStream buf = zap.zipAppPackages(vwi, agency, size);
    
      try {
        BinaryDownload binDownloader = new BinaryDownload();
        String mimeType = "application/x-zip-compressed";
        execDownload(response, buf, zipDate, mimeType, new Integer(size.toString()));
      } finally {
       _log.debug(new StringBuffer().append("Closing Stream -- [filename=").append(zipDate ).append("]").toString());
        buf.close();
      }
    
	}
    public void execDownload(HttpServletResponse response, InputStream istream, String fileName, String mimeType, int size) throws IOException{

      byte b[] = new byte[4096];
      //Stream the data directly to the user.
      response.setHeader("Cache-Control", "no-store");
      response.setDateHeader("Expires", 0);
      response.setContentType(mimeType);
      response.setHeader("Content-Disposition", new StringBuffer().append("inline; filename=\"").append(fileName).append("\"").toString());
      response.setHeader ("connection", "Keep-Alive");

      response.setContentLength(size);
      _log.debug(new StringBuffer().append("Downloading submissions -- [filename=").append(fileName).append(",size =").append(size).append("]").toString());

      int len = 0;
      int nOfByte;
      ServletOutputStream outS = null;
      outS = response.getOutputStream();
      BufferedInputStream bIS = new BufferedInputStream(istream);
      while ((nOfByte = bIS.read(b)) != -1){
        len += nOfByte;
        outS.write(b, 0, nOfByte);
      }
      outS.flush();
      outS.close();
    }
}

package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGZipApplicationPackager;
import gov.brivonia.server.security.GGUser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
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

public class DownloadPackageServlet extends HttpServlet {
	final String workList = SystemConfiguration.getString("WORKLIST");
	private Logger log = Logger.getLogger(DownloadPackageServlet.class);

	/**
	 * doForward - error handler forward
	 * @param request HttpServletRequest 
	 * @param response HttpServletResponse
	 * @param fn target
	 * @throws IOException
	 */
	public void doForward(HttpServletRequest request, HttpServletResponse response, String fn) throws IOException {
	// Establish the return method to handle error
		  try {
			ServletContext sc = this.getServletContext();
			RequestDispatcher rd = sc.getRequestDispatcher(fn);
			rd.forward(request,response);
		} catch(Exception e) {
			if (log.isDebugEnabled()) {
					log.debug("<BR> Error: " + e.getMessage() + " while attempting to forward to " + fn);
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
	 * doGet - call delegated
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}
	/**
	 * doPost - call delegated
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws ServletException 
	 * @throws IOException 
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)  throws ServletException, IOException {
		reply(request,response);
	}
	
	/**
	 * Zips the selected application packages of the user's agency and
	 * streams the archive to the client.
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @throws IOException 
	 */
	public void reply(HttpServletRequest request, HttpServletResponse response) throws IOException {
		HttpSession session = request.getSession(false); //getSession if it exists, else do not create
		if (session == null) {
			response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		GGZipApplicationPackager zap = new GGZipApplicationPackager();
		GGUser profile = (GGUser)session.getAttribute("GGUSER");
		log.debug("User profile from session:" + profile);
		Date date = new java.util.Date();
		SimpleDateFormat formater = new SimpleDateFormat("yyyyMMddkmms");
		String zipDate = profile.getAgency() +  formater.format(date) + ".zip";
		Vector<String> vwi = (Vector)request.getAttribute("SELECTED_RECORDS");
		log.debug(zipDate + " " + vwi);
		if(vwi.size() > 0)
			log.debug("Size of Vector =: " + vwi.size());
		StringBuffer size = new StringBuffer();
		InputStream buf = zap.zipAppPackages(vwi, profile.getAgency(), size);
		try{
			String mimeType = "application/x-zip-compressed";
			execDownload(response, buf, zipDate, mimeType, new Integer(size.toString()));
			} finally {
				log.debug("Closing Stream -- [filename=" + zipDate + "]");
				buf.close();
			}
		}
			 
		/**
	     * Used to download the file and stream the output.
	     *
	     * @param response <code>HttpServletResponse</code> which handles the
	     * underlying streaming.
	     * @param istream The stream with the content to be downloaded
	     * @param fileName The name of the file on the client system for saving
	     * @param mimeType The MIME type of the file
	     * @param size The content length in bytes
	     * @exception IOException If there is an error with the I/O
	     */
		public void execDownload(HttpServletResponse response,
				InputStream istream,
				String fileName, String mimeType, int size) throws IOException
		{ 
			byte[] workBuffer = new byte[4096];
			response.setHeader("Cache-Control", "no-store");
			response.setDateHeader("Expires", 0);
				response.setContentType(mimeType);
				response.setHeader("Content-Disposition", "inline; filename=\"" + 
						fileName + "\"");
				response.setHeader("connection", "Keep-Alive"); 
				response.setContentLength(size);

			log.debug("Downloading submissions -- [filename=" + fileName + 
					",size =" + size + "]");

			int len = 0;
			ServletOutputStream outS = response.getOutputStream();
			BufferedInputStream bIS = new BufferedInputStream(istream);
			int nOfByte = 0;
			while ((nOfByte = bIS.read(workBuffer)) != -1) {
				len += nOfByte;
				outS.write(workBuffer, 0, nOfByte);
			}
			outS.flush();
			outS.close();
		}

}

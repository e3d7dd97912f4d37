/*
 * Sends a file named by the "filename" parameter as a download attachment for both GET and POST,
 * which share doReply. Parameters are read from the wrapped request for multipart uploads and from
 * the request itself otherwise. A file is sent only when its canonical path lies inside the folder
 * built from the TEMP and INSTRUCTIONSTEMP settings. With fromJSF set, the bytes go to the JSF
 * response and JSF rendering is stopped, and any failure becomes a small HTML error page.
 */
package gov.brivonia.web;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.GGBaseServlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.faces.context.FacesContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.myfaces.webapp.filter.MultipartRequestWrapper;

/**
 * <p>
 * Servlet that sends a temporary instructions file named by the request as an attachment.
 * 
 */

public class ShowFileServlet extends GGBaseServlet {
	private static final long serialVersionUID = 7L;
	
	private static Logger log = Logger.getLogger(ShowFileServlet.class.getName());
	
	
	protected void doGet( HttpServletRequest req , 
			HttpServletResponse resp )
			throws ServletException , java.io.IOException
	{
		
		doReply(req, resp);
	
	} // doGet
	
	
	 protected void doPost( HttpServletRequest req , 
			HttpServletResponse resp ) 
			throws ServletException , java.io.IOException
	
			{
		doReply(req, resp);
	} // doPost
	
	
	protected void doReply( HttpServletRequest req , 
			HttpServletResponse response ) 
			throws ServletException , java.io.IOException
	
			{
		
		HttpServletResponse resp = response;
		boolean calledFromJSF = false;
		
		String filename = null; 
		String mimetype = null;
		InputStream input = null;
		OutputStream out = null;
		int bytesRead = 0;
		byte[] bytes = new byte[4096];
		
		/**
		 * Multipart (file upload) requests carry the parameters on the wrapped request.
		 */
		
		
		if(req.getClass().getName().contains("MultipartRequestWrapper")) {
			// The multipart wrapper is detected by class name, and its parameters are read from
			// the request it wraps.
			ServletRequest reqq = ((MultipartRequestWrapper)req).getRequest();
			
			filename = reqq.getParameter("filename");
			       
	        // A missing mimeType or text/html in any case becomes text/plain; e.g. "TEXT/HTML"
	        // gives text/plain while "application/pdf" is kept.
	        mimetype = ((reqq.getParameter("mimeType") == null) || reqq.getParameter("mimeType").equalsIgnoreCase("text/html")) 
	        			? "text/plain" 
	        			: reqq.getParameter("mimeType");
	            
	        // Only "Y", in either case, sets the flag; an absent or any other value leaves it
	        // false.
	        calledFromJSF = (reqq.getParameter("fromJSF") == null) 
	        		? false 
	        				: (reqq.getParameter("fromJSF").equalsIgnoreCase("Y")) 
	        				? true 
	        						: false;
			
		}
		else {

	        filename = req.getParameter("filename");
	        
	        mimetype = ((req.getParameter("mimeType") == null) || req.getParameter("mimeType").equalsIgnoreCase("text/html")) 
	        			? "text/plain" 
	        			: req.getParameter("mimeType");
	          
	        calledFromJSF = (req.getParameter("fromJSF") == null) 
	        		? false 
	        				: (req.getParameter("fromJSF").equalsIgnoreCase("Y")) 
		        			? true 
		            				: false;
	        
	        
		}
		
		boolean fileInvalid = (filename == null);	
		log.debug("Received Parameters from request :: " +
				"Filename=" + filename + "\n" +
				"mimeType=" + mimetype + "\n" +
				"fromJSP=" + calledFromJSF);
		
		try {
	
		    File file = new File( filename );
		    // Only the temporary instructions files (TEMP + INSTRUCTIONSTEMP) of its callers are shown.
		    String folder = new File(SystemConfiguration.getString("TEMP") + SystemConfiguration.getString("INSTRUCTIONSTEMP")).getCanonicalPath();
		    // Canonical paths resolve ".." and links before the prefix test, and the added
		    // separator keeps a sibling such as "instrX" from matching a folder "instr". A missing
		    // filename, an absent file or an outside path all end in the catch block's error page.
		    if (fileInvalid || !file.exists() || !file.getCanonicalPath().startsWith(folder + File.separator)) {
	        	throw new FileNotFoundException("File doesn't exist or Invalid File name ");
	        }           
	        
	        input = new FileInputStream(file);
	        
	        if (calledFromJSF) {
	        	// With fromJSF set, the servlet response is replaced by the current FacesContext's
	        	// response, so headers and bytes go there.
	        	resp = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
	        }
	        
	        
	        out =  resp.getOutputStream();
	            	
	        resp.setContentType(mimetype);
	
	        resp.addHeader( "Content-Disposition", "attachment;filename=\"" + file.getName() + "\"");
	        
	        // The header uses the file's length, and the loop then copies the file in 4096-byte
	        // chunks, flushing after each one.
	        resp.addHeader( "Content-Length" , String.valueOf(file.length()));
	        //read all the bytes from the file and write them to the response
	        
	        while ((bytesRead = input.read(bytes)) != -1 )
	        {
	        	  out.write(bytes, 0, bytesRead);
	              out.flush();
	              
	        } // while
	        
	        // write the remaining data in the response buffer
	        if (calledFromJSF) {
	        	// Marking the response complete stops JSF from rendering a page after the file.
	        	FacesContext.getCurrentInstance().responseComplete();
	        }
	        else 
	        	resp.flushBuffer();
		}
		catch (Exception e){
			log.error("Generation html on Exception catched ::" + "\n"
	        		+ e.getMessage());
	        PrintWriter pw = null;
	        // Once getOutputStream has been called getWriter may not be, so the HTML is written
	        // through the open stream instead.
	        pw = (out != null) ? new PrintWriter(out) : resp.getWriter();
	        resp.setContentType("text/html");
	        pw.print("<html>");
	        pw.print("<head><title>Error Page</title></head>");
	        pw.print("<body>");
	        pw.print("<p><h2>");
	        pw.print(e.getMessage());
	        pw.print("</h2></p>");
	        pw.print("</body>");
	        pw.print("</html>");
	        pw.close();
	              
	    }
		finally {
			// Only the file stream is closed here; the response stream is left to the container
			// or, on error, to pw.close().
			if (input != null) {
	            try {
					input.close();
				} catch (IOException e1) { /*NOP*/ }
	        }
		} // finally
	    
	}


}

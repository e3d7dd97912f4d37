package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * A superclass to contain common functionality of a servlet that displays information
 * to a client. Overriding classes need to have a constructor taking no argument, and
 * get their dispatched info through a doReply method.
 */
abstract class InfoServlet extends InFlowSuiteServlet{
    private static Logger _log = Logger.getLogger(InfoServlet.class);
        
        protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
			
			StringBuffer urlBuf = req.getRequestURL();
			_log.debug("Get Request for Information. URL: " + urlBuf + "\n" +
					   "From:" + req.getRemoteAddr());
			// URLs longer than 1000 characters get a 404 before doReply runs. The same limit
			// applies to GET and POST.
			if (urlBuf.length() > 1000) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Bad Request: Too long");
				return;
			}
			doReply(req, stripServer(req, urlBuf), resp);
        }
        
        
        protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
			
			StringBuffer urlBuf = req.getRequestURL();
			_log.debug("Post Request for Information. URL: " + urlBuf + "\n" +
					   "From:" + req.getRemoteAddr());
			if (urlBuf.length() > 1000) {
				resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Bad Request: Too long");
				return;
			}
			doReply(req, stripServer(req, urlBuf), resp);
        }
		
		/**
		 * Strip the server off the url, keeping
		 * the ServletPath and everything after it
		 *
		 * e.g. http://host.example:8888/servlet/grants/opportunity/000-000-000
		 * becomes grants/opportunity/000-000-000
		 * or   http://host.example:8888/servlet/schema/grants/foo/bar
		 * becomes  schema/grants/foo/bar
		 * @param req The request argument to doGet or doPost
		 * @param urlBuf the StringBuffer retrieved from getRequestURL, both in the sig for convenience
		 * @return a String containing the ServletPath and everything after it, with no leading '/'.
		 */
		private String stripServer(HttpServletRequest req, StringBuffer urlBuf){
			String reqStr = req.getRequestURL().toString();
			String path = req.getServletPath();
			int pathStart = reqStr.indexOf(path);
			
			if (pathStart == -1) {
				_log.fatal("Unable to find ServletPath \"" + path + 
						"\" in Request URL \"" + reqStr + "\" Using ServletPath and PathInfo.");	
				String info = req.getPathInfo();
				return (path + (info == null ? "" : info)).substring(1);
			}
			return reqStr.substring(pathStart+1);
		}
			
        
        /**
         * Executed by both the doGet and doPost methods of this superclass.
         * This is where a subclass should initiate the interface dialog for
         * both Get and Post requests.
         */
        protected abstract void doReply(HttpServletRequest req, 
                                 String url, HttpServletResponse resp) 
                                    throws ServletException, IOException;
                                    
		/**
		 * Used to send the file from user interface to the browser
		 * @param fileData the data in byte array form
		 * @param mimeType the type of file contained in the byte array
		 * @param fileName the name of the file to be shown in the download
		 * box as the filename.
		 */
        protected void sendFile(HttpServletRequest req,
				HttpServletResponse resp,
                byte[] fileData, String mimeType, String fileName){
			
			// Headers are set before the output stream is opened, because they can't change once
			// the body starts.
			setupResponse(resp, mimeType, fileName, fileData.length);
			
			String UserAgent = req.getHeader("User-Agent");
            
        	// A User-Agent of exactly "contype", in any case, is answered with headers only and no
        	// body.
        	if ("contype".equalsIgnoreCase(UserAgent)){
        
				_log.debug("Send File: Told IE (contype) we're sending a " + mimeType);

        		return;
        	}
        	
        	_log.debug("Send File: Sending document: " + fileName);

			ServletOutputStream sos = null;
			try{
        	    sos = resp.getOutputStream();
				sos.write(fileData);
        	    sos.flush();
			} catch(IOException ioe) {
				_log.debug("IOException while sending " + fileName + " (" +
						mimeType + ") for " + req.getRequestURI() + " to " +
						req.getRemoteAddr(), ioe);
            } finally{
                // Close errors are swallowed, and write failures are only logged at debug. The
                // method therefore never throws.
                if(sos != null){
                    try{
                        sos.close();
                    }catch(Exception ignore){}
                }
			}	
        	
        }
        
        /**
         * Used to send the file from user interface to the browser
         * @param fileStream The inputstream of the data being sent.
         * @param mimeType
         * @param fileName
         * @throws IOException
         * @see #sendFile(HttpServletRequest, HttpServletResponse, InputStream, String, String, long)
         */
        protected void sendFile(HttpServletRequest req, HttpServletResponse resp,
                InputStream fileStream, String mimeType, String fileName)
                throws IOException{
            // A length of 0 means no Content-Length header is set.
            sendFile(req, resp, fileStream, mimeType, fileName, 0);
        }
        
		/**
		 * Allows for true streaming of the binary content
		 * @param fileStream The inputstream of the data being sent.
		 * @param mimeType
		 * @param fileName
		 * @param fileLength the content length, set only when greater than zero
		 * @throws IOException
		 */
		protected void sendFile(HttpServletRequest req, HttpServletResponse resp, 
                InputStream fileStream, String mimeType, String fileName,
                long fileLength)
                        	throws IOException{
			
			setupResponse(resp, mimeType, fileName, fileLength);
			
            String UserAgent = req.getHeader("User-Agent");
        
            if ("contype".equalsIgnoreCase(UserAgent)){
        		_log.debug("Send File: Told IE (contype) we're sending a " + mimeType);
        		return;
        	}
			
			_log.debug("Send File: Sending document: " + fileName);
            
            ServletOutputStream sos = resp.getOutputStream();
			
        	// The file is streamed in 8 KB chunks so it never sits in memory all at once. The
        	// caller keeps ownership of fileStream, which is not closed here.
        	byte[] buffer = new byte[8192];
        	int n;
        	while ((n = fileStream.read(buffer, 0, buffer.length)) != -1){
        		sos.write(buffer, 0, n);
        	}
        
        	sos.flush();
		}
        
        private void setupResponse(HttpServletResponse resp, String mimeType,
            String fileName, long fileLength){

            resp.setHeader("Pragma", "no-cache");
            resp.setDateHeader("Expires", 0);
            resp.setContentType(mimeType);
            if (fileLength > 0) {
                // Only a positive length is sent. The cast to int assumes the file is under 2 GB.
                resp.setContentLength((int)fileLength);
            }
            
            resp.setHeader("connection", "Keep-Alive");
        }
		
}

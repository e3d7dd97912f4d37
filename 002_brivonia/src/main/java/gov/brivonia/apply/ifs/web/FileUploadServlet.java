/*
 * Parses a multipart request into items spooled to disk, then turns each uploaded file item into
 * an HttpUploadedFileBean. getMultipartList comes first and yields the FileItem list; the caller
 * then passes each item, with a target directory, to processUploadedFile. That method copies the
 * upload into a new temp file there and virus scans it. It records the scan result, size, MIME
 * type, temp file and the client's file name with any path removed.
 */
package gov.brivonia.apply.ifs.web;

import gov.brivonia.server.GGBaseServlet;
import gov.brivonia.server.vscan.VS_Symantec_Scan;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.log4j.Logger;

public class FileUploadServlet extends GGBaseServlet 
{
	private static Logger _log = Logger.getLogger(FileUploadServlet.class);
	
	@SuppressWarnings("unchecked")
	protected List getMultipartList(HttpServletRequest request)
		throws FileUploadException
	{
        // Parse the request
		List items;
		DiskFileUpload parser;
       
		FileUpload.isMultipartContent(request);

		parser = new DiskFileUpload();
		// A zero threshold spools every non-empty item to a disk file rather than keeping it in
		// memory.
		parser.setSizeThreshold(0);
		items = parser.parseRequest(request);
		
		return items;
	}
	
	protected HttpUploadedFileBean processUploadedFile(File tempdir, FileItem item)
		throws Exception
	{	
		boolean isVirus = false;
	    
		HttpUploadedFileBean uploadBean = new HttpUploadedFileBean();
	
		// Process a file upload
		if (!item.isFormField()) {
            String fieldName = item.getFieldName();
	        String fileName  = getWinFileName(new File(item.getName ()));
	        String contentType = item.getContentType();
	        boolean isInMemory = item.isInMemory ();
			// Split the filename off into the name and extension       
	        int period = fileName.lastIndexOf(46);
	        String extension = "";
	       
	        // Requiring the dot past index zero keeps a name like ".profile" whole, with an empty
	        // extension; "report.pdf" splits into "report" and ".pdf".
	        if(period > 0)
	        {
	            extension = fileName.substring(period);
	            fileName = fileName.substring(0, period);
	        }

	        // mkdir creates only the last level, so the parent of tempdir must already exist.
	        if(!tempdir.exists()) {
	        	tempdir.mkdir ();
	        }
	        
			File tempFile = null;
			try {
				
				// createTempFile needs a prefix of at least three characters, so short names are
				// padded: "" becomes "---", "a" becomes "a--", "ab" becomes "ab-".
				tempFile = File.createTempFile(fileName + (fileName.length() < 2 ? "---".substring(fileName.length()) : "-"), extension, tempdir);
				item.write (tempFile);
				
				isVirus= virusScan (tempFile);
				
				_log.info(tempFile.getAbsolutePath() + "::Virus Infected::" + isVirus);
				uploadBean.setVirusInfected(isVirus);
			} catch (IOException ioe) {
				// If createTempFile itself failed, tempFile is still null, so the directory path
				// is logged instead.
				_log.fatal ("Failed create temp file " + (tempFile != null ? tempFile.getAbsolutePath () : tempdir.getAbsolutePath ()));
				throw ioe;
			} catch (FileUploadException fuex) {
				_log.fatal ("Failed to save uploaded file " + tempFile.getAbsolutePath ());
				throw fuex;
			}
			
	       
			uploadBean.setSize (new Long(item.getSize ()));
			uploadBean.setMimeType (contentType);
			uploadBean.setTempFile (tempFile);
			
			// Reattaches the extension split off earlier, so "report" plus ".pdf" is stored as
			// "report.pdf".
			if(!"".equals(extension)) 
			{
	            fileName += extension;
	        }
			
			uploadBean.setOriginalFileName (fileName);
			
			return uploadBean;
		}	
		
		// Form fields produce no bean, so callers must handle null.
		return null;
	}
    
    private boolean virusScan(File file) {
    	
    	VS_Symantec_Scan vscanner = null;
    	boolean isVirus= false;
    	vscanner = new VS_Symantec_Scan();

    	try {
    		
    		if (vscanner==null){
    			return isVirus;
    		}
    		_log.info("Scanning Instructions File:" + file.getAbsolutePath());
    		String absolutePath = file.getAbsolutePath();
    		// The scan runs with the SCANDELETE option on the temp file just written.
    		isVirus = vscanner.isVirusInfected(absolutePath, VS_Symantec_Scan.SCANDELETE);
			
    	} catch (Exception ex) {
    		_log.error("Got error :" + ex.getMessage());
    		// A scan that throws is reported as infected, so a failing scanner never lets a file
    		// pass as clean.
    		isVirus = true;
    	} 
		
		return isVirus;
    	
    }

    /*
     * Retrieves the file name without any leading Unix ("/") or
     * Windows ("\") path, whatever the server's File.separator is.
     */
     protected String getWinFileName(File file) {
            String fileName = file.getName();
            int index = fileName.lastIndexOf("/");

            // Only the last separator matters, so "C:\docs\a.txt" yields "a.txt".
            if (index >= 0) {
                    fileName = fileName.substring(index + 1);
            } else {
                    index = fileName.lastIndexOf("\\");
                    if (index >= 0)
                            fileName = fileName.substring(index + 1);
            }

            return fileName;
    }

}

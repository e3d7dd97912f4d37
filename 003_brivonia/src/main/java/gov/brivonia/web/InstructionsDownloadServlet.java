package gov.brivonia.web;

import com.trw.InFlowSuite.BEEFServices.CoreWEBComponents.InFlowSuiteServlet;

import gov.brivonia.server.TableBeans.OppInstructionsBean;
import gov.brivonia.server.TableBeans.OpportunityBean;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class InstructionsDownloadServlet extends InFlowSuiteServlet{

    private static Logger _log = Logger.getLogger(InstructionsDownloadServlet.class);
    
         //Name String Tags

    public static String UserTag = "UserID";
    public static String ManageOpportunitiesRole = "AgencyGrantCreator";
    
    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
        throws ServletException, IOException {
            doReply(req, resp);
    }
    
    
    protected void doPost(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
           	doReply(req, resp);
    }
    
    public void doReply(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {

		String extension = req.getParameter("extension"); //Extension to retrieve (i.e. pdf, doc)
		String mimetype = req.getParameter("mimetype"); //MIME Type to retrieve as (i.e. application/png, application/msword )
        String applicationid = req.getParameter("applicationid"); //Published Opportunity Appication ID // no extension or mimetype needed. 
		String CFDA = req.getParameter("cfda");
		String Opportunity = req.getParameter("opportunity");
		String Cid = req.getParameter("competitionid");
		
		// Exactly one mode must match. Extension alone gives the temporary file, applicationid
		// alone the published file by id, and cfda or opportunity (with an optional competitionid)
		// a lookup. Mimetype is used only in temporary mode, and any other mix is an error.
		if(extension != null && applicationid == null && CFDA == null && Opportunity ==null){
			//Temporary Instructions File from Opportunity Creation
			doGetTempInstructions(req, resp, extension, mimetype);
		} else if (applicationid != null && extension == null && CFDA == null && Opportunity ==null) {
			//Normal User Web Request
			doGetInstructionsById(req, resp, applicationid);
		} else if (extension == null && applicationid == null && (CFDA != null || Opportunity != null)) {
			//Request that wants instructions by CFDA:Opportunity:CID
			doGetInstructionsByOppCFDACid(req, resp, CFDA, Opportunity, Cid);		
		} else {
			displayError(resp, "A processing error occurred in obtaining the instructions: the parameters provided were incorrect.");
		}
    }//end doReply( HttpServletRequest req, HttpServletResponse resp )

	/**
	 * Attempts to retreive the instructions for the opportunity
	 * matching the CFDA number, opportunity number and competition id.
	 */
	private void doGetInstructionsByOppCFDACid(HttpServletRequest req, HttpServletResponse resp, String strCFDA, String strOpportunity, String strCid)
	throws ServletException, IOException {

		OpportunityBean oppBean = OpportunityBean.queryForCFDAOpportunityCID(strCFDA, strOpportunity, strCid);
		
		if (oppBean == null) {
			// A null or empty CFDA or opportunity number is reported as "no CFDA Number" or "no
			// Opportunity Number".
			displayError(resp, "An opportunity with " + 
				((strCFDA != null && !strCFDA.equals(""))?"CFDA Number \"" + strCFDA + "\" and ":"no CFDA Number ") +
				((strOpportunity != null && !strOpportunity.equals(""))?"Opportunity Number \"" + strOpportunity + "\" ":"no Opportunity Number ") +
				"has not been published on Grants.gov.");
			return;
		}
		
		OppInstructionsBean oppInst = OppInstructionsBean.queryForApplicationid(oppBean.getApplicationid());
			
		if (oppInst == null) {
			//instructions not found in the database
			displayError(resp, "The Instructions for this application id cannot be found at this time.");
			return;
		}		
		
        sendInstructionsBean(req, resp, oppInst);
    }

	/**
	 * Attempts to retreive the instructions for application id.
	 */
	private void doGetInstructionsById(HttpServletRequest req, HttpServletResponse resp, String applicationid)
	throws ServletException, IOException {
	
		Long appid = null;
		//Get application id as long
		try {
			// A non-numeric id shows an error instead of querying.
			appid = new Long(applicationid);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			displayError( resp, "Application ID is improperly formatted.");
			return;
		}
		
		OppInstructionsBean oppInst = OppInstructionsBean.queryForApplicationid(appid);
		
		if (oppInst == null) {
			//instructions not found in the database
			displayError(resp, "The Instructions for this application id cannot be found at this time.");
			return;
		}		
		
        sendInstructionsBean(req, resp, oppInst);
	}

    private void sendInstructionsBean(HttpServletRequest req, HttpServletResponse resp, OppInstructionsBean oppInst)
    throws IOException {

		//send instructions
		oppInst.retrieveLOB();
		byte[] instbytes = oppInst.getInstructions();
		
		// The byte count is passed along so the response carries an exact Content-Length.
		ByteArrayInputStream bais = new ByteArrayInputStream(instbytes);

        sendFile(req, resp, bais, oppInst.getMimetype(), "instructions." + oppInst.getExtension(), instbytes.length);
	}

	/**
	 * Retrieves the temporary instructions from the session as a temp file
	 * and sends it to the user
	 * @param req
	 * @param resp
	 * @param extension The file extension to attach to the temporary file in the Content-Disposition (e.g. pdf, doc)
	 * @param mimeType The mimetype to retrieve with the temporary file (i.e. application/png)
	 * @throws ServletException
	 * @throws IOException
	 */
	private void doGetTempInstructions(HttpServletRequest req, HttpServletResponse resp, String extension, String mimeType)
			throws ServletException, IOException {
				
		//IF USER IS NOT LOGGED IN THEY ARE NOT ALLOWED TO QUERY For TEMP instructions...
		if (!confirmUserLogin(req, resp)){
			
			// Only a logged-in user goes on to the session lookup of the file name below.
			displayError(resp, "You must be logged in to perform this operation.");
			return;
		}
		
		//Otherwise, retrieve the instructions file name from the session variable.
		//Open the file.
		//Send the file as output stream or text to the browser.
	    
        String	fileName = OpportunityServlet.getTempInstructionsFileName(req.getSession(), extension);

		if (_log.isDebugEnabled()){
			_log.debug("Sending instructions file: " + fileName);
		}
        
        File instFile = new File(fileName);
        // The folder is the canonical parent of the name built with an empty extension, which is
        // the folder the temporary file is expected to sit in.
        File instDir = new File(OpportunityServlet.getTempInstructionsFileName(req.getSession(), "")).getCanonicalFile().getParentFile();
        
        // The file is accepted only if its canonical parent is exactly that folder. An extension
        // carrying path segments such as "../" therefore can't reach another directory, and
        // subfolders are rejected as well.
        if (!isInFolder(instFile, instDir)){
        	if (_log.isDebugEnabled()){
        		_log.debug("Instructions File " + fileName + " is outside the instructions folder.");
        	}
        	displayError(resp, "IO Error while retrieving your instructions file.");
        	return;
        }
        
        if (!instFile.exists()){
        	if (_log.isDebugEnabled()){
        		_log.debug("Instructions File " + fileName + " not Found.");
        	}
        	displayError(resp, "IO Error while retrieving your instructions file.");
        	return;
        }
        
        try{
        	
	        FileInputStream fileStream = new FileInputStream(instFile);
	        try{
			sendFile(req, resp,fileStream, mimeType, "instructions." + extension, instFile.length());
	        }finally{
	        	fileStream.close();
	        }
			
        }catch(IOException ioe){
        	if (_log.isDebugEnabled()){
        		_log.debug("IOException while sending instructions file.");
        	}
        	ioe.printStackTrace();
			displayError(resp, "IO Error while retreiving your instructions file.");
			return;
        }
        
	}
	
	
	/**
	 * Throws IOException if a canonical path can't be resolved. A file with no parent is never
	 * counted as inside the folder.
	 */
	private static boolean isInFolder(File file, File folder) throws IOException {
		File parent = file.getCanonicalFile().getParentFile();
		return parent != null && parent.equals(folder);
	}
	
	private void sendFile(HttpServletRequest req, HttpServletResponse resp,
			InputStream fileStream, String mimeType, String fileName,
            long fileLength)
            	throws IOException{
    	
    	
    	// Unlike the InfoServlet version, this one always sets Content-Length and a
    	// Content-disposition carrying the given file name. Like that version, it answers a
    	// "contype" User-Agent with headers only.
    	ServletOutputStream sos = resp.getOutputStream();
    
    	resp.setDateHeader("Expires", 0);
    	resp.setContentType(mimeType);
        resp.setContentLength((int)fileLength);
        resp.setHeader("connection", "Keep-Alive");
    	resp.setHeader("Content-disposition","inline; filename=\"" + fileName + "\"");
    	
    	String UserAgent = req.getHeader("User-Agent");

		if (_log.isDebugEnabled()) {
			_log.debug("User-Agent=" + UserAgent);
		}
    
    	if ("contype".equalsIgnoreCase(UserAgent)){
    
        	if (_log.isDebugEnabled()){
				_log.debug("told IE we're sending a " + mimeType);
			}
    		
    		return;
    	}
    	
    	if (_log.isDebugEnabled()){
        	 _log.debug("Sending document");
        }
    	
		BufferedInputStream bis = new BufferedInputStream(fileStream);
    	// Copies the stream in 256-byte reads through a buffered stream until end of stream.
    	byte[] workBuffer = new byte[256];
    	int nOfByte;
    	while ((nOfByte = bis.read(workBuffer)) != -1){
    		sos.write(workBuffer, 0, nOfByte);
    	}
    
    	sos.flush();
	}
}

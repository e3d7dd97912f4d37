/*
 * Handles a grant submission posted as the raw request body. doPost resolves the poster's UID and
 * DUNS through LDAP, builds a GGHtmlMessage from request parameters and obtains a receipt id. It
 * saves the body as <receipt>.pdf plus a metadata file in a per-receipt directory, checks that the
 * saved PDF is complete, writes a status record, streams a PDF confirmation back and e-mails the
 * applicant. A failure before the e-mail step falls into one handler that streams a bundled error
 * PDF instead and records a rejection, while e-mail failures are only logged. sendResponse is the
 * shared copy routine for both PDF replies, and GET requests get an error page.
 */
package gov.brivonia.web;

import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.business.util.FieldNames;
import gov.brivonia.business.util.FileArchivalService;
import gov.brivonia.business.util.PDFUtil;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.SubmissionMetaVO;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGHtmlMessage;
import gov.brivonia.server.security.User;
import gov.brivonia.server.util.LdapUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Receives grant application submissions, stores them and answers with a PDF confirmation.
 */
public class IntakeServlet extends HttpServlet {

	private static Logger log = Logger.getLogger(IntakeServlet.class);	

	/**
	 * Request parameter names read through getSafeParameter, so a missing parameter becomes an
	 * empty string rather than null.
	 */
	private static final String CFDA_="CFDANumber";
	private static final String CFDADESCRIPTION_="CFDATitle";
	private static final String DUNS_="OrgDuns";
	private static final String FOP_="OpportunityID";
	private static final String FOPDESCRIPTION_="OpportunityTitle";
	private static final String AGENCYNAME_="AgencyName";
	private static final String UserName_="UserName";
	private static final String COMPETITION_ID = "competitionId";
	public static final String MESSAGE_PARAM = "m";
	
	/**
	 * Shared by all instances and replaced by the constructor with the local host name. It tags
	 * the registration, status and rejection records as their system id.
	 */
	private static String HOSTNAME = "Unknown Host";
	
	/**
	 * Request parameter whose value "1" marks a form-in-form submission; FORM_IN_FORM and
	 * NOT_FORM_IN_FORM are the flags written to the status record.
	 */
	private static String ATTACHED_ADOBE_FORM_NAMES="AttachedAdobeFormNames";
	private static String FORM_IN_FORM="Y";
	private static String NOT_FORM_IN_FORM="N";
/**
 * Creates the servlet and resolves the local host name.
 */
public IntakeServlet() {
	super();
	try {
		// Any lookup failure is swallowed, so HOSTNAME keeps its "Unknown Host" default.
		HOSTNAME = InetAddress.getLocalHost().getHostName();
	} catch(Exception e) {}
}


public void init() throws javax.servlet.ServletException {
	log.info("In init method");
}
/**
 * Receives a submission, saves it together with its metadata, registers its status,
 * answers with a PDF confirmation and sends a confirmation e-mail.
 *
 * @param request HttpServletRequest - standard servlet request object
 * @param response HttpServletResponse - standard servlet response object
 * @exception ServletException - wrapper for all Servlet exceptions
 * @exception IOException - wrapper for all I/O exceptions
 */
public void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
	log.info("In doPost method");
	
	// These are declared outside the try so that the catch block can reach receiptId and user, and
	// the finally block can close the input stream.
	javax.servlet.ServletInputStream theInputStream = null; 
	ReceiptID receiptId = null;	
	String submissionFileName = null;
	String submissionDirectoryName = null ;
	String submissionMetadataFilePath = null;

	HttpSession session = null;
	String userName = null;
	String duns = null;
	GGHtmlMessage message = null;
	User user = null;	
	gov.brivonia.framework.shared.persistence.Error errorObj = new gov.brivonia.framework.shared.persistence.Error();
	Status appStatus = new Status();
	String isFif = null;
	try
	{
		
		long startTime = System.currentTimeMillis();
		log.error("Starting time::"+startTime);
		// getSession(true) creates a session when none exists, so the resolved user id can always
		// be stored on it.
		session = request.getSession(true);
		userName = request.getParameter("UserName");
		
		// This is checked before any LDAP call. A blank name reaches the error handler while
		// receiptId is still null, so no error record is logged.
		if(userName == null || "".equals(userName))
			throw new GrantsBusinessException("User Name cannot be null or blank ");
		// The prefixed name is resolved to an LDAP UID, which becomes both the session user id and
		// the User key. The DUNS comes from LDAP, not from the request.
		userName = CommonConstants.USER_PREFIX +userName;
		userName = LdapUtils.getUserUIDFromLDAP(userName);
		session.setAttribute(FieldNames.SESSION_USERID, userName);

		user = new User(userName);
		duns = LdapUtils.getDuns(user.getId());
		
		if (submissionTooLarge(request))
		{
			log.error(
			"Your Grant Application File Is too Large." +
				" Grants.gov restricts the maximum size of uploaded Grant Applications to " 
				+"-100663296 MB. Please try to reduce the size of your file before" 
				+" resubmitting, or contact the agency directly.");
			return;
		}
		
		theInputStream = request.getInputStream();
		if (theInputStream == null)
		{
			throw new Exception("Unable to get InputStream for submission from request");
		}
	
		// Get Submission message
		message = makeMessageFromRequest(request,duns);
		receiptId = generateReceiptID("GRANT");
		message.setReceiptNumber(receiptId.toString());
		message.setDate(new java.util.Date());		
		
		log.info("CONTENT-LENGTH :"+request.getContentLength()+
				"" +" USER :"+ userName+
				" TRACKING NUM : "+ receiptId+"OpportunityID :"
				+getSafeParameter(request, FOP_)) ;
		
		log.info("SUBMISSION MESSAGE:"+message.toString());
		
        if (receiptId == null)
        {
            throw new Exception("ReceiptID cannot be null");
        }

        submissionFileName = receiptId.toString()+".pdf";
        
        
        // For receipt R this gives directory RECEIPT_TEMP_DIR/R, which holds R.pdf and R.metadata.
        submissionDirectoryName = CommonConstants.RECEIPT_TEMP_DIR + 
						File.separator + receiptId.toString();
		boolean dirCreated;		
		// mkdir returns false when the directory already exists or its parent is missing, so
		// nothing is written for a receipt id whose directory is already present.
		dirCreated = (new File(submissionDirectoryName)).mkdir();
		if (!dirCreated)
		{
			throw new Exception("Unable to create the directory for receipt id"+receiptId);
		}
		
		submissionMetadataFilePath = submissionDirectoryName + 
						File.separator + receiptId.toString()
					+ ".metadata";			

		// preregister the application
		ServiceUtil.registerApplication("Saving",receiptId.toString(),
				HOSTNAME, "RECEIPT");
		
		// The application is preregistered as "Saving" just before this write, and the body is
		// stored using the declared content length.
		FileArchivalService.saveDataToFile(theInputStream,
			submissionDirectoryName, submissionFileName, request.getContentLength());
		
		long time1 = System.currentTimeMillis();
		time1 = time1 - startTime;
		log.error("Time after saving the submission::"+time1);

		// Store Submission in Directory Structure
		log.error("--- saving meta data to file");
		// The metadata combines the message fields with the LDAP user's name, id and DUNS. It is
		// saved before the PDF check, so a rejected upload still leaves its metadata file on disk.
		SubmissionMetaVO subMeta =new SubmissionMetaVO(message);		
		subMeta.setAorName(user.getName());		
		subMeta.setUserId(user.getId());
		subMeta.setDuns(duns);	
		FileArchivalService.saveReceivedSubmissionMetadata(subMeta);
		
		time1 = System.currentTimeMillis();
		time1 = time1 - startTime;
		log.error("Time after saving the metadata::"+time1);
		
		
		// An incomplete PDF throws here, before any status record is written, and the client
		// receives the error PDF.
		boolean isFileCompleted = PDFUtil.isCompletedPDF
			(new File(submissionDirectoryName
							, submissionFileName));
		if(!isFileCompleted)
		{	
			throw new Exception("Error occured during file transmission."+
				" Please re-submit the package again. ");			
		}
		// The status record is keyed by receipt id, host and service code "RECEIPT", the same
		// values used in the earlier registration call.
		appStatus.setProcessId(receiptId.toString());
		appStatus.setSystemId(HOSTNAME);
		appStatus.setServiceCode("RECEIPT");
		appStatus.setContact(user.getEmail());
		appStatus.setOrgDuns(duns);
		appStatus.setOwner(user.getId());
		appStatus.setName(user.getName());
		appStatus.setSubType("GRANT");
		appStatus.setStatusComment(message.getSubmissionName());
		appStatus.setIsS2s("N");
		
	    isFif = request.getParameter(ATTACHED_ADOBE_FORM_NAMES);
	    // Only the exact string "1" selects form-in-form with status "FIFReceiving". Any other
	    // value, or a missing parameter, gives flag "N" and status "Receiving".
	    if(isFif !=null && isFif.equals("1"))
	    {
	    	appStatus.setIsFif(FORM_IN_FORM);
	    	appStatus.setStatus("FIFReceiving");
	    }	   	    
	    else
	    {
	    	appStatus.setIsFif(NOT_FORM_IN_FORM);
	    	appStatus.setStatus("Receiving");
	    }
		
		//insert the data into the status table
		log.error("Before Update Application Status");			
		ServiceUtil.updateApplicationStatus(appStatus);
		log.error("After Update Application Status");
		
		// send post response, display result to browser
		// visual feedback for the user, send a PDF in response stream
		time1 = System.currentTimeMillis();
		time1 = time1 - startTime;
		log.error("Time before sending the pdf response::"+time1);
		// This replaces the owner name taken from the UserName parameter with the LDAP name before
		// the confirmation is rendered.
		message.setOwnerName(user.getName());
		// The confirmation is streamed here. The e-mail block below has its own catch, so a mail
		// failure is only logged and does not reach the outer error handler.
		sendPDFResponse(request, response, message);
		time1 = System.currentTimeMillis();
		time1 = time1 - startTime;
		log.error("Time after sending the pdf response::"+time1);
		try {
        //send email
        Status status = ServiceUtil.getStatus(receiptId.toString());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");                     
        Date receivedDate = null;
        // The received time is taken from the stored status timestamp in yyyyMMddHHmmss form. A
        // missing, empty or unparsable timestamp falls back to the current time.
        if(status != null && status.getTimestamp() != null && !"".equals(status.getTimestamp()))
        {
        try
        {
        	receivedDate = sdf.parse(status.getTimestamp());
        }
        catch (Exception E) // not expected to happen
        {
        	receivedDate = new Date();
        	}
        }
        else
        	receivedDate = new Date();
		log.error("--- Sending Email");
    	IntakeEmailVO rtVO = new IntakeEmailVO();
    	rtVO.setApplicantEmailAddress(user.getEmail());
    	rtVO.setReceiptId(receiptId.toString());
    	rtVO.setApplicationName(message.getSubmissionName());
    	// The DUNS is looked up in LDAP again here rather than reusing the local duns value.
    	rtVO.setDunsNumber(LdapUtils.getDuns(user.getId()));
    	rtVO.setAorName(user.getName());
    	rtVO.setOpportunityName(message.getFOPDescription());
    	rtVO.setOpportunityNumber(message.getFOP());
    	SimpleDateFormat sd = new SimpleDateFormat("dd-MMM-yy  hh:mm:ss a ");
    	// The date is formatted as day, abbreviated month, two-digit year and a 12-hour clock with
    	// an AM/PM marker, in the JVM default time zone, then suffixed with " ET".
    	rtVO.setReceivedTime(sd.format(receivedDate) + " ET");     	
    	log.error("--- IntakeEmailVO "+ ToStringBuilder.reflectionToString(rtVO));		    
	    new MailUtil().sendMail(rtVO);
		long endTime = System.currentTimeMillis();
		time1 = endTime - startTime;
		log.error("Time after completion::"+time1);
		}
		catch(Exception e)
		{
			log.error(e);
		}
	} catch (Exception ex) {
		log.error(ex.getMessage());
		// On the error path the bundled error PDF is sent first, a "Rejecting" status is attempted
		// with its failure ignored, and an error record is logged only once a receipt id exists.
		sendPDFErrorResponse(request, response);
		try{
			ServiceUtil.updateApplicationStatus("Rejecting",receiptId.toString(),HOSTNAME,"REJECTION");
		}
		catch(Exception e)
		{
			//do nothing
		}
		// receiptId is null when the failure happened before generateReceiptID returned, for
		// example a blank user name or a failed LDAP lookup.
		if (receiptId != null)
		{
			errorObj.setErrorMessage(" Intake servlet is unable to save the data. Error message:: "+ ex.getMessage());
			errorObj.setTrackingNumber(receiptId.toString());
			errorObj.setItemId("1");
			errorObj.setApplicantEmail(user.getEmail());
			ServiceUtil.logError(errorObj);
		}		
	} finally {
		try
		{
			// Closing the submission stream is best effort, and any exception it throws is
			// ignored.
			if (theInputStream != null)
			{
				theInputStream.close();
			}
		}
		catch(Exception e)
		{
			//do nothing
		}
	}
}

/**
 * Renders the confirmation from message and streams it through sendResponse. An IOException
 * becomes an IllegalStateException, which the outer catch in doPost turns into the error response.
 */
private void sendPDFResponse(HttpServletRequest request,
			HttpServletResponse response, GGHtmlMessage message)
	{
	
	PDFConfirmation pdfConfirmation = new PDFConfirmation(message);
	try {
		InputStream bis = pdfConfirmation.getPDFConfirmationPage();		
		String contentType = "application/pdf";
		sendResponse(request, response, bis, contentType);
	} catch (IOException e) {
		throw new IllegalStateException(e.getMessage());
	}
	
}

/**
 * Streams the classpath resource /ErrorInSubmission.pdf as the reply through sendResponse.
 */
private void sendPDFErrorResponse(HttpServletRequest request,HttpServletResponse response)
{
	
	InputStream resultPDF =  IntakeServlet.class.getResourceAsStream("/ErrorInSubmission.pdf");	
	String contentType = "application/pdf";
	sendResponse(request, response, resultPDF, contentType);	
}
	
	/**
	 * Copies bis to the response in 1024-byte chunks until read returns -1, and sets
	 * Content-Length from bis.available(). The input stream is closed in finally, while the
	 * buffered output is flushed but not closed. An IOException from the copy or the flush becomes
	 * an IllegalStateException.
	 */
	private void sendResponse(HttpServletRequest request,
		HttpServletResponse response, InputStream bis, String contentType) {

	OutputStream os = null;

	try {
		response.setContentType(contentType);
		response.setContentLength(bis.available());
		os = new BufferedOutputStream(response.getOutputStream());
		byte[] buff = new byte[1024];
		int numCharRead;
		numCharRead = bis.read(buff);
		while (numCharRead != -1)
		{
			os.write(buff, 0, numCharRead);
			numCharRead = bis.read(buff);
		}
	 }
	catch (IOException e) {
		throw new IllegalStateException(e.getMessage());
	}
	finally { 
		try {
			if (bis != null) {
				bis.close();
			}
		} catch (IOException e1) {
			// the PDF has already been copied or the copy failed; nothing more to do
		}
		if (os != null) {
			try {
				os.flush();
			} catch (IOException e2) {
				throw new IllegalStateException(e2.getMessage());
			}
		}
	}
	}


/**
 * Method called when the servlet exits.
 */
public void destroy() {
	// Prepare to be shut down
	super.destroy();
}


/**
 * Checks the submission size; no limit is currently enforced.
 *
 * @return boolean always false
 * @param request javax.servlet.http.HttpServletRequest
 */
private boolean submissionTooLarge(HttpServletRequest request) 
	throws ServletException {
	log.info("In submissionTooLarge method");
    if (request == null)
    {
        throw new ServletException("request object cannot be null");
    }
    
    request.getContentLength();
    
    return false;
}


/**
 * Builds the submission message from the request parameters.
 *
 * @return gov.brivonia.server.GGHtmlMessage
 * @param request javax.servlet.http.HttpServletRequest
 * @param duns java.lang.String
 */
private GGHtmlMessage makeMessageFromRequest(HttpServletRequest request, String duns) 
{
	log.info("In makeMessageFromRequest method");
	// Submission type and name are read with getParameter and may be null. The other fields go
	// through getSafeParameter and default to "", while the DUNS comes from the caller.
	GGHtmlMessage message = new GGHtmlMessage();
		message.setSubmissionType(request.getParameter(FieldNames.PE_SUBMISSION_TYPE));		
		message.setSubmissionName(request.getParameter(FieldNames.PE_SUBMISSION_NAME));		
		message.setCFDA(getSafeParameter(request, CFDA_));
		message.setCFDADescription(getSafeParameter(request, CFDADESCRIPTION_));
		message.setDUNS(duns);
		message.setFOP(getSafeParameter(request, FOP_));
		message.setFOPDescription(getSafeParameter(request, FOPDESCRIPTION_));
		message.setAgencyName(getSafeParameter(request, AGENCYNAME_));
		message.setCompetitionId(getSafeParameter(request, COMPETITION_ID));
		message.setOwnerName(getSafeParameter(request, UserName_));
	log.error("Submission Name:::"+request.getParameter(FieldNames.PE_SUBMISSION_NAME));
	
	return message;
}
/**
 * Returns the request parameter, or an empty string when it is missing.
 *
 * @return java.lang.String
 * @param request javax.servlet.http.HttpServletRequest
 * @param name java.lang.String
 */
private String getSafeParameter(HttpServletRequest request, String name) 
{
	log.info("In getSafeParameter method");
	String param = request.getParameter(name);

	if (param == null) 
	{
		param = "";
	}

	return param;
}

/**
 * Obtains a new receipt id for the given scope.
 *
 * @param scope java.lang.String
 * @return com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID
 */
private ReceiptID generateReceiptID(String scope) throws ServletException 
{
	log.info("In generateReceiptID method");
	ReceiptID receiptID = null;	
	try
	{
	    // A ProcessingException is logged and rethrown as a ServletException with the original as
	    // its cause.
	    receiptID = ReceiptID.fromScope(scope);
	}
	catch (ProcessingException pe)
	{
	    log.error("Cannot Obtain Receipt ID for submission");
		throw new ServletException("Cannot Obtain Receipt ID for submission",pe);
	}

	return receiptID;
}

/**
 * Rejects GET access with an error page.
 *
 * @param request javax.servlet.http.HttpServletRequest
 * @param response javax.servlet.http.HttpServletResponse
 */
public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException,IOException {
	
	// Submissions arrive only by POST, so a GET just passes this title and detail to the shared
	// error page.
	String title="Incorrect Page Access";
	String detail="You have accessed this page in an incorrect fashion."+
		" If you are attempting to submit a grant application, please re-open your package in Internet Explorer and try again."+
		" Please avoid using your browser's \"Back\" or \"Refresh\" buttons.";
	GenericServletUtil.dispatchErrorDetail(request, response, title, detail);
}
	
}

/*
 * Receives a server-to-server grant submission named by a receipt id. It finds the single contact
 * record, reads the submission XML from disk and parses its header, then validates the XML against
 * the opportunity schema. It then loads the attachments listed in a metadata properties file, runs
 * a virus scan, stores the XML, attachments and form data, and checks the attachment count and
 * hash values before setting the status to Accepting. process drives the flow, and the private
 * helpers work on one shared GrantApplicationVO and on the xmlUtil field, which process fills
 * right after reading the file, so the count and hash checks only work once it is set. Any
 * exception raised inside process's main try reaches one catch that inserts form data if that has
 * not happened yet, sets the status to Rejecting, logs an error record and rethrows a
 * GrantsBusinessException.
 */
package gov.brivonia.business.receipt.s2s;

import gov.brivonia.business.dao.contactinfo.TContactInfoDAO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ReceiptServiceContract;
import gov.brivonia.business.interfaces.VirusScanService;
import gov.brivonia.business.interfaces.XmlValidationService;
import gov.brivonia.business.util.FileUtil;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.util.XMLManipulationUtility;
import gov.brivonia.business.vo.GrantApplicationVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.business.vo.contactinfo.TContactInfo;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.xml.validation.schemas.ApplicantOpportunitySchema;
import gov.brivonia.server.appsys.xml.validation.schemas.OpportunitySchemaFactory;
import gov.brivonia.server.business.appsys.OppDownloadManager;
import gov.brivonia.server.util.StringUtils;
import gov.brivonia.server.xml.XMLAttachment;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.webservice.valueobject.ApplicationVO;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

public class S2SReceiptService implements ReceiptServiceContract {

	private static Logger log = Logger.getLogger(S2SReceiptService.class.getName());
	/**
	 * Stores the XML, attachments and form data, so it must be set through the one-argument
	 * constructor or the setter before process reaches its insert steps.
	 */
	protected ProcessGrantApplicationService processGrantApplicationService;
	/**
	 * Parser over the current submission XML, assigned in process (or in a test method);
	 * validateAttachmentCount, validateAttachmentHashValues and validateGrantHashValue all read
	 * it, so they depend on that assignment happening first.
	 */
	private GrantApplicationXmlUtility xmlUtil = null;

	public S2SReceiptService() {
		// do nothing
	}

	public S2SReceiptService(ProcessGrantApplicationService pgas) {
		this.processGrantApplicationService = pgas;
	}

	/** Implement the receipt service
	 * 
	 * 
	 * 
	 */
	public void process(String receiptId) throws GrantsBusinessException
	{
		log.error("Begin process for receiptId=" + receiptId);
		// Records whether the normal path already ran insertTFormData, so the catch block inserts
		// form data at most once per call.
		boolean tFormDataInserted = false;
		
		// This check sits outside the try, so a null id is thrown straight to the caller with no
		// status update or error record; the catch block later calls receiptId.toString(), which
		// relies on this guard.
		if (receiptId == null)
		{
			throw new GrantsBusinessException("S2S Receiving -- Tracking number (receiptId) is null");
		}

		// Only filled in and logged by the catch block; the successful path never uses it.
		gov.brivonia.framework.shared.persistence.Error error = new gov.brivonia.framework.shared.persistence.Error();
		GrantApplicationVO grantAppVO = new GrantApplicationVO();
		VirusScanService virusScanService = null;
		ApplicationVO appVO = null;
		
		try
		{
			log.info("set receiptId in GrantApplicationVO=" + receiptId);
			grantAppVO.setReceiptId(receiptId);
			
			// setTStatus turns a StatusException into a GrantsBusinessException, which lands in
			// the catch below and drives the Rejecting path.
			setTStatus(receiptId, "S2SReceived");
			
			log.info("Retrieve TContactInfo by from db");
			TContactInfoDAO cDao = (TContactInfoDAO) SpringServiceLocator.get("TContactInfoDAO");
			log.info("cDao=" + cDao);
			
			List contactInfoList = cDao.findByProcessId(receiptId);
			log.info("contactInfoList=" + contactInfoList);
			
			// Exactly one contact row is required: no rows or, for example, two rows (message
			// "Found 2 TContactInfo records...") both abort the receipt.
			if ((contactInfoList == null) || (contactInfoList.size() == 0))
			{
				log.error("Unable to find TContactInfo in db for receiptId=" + receiptId);
				throw new GrantsBusinessException("Unable to find TContactInfo in db for receiptId="
						+ receiptId);
			}
			else if (contactInfoList.size() > 1)
			{
				log.error("Found " + contactInfoList.size() 
						+ " TContactInfo records in db for receiptId=" + receiptId);
				throw new GrantsBusinessException("Found " + contactInfoList.size() 
						+ " TContactInfo records in db for receiptId=" + receiptId);
			}
				
			TContactInfo contactInfo = (TContactInfo) contactInfoList.get(0);
			log.info("TContactInfo retrieved=" + contactInfo);
			
			// Get submission file path
			appVO = new ApplicationVO(receiptId, contactInfo.getId());
			String submissionFilePath = 
				StringUtils.addEndingFileSeparator(appVO.getSubmissionDirectoryName()) + appVO.getSubmissionFileName();
			log.info("load submission file from file path=" + submissionFilePath);
			
			// load contents of file into byte array
			byte[] submissionXml = FileUtil.readFile(submissionFilePath);
			
			// A null result from readFile is treated as an unreadable file; the status is set to
			// Rejecting here, and the catch block sets Rejecting again through ServiceUtil.
			if (submissionXml == null)
			{
				log.error("Could not load .submission file from filepath=" + submissionFilePath);
				setTStatus(receiptId, "Rejecting");
				throw new GrantsBusinessException ("SUBMISSION_CONSTRUCTION", 
						"Submission data returned null when reading from FileSystem");
					
			}
			
			log.info("set submissionXml in GrantApplicationVO");
			grantAppVO.setXml(submissionXml);
			
			// initialize the xml util
			try
			{
				log.error("--- Initialize GrantApplicationXmlUtility");
				// Must run before the count and hash checks, which read this field; any parsing or
				// header error is rethrown here, and because the header is then still null the
				// error record gets no opportunity name or number.
				this.xmlUtil = new GrantApplicationXmlUtility(submissionXml);
				
				log.info("Get header info from GrantApplicationXmlUtility");
				HeaderInfoVO headerInfo = xmlUtil.getHeaderInfo();
				
				log.info("Set Header info in GrantApplicationVO");
				grantAppVO.setHeader(headerInfo);
			}
			catch (Exception ex)
			{
				log.error("Exception caught initializing GrantApplicationXmlUtility:\n" +
						ex.getMessage());
				throw new GrantsBusinessException("Exception caught initializing Grant application XML"
						+ " for parsing or getting header info:\n"
						+ ex.getMessage());
			}
			
			// validate the XML schema
			log.info("Validate submission structure");
			// validateSubmissionStructure looks up the schema by the VO's opp key and throws when
			// the schema is missing or the XML fails validation, so those failures reach the outer
			// catch as exceptions.
			if (!validateSubmissionStructure(grantAppVO))
			{
				log.error("submission validation failed");
				setTStatus(receiptId, "Rejecting");
				throw new GrantsBusinessException("SUBMISSION_CONSTRUCTION",
						"Submission Structure failed validation");
			}
			else
			{
				log.info("submission validated successfully ... load attachments");
				
				// load attachments listed in the metadata file
				String metadataFilePath = appVO.getSubmissionMetadataFilePath();
				// Replaces the VO's attachments with those listed in the metadata file found
				// through the ApplicationVO built from the receipt and contact ids.
				loadAttachments(grantAppVO, metadataFilePath);
				
				// kick off virus scan
				log.info("Running grant application files through virus scan");
				virusScanService = BusinessFactory.getInstance().getVirusScanService();
				// A true result means a virus was found; the scan is keyed by receipt id rather
				// than by the bytes just loaded.
				if (virusScanService.scanAttachmentsForVirus(receiptId))
				{
					log.error("Virus found in attachment(s)");
					throw new GrantsBusinessException("Virus found in attachment(s)");
				}
				else
				{
					log.info("No virus found");
				}

				// Only logs; storing goes ahead whatever these values are.
				if (grantAppVO.getXml() == null || grantAppVO.getOppKey() == null)
				{
					log.info("grant xml or opp key is null");
					log.info("opp key=" + grantAppVO.getOppKey());
				}
				log.info("Save XML and attachments to db");
				// XML and attachments are stored before the count and hash checks run, so a
				// submission that fails those checks has already been written when it is moved to
				// Rejecting.
				processGrantApplicationService.insertXMLAndAttachments(grantAppVO);
			
				// extract request amount from header information
				try
				{
					// A local variable that shadows the xmlUtil field; it is used only to read the
					// requested amount.
					XMLManipulationUtility xmlUtil = new XMLManipulationUtility();
					
					BigDecimal requestAmount = xmlUtil.getGrantAmount(grantAppVO.getXml());
					grantAppVO.getHeader().setRequestedAmount(requestAmount);
				}
				catch (Exception ex)
				{
					// A failure to read the amount is only logged, so the header keeps its
					// previous amount and processing continues.
					log.warn("Exception caught getting request amount from header:\n", ex);
				}
				
				log.info("Inserting TFormData");
				// Runs after the amount step and before the integrity checks, so form data exists
				// even when a later check fails.
				processGrantApplicationService.insertTFormData(grantAppVO);
				tFormDataInserted = true;
			
				// validate attachment count
				log.info("validate attachment count");
				// The plain Exceptions thrown by these three checks are caught below and rethrown
				// as GrantsBusinessException with their message.
				if (!validateAttachmentCount(grantAppVO))
				{
					throw new Exception ("Number of attachments declared in the Grant Application XML"
							+ " does not match the number of attachments sent/received.");
				}
				
				// validate attachment hash code values
				log.info("validate attachment hash values");
				if (!validateAttachmentHashValues(grantAppVO))
				{
					throw new Exception ("Attachment hash values in the Grant Application XML"
							+ " are out of sync with the attachment(s) sent/received");	
				}
				
				//validate grant xml hash
				log.info("validate grant XML hash");
				if (!validateGrantHashValue(grantAppVO))
				{
					throw new Exception ("Grant Application XML hash is incorrect");
				}
				
				// Reached only when every check above passed without throwing.
				setTStatus(receiptId, "Accepting");
			}
		}
		catch (Exception ex)
		{
			log.error("Exception caught during S2S Receipt Service:\n" + 
					ex.getMessage());
			
			// Form data is inserted for failed submissions too; if this insert fails it is only
			// logged, so the original exception still decides the thrown message.
			if (!tFormDataInserted)
			{
				log.info("Inserting into TFormData from 'catch' block");
				
				try
				{
					processGrantApplicationService.insertTFormData(grantAppVO);
				}
				catch (Exception ex2)
				{
					log.error("Error caught inserting TFormData from 'catch' block:\n"
							+ ex2.getMessage());
				}
			}
			
			try
			{
				// Unlike setTStatus, this call passes "REJECTION" as the last argument; a failure
				// here is logged and does not stop the error logging below.
				ServiceUtil.updateApplicationStatus("Rejecting",
						receiptId.toString(), "",
						"REJECTION");
			}
			catch (Exception ex1)
			{
				log.error("Error caught updating application status to rejecting:\n"
						+ ex1.getMessage());
			}
			
			error.setErrorDate(new Date());
			error
					.setItemId("S2SReceiving Service Problem");
			error.setErrorCode(new Long(1));
			error.setErrorMessage("Exception caught during "
					+ "S2SReceiving"
					+ " process:" + ex.getMessage());
			error.setServiceCode("S2SRECEIPT");
			error
					.setSystemId("REJECTION");
			error.setTrackingNumber(receiptId);
			// Opportunity fields are filled only when header parsing succeeded earlier.
			if (grantAppVO.getHeader() != null)
			{
				error.setOpportunityName(grantAppVO.getHeader()
						.getOpportunityTitle());
				error.setOpportunityNumber(grantAppVO.getHeader()
						.getOpportunityNumber());
			}

			ServiceUtil.logError(error);
			// Only the original message is carried over; the original exception is not attached as
			// a cause.
			throw new GrantsBusinessException(
					"Exception caught during S2SReceiving process:"
							+ ex.getMessage());
		}

		return;
	}

	/**
	 * Reads NumberOfAttachments from the metadata properties, then for each i from 1 to that count
	 * reads the keys attachment.i.mimetype, cid, filename and tempfile, loads the tempfile bytes
	 * and builds an XMLAttachment. A missing or empty count gives zero iterations and an empty
	 * set; a non-numeric count throws NumberFormatException, which process's catch handles.
	 */
	private void loadAttachments(GrantApplicationVO grantAppVO, String metadataFilePath)
	throws GrantsBusinessException, IOException
	{
		log.debug("Loading attachments from=" + metadataFilePath);
		
		int attachmentCount = 0;
		
		Properties properties = loadProperties(metadataFilePath);
		if (properties == null)
		{
			String errorMsg = "Metadata properties is null";
			
			log.error(errorMsg);
			throw new GrantsBusinessException (errorMsg);
		}
		
		// get attachment count
		
		String attachmentCountStr = properties.getProperty("NumberOfAttachments");
		log.debug("attachment count property=" + attachmentCountStr);
		if (!StringUtils.isNullOrEmpty(attachmentCountStr))
		{
			// For example NumberOfAttachments=3 gives attachmentCount 3 and reads keys for 1, 2
			// and 3.
			attachmentCount = Integer.parseInt(attachmentCountStr);
		}
		log.debug("attachmentCount=" + attachmentCount);
		
		// create xml attachment, load file contents into fileData, and add to grant application vo
		String tempKey = null;
		String attachmentFilePath = null;
		byte[] attachment = null;
		XMLAttachment xmlAttachment = null;
		String contentId = null;
		String mimetype = null;
		String filename = null;
		// Set on the VO after the loop even when it is empty, so the VO never keeps attachments
		// from an earlier call.
		Set attachments = new HashSet();	
		
		for (int i = 1; i <= attachmentCount; i++)
		{
			// replace <ATTACHMENT_NUM> placeholder with actual attachment number (ie, 1, 2, etc.)
			tempKey = "attachment.<ATTACHMENT_NUM>.mimetype".replaceAll("<ATTACHMENT_NUM>", String.valueOf(i));
			mimetype = properties.getProperty(tempKey);
			log.debug(tempKey + "=" + mimetype);
			
			tempKey = "attachment.<ATTACHMENT_NUM>.cid".replaceAll("<ATTACHMENT_NUM>", String.valueOf(i));
			contentId = properties.getProperty(tempKey);
			log.debug(tempKey + "=" + contentId);
			
			tempKey = "attachment.<ATTACHMENT_NUM>.filename".replaceAll("<ATTACHMENT_NUM>", String.valueOf(i));
			filename = properties.getProperty(tempKey);
			log.debug(tempKey + "=" + filename);
			
			tempKey = "attachment.<ATTACHMENT_NUM>.tempfile".replaceAll("<ATTACHMENT_NUM>", String.valueOf(i));
			attachmentFilePath = properties.getProperty(tempKey);
			if (StringUtils.isNullOrEmpty(filename))
			{
				log.debug("extracting filename from:" + attachmentFilePath);
		        // When no filename is given, the name is the last path segment of the temp file,
		        // e.g. "dir/sub/a.pdf" with "/" as separator gives "a.pdf".
		        filename = attachmentFilePath.substring(
		                                  attachmentFilePath.lastIndexOf(File.separator) + 1);
			}
			log.debug("==> filename=" + filename);
			
			log.debug(tempKey + "=" + attachmentFilePath);
			
			//load contents into fileData field
			log.debug("Load file=" + attachmentFilePath);
			attachment = FileUtil.readFile(attachmentFilePath);
			
			log.debug("Write info to XMLAttachment");
			xmlAttachment = new XMLAttachment(filename,
					mimetype,
					contentId,
					attachment);
			
			// add to set of attachments
			attachments.add(xmlAttachment);
		}
		
		// add xml attachment to grant application vo
		grantAppVO.setAttachments(attachments);
		
		return;
	}
	
	/**
	 * Returns the loaded properties or throws; it never returns null. The stream is closed by
	 * try-with-resources, and any IOException, including a missing file, becomes a
	 * GrantsBusinessException that carries the path.
	 */
	private Properties loadProperties(String filePath)
	throws GrantsBusinessException
	{
		log.debug("Loading properties from=" + filePath);
		
		Properties properties = new Properties();
		try (FileInputStream in = new FileInputStream(filePath))
		{
			properties.load(in);
		}
		catch (IOException ex)
		{
			String errorMsg = "IOException trying to load properties from [" + filePath + "]:\n"
					+ ex.getMessage();
			
			log.error(errorMsg);
			throw new GrantsBusinessException(errorMsg);
		}
		
		log.debug("Returning properties:\n" + properties);
		
		return properties;
	}
	
	/**
	 * Passes empty strings for the last two arguments; only StatusException is converted, so other
	 * exceptions from the update pass through unchanged.
	 */
	private void setTStatus(String receiptId, String statusCode) 
	throws GrantsBusinessException 
	{
		log.debug("Update the status in TSTATUS table with status code=" + statusCode);
		
		try
		{
			ServiceUtil.updateApplicationStatus(statusCode, receiptId, "",
					"");
		}
		catch (StatusException ex)
		{
			log.error("StatusException caught trying to update TStatus table:\n" 
				+ ex.getMessage());
			
			throw new GrantsBusinessException(ex.getMessage());
		}	
	}

	/**
	 * First looks up the schema with a default OpportunitySchemaFactory, then with one built on
	 * OppDownloadManager(true), and throws if both return null. It then validates the XML bytes
	 * against that schema; on failure it sets Rejecting, logs an error record and throws, so it
	 * returns true only on success.
	 */
	private boolean validateSubmissionStructure (GrantApplicationVO grantAppVO)
		throws GrantsBusinessException
		{
		String errorMessage = null;
		
		XmlValidationService xmlservice =
			BusinessFactory.getInstance().getXmlService();

		log.debug("XmlValidationService=" + xmlservice);
		
		OpportunitySchemaFactory oppSchemaFactory = null;
		ApplicantOpportunitySchema oppSchema = null;
		
		oppSchemaFactory = new OpportunitySchemaFactory();
		
		try
		{
			log.debug("get 2007 oppSchema");
			oppSchema = oppSchemaFactory.getApplicantOpportunitySchema(grantAppVO.getOppKey());
			log.error("--- 2007 oppSchema=" + oppSchema);
			
			if (oppSchema == null)
			{
				// check for 2006 system to see if it has the opportunity
				log.error("Checking for oppSchema in 2006 system");
				oppSchemaFactory = new OpportunitySchemaFactory(new OppDownloadManager(true));
				oppSchema = oppSchemaFactory.getApplicantOpportunitySchema(grantAppVO.getOppKey());
				log.error("--- 2006 oppSchema=" + oppSchema);
				
				if (oppSchema == null)
				{
					// could not find opportunity object
					throw new GrantsBusinessException("Cannot validate Grant Application XML"
							+ " --- could not find the Opportunity Schema for Opportunity key="
							+ grantAppVO.getOppKey());
				}
			}
		}
		catch (AppSysException ex)
		{
			errorMessage = "AppSysException caught:\n"
				+ ex.getMessage();
			
			log.error(errorMessage);
			// The AppSysException is kept as the cause here, unlike the wrapping done in process.
			throw new GrantsBusinessException(errorMessage, ex);
		}
		
		xmlservice =
			BusinessFactory.getInstance().getXmlService();
		log.error("validate with xmlservice=" + xmlservice);
		
		boolean validXML = xmlservice.validate(oppSchema.getSchemaInputSource(),
				new InputSource(new ByteArrayInputStream(grantAppVO.getXml())));
		
		log.error("validXML=" + validXML);
		if (!validXML)
			{
			log.error("xmlservice failed validation ...");
			String receiptId = grantAppVO.getReceiptId();
			setTStatus(receiptId, "Rejecting");
			// The validator's error handler text becomes the message, which generateErrorInfo cuts
			// to 3900 characters.
			errorMessage = "XML Validation error:"
				+ xmlservice.getErrorHandler().toString();
			
			log.error("XML validation errorMessage=" + errorMessage);

			gov.brivonia.framework.shared.persistence.Error error = generateErrorInfo(grantAppVO.getHeader(),
					grantAppVO.getReceiptId(),
					errorMessage);
			log.error("Logging error to Terror_log table");
			ServiceUtil.logError(error);

			throw new GrantsBusinessException("Schema validation failed ");
			}
	
		return true;
		}
	
	/**
	 * Checks each loaded attachment's bytes against the hash the XML declares for its content id,
	 * and returns false at the first mismatch; with no attachments there is nothing to check and
	 * it returns true. Because any single mismatch gives false, the HashSet's iteration order does
	 * not change the result.
	 */
	private boolean validateAttachmentHashValues(GrantApplicationVO grantAppVO)
	throws GrantsBusinessException
	{
		log.error("Validating attachment hash values");
		
		// return true if no attachments
		if (!grantAppVO.hasAttachments())
		{
			log.info("No attachments found -- returning 'true'");
			return true;
		}
	
		// validate each hash value
		XMLAttachment xa = null;
		String cid = null;
		Iterator i = grantAppVO.getAttachments().iterator();
		while (i.hasNext())
		{
			xa = (XMLAttachment) i.next();
			cid = xa.getContentID();
			
			log.error("--- attachment cid=" + cid);
			
			if (!xmlUtil.validateAttachmentHash(xa.getFileData(), cid))
			{
				log.error("Found an invalid attachment hash value -- returning 'false'");
				return false;
			}
		}
		
		log.error("Attachment hash values are valid");
		return true;
	}
	
	/**
	 * Delegates the whole-document hash check to the shared xmlUtil, so it needs that field built
	 * from this VO's XML.
	 */
	private boolean validateGrantHashValue(GrantApplicationVO grantAppVO)
	throws GrantsBusinessException
	{
		log.debug("Validating the Grant XML hash value");
		
		return xmlUtil.validateGrantXmlHash(grantAppVO.getXml());
	}
	
	/**
	 * Compares the count the XML declares with the number of attachments loaded from the metadata;
	 * for example XML declaring 3 and 2 loaded files gives false, and process then throws.
	 */
	private boolean validateAttachmentCount(GrantApplicationVO grantAppVO)
	throws GrantsBusinessException
	{
		log.error("Validating the attachment count");
		
		boolean isValid = false;
		
		int xmlAttachmentCount = xmlUtil.getAttachmentCount();
		log.error("--- XML attachment count=" + xmlAttachmentCount);
		
		int attachmentCount = grantAppVO.getAttachmentCount();
		
		log.error("--- Attachment count in Grant XML=" + attachmentCount);
		if (xmlAttachmentCount == attachmentCount)
		{
			log.error("--- Attachment count valid");
			return true;
		}
		else
		{
			log.error("--- Attachment count does not match");
			return isValid;
		}
	}
	
	/**
	 * Builds the schema-failure error record. It requires a non-null header, a non-blank receipt
	 * id and a non-null message, and throws GrantsBusinessException otherwise, so a missing header
	 * here replaces the validation error with this one.
	 */
	private gov.brivonia.framework.shared.persistence.Error generateErrorInfo(
			HeaderInfoVO headerInfo, String receiptId, String errorMessage)
			throws GrantsBusinessException
	{
		String msg = null;
		if (headerInfo == null)
		{
			msg = "HeaderInfoVO cannot be null";
			throw new GrantsBusinessException(msg);
		}

		if ((receiptId == null) || "".equals(receiptId))
		{
			msg = "S2S cannot create proper error message -- Receipt Id cannot be null or blank";
			throw new GrantsBusinessException(msg);
		}

		if (errorMessage == null)
		{
			msg = "Error message cannot be null";
			throw new GrantsBusinessException(msg);
		}

		gov.brivonia.framework.shared.persistence.Error error = new gov.brivonia.framework.shared.persistence.Error();

		// Long messages keep only the first 3900 characters, e.g. a 5000-character message is
		// stored as characters 0 to 3899.
		if (errorMessage.length() > 3900)
		{
			errorMessage = errorMessage.substring(0, 3900);
		}

		error.setOpportunityNumber(headerInfo.getOpportunityNumber());
		error.setOpportunityName(headerInfo.getOpportunityTitle());
		error.setTrackingNumber(receiptId);
		error
				.setItemId("Schema validation failed");
		error.setErrorCode(new Long(1));
		error.setErrorMessage(errorMessage);
		error.setSystemId("AT07");
		error.setServiceCode("S2SRECEIPT");

		return error;
	}

	public ProcessGrantApplicationService getProcessGrantApplicationService()
	{
		return processGrantApplicationService;
	}

	public void setProcessGrantApplicationService(ProcessGrantApplicationService processGrantApplicationService)
	{
		this.processGrantApplicationService = processGrantApplicationService;
	}
	
	/**
	 * Test main driver
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args)
	throws Exception
	{
		String receiptId = "GRANT00000131";
		
		// Uses the no-argument constructor, so processGrantApplicationService is not set for this
		// run.
		S2SReceiptService service = new S2SReceiptService();
		service.process(receiptId);
		
		return;
	}
	
	public boolean testValidateAttachmentCount(GrantApplicationVO grantAppVO)
	throws Exception
	{
		// Builds xmlUtil from the VO's own XML first, since the check below reads that field and
		// would otherwise use whatever process left there.
		this.xmlUtil = new GrantApplicationXmlUtility(grantAppVO.getXml());
		return this.validateAttachmentCount(grantAppVO);
	}
	
	public boolean testValidateAttachmentHashValues(GrantApplicationVO grantAppVO)
	throws Exception
	{
		this.xmlUtil = new GrantApplicationXmlUtility(grantAppVO.getXml());
		return this.validateAttachmentHashValues(grantAppVO);
	}
	
	public boolean testValidateGrantHashValue(GrantApplicationVO grantAppVO)
	throws Exception
	{
		this.xmlUtil = new GrantApplicationXmlUtility(grantAppVO.getXml());
		return this.validateGrantHashValue(grantAppVO);
	}
}

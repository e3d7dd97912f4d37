/*
 * Runs one received grant application through intake, keyed by its receipt id. process marks the
 * receipt "Received" and loads its application through the injected
 * ProcessGrantApplicationService. It checks that a header and opportunity number exist, scans the
 * attachments for viruses, and rewrites the attachment names and hash values in the XML. It then
 * validates the application and stores the XML, attachments and TForm data before marking it
 * "Accepting". Any exception after the null check marks the receipt "Rejecting", records an Error
 * row, stores TForm data if not yet stored, and is rethrown wrapped in a GrantsBusinessException.
 */
package gov.brivonia.business.receipt;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ReceiptServiceContract;
import gov.brivonia.business.interfaces.VirusScanService;
import gov.brivonia.business.util.GrantApplicationXmlUtility;
import gov.brivonia.business.util.XMLManipulationUtility;
import gov.brivonia.business.vo.GrantApplicationVO;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.framework.shared.util.ServiceUtil;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.log4j.Logger;

public class ReceiptService implements ReceiptServiceContract {

	private static Logger log = Logger.getLogger(ReceiptService.class
			.getName());

	/**
	 * Set by the constructor or the setter, and needed before process is called.
	 */
	protected ProcessGrantApplicationService processGrantApplicationService;

	public ReceiptService() {
	}

	public ReceiptService(ProcessGrantApplicationService processGrantApplicationService) {
		this.processGrantApplicationService = processGrantApplicationService;
	}

	/**
	 * @return the processGrantApplicationService
	 */
	public ProcessGrantApplicationService getProcessGrantApplicationService() {
		return processGrantApplicationService;
	}

	/**
	 * @param processGrantApplicationService the processGrantApplicationService to set
	 */
	public void setProcessGrantApplicationService(
			ProcessGrantApplicationService processGrantApplicationService) {
		this.processGrantApplicationService = processGrantApplicationService;
	}

	/**
	 * Processes the received application identified by the given receipt id.
	 * 
	 */

	public void process(String receiptId) throws GrantsBusinessException {
		log.info("In process method of ReceiptService class");

		// Set only after the TForm insert in the try block returns, so the catch block stores
		// TForm data for a failed receipt unless that already happened; if the insert itself
		// threw, the catch block calls it again.
		boolean tFormDataInserted = false;

		// Checked before the try block, so a null id is rejected without any status update or
		// Error row.
		if (receiptId == null) {
			throw new GrantsBusinessException("Receipt Id cannot be null ");
		}

		GrantApplicationVO grantAppVO = null;
		VirusScanService virusScanService = null;
		// Declared outside the try so the catch block can copy the opportunity title and number
		// into the Error row once the header has been read.
		HeaderInfoVO header = null;

		gov.brivonia.framework.shared.persistence.Error error = 
				new gov.brivonia.framework.shared.persistence.Error();

		GrantApplicationXmlUtility grantXmlUtil = null;
		byte[] xml = null;

		try {
			ServiceUtil
					.updateApplicationStatus("Received", receiptId.toString(), "", "");		
			grantAppVO = processGrantApplicationService
					.obtainGrantApplication(receiptId);
			if (grantAppVO == null) {
				throw new GrantsBusinessException(
						"Unable to obtain GrantApplicationVO");
			}
			grantAppVO.setReceiptId(receiptId);		
			header = grantAppVO.getHeader();
			if (header == null) {
				throw new GrantsBusinessException(
						"Unable to obtain HeaderInfoVO");
			}
			if (grantAppVO.getHeader().getOpportunityNumber() == null) {
				throw new GrantsBusinessException(
						"Unable to obtain Opportunity Number");
			}
		

			virusScanService = BusinessFactory.getInstance()
					.getVirusScanService();
			// virus scanning begins
			if (virusScanService.scanAttachmentsForVirus(receiptId)) {
				throw new GrantsBusinessException("Attachments have Virus.");
			}

			// virus scanning ends		
			grantXmlUtil = new GrantApplicationXmlUtility(grantAppVO.getXml());
			xml = grantXmlUtil.modifyAttachmentNameList();
			xml = grantXmlUtil.modifyHashValue(grantAppVO
					.getAttachmentHashMap());

			// Only the hash-value step's result is checked here, because it replaces the name-list
			// result assigned just above.
			if (xml == null) {
				throw new GrantsBusinessException(
						"Unable to add unique number to file name");
			}			
			grantAppVO.setXml(xml);

			processGrantApplicationService.validateApplication(grantAppVO);
			
			// insert XML and attachments into database
			processGrantApplicationService.insertXMLAndAttachments(grantAppVO);

			//Get the Request amount
			try{
				XMLManipulationUtility xmlUtil = new XMLManipulationUtility();
				BigDecimal requestAmount = xmlUtil.getGrantAmount(grantAppVO.getXml());
				grantAppVO.getHeader().setRequestedAmount(requestAmount);
			}catch(Exception e){
				log.warn("--- Get Request amount",e);
			}
			
			//Inserting the TForm data
			processGrantApplicationService.insertTFormData(grantAppVO);			
			tFormDataInserted = true;

			ServiceUtil.updateApplicationStatus("Accepting", receiptId.toString(), "", "");
			
			
		} catch (Exception ex) {
			log.error("Exception caught in ReceiptService:"
					+ ex.getMessage());

			// A failure to set the "Rejecting" status is logged and swallowed so the Error row is
			// still written.
			try {
				ServiceUtil.updateApplicationStatus("Rejecting",
						receiptId.toString(), "", "REJECTION");
			} catch (Exception ex1) {
				log.error(ex1.getMessage());
			}
			error.setErrorDate(new Date());
			error.setItemId("Receiving Service Problem");
			error.setErrorCode(new Long(1));
			if (ex.getMessage() != null) {
				error.setErrorMessage(ex.getMessage());
			} else {
				error.setErrorMessage(" Unable to obtain error message from exception:");
			}
			error.setServiceCode("workstation01");
			error.setSystemId("REJECTION");
			if (header != null) {
				error.setOpportunityName(header.getOpportunityTitle());
				error.setOpportunityNumber(header.getOpportunityNumber());
			}
			error.setTrackingNumber(receiptId);

			ServiceUtil.logError(error);

			if (!tFormDataInserted) {
				log.info("Inserting into TFormData from 'catch' block");
				processGrantApplicationService.insertTFormData(grantAppVO);
			}

			// The original exception is kept as the cause; its message may be null.
			throw new GrantsBusinessException(ex.getMessage(), ex);

		}

	}

}

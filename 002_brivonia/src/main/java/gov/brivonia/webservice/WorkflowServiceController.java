/*
 * Runs the server side of one grant submission in a fixed order. It obtains a receipt ID with
 * scope GRANT, records it on the SubmittedApplication, creates the submission directory, and
 * registers and then fills a TSTATUS record. It then archives the submission XML and attachments,
 * advances the status to S2SReceiving, and finally stores contact details. Earlier steps are not
 * undone here if a later one throws.
 */
package gov.brivonia.webservice;

import gov.brivonia.business.dao.contactinfo.TContactInfoDAO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.util.FileArchivalService;
import gov.brivonia.business.util.ReceiptID;
import gov.brivonia.business.vo.contactinfo.TContactInfo;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.webservice.bizobj.SubmittedApplication;

import java.io.File;

import org.apache.log4j.Logger;

public class WorkflowServiceController {

    private static Logger log = Logger
            .getLogger(WorkflowServiceController.class.getName());

    /**
     * Generating a Receipt ID for the grant submission.
     * @return ReceiptID generated receipt ID
     */
    public static ReceiptID generateReceiptID(String scope)
        throws GrantsBusinessException {

        // Only a GrantsBusinessException is logged before being rethrown; other exceptions from
        // ReceiptID.fromScope pass through unlogged.
        log.info("Generating receipt ID");
        ReceiptID receiptID = null;
        try {
            receiptID = ReceiptID.fromScope(scope);
        } catch (GrantsBusinessException pe) {
            log.error("Cannot Obtain Receipt ID for submission");
            throw pe;
        }
        return receiptID;
    }
    
    public static void processSubmission (SubmittedApplication subApp) throws StatusException, GrantsBusinessException {

    	log.debug("Starting submission processing");
    	
    	// Generate new receipt ID
		ReceiptID receiptId = generateReceiptID("GRANT");
		log.debug("receiptId=" + receiptId);
		// A null receipt ID stops processing before any directory or status record is created.
		if(receiptId == null) {
			throw new GrantsBusinessException("Cannot process submission -- unable to generate receiptId for userId:" + subApp.getCertUserProfile().getUid());
		}
		log.debug("Set ApplicationVO receiptId");
		// Stored on subApp so that the contact-info step reads the same ID back through
		// getReceiptId.
		subApp.setReceiptId(receiptId.toString());      
		
		// Create directory for submission
		log.debug("Step 1: Creating new directory=" + subApp.getSubmissionDirectoryName());
		new File(subApp.getSubmissionDirectoryName()).mkdir();
        
		log.debug("Step 2: Registering the application in TSTATUS table before saving");
		// Registers the process with status Saving and service code RECEIPT before the full record
		// below is written.
		ServiceUtil.registerApplication("Saving", receiptId.toString(), subApp.getHostname(), "RECEIPT");
		
		log.debug("Prepare TSTATUS info");
		Status tstatus = new Status();
		tstatus.setProcessId(receiptId.toString());
		tstatus.setSystemId(subApp.getHostname());
		tstatus.setServiceCode("RECEIPT");
		// Contact, owner and name come from the AOR profile, while the contact-info row in step 6
		// uses the certificate profile.
		tstatus.setContact(subApp.getAorUserProfile().getEmail());
		tstatus.setOwner(subApp.getAorUserProfile().getUid());
		tstatus.setName(subApp.getAorUserProfile().getCommonName());
		tstatus.setSubType("GRANT");
		tstatus.setStatusComment(subApp.getSubmissionName() );
		tstatus.setIsS2s("Y");
        tstatus.setOrgDuns(LdapUtils.getDuns(subApp.getAorUserProfile().getUid()));
        
    	log.debug("Updating TSTATUS before processing");
		// The same Status object is updated again after the files are saved, so the fields set
		// here carry over into that second write.
		ServiceUtil.updateApplicationStatus(tstatus);
		
		// Now save all required files (submission and attachments)
		log.debug("Step 3: Saving file [" + subApp.getSubmissionFileName() + "] to directory=" + subApp.getSubmissionDirectoryName());
		FileArchivalService.saveSubmissionXmlToDisk(subApp, true);
		
		log.debug("Step 4: Saving attachments and meta data to file");
		FileArchivalService.saveSubmissionAttachments(subApp);

		// Update status to S2SReceiving
		tstatus.setStatus("S2SReceiving");
    	log.debug("Step 5: Updating TSTATUS table after processing with Status=" + tstatus);
    	// Runs only after both the XML and the attachments are saved; a failure in either throws
    	// before this update.
    	ServiceUtil.updateApplicationStatus(tstatus);
		
		//
		// Populate contact information
		//
    	try {
			log.debug("Step 6: Inserting into TCONTACTINFO");
			TContactInfo info = new TContactInfo();
			info.setProcessId(subApp.getReceiptId());
			info.setId(subApp.getCertUserProfile().getUid());
			info.setName(subApp.getCertUserProfile().getCommonName());
			info.setEmail(subApp.getCertUserProfile().getEmail());
			log.debug("Saving contact info=" + info);
			TContactInfoDAO cDao = (TContactInfoDAO)SpringServiceLocator.get("TContactInfoDAO");
			cDao.saveTContactInfo(info);
			
		} catch (Exception e) {
			// Any exception here, checked or runtime, becomes a GrantsBusinessException after the
			// status has already been set to S2SReceiving.
			log.error("Exception caught saving TContactInfo:\n" + e.getMessage());
			throw new GrantsBusinessException("Exception caught saving TContactInfo:" + e.getMessage());
		} 
    }

}

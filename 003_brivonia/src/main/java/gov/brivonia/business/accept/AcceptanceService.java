/*
 * Takes a tracking number through acceptance: it marks the status AcceptingProcess, rebuilds a
 * Submission from the contact, status and application data, and runs three rule sets over it. It
 * then either passes the submission to the rejection service, or stores its rows and document
 * content and marks it Processing. Finally it puts an acceptance message on the JMS queue. The
 * other public methods build and send mail through the injected JavaMailSender, most of them
 * rendering a Velocity template with the value object under the key "vo". Each database step makes
 * its own new AcceptanceDaoJdbcImpl. The mail sender, engine, templates, queue sender and
 * rejection service come in through setters and are used without checks, so each must be set
 * before the method that uses it runs.
 */
package gov.brivonia.business.accept;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorLevel;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ReceiptID;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.EFileDocument;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.FormValidationRuleSet;
import com.trw.InFlowSuite.Operational.RuleClasses.NotificationData;
import com.trw.InFlowSuite.Operational.RuleClasses.SubmissionConstructionRuleSet;
import com.trw.InFlowSuite.Operational.RuleClasses.SubmissionValidationRuleSet;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.business.reject.RejectionService;
import gov.brivonia.business.services.TstatusDAO;
import gov.brivonia.business.services.jms.JmsQueueSender;
import gov.brivonia.business.vo.AgencyTrackingNumAssignedEmailVO;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.ReceivedByAgencyEmailVO;
import gov.brivonia.business.vo.WorkflowEmailVO;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGStructuredDocumentHybrid;
import gov.brivonia.server.appsys.processing.AppSysProcessingException;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.dao.appsys.GrantApplicationDAO;
import gov.brivonia.server.dao.appsys.GrantApplicationDAOFactory;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataAccessResourceFailureException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.core.support.SqlLobValue;
import org.springframework.jdbc.object.SqlUpdate;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.jms.JmsException;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.ui.velocity.VelocityEngineUtils;
import org.springframework.util.StringUtils;

/**
 * <p>AcceptanceService
 * <br>This class verifies the validity of a submission and accepts it. 
 * <p>Used velocity template to generate acceptance email.
 * @see VelocityEngineUtils - spring utility to create e-mail body
 * 
 */
public class AcceptanceService extends JdbcDaoSupport implements IAcceptanceService {
    private static final Logger logger = Logger.getLogger(AcceptanceService.class);
    /**
     * sendAcceptanceMail puts this text after the tracking number and a space, so tracking number
     * T1 gives a subject starting "T1 " followed by this text.
     */
    private static final String SUBJECT_ACCEPTED_PREFIX = "Grants.gov Submission Validation Receipt for " +
        "Application ";
    /**
     * Status written once every document has been stored, just before the acceptance message is
     * queued.
     */
    private static final String STATUS_WORKFLOW = "Processing";
    /**
     * Used both as the contact's subtype and as the submission type when
     * getSubmissionByTrackingNumber builds the Submission.
     */
    private static final String SUBTYPE = "GRANT";
    /**
     * mailSender
     * @see JavaMailSender
     */
    private JavaMailSender mailSender;
    
    /**
     * jmsSender
     * @see JmsQueueSender
     */
    private JmsQueueSender jmsSender;
    
    /**
     * velocityEngine
     * @see VelocityEngine
     * 
     */
    private VelocityEngine velocityEngine;
    
    /**
     * acceptTemplate
     * <br>template for the acceptance email
     */
    private String acceptTemplate;
    
    /**
     * receiptTemplate
     * <br>template for the receipt email
     * 
     */
    private String receiptTemplate;
    
    /**
     * statusDao
     * @see TstatusDAO
     */
    private TstatusDAO statusDao;

    /** 
     * rejectionService
     * @see RejectionService
     */
    private RejectionService rejectionService;

    
    /**
     * mailFrom is the sender address of outgoing mail.
     */
    private String mailFrom = "support@submissions.example";
    
	private String readyForDownloadTemplate;
    /**
     * Velocity template name rendered by getAgencyTrackingNumAssignedEmailBody.
     */
    private String trackingNumAssignedTemplate;
    /**
     * Velocity template name rendered by getSendReceivedByAgencyEmailBody.
     */
    private String agencyRetrievalReceiptTemplate;
        
    /**
     * acceptSubmission performs the following activities
     * <br>1. gets the submission based on the tracking number
     * <br>2. Run different validation checks on the submission   
     * <li> SubmissionConstructionRuleSet
     * <li> SubmissionValidationRuleSet
     * <li> FormValidationRuleSet
     * <br>3. If the submission passes all the checks it is stored and the status is made Processing 
     * <br>4. Send the acceptance to the JMS queue
     */
    public void acceptSubmission(String trackingNum) 
        throws DataAccessException {
        logger.error("-- AcceptingSubmission[" + trackingNum + "]");        

        Submission submission;
        try {
        	logger.error("-- Change tstatus table[" + trackingNum + "]");
            // The status changes before loading, so a failed load leaves AcceptingProcess
            // recorded. Any exception from either call becomes a DataRetrievalFailureException,
            // which the task agent logs.
            ServiceUtil.updateApplicationStatus("AcceptingProcess", trackingNum,"" ,"");        
            submission = getSubmissionByTrackingNumber(trackingNum);
        }
        catch (Exception e) {
        	logger.error("-- failed in get submission by tracking number",e);
            throw new DataRetrievalFailureException
                ("Create submission error[" + trackingNum + "]", e);
        }
        logger.error("-- before validating submission");
        // The rule sets record their error level and errors on the submission itself, which is why
        // the checks below read them back from it.
        validateSubmission(submission);
        logger.error("-- after validating submission");
        // A null level means no rule recorded an error, and processing goes straight on to
        // storage.
        if(submission.getErrorLevel() != null){
            logger.error("submission errors=" + submission.getErrors());
            LinkedList errors = submission.getErrors();
            ProcessingError pe = null;
            logger.error("loop through errors=" + errors.size());
                // Only the first recorded error is written to the log.
                pe = (ProcessingError)errors.get(0);
                logger.error("--- " + pe.getErrorLevelString() + " :: " + pe.getErrorTypeString() + " :: " + pe.getExtraInfo());
            // Severity 1 or more rejects the submission and stops here. A lower severity is logged
            // above but still goes on to be stored.
            if (submission.getErrorLevel().getSeverity() >= 1) {		
            	logger.error("-- Submission validation fatal");
                rejectionService.rejectSubmission(submission);                   
            	return;
            }
        }
        {
            try {
            	logger.error("-- Storing submission");
                // storeSubmission turns its own exceptions into false, so a storage failure
                // normally ends in rejection rather than in the exception below.
                if(!storeSubmission(submission)){
                    logger.error("-- Storesubmission return false, reject it now");
                    rejectionService.rejectSubmission(submission);
                    return;
                }
            }
            catch (Exception e) {
                throw new DataAccessResourceFailureException
                    ("Submission storeage error", e);
            }
        	
            try {
            	logger.error("--- Update[" + trackingNum + "] status to Processing");
                // Processing is written only after all rows and content are stored, so a
                // submission in this state has its data in the database.
                ServiceUtil.updateApplicationStatus(STATUS_WORKFLOW, trackingNum,"" ,"");
            } catch (StatusException e){
                throw new DataAccessResourceFailureException("Update[" + trackingNum + "] to 'Processing' failed.");
            }            

            logger.error("--- sending[" + trackingNum + "] to queue");        
	        AcceptanceVO acceptanceVo = new AcceptanceVO();
	        acceptanceVo.setTrackingNumber(trackingNum);
	        // The first contact is the one getSubmissionByTrackingNumber added from the contact
	        // lookup; its address becomes the applicant mail in the message.
	        ContactInfo contact = (ContactInfo)submission.getContacts().get(0);
	        String contactEmail = contact.emailAddress_;
	        acceptanceVo.setApplicantMail(contactEmail);
	
	        try{
	            // A queue failure is only logged. The submission stays stored and in Processing,
	            // with no acceptance message sent.
	            jmsSender.sendAccetpance(acceptanceVo);
	        }
	        catch (JmsException ex) {
	            logger.error("Send Acceptance to Queue", ex);
	        }
        }
    }
    
    
	/**
	 * Writes the submission rows first, then the content of each document. It returns false at the
	 * first step that fails, and also for any exception, which it logs.
	 */
	private boolean storeSubmission(Submission submission){
        logger.error("--- Store submission[" +submission.getProcessID() + "]");
		try{
			
            logger.error("--- get document - submission[" + submission.getProcessID() + "]");
			
			LinkedList docs  = submission.getDocuments();
			EFileDocument doc;
			// Every row for this submission is keyed by the process ID as the primary key and the
			// receipt ID as the secondary key.
			String primaryKey = submission.getProcessID().toString();
			String secondaryKey = submission.getReceiptID().toString();
			int i = 0;
            
            logger.error("--- before store submission info  - submission[" + submission.getProcessID() + "]");
			if(!storeSubmissionInfo(submission)){
				return false;
			}
            
            logger.error("--- after store submission info  - submission[" + submission.getProcessID() + "]");

			// Documents are written in list order. A false from any one stops the loop, and
			// documents before it stay written.
			for( i=0; i<docs.size(); i++){
					doc = (EFileDocument)docs.get(i);
					if(!updateXmlObj(primaryKey, secondaryKey, doc)){
						return false;
					}
			}
		} catch (Exception e) {
             logger.warn("--- store submission exception ", e);
             return false;
        }
		return true;
	}

	
    
	/**
	 * Makes sure a row exists for this document name under both keys, then writes the document
	 * content into that row's xmlobj column. It returns false for any exception instead of
	 * throwing.
	 */
	public boolean updateXmlObj(String processID, String receiptID, EFileDocument doc){
		logger.info("--- updateing xml obj");
        //
		//  Treat the parent document as an attachment too - this will be needed in case of forms.
		//
		String sqlWhere = " processid = ? and receiptid = ? and name = ? ";
		String sqlAttachment = "select count(*) from vattachments where" + sqlWhere;
		AcceptanceDaoJdbcImpl dao = new AcceptanceDaoJdbcImpl();
		try{
			// A count above zero means the row already exists, for example from storeAttachments,
			// so only the content update is needed.
			boolean recordExists = (dao.getJdbcTemplate().queryForInt(sqlAttachment,new Object[] {processID,receiptID, doc.getName()}) > 0);
		    if(!recordExists){
				// The structured flag is stored as the text of a Boolean, "true" or "false", and
				// the empty last argument gives no parent name.
				Boolean temp = new Boolean(doc.isStructured());
		        dao.insertAttachments(processID, receiptID, doc.getName(), temp.toString(), doc.getFormType().getString(), "");
		    }
		    
		 	//runs the update statement
		 	SqlUpdate su = new SqlUpdate(dao.getJdbcTemplate().getDataSource(), "update tattachments set xmlobj = ? where "+ sqlWhere );
		 	su.declareParameter(new SqlParameter("xmlobj", Types.BLOB));
			su.declareParameter(new SqlParameter("processid", Types.VARCHAR));
			su.declareParameter(new SqlParameter("receiptid", Types.VARCHAR));
			su.declareParameter(new SqlParameter("name", Types.VARCHAR));
				
            // The statement must be compiled after its parameters are declared and before update
            // is called.
            su.compile();
			// Passing the content through SqlLobValue with this handler binds it as a blob and not
			// as an ordinary value.
			DefaultLobHandler lobHandler = new DefaultLobHandler();
			
			 // The content goes in as a blob through the LOB handler, and the keys go in as
			 // plain strings.
			 Object[] parameterValues = new Object[] {
			    	new SqlLobValue(doc.getContent(), lobHandler),
			        processID,
					receiptID,
					doc.getName() 
			    };
			su.update(parameterValues);
		}catch(Exception e){
             logger.error(e);
    		 return false;
		}
		return true;
	}
	
	
	/**
	 * Returns true when at least one TSUBMISSION row matches both keys. A DataAccessException is
	 * logged and also gives false, so a failed query looks the same as no row.
	 */
	public boolean isRecordInTsubmission(String primaryKey, String secondaryKey) {
		String sql = "SELECT count(*) from TSUBMISSION  " +
				 "WHERE PROCESSID = ? " +
				 " AND RECEIPTID = ? ";
		int count=0;
		AcceptanceDaoJdbcImpl dao;
		try{
			dao = new AcceptanceDaoJdbcImpl();
			count = dao.getJdbcTemplate().queryForInt(sql, 
					new Object[] { primaryKey, secondaryKey });
			return count > 0 ;
		}catch(DataAccessException e){
             logger.error(e);
		}
		return false;
	}
	
	
	/**
	 * Inserts the tworkitem row, then the whole attachment tree, then the document definition row
	 * if it is not already the first attachment. It returns false instead of throwing on any
	 * exception.
	 */
	public boolean storeSubmissionInfo(Submission submission) {
            logger.warn("--- In store submission Info");
            String pID = submission.getProcessID().toString();
            String rID = submission.getReceiptID().toString();
            ErrorLevel el = submission.getErrorLevel();
            
            String errorLevel = "";
            if (el != null ) 
            	errorLevel = el.getString();
            	
            String name = submission.getName();
            String type = submission.getSubmissionType().getString();
            String sqlWorkItem = "insert into tworkitem (processid) values (?) ";
           
            try {
            	logger.info("--- insert tworkitem pId[" + pID + "]");
            	AcceptanceDaoJdbcImpl dao = new AcceptanceDaoJdbcImpl();
				//Insert into twork item first
				dao.insertTworkItem(pID);
                
                //Insert into tattachments
                logger.info("--- insert tattachments (no xmlobj)");
                // An empty parent name selects the top-level attachments, from which
                // storeAttachments walks down the tree.
                storeAttachments(dao, pID, rID, submission, "");
            
    			//Check to see if the Document Definition is already in the submission
    			//If it is not insert it from the DocumentDefinition
                EFileDocument defdoc = submission.getDocumentDefinition();
				// attachments[0] assumes the submission has at least one attachment.
				EFileDocument[] attachments = submission.getAttachments();
				// The definition row is added only when its name differs from the first
				// attachment's name, and it goes in with an empty parent name.
				if(!defdoc.getName().equals(attachments[0].getName())){
		            dao.insertAttachments(pID, rID, defdoc.getName(), "True", defdoc.getFormType().getString(),"");
                }           
        	} catch (DataAccessException e){
        		logger.error("--- store submission info",e);
        		return false;
        	}catch (Exception e){
                logger.error(e);
                return false;
            }
        logger.info("--- done storeSubmissionInfo");
        return true;
	}


/**
 * Walks the attachment tree depth first: each child of parentName gets a row that records
 * parentName, and then its own children are stored under its name. For document A with child B,
 * the rows are (A, parent "") and then (B, parent A). The recursion ends at a document whose
 * getAttachmentsOf gives an empty array.
 */
private void storeAttachments(AcceptanceDaoJdbcImpl dao, String primaryKey, String secondaryKey, Submission sub, String parentName) throws ProcessingException{
	EFileDocument[] attachments = sub.getAttachmentsOf(parentName);
	for(int i = 0; i< attachments.length; i++) {
		EFileDocument edoc = attachments[i];
		Boolean temp = new Boolean(edoc.isStructured());
	    dao.insertAttachments(primaryKey, secondaryKey, edoc.getName(), temp.toString(), edoc.getFormType().getString(),parentName);
        //Like directory structure, at the end we check if the current doc has 0 children is a doc or directory
        String myName = edoc.getName();
        storeAttachments(dao, primaryKey, secondaryKey, sub, myName);
	}
}
    /**
     * 
     * This method return a Submission object for the corresponding
     * <br>trackingNum constructed from the contact Info and app status.
     * @param trackingNum
     * @return Submission
     * @throws ProcessingException
     * @throws AppSysProcessingException
     */
    public Submission getSubmissionByTrackingNumber(String trackingNum) 
        throws ProcessingException, AppSysProcessingException {
        AcceptanceDaoJdbcImpl dao = new AcceptanceDaoJdbcImpl();
        // The contact row supplies the owner, contact and name values, which are cast to String.
        Map map = dao.getContactInfo(trackingNum);
        ContactInfo contact = new ContactInfo((String) map.get("owner"), 
            (String) map.get("contact"), SUBTYPE, (String) map.get("name"));        
        // The map is reused for the status row, which supplies the submission name and timestamp.
        map = dao.getTstatus(trackingNum);
        // Defaults to the current time, and stays so when the stored timestamp is missing or fails
        // to parse.
        Date submissionTimeStamp = new Date();
        try{
        	if(map.get("timestamp") != null){
        		// The stored value must be 14 digits: four for the year, then two each for month,
        		// day, hour, minute and second.
        		submissionTimeStamp = new SimpleDateFormat("yyyyMMddHHmmss").parse((String)map.get("timestamp"));
        		logger.info("Submission Timestamp is :" + submissionTimeStamp.toString());
        	}
        } catch (Exception ex) {
        	logger.debug("Unable to get timestamp for the tracking " + trackingNum);
        }
        // The tracking number is parsed as the receipt ID, and its string form is used for the
        // application lookup and the document name.
        ReceiptID receiptID = ReceiptID.fromString(trackingNum);
        Submission submission = new Submission(receiptID, SUBTYPE, 
            (String) map.get("name"));
        submission.addContact(contact);
        NotificationData nd = new NotificationData();
        submission.setNotificationData(nd);
        submission.setTimeStamp(submissionTimeStamp);
        //We init our forms from the repository
		//
		GrantApplicationDAO grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
        ApplicantsApplication appl = grantAppDAO.getApplicantsApplication(receiptID.toString());
        // The document is named with the receipt ID plus ".xfd", so tracking number ABC gives
        // ABC.xfd, and its content is the application's byte output.
        GGStructuredDocumentHybrid ggsd = new GGStructuredDocumentHybrid(receiptID.toString() + ".xfd", appl.outputToByteArray());
        ggsd.setApplicantsApplication(appl);
        ggsd.setReceiptID(receiptID.toString());
        // storeSubmissionInfo later compares this definition's name with the first attachment's
        // name.
        submission.addDocumentDefinition(ggsd);
        return submission;
    }


    /**
     * 
     * This method initializes three checking objects
     * SubmissionConstructionRuleSet, SubmissionValidationRuleSet, FormValidationRuleSet,
     * and performs checking on the passed in submission. 
     * during the checking, the error level, and all errors are stored in the submission.   
     * @param submission
     */
    public void validateSubmission(Submission submission) {
        SubmissionConstructionRuleSet subRuleSet = new SubmissionConstructionRuleSet();
        SubmissionValidationRuleSet subValSet = new SubmissionValidationRuleSet();
        FormValidationRuleSet valRuleSet = new FormValidationRuleSet();

        // The three rule sets run in this order over the same submission; acceptSubmission reads
        // what they record from the submission afterwards.
        subRuleSet.checkSubmission(submission);
        subValSet.checkSubmission(submission);
        valRuleSet.checkSubmission(submission);
    }
    
    
    /**
     * 
     * This method uses java mail sender to send mail.
     * It also uses VelocityEngineUtils to create the email body based on the 
     * <br>template.
     * @param acceptanceVo
     */
    public void sendAcceptanceMail(final AcceptanceVO acceptanceVo) {
    	// Mail failures are logged and not rethrown, so an acceptance mail that fails does not
    	// affect the caller.
    	logger.info("Sending accept email[" + acceptanceVo.getTrackingNumber() + "]");
		try{        
	        // Spring calls prepare while sending, so a template error raised there is reported as
	        // a MailException and lands in the catch below.
	        mailSender.send(new MimeMessagePreparator() {
	            public void prepare(MimeMessage mimeMessage) throws Exception {
	                MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
	                message.setFrom(mailFrom);
	                message.setTo(acceptanceVo.getApplicantMail());
	                message.setSubject(acceptanceVo.getTrackingNumber() + 
	                    " " + SUBJECT_ACCEPTED_PREFIX);
	                message.setText(getAcceptanceEmailBody(acceptanceVo), false);
	            }
	        });
		}catch(MailException ex){
			logger.error("Sending mail[" + acceptanceVo.getTrackingNumber()+"]", ex);
		}
    }

    
	/**
	* @see IAcceptanceService#getAcceptanceEmailBody(AcceptanceVO)
	*/
    public String getAcceptanceEmailBody(AcceptanceVO acceptanceVo) throws VelocityException {
        // The value object goes in under the key "vo", which is how the template refers to it.
        Map model = new HashMap();
    	
        model.put("vo", acceptanceVo);
        String text = VelocityEngineUtils.mergeTemplateIntoString(
            velocityEngine, acceptTemplate, model);
        
        return text;
    }

   
	public void sendReceivedByAgencyEmail(final ReceivedByAgencyEmailVO vo) {
		logger.warn("----- sending ReceivedByAgencyEmail email");
        // hasText is false for null, empty and whitespace-only addresses. Such input throws before
        // any mail is built, and send failures here reach the caller.
        if(!StringUtils.hasText(vo.getRecipientEmail())){
    	    throw new DataRetrievalFailureException("----- No email addres "); 
        }else{
            mailSender.send(new MimeMessagePreparator() {
                public void prepare(MimeMessage mimeMessage) throws Exception {
                    MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
                    message.setFrom(mailFrom);
                    message.setTo(vo.getRecipientEmail());
                    // The tracking number is put at the end of this subject.
                    message.setSubject("Grants.gov Grantor Agency Retrieval Receipt for Application " +    vo.getTrackingNum());
                       message.setText(getSendReceivedByAgencyEmailBody(vo), false);
                }
            });
        }
	}


	/**
	 * Renders the agency retrieval receipt template with the value object as "vo".
	 */
	public String getSendReceivedByAgencyEmailBody(ReceivedByAgencyEmailVO vo) throws VelocityException {
         Map model = new HashMap();
         model.put("vo", vo);
         String text = VelocityEngineUtils.mergeTemplateIntoString(
            velocityEngine, agencyRetrievalReceiptTemplate, model);
         return text;
	}

	
	public void sendAgencyTrackingNumAssignedEmail(final AgencyTrackingNumAssignedEmailVO vo) {
		logger.warn("----- sending AgencyTrackingNumAssignedEmail email");
        // Same address check as the received-by-agency mail: a blank recipient throws at once.
        if(!StringUtils.hasText(vo.getRecipientEmail())){
    	    throw new DataRetrievalFailureException("----- No email addres "); 
        }else{

            mailSender.send(new MimeMessagePreparator() {
                public void prepare(MimeMessage mimeMessage) throws Exception {
                    MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
                    message.setFrom(mailFrom);
                    message.setTo(vo.getRecipientEmail());
                    message.setSubject("Grants.gov Agency Tracking Number Assignment for Application " +    vo.getTrackingNum());
                    message.setText(getAgencyTrackingNumAssignedEmailBody(vo), false);
                }
            });
        }
	}

	
	/**
	 * Renders the tracking-number-assigned template with the value object as "vo".
	 */
	public String getAgencyTrackingNumAssignedEmailBody(AgencyTrackingNumAssignedEmailVO vo) throws VelocityException {
		    Map model = new HashMap();
            model.put("vo", vo);
            String text = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, trackingNumAssignedTemplate, model);            
            return text;
	}
	
	
	public void sendReceiptEmail(final IntakeEmailVO vo) {
		logger.warn("----- sending Receipt email");
        // The exception message includes the rejected address, which may print as null.
        if(!StringUtils.hasText(vo.getApplicantEmailAddress())){
    	    throw new DataRetrievalFailureException("----- No email addres[" 
    	            + vo.getApplicantEmailAddress() + "]"); 
        }else{

            mailSender.send(new MimeMessagePreparator() {
                public void prepare(MimeMessage mimeMessage) throws Exception {
                    MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
                    message.setFrom(mailFrom);
                    message.setTo(vo.getApplicantEmailAddress());
                    message.setSubject("Grants.gov Submission Receipt " + vo.getReceiptId());
                    message.setText(getReceiptEmailBody(vo), false);
                }
            });
        }
	}

	
	public String getReceiptEmailBody(IntakeEmailVO vo) throws VelocityException {
        Map model = new HashMap();
        model.put("vo", vo);
        //root URL comes from the system configuration
        model.put("rootUrl", SystemConfiguration.getString("ROOTURL"));
            
        String text = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, receiptTemplate, model);
            
        return text;
	}

	
	/**
	 * This mail does no address check and uses a fixed subject and plain body text rather than a
	 * template.
	 */
	public void sendReadyForDownloadMail(final WorkflowEmailVO vo) {
		logger.warn("-------- sending Ready for Download email");
		mailSender.send(new MimeMessagePreparator() {
		            public void prepare(MimeMessage mimeMessage) throws Exception {
		                MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
		                message.setFrom(mailFrom);
		                message.setTo(vo.getApplicantEmailAddress());
		                message.setSubject("Grants.gov Application Ready for Download");
		                //TODO: use velocity engine for formatting	                 
		                message.setText("Your submission is ready for agency download");
		            }
		        });
	}
	
	
	/**
	 * The setters below inject the collaborators and template names that the accept and mail
	 * methods use directly.
	 */
	public void setMailSender(JavaMailSender mailSender) {
        this.mailSender = mailSender;
    }

    public void setVelocityEngine(VelocityEngine velocityEngine) {
        this.velocityEngine = velocityEngine;
    }
    
    public void setAcceptTemplate(String acceptTemplate) {
        this.acceptTemplate = acceptTemplate;
    }

    public void setStatusDao(TstatusDAO statusDao) {
        this.statusDao = statusDao;
    }
    
    public void setJmsSender(JmsQueueSender jmsSender) {
        this.jmsSender = jmsSender;
    }

    public void setRejectionService(RejectionService rejectionService) {
        this.rejectionService = rejectionService;
    }
    /**
     * Replaces the default sender address used in every From header.
     */
    public void setMailFrom(String mailFrom) {
        this.mailFrom = mailFrom;
    }
    public void setReceiptTemplate(String receiptTemplate) {
    	this.receiptTemplate = receiptTemplate;
    }
    public void setAgencyRetrievalReceiptTemplate(String template) {
        this.agencyRetrievalReceiptTemplate = template;;
    }   
    public void setTrackingNumAssignedTemplate(String template) {
        this.trackingNumAssignedTemplate = template;;
    }   

	public void setReadyForDownloadTemplate(String readyForDownloadTemplate) {
		this.readyForDownloadTemplate = readyForDownloadTemplate;
	}
    
}

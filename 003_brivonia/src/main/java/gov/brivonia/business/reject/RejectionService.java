/*
 * Rejects failed grant submissions along two paths. By tracking number, it sets the status and
 * merges all error log entries into one. If no submission record exists, it fills the gaps from a
 * metadata file on disk, then publishes a RejectionVO on a JMS queue. From a Submission object, it
 * builds the VO from the document and its errors, writes an error record and marks the status as
 * rejecting. sendRejectionMail completes the status from the tstatus row, renders a Velocity
 * template and mails the applicant. Collaborators arrive through setters and must be set before
 * the methods that use them run.
 */
package gov.brivonia.business.reject;

import gov.brivonia.business.util.CommonConstants;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingError;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.business.accept.AcceptanceDaoJdbcImpl;
import gov.brivonia.business.accept.FormDataVO;
import gov.brivonia.business.dao.contactinfo.TContactInfoDAO;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.TstatusDAO;
import gov.brivonia.business.services.jms.JmsQueueSender;
import gov.brivonia.business.vo.HeaderInfoVO;
import gov.brivonia.framework.exception.StatusException;
import gov.brivonia.framework.shared.persistence.Error;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGStructuredDocument;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataRetrievalFailureException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.ui.velocity.VelocityEngineUtils;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class RejectionService implements IRejectionService {
    private static final Logger logger = Logger.getLogger(RejectionService.class);

    /**
     * Appended after the tracking number to form the mail subject.
     */
    private static final String SUBJECT_PREFIX = " Grants.gov Rejection Notice for Application";

    private static final SimpleDateFormat dateFormate = new SimpleDateFormat(
	    "yyyy-MM-dd'T'HH':'mm':'ss'-04:00'");

    private JavaMailSender mailSender;

    private VelocityEngine velocityEngine;

    private TerrorLogDAO errorLogDao;

    private TstatusDAO statusDao;

    private TContactInfoDAO contactInfoDao;

    private JmsQueueSender jmsSender;

    private String rejectTemplate;

    /**
     * Default sender, replaced by setMailFrom.
     */
    private String mailFrom = "support@agency.example";

    /*
     * (non-Javadoc)
     * 
     * @see gov.brivonia.business.reject.IRejectionService#rejectSubmission(java.lang.String)
     */
    public void rejectSubmission(final String trackingNum)
	    throws GrantsBusinessException {
	// 1. Update TStatus
	try {
	    // Runs first, so a StatusException stops the rejection before any lookup; only the message
	    // is kept in the new exception.
	    ServiceUtil.updateApplicationStatus("REJECTION", trackingNum,"","");
	} catch (StatusException e) {
	    throw new GrantsBusinessException(e.getMessage());
	}
	AcceptanceDaoJdbcImpl dao = new AcceptanceDaoJdbcImpl();

	// 2. Get TerrorLog
	List errLogList = dao.getTerrorLog(trackingNum);

	// At this point the status is already REJECTION, so a missing log leaves that status in place
	// with nothing published.
	if (errLogList == null || errLogList.size() == 0) {
	    throw new GrantsBusinessException("Error Log not found["
		    + trackingNum + "]");
	}
	// The first entry carries the merged text. For messages "A", "B" and "C" it becomes "A\nB\nC";
	// a null first message yields "null\nB\nC".
	TerrorLog logData = (TerrorLog) errLogList.get(0);
	// Merge all error messages into the first error log entry.
	 for (int i = 1 ;i<errLogList.size();i++) {
          TerrorLog errLog = (TerrorLog) errLogList.get(i);
          logData.setErrorMessage(logData.getErrorMessage()+"\n"+errLog.getErrorMessage()); 
       }
	
	

	// 3. Checking if there is a supporting submission object
	
	if (!dao.isSubmissionExist(trackingNum)
		&& !"".equals(nullToEmpty(logData.getOpportunityNum()))) {

	    // Reached only when no submission record exists and the merged log has an opportunity
	    // number. Otherwise the log is sent with whatever fields it already holds.
	    logger
		    .debug("--- No tsubmission found, insert it from the meta data file: "
			    + trackingNum);

	    // 4.Open the tracking().submission.metadata file
	    // -- if the opppurtunity number(fop) is not null
	    Properties props = getMetaData(trackingNum);

	    // 5-1 Insert the form data built from the meta data file
	    FormDataVO formData = createTformDataVoFromMetaData(trackingNum, props);
	    // The form data is stored before the log is enriched; a failure here stops the method
	    // before the status update and the JMS message.
	    dao.insertTformData(formData);
	    logger.debug("--- insert TformData completed :" + trackingNum);
	   
	    // 5.Update the error log
	    addMetaInfoToErrorLogObject(props, logData);

	}


	// 6. update status
	dao.updateStatus(trackingNum, "Rejected with Errors");

	// 7. Send a jms message of type RejectionVO
	RejectionVO vo = getRejectionVo(logData);
	
	logger.info("--- Sending rejection to queue [" + trackingNum + "]");
	// Sent only after the status update succeeds; a null jmsSender throws here.
	jmsSender.sendRejection(vo);
    }

    /**
     * Looks in RECEIPT_TEMP_DIR/T/ for tracking number T. It tries T.metadata first and falls back
     * to T.submission.metadata. Any exception on the first file, not just a missing file, triggers
     * the fallback. Only a failure on the second file is raised.
     */
    private Properties getMetaData(final String trackingNum)
	    throws GrantsBusinessException {
	Properties props = new Properties();
	String filePath = CommonConstants.RECEIPT_TEMP_DIR + "/" + trackingNum
		+ "/" + trackingNum + ".metadata";
	try {
	    FileInputStream in = new FileInputStream(filePath);
	    try {
		props.load(in);
	    } finally {
		in.close();
	    }
	} catch (Exception fnfEx) {
	    logger.debug("Unable to find GRANTXXXX.metadata:" + filePath);

	    // 4-1 read info from GRANTXXX.submission.metadata
	    filePath = CommonConstants.RECEIPT_TEMP_DIR + "/" + trackingNum
		    + "/" + trackingNum + ".submission" + ".metadata";

	    try {
		FileInputStream in = new FileInputStream(filePath);
		try {
		    props.load(in);
		} finally {
		    in.close();
		}
	    } catch (Exception ex) {
		logger.debug("Unable to find GRANTXXXX.submission.metadata :"
			+ filePath);
		throw new GrantsBusinessException(
			"Unable to load meta file(GRANTXXX.submission.metadata)",
			ex);
	    }

	}
	return props;
    }

    /**
     * Maps metadata keys to the header: agencyname, cfda, fop, fop.desc, name and competitionId.
     * The application type is always GRANT.
     */
    private FormDataVO createTformDataVoFromMetaData(final String trackingNum,
	    final Properties meta) throws GrantsBusinessException {

	HeaderInfoVO header = new HeaderInfoVO();
	header.setAgencyName(meta.getProperty("agencyname"));
	header.setCfdaNumber(meta.getProperty("cfda"));
	header.setOpportunityNumber(meta.getProperty("fop"));
	header.setOpportunityTitle(meta.getProperty("fop.desc"));
	header.setSubmissionTitle(meta.getProperty("name"));

	header.setAgencyName(meta.getProperty("agencyname"));
	header.setCompetetionId(meta.getProperty("competitionId"));

	// The opportunity is matched on CFDA, opportunity number and competition id; the agency code
	// stays unset when no match is found.
	TOpportunityDAO opp = DAOFactory.getDAOFactory().getTOpportunityDAO(false);
	TOpportunity opportunity = opp.getUniqueTOpportunityByKeys(header.getCfdaNumber(), header.getOpportunityNumber(), header.getCompetetionId());

		
	if(opportunity != null)
		{
		header.setAgencyCode(opportunity.getOwningAgency());	
		}
	
	FormDataVO formData = new FormDataVO(trackingNum,header);		

	// set duns and AORName, ApplicationType
	String uid = meta.getProperty("submitter.id");
	// DUNS comes from a directory lookup on submitter.id, not from the file's duns key.
	formData.setDunsNumber(LdapUtils.getDuns(uid));
	formData.setAORName(meta.getProperty("aorname"));
	formData.setApplicationType("GRANT");

	// The timestamp text is stored without parsing.
	formData.setDateReceived(meta.getProperty("timestamp"));
	return formData;
    }

    /**
     * Fills only fields that are null, empty or whitespace, so values already in the error log
     * take precedence over the metadata file.
     */
    private void addMetaInfoToErrorLogObject(final Properties props,
	    final TerrorLog logData) {
	if (!StringUtils.hasText(logData.getDunsNum())) {
	    logData.setDunsNum(props.getProperty("duns"));
	}
	if (!StringUtils.hasText(logData.getAorName())) {
	    logData.setAorName(props.getProperty("aorname"));
	}
	if (!StringUtils.hasText(logData.getApplicationName())) {
	    logData.setApplicationName(props.getProperty("name"));
	}
	if (!StringUtils.hasText(logData.getOpportunityName())) {
	    logData.setOpportunityName(props.getProperty("fop.desc"));
	}
	if (!StringUtils.hasText(logData.getOpportunityNum())) {
	    logData.setOpportunityNum(props.getProperty("fop"));
	}
    }

    /**
     * Steps run in order: build the VO, write the error record, then set Rejecting. Any failure,
     * including a cast or status error, is rethrown as an unchecked DataRetrievalFailureException.
     */
    public void rejectSubmission(final Submission submission)
	    throws DataAccessException {
	try {
	    logger.warn("-- Accepting Submission error, reject it");

	    RejectionVO vo = getRejectionVo(submission);

	    // Swallows its own failures, so the status update below still runs.
	    storeTerrroLog(vo);
	    
	    ServiceUtil.updateApplicationStatus("Rejecting",submission.getReceiptID().toString(),"","");

	} catch (Exception e) {
	    logger.error(e);
	    throw new DataRetrievalFailureException("reject submission error", e);
	}
    }

    private void storeTerrroLog(final RejectionVO vo) {
	try {

	    Error e = new Error();

	    e.setErrorDate(new Date());
	    e.setItemId("Acceptance Service Problem");
	    e.setErrorCode(new Long(1L));
	    e.setErrorMessage(vo.getErrorMessage());
	    e.setServiceCode("ACCEPTANCE");
	    e.setSystemId("Acceptance Service");
	    e.setTrackingNumber(vo.getTrackingNumber());
	    e.setApplicantEmail(vo.getApplicantMail());
	    e.setAorNumber(vo.getAorName());
	    e.setOpportunityName(vo.getOpportunityName());
	    e.setOpportunityNumber(vo.getOpportunityNumber());

	    ServiceUtil.logError(e);
	}catch(Exception e) {
	    logger.error("Unable to add an new Error Log",e);
	}

    }

    public String nullToEmpty(final String object) {
	return object == null ? "" : object;
    }

    /**
     * Text fields come through nullToEmpty, but the applicant mail is copied as is and may be
     * null. The submission date on logData is overwritten with the current time before it is
     * formatted.
     */
    public RejectionVO getRejectionVo(final TerrorLog logData) {
	RejectionVO vo = new RejectionVO();
	vo.setAorName(nullToEmpty(logData.getAorName()));
	vo.setApplicationName(nullToEmpty(logData.getApplicationName()));
	vo.setDunsNumber(nullToEmpty(logData.getDunsNum()));
	vo.setTrackingNumber(nullToEmpty(logData.getTrackingNum()));
	vo.setOpportunityName(nullToEmpty(logData.getOpportunityName()));
	vo.setOpportunityNumber(nullToEmpty(logData.getOpportunityNum()));
	vo.setErrorMessage(nullToEmpty(logData.getErrorMessage()));	
	// use the current system time as the submission date
	logData.setSubmissionDate(Calendar.getInstance().getTime());
	vo.setSubmissionTime(DateUtil.getFormatDateTimeWithET(logData.getSubmissionDate()));
	vo.setApplicantMail(logData.getApplicantEmail());
	return vo;
    }

    /**
     * The document definition must be a GGStructuredDocument, or the cast throws. DUNS and AOR are
     * left empty for sendRejectionMail to fill.
     */
    public RejectionVO getRejectionVo(final Submission submission)
	    throws ProcessingException {
	logger.info("--- Create rejection vo from submission");
	GGStructuredDocument ggsd = (GGStructuredDocument) submission
		.getDocumentDefinition();
	ApplicantsApplication appl = ggsd.getApplicantsApplication();
	OpportunityKey oppKey = appl.getOpportunityKey();

	RejectionVO vo = new RejectionVO();

	// DUNS number and AOR name are not part of the submission; they are
	// filled in later.
	vo.setDunsNumber("");
	vo.setAorName("");

	// extract error string from submission.

	vo.setApplicationName(ggsd.getAttributeValue("ApplicationID"));
	List errorList = submission.getErrors();
	StringBuffer sb = new StringBuffer();
	if (errorList != null) {
	    // Each error's extra info ends with a newline, so "x" and "y" give "x\ny\n". A null list
	    // gives an empty message.
	    for (int i = 0; i < errorList.size(); i++) {
		ProcessingError err = (ProcessingError) errorList.get(i);
		sb.append(err.getExtraInfo()).append("\n");
	    }
	}
	vo.setErrorMessage(sb.toString());

	vo.setOpportunityNumber(oppKey.getOpportunityNumber());
	vo.setOpportunityName(oppKey.getFullName());
	vo.setTrackingNumber(submission.getProcessID().toString());
	// Uses the first contact; an empty contact list throws.
	vo.setApplicantMail(((ContactInfo) submission.getContacts().get(0)).emailAddress_);

	return vo;
    }

    public String getRejectEmailBody(final RejectionVO rejectionVO)
	    throws VelocityException {
	Map model = new HashMap();
	model.put("vo", rejectionVO);
	// The model exposes the VO under the key vo for the template. A null velocityEngine or
	// rejectTemplate fails here.
	String text = VelocityEngineUtils.mergeTemplateIntoString(
		velocityEngine, rejectTemplate, model);
	return text;

    }

    /**
     * Reads the tstatus row for the tracking number. STATUS_COMMENT becomes the application name
     * and CONTACT the recipient. OWNER feeds the DUNS lookup and NAME the AOR name, and each of
     * these two is used only when the VO's own value is blank. The Assert checks throw
     * IllegalArgumentException, which is not caught here.
     */
    public void sendRejectionMail(final RejectionVO rejectionVO)
	    throws GrantsBusinessException {
	AcceptanceDaoJdbcImpl dao = new AcceptanceDaoJdbcImpl();
	Map map = dao.getTstatus(rejectionVO.getTrackingNumber());
	Assert.notNull(map, "tstatus not found["
		+ rejectionVO.getTrackingNumber() + "]");

	String applicationName = (String) map.get("STATUS_COMMENT");
	String contact = (String) map.get("CONTACT");
	Assert.hasText(applicationName,
		"No application name defined in tstatus["
			+ rejectionVO.getTrackingNumber() + "]");
	Assert.hasText(contact, "No contact defined in tstatus["
		+ rejectionVO.getTrackingNumber() + "]");

	rejectionVO.setApplicationName(applicationName);
	rejectionVO.setApplicantMail(contact);
	if (!StringUtils.hasText(rejectionVO.getDunsNumber())) {
	    String uid = (String) map.get("OWNER");
	    rejectionVO.setDunsNumber(LdapUtils.getDuns(uid));
	}
	if (!StringUtils.hasText(rejectionVO.getAorName())) {
	    String aorName = (String) map.get("NAME");
	    rejectionVO.setAorName(aorName);
	}

	try {

	    // prepare runs inside send, so template and address errors surface from this call and land
	    // in the catch below.
	    mailSender.send(new MimeMessagePreparator() {
		public void prepare(final MimeMessage mimeMessage)
			throws Exception {
		    MimeMessageHelper message = new MimeMessageHelper(
			    mimeMessage);
		    message.setFrom(mailFrom);
		    message.setTo(rejectionVO.getApplicantMail());
		    message
			    .setSubject(rejectionVO.getTrackingNumber()
				    + SUBJECT_PREFIX);
		    // plain text body
		    message.setText(getRejectEmailBody(rejectionVO), false);

		}
	    });

	    logger.info("--- Rejection email sent["
		    + rejectionVO.getTrackingNumber() + "]");

	} catch (Exception e) {
	    logger.error("Failed to send rejection email for ["
		    + rejectionVO.getTrackingNumber() + "]");
	    // On a failed send the method returns before the status update, so Rejected with Errors is
	    // recorded only after a sent mail.
	    return;
	}
	try {
	    // update status
	    ServiceUtil.updateApplicationStatus(
		    "Rejected with Errors", rejectionVO
			    .getTrackingNumber(),"","");
	} catch (Exception e) {
	    // A failed status update is only logged; the mail has already gone out.
	    logger.error("[RejectionService.sendRejectionMail- updatestatus failed]",e);
	}
    }

    public void setMailSender(final JavaMailSender mailSender) {
	this.mailSender = mailSender;
    }

    public void setVelocityEngine(final VelocityEngine velocityEngine) {
	this.velocityEngine = velocityEngine;
    }

    public TerrorLogDAO getErrorLogDao() {
	return errorLogDao;
    }

    public void setErrorLogDao(final TerrorLogDAO errorLogDao) {
	this.errorLogDao = errorLogDao;
    }

    public void setJmsSender(final JmsQueueSender jmsSender) {
	this.jmsSender = jmsSender;
    }

    public void setRejectTemplate(final String rejectTemplate) {
	this.rejectTemplate = rejectTemplate;
    }

    public void setMailFrom(final String mailFrom) {
	this.mailFrom = mailFrom;
    }
    public void setStatusDao(final TstatusDAO statusDao) {
	this.statusDao = statusDao;
    }

    public void setContactInfoDao(final TContactInfoDAO contactInfoDao) {
	this.contactInfoDao = contactInfoDao;
    }

}

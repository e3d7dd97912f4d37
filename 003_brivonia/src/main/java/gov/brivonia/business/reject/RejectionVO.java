/*
 * Holds the data for a rejection notice email about one tracking number, with the tracking number
 * and recipient kept in the base class. sendMail fills the remaining fields from the Status record
 * found by that tracking number, falling back to an LDAP lookup for the DUNS number. It then hands
 * this object to MailUtil and finally marks the application "Rejected with Errors". A failed
 * status update is only logged, while lookup and mail failures propagate to the caller.
 */
package gov.brivonia.business.reject;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.EmailVO;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.vo.BaseEmailVO;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.util.LdapUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;
import org.springframework.util.Assert;

public class RejectionVO extends BaseEmailVO implements EmailVO{

	private static final long serialVersionUID = 9L;
	private final static Logger LOG = Logger.getLogger(RejectionVO.class.getName());
	
	private String submissionTime;
	private String dunsNumber;
	private String applicationName;
	private String opportunityNumber;
	private String opportunityName;
	private String aorName;
	private String errorMessage;
	private String errorDate;

	public RejectionVO(String trackingNumber, String recipientEmail) {
		super(trackingNumber, recipientEmail);
	}

	/**
	 * Tracking number and applicant mail are set afterwards with their setters.
	 */
	public RejectionVO() {
		super();
	}

	/**
	 * Alias for the base class tracking number, so both names read and write one value.
	 */
	public String getTrackingNumber() {
		return getTrackingNum();
	}

	public void setTrackingNumber(String trackingNumber) {
		setTrackingNum(trackingNumber);
	}

	/**
	 * The applicant mail is the recipient of the notice.
	 */
	public String getApplicantMail() {
		return getRecipientEmail();
	}

	public void setApplicantMail(String applicantMail) {
		setRecipientEmail(applicantMail);
	}
	
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}
	
	@SuppressWarnings("unchecked")
	public void sendMail() throws GrantsBusinessException {
		// hydrate VO
		HibernateGenericsDAO<Status, String> tstatusDao = new HibernateGenericsDAO(Status.class);
		// The Status row is keyed by tracking number; Spring's Assert throws
		// IllegalArgumentException when none is found, before any mail is sent.
		Status tstatus = tstatusDao.findById(getTrackingNum());
		Assert.notNull(tstatus, "tstatus not found for tracking number: " + getTrackingNum());
		
		// get application name from status tables
		String applicationName = tstatus.getStatusComment();
		// hasText also rejects empty and whitespace-only comments, so a blank status comment stops
		// the send.
		Assert.hasText(applicationName, "Application name not defined in tstatus for tracking number: " + getTrackingNum());
		setApplicationName(applicationName);
		
		// get dunsNumber from LDAP if duns is not already set
		if (StringUtils.isBlank(getDunsNumber())) {
			String uid = tstatus.getOwner();
			setDunsNumber(LdapUtils.getDuns(uid));
		}
		
		// Same rule for the AOR name: a caller-set value wins over the status name.
		if (StringUtils.isBlank(getAorName())) {
			String aorName = tstatus.getName();
			setAorName(aorName);
		}
		
		MailUtil mailUtil = new MailUtil();
		// The mail goes out before the status update, so if sending throws, the status is left
		// unchanged.
		mailUtil.sendMail(this);
		// A failed status update is logged and swallowed, so the method returns normally once the
		// mail has gone.
		try {
			ServiceUtil.updateApplicationStatus("Rejected with Errors", getTrackingNum(), "", "");
		} catch (Exception e) {
			LOG.error("Sending email with rejected status failed ",e);
		}
	}



	/**
	 * sendMail never fills the submission time, opportunity, or error fields; callers must set
	 * them before sending.
	 */
	public String getSubmissionTime() {
		return submissionTime;
	}


	public void setSubmissionTime(String submissionTime) {
		this.submissionTime = submissionTime;
	}


	public String getDunsNumber() {
		return dunsNumber;
	}


	public void setDunsNumber(String dunsNumber) {
		this.dunsNumber = dunsNumber;
	}


	public String getApplicationName() {
		return applicationName;
	}


	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}


	public String getOpportunityNumber() {
		return opportunityNumber;
	}


	public void setOpportunityNumber(String opportunityNumber) {
		this.opportunityNumber = opportunityNumber;
	}

	public String getOpportunityName() {
		return opportunityName;
	}

	public void setOpportunityName(String opportunityName) {
		this.opportunityName = opportunityName;
	}

	public String getAorName() {
		return aorName;
	}

	public void setAorName(String aorName) {
		this.aorName = aorName;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorDate() {
		return errorDate;
	}

	public void setErrorDate(String errorDate) {
		this.errorDate = errorDate;
	}
	
	
	
}

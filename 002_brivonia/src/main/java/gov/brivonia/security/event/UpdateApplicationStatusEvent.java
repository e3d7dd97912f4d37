/*
 * Builds one application-status message whose subject and template path come from the caller
 * instead of being fixed. Setters fill the fields, then getMailInfoList copies them into a model
 * and adds the opportunity title looked up by oppNum, cfdaNumber and competitionId. The result is
 * rendered and sent to mailContact. A null subject or template gives empty text instead of
 * rendering, and getAuditInfoList returns null.
 */
package gov.brivonia.security.event;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class UpdateApplicationStatusEvent extends BaseAsyncEvent implements SyncEvent {

	private static final transient Logger log = Logger.getLogger(UpdateApplicationStatusEvent.class.getName());
	
	private static final long serialVersionUID = 1L;

	/**
	 * Recipient address of the single message; it is used without checks.
	 */
	private String mailContact; 
	private String processId;
	private String agencyNotes;
	private String dunsNum;
	private String aorName;
	private String applicantName;
	private String oppNum;
	private String cfdaNumber;
	private String competitionId;
	/**
	 * Optional: a null subject becomes an empty subject line.
	 */
	private String emailSubject;
	/**
	 * Resource path handed to VelocityUtil.getEmailBody; if it is null, rendering is skipped and
	 * the body is empty.
	 */
	private String emailContentTemplate;
	
	public UpdateApplicationStatusEvent() {
	}
	
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public List<MailServiceVO> getMailInfoList() {
    	List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		Map<String, Object> model = new HashMap<String, Object>();
		// The login link targets the applicant user type regardless of who receives the mail.
		model.put("loginUrl", SecurityUtil.getLoginUrl("applicant"));		
		model.put("processId", processId);
		// Added as given; a null note is kept as a null entry in the HashMap.
		model.put("agencyNotes", agencyNotes);
		model.put("dunsNum", dunsNum);
		model.put("aorName", aorName);
		model.put("applicantName", applicantName);
		model.put("oppNum", oppNum);
		
		OpportunityManager oppManager = new OpportunityManager();
		// Blank covers null, empty and whitespace-only. The fields themselves are set to null, so
		// their getters return null after this method runs.
		if (StringUtils.isBlank(cfdaNumber)) {
			cfdaNumber = null;
		}
		if (StringUtils.isBlank(competitionId)) {
			competitionId = null;
		}
		OpportunityKey oppKey = new OpportunityKey(oppNum, cfdaNumber, competitionId);
		try {
			// A blank title puts a single space into oppName.
			if (StringUtils.isBlank(oppManager.getOpportunityInfo(oppKey).getOpportunityTitle())) {
				model.put("oppName", " ");
			} else {
				model.put("oppName", oppManager.getOpportunityInfo(oppKey).getOpportunityTitle());
			}
		} catch (InFlowSuiteException e) {
			// Unlike the tracking-number event, a failed lookup adds no oppName entry, so the
			// template finds that key absent.
			log.error(e.getMessage());
		}
		
		log.debug("create update application status email obj processId=" + processId);
	    MailServiceVO vo = new MailServiceVO(
	    		mailContact, 
	    		"support@notify.example", 
	    		(emailSubject == null)?"":emailSubject,
	    		(emailContentTemplate == null) ? "" : VelocityUtil.getEmailBody(model, emailContentTemplate));
	    infoList.add(vo);
		return infoList; 
    }
    
    /**
     * Overrides the base list builder, so this event contributes no audit record.
     */
    public List<TAudit> getAuditInfoList() {
    	//currently, no audit info in this class
    	return null; 
    }

	public String getMailContact() {
		return mailContact;
	}

	public void setMailContact(String mailContact) {
		this.mailContact = mailContact;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getAgencyNotes() {
		return agencyNotes;
	}

	public void setAgencyNotes(String agencyNotes) {
		this.agencyNotes = agencyNotes;
	}

	public String getAorName() {
		return aorName;
	}

	public void setAorName(String aorName) {
		this.aorName = aorName;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getDunsNum() {
		return dunsNum;
	}

	public void setDunsNum(String dunsNum) {
		this.dunsNum = dunsNum;
	}

	public String getOppNum() {
		return oppNum;
	}

	public void setOppNum(String oppNum) {
		this.oppNum = oppNum;
	}

	public String getCfdaNumber() {
		return cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	/**
	 * @return the emailSubject
	 */
	public String getEmailSubject() {
		return emailSubject;
	}

	/**
	 * @param emailSubject the emailSubject to set
	 */
	public void setEmailSubject(String emailSubject) {
		this.emailSubject = emailSubject;
	}

	/**
	 * @return the emailContentTemplate
	 */
	public String getEmailContentTemplate() {
		return emailContentTemplate;
	}

	/**
	 * @param emailContentTemplate the emailContentTemplate to set
	 */
	public void setEmailContentTemplate(String emailContentTemplate) {
		this.emailContentTemplate = emailContentTemplate;
	}
	
}

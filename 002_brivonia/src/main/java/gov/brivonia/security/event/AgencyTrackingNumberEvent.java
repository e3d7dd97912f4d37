/*
 * Builds the single notification message for an application whose agency tracking number has been
 * assigned. Callers fill the fields through setters. getMailInfoList then copies them into a
 * template model, adds the opportunity title from a lookup, and renders the body sent to
 * mailContact. getAuditInfoList returns null instead of the base class's one-record list. All
 * setters must run before getMailInfoList, which also rewrites a blank cfdaNumber or competitionId
 * to null.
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

/**
 * AgencyTrackingNumberEvent builds the notification email sent when an agency tracking number
 * has been assigned to an application.
 *  
 */
public class AgencyTrackingNumberEvent extends BaseAsyncEvent implements SyncEvent {

	private static final transient Logger log = Logger.getLogger(AgencyTrackingNumberEvent.class.getName());
	
	private static final long serialVersionUID = 1L;

	/**
	 * Recipient address of the one message built by getMailInfoList; it is passed through without
	 * checks.
	 */
	private String mailContact; 
	private String processId;
	private String trackingNum;
	private String dunsNum;
	private String aorName;
	private String applicantName;
	private String oppNum;
	/**
	 * Together with oppNum, these two key the opportunity lookup; blank values are replaced by
	 * null in place when mail is built.
	 */
	private String cfdaNumber;
	private String competitionId;
	
	public AgencyTrackingNumberEvent() {
	}

	
    public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

    public List<MailServiceVO> getMailInfoList() {
    	List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		Map<String, Object> model = new HashMap<String, Object>();
		// The login link is built for the applicant user type whatever the recipient's own type
		// is.
		model.put("loginUrl", SecurityUtil.getLoginUrl("applicant"));		
		model.put("processId", processId);
		model.put("trackingNum", trackingNum);
		model.put("dunsNum", dunsNum);
		model.put("aorName", aorName);
		model.put("applicantName", applicantName);
		model.put("oppNum", oppNum);
		
		OpportunityManager oppManager = new OpportunityManager();
		// Blank covers null, empty and whitespace-only, so "  " becomes null. Because the field
		// itself is rewritten, getCfdaNumber returns null after the mail is built.
		if (StringUtils.isBlank(cfdaNumber)) {
			cfdaNumber = null;
		}
		if (StringUtils.isBlank(competitionId)) {
			competitionId = null;
		}
		OpportunityKey oppKey = new OpportunityKey(oppNum, cfdaNumber, competitionId);
		try {
			// A blank title and a failed lookup both give oppName a single space, so the template
			// receives a value in every path.
			if (StringUtils.isBlank(oppManager.getOpportunityInfo(oppKey).getOpportunityTitle())) {
				model.put("oppName", " ");
			} else {
				model.put("oppName", oppManager.getOpportunityInfo(oppKey).getOpportunityTitle());
			}
		} catch (InFlowSuiteException e) {
			// The lookup failure is only logged; the message is still built with the space
			// placeholder.
			log.error(e.getMessage());
			model.put("oppName", " ");
		}
		
		log.debug("create agency tracking number email obj for processId=" + processId);
	    // The subject starts with processId, so a null processId appears as the text "null" by
	    // string concatenation.
	    MailServiceVO vo = new MailServiceVO(
	    		mailContact, 
	    		"support@notify.example", 
	    		processId + " Grants.gov Agency Tracking Number Assignment for Application ", 
	    		VelocityUtil.getEmailBody(model, "gov/brivonia/business/accept/trackingNumAssignedTemplate.vm"));
	    infoList.add(vo);
		return infoList; 
    }
    
    /**
     * Overrides the inherited list builder, so this event yields no audit record even if audit
     * fields were set.
     */
    public List<TAudit> getAuditInfoList() {
    	//currently, no audit info
    	return null; 
    }
    
    // begin setter and getter methods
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

	public String getTrackingNum() {
		return trackingNum;
	}

	public void setTrackingNum(String trackingNum) {
		this.trackingNum = trackingNum;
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
}

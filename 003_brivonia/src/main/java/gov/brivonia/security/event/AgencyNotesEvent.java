/*
 * Builds the email that tells an applicant agency notes were assigned to their application. A
 * caller fills the fields through the setters, then calls getMailInfoList, which puts those
 * values, the applicant login URL and the looked-up opportunity title into a model and renders it
 * through a Velocity template. The rendered body becomes one message to mailContact. The handler
 * key comes from the base class, and the audit list is overridden to return null.
 */
package gov.brivonia.security.event;

import gov.brivonia.apply.ifs.audit.dao.vo.TAudit;
import gov.brivonia.business.exception.GrantsBusinessException;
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
 * AgencyNotesEvent is used to generate an email message to an applicant 
 * indicating that the agency notes was assigned to their application
 *         
 *
 * @see gov.brivonia.security.event.BaseAsyncEvent
 * @see gov.brivonia.security.event.AsyncEvent
 */
public class AgencyNotesEvent extends BaseAsyncEvent implements SyncEvent {
    
    /** log4j Logger */
    private static final transient Logger log = Logger.getLogger(AgencyNotesEvent.class.getName());  
    
    /** for serialization */
    private static final long serialVersionUID = 1L;
                
    /**
     * Every field starts as null and stays null unless its setter is called; getMailInfoList puts
     * null values into the model unchanged.
     */
    private String mailContact = null;
    private String processId = null;    
	private String agencyNotes = null;
	private String dunsNum = null;
    private String aorName = null;
    private String applicantName = null;
    private String oppNum = null;
    private String cfdaNumber = null;
    private String competitionId = null;
    
    /**
     * Maps this object as a String
     * @return a string representation of the object
     */
    public String toString() {
        // Reflection prints every non-static field, including the audit fields inherited from the
        // base class.
        return ToStringBuilder.reflectionToString(this);
    }

    /* (non-Javadoc)
     * @see gov.brivonia.security.event.BaseAsyncEvent#getMailInfoList()
     */
    public List<MailServiceVO> getMailInfoList() {
    	List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
		Map<String, Object> model = new HashMap<String, Object>();
		// The login link always points at the applicant side, whoever the recipient is.
		model.put("loginUrl", SecurityUtil.getLoginUrl("applicant"));
	    
		model.put("processId", this.processId);	
		model.put("agencyNotes", this.agencyNotes);	
		model.put("dunsNum", this.dunsNum);	
		model.put("aorName", this.aorName);	
		model.put("applicantName", this.applicantName);
		model.put("oppNum", this.oppNum);
		
		OpportunityManager oppManager = new OpportunityManager();
		// Blank values such as "" or "  " are stored back as null, so this call changes what
		// getCfdaNumber and getCompetitionId return afterwards.
		if (StringUtils.isBlank(this.cfdaNumber))
			this.cfdaNumber = null;
		if (StringUtils.isBlank(this.competitionId))
			this.competitionId = null;
		// The key always carries oppNum; the other two parts may be null after the step above.
		OpportunityKey oppKey = new OpportunityKey(this.oppNum, this.cfdaNumber, this.competitionId);
		
		try {
			// A blank title becomes a single space, so the template still gets an oppName value; a
			// non-blank title is looked up a second time.
			if (StringUtils.isBlank(oppManager.getOpportunityInfo(oppKey).getOpportunityTitle()))
				model.put("oppName", " ");
			else
				model.put("oppName", oppManager.getOpportunityInfo(oppKey).getOpportunityTitle());	
		} catch (GrantsBusinessException e) {
			// Only the message is logged; oppName is then left out of the model, and the email is
			// still built.
			log.error(e.getMessage());
		}
		
		log.debug("create agency notes email obj processId=" +  this.processId);
		// The subject is processId followed by fixed text, so a null processId makes it start with
		// "null ".
		MailServiceVO vo = new MailServiceVO(this.mailContact,
											 "DoNotReply@notify.example",
											 this.processId + " Grants.gov Agency Notes Assigned for Application",
											 VelocityUtil.getEmailBody(model, "gov/brivonia/server/mail/template/trackingNumAgencyNotesTemplate.vm")
		); 		
		infoList.add(vo);
		
		return infoList;
    }
    
    /**
     * Replaces the base method, which would build a one-entry list from the audit fields, with a
     * null result.
     */
    public List<TAudit> getAuditInfoList(){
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
}

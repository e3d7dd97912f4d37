/*
 * Holds, through setters, the details of agency notes assigned to an application, and turns them
 * into one email to mailContact. getMailInfoList fills a template model from the fields and adds
 * the opportunity title found through an opportunity key. It also uses processId as the subject
 * prefix. The event supplies no audit records.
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

public class AgencyNotesEvent extends BaseAsyncEvent implements SyncEvent {

	private static final transient Logger log = Logger.getLogger(AgencyNotesEvent.class.getName());

	private static final long serialVersionUID = 1L;

	/**
	 * Recipient address of the single message built by getMailInfoList.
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

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}	
	
	/**
	 * @see gov.brivonia.security.event.SyncEvent#getMailInfoList()
	 */
	@Override
	public List<MailServiceVO> getMailInfoList() {
		List<MailServiceVO> infoList = new ArrayList<MailServiceVO>();
				
		Map<String, Object> model = new HashMap<String, Object>();
		model.put("loginUrl",SecurityUtil.getLoginUrl("applicant"));						
		model.put("processId",processId);
		model.put("agencyNotes",agencyNotes);
		model.put("dunsNum",dunsNum);
		model.put("aorName",aorName);
		model.put("applicantName",applicantName);
		model.put("oppNum",oppNum);
		OpportunityManager oppManager = new OpportunityManager();	

		// Blank cfdaNumber and competitionId are written back to the fields as null before the key
		// is built, so their getters return null afterwards.
		if (StringUtils.isBlank(cfdaNumber)) {
			cfdaNumber = null;
		}

		if (StringUtils.isBlank(competitionId)) {
			competitionId = null;
		}

		// The key combines the opportunity number with cfdaNumber and competitionId, either of
		// which may be null.
		OpportunityKey oppKey = new OpportunityKey(oppNum,cfdaNumber,competitionId); 
		
		try {
			// A blank title puts a single space in oppName. If the lookup throws, the error is
			// logged, the model gets no oppName entry, and the email is still built.
			if (StringUtils.isBlank(oppManager.getOpportunityInfo(oppKey).getOpportunityTitle())) {
				model.put("oppName", " ");	
			} else {
				model.put("oppName",oppManager.getOpportunityInfo(oppKey).getOpportunityTitle());
				
			}							
		}catch (InFlowSuiteException e) {
			log.error(e.getMessage());
		}
		
	
		log.debug("create agency notes email obj processId="+processId);
	
		// The subject is the processId followed by a space and the fixed subject text.
		MailServiceVO vo = new MailServiceVO(mailContact,"support@helpdesk.example", 
								processId + " Grants.gov Agency Notes Assigned for Application",
								VelocityUtil.getEmailBody(model,"gov/brivonia/server/mail/template/trackingNumAgencyNotesTemplate.vm"));
		infoList.add(vo);				
					
		return infoList;
	}
	
	/**
	 * Returns null rather than an empty list, so callers must handle null.
	 */
	@Override
	public List<TAudit> getAuditInfoList() {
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

	/**
	 * May return null after getMailInfoList has run on a blank value.
	 */
	public String getCfdaNumber() {
		return cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	/**
	 * Like cfdaNumber, this becomes null once getMailInfoList has seen a blank value.
	 */
	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
}

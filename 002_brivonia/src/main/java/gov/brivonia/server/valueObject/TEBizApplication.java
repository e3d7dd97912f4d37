/*
 * Holds one submitted application's details as string properties for listing on a page. Most
 * members only store and return values. getSubmissionDetailsDisplay builds and caches HTML for the
 * submission column. When dateReceived parses and falls strictly after
 * CommonConstants.SUBMISSION_DETAILS_EFFECTIVE_DATE, the result is a link to
 * viewSubmissionFiles.faces keyed by processID. Otherwise it is just the escaped submission name.
 * The setter can replace the cached value, and a non-blank value set that way is returned as it
 * is.
 */
package gov.brivonia.server.valueObject;

import gov.brivonia.business.util.CommonConstants;
import gov.brivonia.commons.util.DateUtil;

import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TEBizApplication {
	
	private static final Logger log = Logger.getLogger(TEBizApplication.class.getName());

	private String processID;

	private String cfdaNumber;

	private String fundOppNumber;

	private String competitionID;

	/**
	 * Expected in the SUBMISSION_DATETIME_RECEIVED_FORMAT_STR pattern, because
	 * getSubmissionDetailsDisplay parses it with that pattern.
	 */
	private String dateReceived;

	private String status;

	private String agencyTrackingNumber;

	private String agencyNotes;	
	
	private String agencyID;

	private String owner;

	private String orgDuns;

	private String submissionName;
	
	private String requestedAmount;

	private String name;
	
	private String updateTime;
	
	/**
	 * display string for the link to the 
	 * application details JSF page
	 */
	private String submissionDetailsDisplay = null;
	
	private static final String SUBMISSION_DATETIME_RECEIVED_FORMAT_STR = "yyyyMMddHHmmss";

	public String getProcessID() {
		return this.processID;
	}

	public void setProcessID(String processIDIn) {
		this.processID = processIDIn;
	}

	public String getCfdaNumber() {
		return this.cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumberIn) {
		this.cfdaNumber = cfdaNumberIn;
	}

	public String getFundOppNumber() {
		return this.fundOppNumber;
	}

	public void setFundOppNumber(String fundOppNumberIn) {
		this.fundOppNumber = fundOppNumberIn;
	}

	public String getCompetitionID() {
		return this.competitionID;
	}

	public void setCompetitionID(String competitionIDIn) {
		this.competitionID = competitionIDIn;
	}

	public String getDateReceived() {
		return this.dateReceived;
	}

	public void setDateReceived(String dateReceivedIn) {
		this.dateReceived = dateReceivedIn;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String statusIn) {
		this.status = statusIn;
	}

	public String getAgencyTrackingNumber() {
		return this.agencyTrackingNumber;
	}

	public void setAgencyTrackingNumber(String agencyTrackingNumberIn) {
		this.agencyTrackingNumber = agencyTrackingNumberIn;
	}

	public String getAgencyID() {
		return this.agencyID;
	}

	public void setAgencyID(String agencyIDIn) {
		this.agencyID = agencyIDIn;
	}

	public String getOwner() {
		return this.owner;
	}

	public void setOwner(String ownerIn) {
		this.owner = ownerIn;
	}

	public String getOrgDuns() {
		return this.orgDuns;
	}

	public void setOrgDuns(String orgDunsIn) {
		this.orgDuns = orgDunsIn;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String nameIn) {
		this.name = nameIn;
	}
	
	public String getRequestedAmount() {
		return requestedAmount;
	}

	public void setRequestedAmount(String requestedAmount) {
		this.requestedAmount = requestedAmount;
	}
	
	/**
	 * @return the submissionName
	 */
	public String getSubmissionName() {
		return submissionName;
	}

	/**
	 * @param submissionName the submissionName to set
	 */
	public void setSubmissionName(String submissionName) {
		this.submissionName = submissionName;
	}
	
	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	/** 
	 * Sets the display string attribute for link.
	 */
	public void setSubmissionDetailsDisplay(String submissionDetailsDisplay){
		this.submissionDetailsDisplay = submissionDetailsDisplay;
	}
	/** 
	 * Gets the display string attribute for the link.
	 */
	public String getSubmissionDetailsDisplay(){
		// Rebuilds only when the cache is blank. A blank submissionName before the effective date
		// gives a blank result, so in that case the work is repeated on every call.
		if(StringUtils.isBlank(submissionDetailsDisplay)){
			log.debug("Creating submission details link");
			StringBuilder link = new StringBuilder();
			log.debug("received date string="+dateReceived);
			Date receivedDate = null;
			try{
				// Any parse failure, such as a malformed value, is caught and leaves receivedDate
				// null, so the plain-name branch is taken.
				receivedDate = DateUtil.stringToDate(dateReceived, SUBMISSION_DATETIME_RECEIVED_FORMAT_STR);
			}catch(Exception e){
				receivedDate = null;
			}
			log.debug("---> received date="+receivedDate);
			
			Date effectiveDate = CommonConstants.SUBMISSION_DETAILS_EFFECTIVE_DATE;
			log.debug("---> effective date="+effectiveDate);
			
			// The comparison is strict: a received date exactly equal to the effective date takes
			// the plain-name branch.
			if(receivedDate != null && receivedDate.after(effectiveDate)){
				// A blank name falls back to the fixed "/Files" link text. A non-blank name is
				// HTML-escaped so it cannot break the markup.
				String displayValue = StringUtils.isBlank(submissionName) ? "/Files" : StringEscapeUtils.escapeHtml(submissionName);
				// processID is HTML-escaped before it goes into the href attribute, keeping quotes
				// and angle brackets from ending the attribute early.
				link.append("<a href=\"viewSubmissionFiles.faces?pid=").append(StringEscapeUtils.escapeHtml(processID)).append("\">").append(displayValue).append("</a>");
				submissionDetailsDisplay = link.toString();
			}else{
				// Escaping a null submissionName with StringEscapeUtils returns null, so the
				// method can return null here.
				submissionDetailsDisplay = StringEscapeUtils.escapeHtml(submissionName);
			}
		}
		return submissionDetailsDisplay;
	}

	public String getAgencyNotes() {
		return agencyNotes;
	}

	public void setAgencyNotes(String agencyNotes) {
		this.agencyNotes = agencyNotes;
	}
}

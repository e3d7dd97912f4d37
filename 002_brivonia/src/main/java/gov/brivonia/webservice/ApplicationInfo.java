/*
 * Carries one submitted application's identifiers, dates, status and notes as a mutable bean with
 * a getter and setter for each field. Besides the accessors it has only copyStatus, which fills
 * statusDetail from status, and a reflective toString.
 */
package gov.brivonia.webservice;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Class contains information related to an application
 *
 */
public class ApplicationInfo {
	
	private String cfdaNumber;
	private String opportunityNumber;
	private String competitionId;
	private String trackingNumber;
	private Date receivedDate;
	private String status;
	private String submissionTitle;
	private String agencyTrackingId;
	private Date timestamp;
	/**
	 * Starts null and is set either directly or from status by copyStatus. It is not kept in step
	 * with status afterwards.
	 */
	private String statusDetail;
	private String agencyNotes;

	@Override
	public String toString() {
		// Builds the text from every field by reflection, so new fields show up in log output
		// without any change to this method.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * 
	 * Use the status as the default status detail
	 * 
	 */
	public void copyStatus() {
		// Copies the current status value, so call it after setStatus. A later setStatus leaves
		// statusDetail unchanged, and a null status makes it null.
		this.statusDetail = this.status;
	}
	
	public String getCfdaNumber() {
		return cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public String getOpportunityNumber() {
		return opportunityNumber;
	}

	public void setOpportunityNumber(String opportunityNumber) {
		this.opportunityNumber = opportunityNumber;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubmissionTitle() {
		return submissionTitle;
	}

	public void setSubmissionTitle(String submissionTitle) {
		this.submissionTitle = submissionTitle;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String getAgencyTrackingId() {
		return agencyTrackingId;
	}

	public void setAgencyTrackingId(String agencyTrackingId) {
		this.agencyTrackingId = agencyTrackingId;
	}

	public Date getReceivedDate() {
		return receivedDate;
	}

	public void setReceivedDate(Date receivedDate) {
		this.receivedDate = receivedDate;
	}

	public String getStatusDetail() {
		return statusDetail;
	}

	public void setStatusDetail(String statusDetail) {
		this.statusDetail = statusDetail;
	}

	public String getAgencyNotes() {
		return agencyNotes;
	}

	public void setAgencyNotes(String agencyNotes) {
		this.agencyNotes = agencyNotes;
	}
	
	
}

/*
 * Mutable holder for one application entry in a list result: tracking and agency ids, CFDA and
 * opportunity numbers, competition id, status, submission title and two dates. Setters store
 * values unchecked and getters return them as held, so any field may be null.
 */
package gov.brivonia.webservice;

import java.util.Date;

public class ApplicationListInfo {
	
	private String cfdaNumber;
	
	private String opportunityNumber;
	
	private String competitionId;
	
	private String trackingNumber;

	// Dates 
	private Date receivedDate;
	
	private String status;
	
	private String submissionTitle;
	
	private String agencyTrackingId;
	
	/**
	 * Like receivedDate, this Date is stored and returned by reference, so a caller that changes
	 * the object after setTimestamp or getTimestamp changes this entry too.
	 */
	private Date timestamp;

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
	
	/**
	 * Builds a bracketed, semicolon-separated summary through the getters in a fixed order; null
	 * fields print as null and dates print via Date.toString, so an entry with only tracking
	 * number T set gives "[TrackingNumber=T; CfdaNumber=null; ... Timestamp=null ]". The agency id
	 * prints under the label AgencyTrackingNumber.
	 */
	public String toString() 
	{
		return new StringBuffer()
			.append("[TrackingNumber=" ).append(getTrackingNumber()).append("; " )
			.append("CfdaNumber=" ).append(getCfdaNumber()).append("; " )
			.append("OpportuntunityNumber=" ).append(getOpportunityNumber()).append("; " )
			.append("CompetitionId=" ).append(getCompetitionId()).append("; " )	
			.append("Status=" ).append(getStatus()).append("; " )
			.append("SubmissionTitle=" ).append(getSubmissionTitle()).append("; " )
			.append("ReceivedDate=" ).append(getReceivedDate()).append("; " )
			.append("AgencyTrackingNumber=" ).append(getAgencyTrackingId()).append("; " )
			.append("Timestamp=" ).append(getTimestamp())
			.append(" ").append("]")
			.toString();    				
	}
	
}

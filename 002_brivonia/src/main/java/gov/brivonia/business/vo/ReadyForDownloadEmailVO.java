/*
 * Holds the values that fill a ready-for-download email, on top of the tracking number and
 * recipient kept by BaseEmailVO. Callers build it with either constructor and then fill the fields
 * through the setters. Every field starts null except submissionType, and only agencyName turns a
 * null argument into an empty string.
 */
package gov.brivonia.business.vo;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ReadyForDownloadEmailVO extends BaseEmailVO {
	private static final long serialVersionUID = 123456789L;

	/**
	 * Tracking number and recipient are set afterwards with their setters.
	 */
	public ReadyForDownloadEmailVO() {
		super();
	}

	/**
	 * Passes false as a third argument to the BaseEmailVO constructor, while the no-argument
	 * constructor uses that class's default constructor.
	 */
	public ReadyForDownloadEmailVO(String trackingNum, String recipientEmail) {
		super(trackingNum, recipientEmail, false);
	}

	private String agencyName = null;

	/**
	 * Defaults to GRANT, so an email built without calling setSubmissionType still reports that
	 * type.
	 */
	private String submissionType = "GRANT";

	private String duns = null;

	private String applicationName = null;

	private String opportunityNumber = null;

	private String opportunityName = null;

	private String competitionId = null;

	private String competitionName = null;

	private String closingDate = null;

	/**
	 * Builds the text from the object's fields by reflection, so fields added later appear without
	 * changing this method.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		// Stores an empty string in place of null, so after setAgencyName(null) the getter returns
		// an empty string; before any call it still returns null.
		if (agencyName == null) {
			agencyName = "";
		}
		this.agencyName = agencyName;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}

	public String getCompetitionId() {
		return competitionId;
	}

	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}

	public String getCompetitionName() {
		return competitionName;
	}

	public void setCompetitionName(String competitionName) {
		this.competitionName = competitionName;
	}

	public String getDuns() {
		return duns;
	}

	public void setDuns(String duns) {
		this.duns = duns;
	}

	public String getOpportunityName() {
		return opportunityName;
	}

	public void setOpportunityName(String opportunityName) {
		this.opportunityName = opportunityName;
	}

	public String getOpportunityNumber() {
		return opportunityNumber;
	}

	public void setOpportunityNumber(String opportunityNumber) {
		this.opportunityNumber = opportunityNumber;
	}

	public String getSubmissionType() {
		return submissionType;
	}

	public void setSubmissionType(String submissionType) {
		this.submissionType = submissionType;
	}
}

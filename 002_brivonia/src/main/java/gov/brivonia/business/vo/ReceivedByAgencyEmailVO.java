/*
 * Holds the AOR name, DUNS number, application name and opportunity details for an email,
 * alongside the tracking number and recipient kept by BaseEmailVO. The five fields start null, and
 * each setter stores its argument as given, null included.
 */
package gov.brivonia.business.vo;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ReceivedByAgencyEmailVO extends BaseEmailVO {
	private static final long serialVersionUID = 123456789L;

	/**
	 * This is the only constructor, so a tracking number and recipient must be supplied at
	 * creation; it calls the two-argument BaseEmailVO constructor.
	 */
	public ReceivedByAgencyEmailVO(String trackingNum, String recipientEmail) {
		super(trackingNum, recipientEmail);
	}

	private String aorName = null;

	private String dunsNumber = null;

	private String applicationName = null;

	private String opportunityNumber = null;

	private String opportunityName = null;

	/**
	 * Reflection builds the text from the fields, so new fields need no change here.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public String getAorName() {
		return aorName;
	}

	public void setAorName(String aorName) {
		this.aorName = aorName;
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
}

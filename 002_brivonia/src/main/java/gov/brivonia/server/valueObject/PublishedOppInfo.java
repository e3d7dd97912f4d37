/*
 * Holds the details of a published funding opportunity as plain string properties. Every field,
 * including the dates, grace period and submission count, is kept as unparsed text, so no format
 * check or conversion happens here. All fields start null and change only through their setters.
 * The only behaviour beyond get and set is toString, which lists the fields by reflection.
 */
package gov.brivonia.server.valueObject;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class PublishedOppInfo {

	private static final Logger log = Logger.getLogger(PublishedOppInfo.class.getName());
	private String cfdaNumber;
	private String oppNumber;
	private String compId;
	private String agencyId;
	private String openingDate;
	private String closingDate;
	private String gracePeriod;
	/**
	 * Kept as text rather than a number, so a caller that needs a count must parse it and handle
	 * null or non-numeric values itself.
	 */
	private String submissionsCount;
	private String opportunityID;

	/**
	 * Uses reflection, so any field added later appears in the output without changing this
	 * method.
	 */
	public String toString() {
        return ToStringBuilder.reflectionToString(this);
    }

	public String getCfdaNumber() {
		return cfdaNumber;
	}

	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	public String getOppNumber() {
		return oppNumber;
	}

	public void setOppNumber(String oppNumber) {
		this.oppNumber = oppNumber;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}
	public String getOpeningDate() {
		return openingDate;
	}

	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}

	public String getClosingDate() {
		return closingDate;
	}

	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}

	public String getGracePeriod() {
		return gracePeriod;
	}

	public void setGracePeriod(String gracePeriod) {
		this.gracePeriod = gracePeriod;
	}

	public String getSubmissionsCount() {
		return submissionsCount;
	}

	public void setSubmissionsCount(String submissionsCount) {
		this.submissionsCount = submissionsCount;
	}

	public String getOpportunityID() {
		return opportunityID;
	}

	public void setOpportunityID(String opportunityID) {
		this.opportunityID = opportunityID;
	}

	/**
	 * @return the agencyId
	 */
	public String getAgencyId() {
		return agencyId;
	}

	/**
	 * @param agencyId the agencyId to set
	 */
	public void setAgencyId(String agencyId) {
		this.agencyId = agencyId;
	}



}

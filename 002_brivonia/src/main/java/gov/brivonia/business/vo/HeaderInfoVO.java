package gov.brivonia.business.vo;

import gov.brivonia.server.appsys.opps.OpportunityKey;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Header values are kept as strings; opening and closing dates are not parsed here.
 */
public class HeaderInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String GRANT_SUBMISSION_HEADER_ELEMENT_LOCAL_PART = "GrantSubmissionHeader";
	public static final String HASH_VALUE_ELEMENT_LOCAL_PART = "HashValue";
	public static final String AGENCY_NAME_ELEMENT_LOCAL_PART = "AgencyName";
	public static final String CFDA_NUMBER_ELEMENT_LOCAL_PART = "CFDANumber";
	public static final String ACTIVITY_TITLE_ELEMENT_LOCAL_PART = "ActivityTitle";
	public static final String OPPORTUNITY_ID_ELEMENT_LOCAL_PART = "OpportunityID";
	public static final String OPPORTUNITY_TITLE_ELEMENT_LOCAL_PART = "OpportunityTitle";
	public static final String COMPETITION_ID_ELEMENT_LOCAL_PART = "CompetitionID";
	public static final String OPENING_DATE_ELEMENT_LOCAL_PART = "OpeningDate";
	public static final String CLOSING_DATE_ELEMENT_LOCAL_PART = "ClosingDate";
	public static final String SUBMISSION_TITLE_ELEMENT_LOCAL_PART = "SubmissionTitle";
	public static final String SCHEMA_VERSION_ATTRIBUTE_LOCAL_PART = "schemaVersion";
	public static final String HEADER_NS_URI = "http://apply.brivonia.gov/system/Header-V1.0";

	
    private String agencyName;
    private String agencyCode;  // not in schema
    private String cfdaNumber;
    private String activityTitle;
    private String opportunityNumber;
    private String opportunityTitle;
    private String openingDate;
    private String closingDate;
    private String agencyContact;
    private String competitionId;
    private String submissionTitle;
    private String hashValue;
    private BigDecimal requestedAmount;

    public String toString () {
        return ToStringBuilder.reflectionToString( this );
    } 

    /**
     * Builds a new OpportunityKey on each call from opportunityNumber, cfdaNumber and
     * competitionId, in that order; unset fields are passed as null.
     */
    public OpportunityKey getOppKey() {
    	OpportunityKey oppKey = new OpportunityKey(opportunityNumber, cfdaNumber, competitionId);
    	return oppKey;
    }

	/**
		* @return whether an agencyCode is set
		*/
	public boolean hasAgencyCode() {
		return StringUtils.isNotBlank(agencyCode);
	}

	
	/**
	 * @return the activityTitle
	 */
	public String getActivityTitle() {
		return activityTitle;
	}

	/**
	 * @param activityTitle the activityTitle to set
	 */
	public void setActivityTitle(String activityTitle) {
		this.activityTitle = activityTitle;
	}

	/**
	 * @return the agencyContact
	 */
	public String getAgencyContact() {
		return agencyContact;
	}

	/**
	 * @param agencyContact the agencyContact to set
	 */
	public void setAgencyContact(String agencyContact) {
		this.agencyContact = agencyContact;
	}

	/**
	 * @return the agencyName
	 */
	public String getAgencyName() {
		return agencyName;
	}

	/**
	 * @param agencyName the agencyName to set
	 */
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	/**
	 * @return the cfdaNumber
	 */
	public String getCfdaNumber() {
		return cfdaNumber;
	}

	/**
	 * @param cfdaNumber the cfdaNumber to set
	 */
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}

	/**
	 * @return the closingDate
	 */
	public String getClosingDate() {
		return closingDate;
	}

	/**
	 * @param closingDate the closingDate to set
	 */
	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}

	/**
	 * @return the competitionId
	 */
	public String getCompetitionId() {
		return competitionId;
	}

	/**
	 * Blank or null input is ignored and the previous value stays, so this setter cannot clear
	 * competitionId. Non-blank input is upper-cased, e.g. "abc-1" becomes "ABC-1".
	 */
	public void setCompetitionId(String competitionId) {
		if (StringUtils.isNotBlank(competitionId)) {	    	    
			this.competitionId = competitionId.toUpperCase();	    
		 }
	}

	/**
	 * Same as getCompetitionId (the name the receipt services use).
	 */
	public String getCompetetionId() {
		return getCompetitionId();
	}

	/**
	 * Same as setCompetitionId (the name the receipt services use).
	 */
	public void setCompetetionId(String competitionId) {
		setCompetitionId(competitionId);
	}

	/**
	 * @return the openingDate
	 */
	public String getOpeningDate() {
		return openingDate;
	}

	/**
	 * @param openingDate the openingDate to set
	 */
	public void setOpeningDate(String openingDate) {
		this.openingDate = openingDate;
	}

	/**
	 * @return the opportunityNumber
	 */
	public String getOpportunityNumber() {
		return opportunityNumber;
	}

	/**
	 * @param opportunityNumber the opportunityNumber to set
	 */
	public void setOpportunityNumber(String opportunityNumber) {
		// Same rule as setCompetitionId: blanks are ignored and earlier values kept, others are
		// upper-cased. getOppKey therefore sees either null or an upper-cased number. Only these
		// two fields are normalized; every other setter stores input unchanged.
		if (StringUtils.isNotBlank(opportunityNumber)) {
			this.opportunityNumber = opportunityNumber.toUpperCase();	    
		}
	}

	/**
	 * @return the opportunityTitle
	 */
	public String getOpportunityTitle() {
		return opportunityTitle;
	}

	/**
	 * @param opportunityTitle the opportunityTitle to set
	 */
	public void setOpportunityTitle(String opportunityTitle) {
		this.opportunityTitle = opportunityTitle;
	}

	/**
	 * @return the submissionTitle
	 */
	public String getSubmissionTitle() {
		return submissionTitle;
	}

	/**
	 * @param submissionTitle the submissionTitle to set
	 */
	public void setSubmissionTitle(String submissionTitle) {
		this.submissionTitle = submissionTitle;
	}

	/**
		* @return the agencyCode
		*/
	public String getAgencyCode() {
		return this.agencyCode;
	}

	/**
		* @param agencyCode the agencyCode to set
		*/
	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}

	/**
	 * @return the hashValue
	 */
	public String getHashValue() {
		return hashValue;
	}

	/**
	 * @param hashValue
	 *            the hashValue to set
	 */
	public void setHashValue(String hashValue) {
		this.hashValue = hashValue;
	}

	/**
	 * @return the amount the application requests, read from the grant XML.
	 */
	public BigDecimal getRequestedAmount() {
		return requestedAmount;
	}

	public void setRequestedAmount(BigDecimal requestedAmount) {
		this.requestedAmount = requestedAmount;
	}
}

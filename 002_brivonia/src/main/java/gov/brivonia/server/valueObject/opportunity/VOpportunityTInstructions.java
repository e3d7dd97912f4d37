package gov.brivonia.server.valueObject.opportunity;

import gov.brivonia.server.appsys.opps.OpportunityInstructions;
import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.appsys.uri.ApplicantOpportunitySchemaURL;
import gov.brivonia.server.appsys.uri.OpportunityInstructionsURL;
import gov.brivonia.server.business.appsys.OpportunityManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/** 
 * VOpportunityTInstructions.java
 * <ul>
 * <li>Holds the opportunity data such as dialect, closing date, and opening date.</li>
 * <li>Also builds the URLs for the opps instructions and applicant schema</li>
 * </ul> 
 */
public class VOpportunityTInstructions implements Serializable {

	/** serialVersionUID */
	private static final long serialVersionUID = 9L;
	
	/** Logger */
	private static final Logger log = Logger.getLogger(VOpportunityTInstructions.class.getName());

	/** compId */
	private Long compId;
	
	/** familyID */
	private Long familyID;
	
	/** dialect */
	private String dialect;
	
	/** opportunityNumber */
	private String opportunityNumber;
	
	/** opportunityTitle */
	private String opportunityTitle;
	
	/** cfdaNumber */
	private String cfdaNumber;
	
	/** openingDate */
	private java.util.Date openingDate;
	
	/** closingDate */
	private java.util.Date closingDate;
	
	/** owningAgency */
	private String owningAgency;
	
	/** programTitle */
	private String programTitle;
	
	/** contactInfo */
	private String contactInfo;
	
	/** gracePeriod */
	private Long gracePeriod;

	/** competitionNumber */
	private String competitionNumber;
	
	/** competitionTitle */
	private String competitionTitle;
	
	/** electronicRequired */
	private String electronicRequired;
	
	/** expectedApplNum */
	private Long expectedApplNum;
	
	/** expectedApplSize */
	private Long expectedApplSize; 
	
	/** openToApplicantType */
	private Integer openToApplicantType;

	/** listed */
	private String listed;
	
	/** isMultiFlag */
	private String isMultiFlag;

	/** extension */
	private String extension;
	
	/** mimetype */
	private String mimetype;
	
	/** last update */
	private java.sql.Timestamp lastUpdate;
	
	/** Offering agency field */
	private String offeringAgency;

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Lists every field by reflection, so a field added to this class shows up here with no
		// further change.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return true if isMultiFlag is "Y".
	 */
	public boolean isMulti() {
		// Logs the raw flag, so a value such as "y" or " Y" can be seen when the check below
		// fails.
		log.debug("isMultiFlag: "+isMultiFlag);
		// Only the exact string "Y" counts. Null, "y", "N" and any other value give false.
		return "Y".equals(isMultiFlag);
	}

	/**
	 * Returns the applicant opportunity schema URL
	 * @return schema URL
	 * @throws Exception e
	 */
	public String getApplicantSchemaUrl() throws Exception {
		// This stays null only when an exception is thrown, and then it is never returned because
		// the exception is rethrown.
		String schemaUrl = null;
		try {
			log.debug("create oppKey");
			// The key is built from opportunityNumber, cfdaNumber and competitionNumber.
			// getInstructionsUrl builds the same key, so the two URLs refer to one opportunity
			// only while both methods build it alike.
			OpportunityKey oppKey = new OpportunityKey(this.opportunityNumber, 
														this.cfdaNumber, 
														this.competitionNumber);
			log.debug("Make opp key to uppercase: "+ oppKey);
			// The URL is built from the key returned here, not from the raw field values.
			oppKey = OpportunityManager.OppKeyToUpperCase(oppKey);

			ApplicantOpportunitySchemaURL url = new ApplicantOpportunitySchemaURL(oppKey);
			schemaUrl = url.toString();
			log.debug("returning schema URL=" + schemaUrl);
			
		} catch (Exception e) {
			// Only the message is logged, not the stack trace. The original exception is rethrown
			// unchanged, so callers still see its type and cause.
			log.error("Exception caught creating applicant schema URL: "+e.getMessage());
			throw e;
		}
		
		return schemaUrl;
	}
	
	
	/**
	 * Builds the URL for the Opportunity Instructions.
	 * @return instructions URL
	 * @throws Exception e
	 */
	public String getInstructionsUrl()throws Exception{
		
		String url = null;
	    
		try {
			log.debug("create oppKey");
			// Same key steps as getApplicantSchemaUrl; keep the two in step.
			OpportunityKey oppKey = new OpportunityKey(this.opportunityNumber, 
														this.cfdaNumber, 
														this.competitionNumber);
			log.debug("Make opp key to uppercase: "+ oppKey);
			oppKey = OpportunityManager.OppKeyToUpperCase(oppKey);
			
			log.debug("Set the instructions URL");
			// Only extension and mimetype from this object are passed on. Other instruction
			// settings stay at whatever a new OpportunityInstructions starts with.
			OpportunityInstructions oppInst = new OpportunityInstructions();
			oppInst.setExtension(extension);
			oppInst.setMimeType(mimetype);
			
			OpportunityInstructionsURL instructionsURL = new OpportunityInstructionsURL(oppKey, oppInst);
			url = instructionsURL.toString();
			log.debug("returning instructions URL=" + url);
						
		} catch (Exception e) {
			// Logged and rethrown the same way as in getApplicantSchemaUrl.
			log.error("Exception caught creating instructions URL: "+e.getMessage());
			throw e;
		}
		
		
		return url;
	}
	
	/**
	 * @return offeringAgency if not blank, 
	 * otherwise owningAgency is returned
	 */
	public String getOfferingAgency() {
		// Blank means null, empty or whitespace only, so an offeringAgency of "  " returns
		// owningAgency. A set followed by a get need not return the value that was set.
		return (StringUtils.isBlank(offeringAgency)) ? owningAgency : offeringAgency;
	}

	/**
	 * Sets the offeringAgency to the specified offeringAgency.
	 * @param offeringAgency
	 */
	public void setOfferingAgency(String offeringAgency) {
		// Stored as given. The fallback to owningAgency happens only when the value is read.
		this.offeringAgency = offeringAgency;
	}

	/**
	 * @return Returns the electronicRequired.
	 */
	public String getElectronicRequired() {
		return electronicRequired;
	}
	/**
	 * @param electronicRequired The electronicRequired to set.
	 */
	public void setElectronicRequired(String electronicRequired) {
		this.electronicRequired = electronicRequired;
	}
	/**
	 * @return Returns the expectedApplNum.
	 */
	public Long getExpectedApplNum() {
		return expectedApplNum;
	}
	/**
	 * @param expectedApplNum The expectedApplNum to set.
	 */
	public void setExpectedApplNum(Long expectedApplNum) {
		this.expectedApplNum = expectedApplNum;
	}
	/**
	 * @return Returns the expectedApplSize.
	 */
	public Long getExpectedApplSize() {
		return expectedApplSize;
	}
	/**
	 * @param expectedApplSize The expectedApplSize to set.
	 */
	public void setExpectedApplSize(Long expectedApplSize) {
		this.expectedApplSize = expectedApplSize;
	}
	/**
	 * @return Returns the cfdaNumber.
	 */
	public String getCfdaNumber() {
		return cfdaNumber;
	}
	/**
	 * @param cfdaNumber The cfdaNumber to set.
	 */
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}
	/**
	 * @return Returns the closingDate.
	 */
	public Date getClosingDate() {
		return closingDate;
	}
	/**
	 * @param closingDate The closingDate to set.
	 */
	public void setClosingDate(Date closingDate) {
		// Keeps the caller's Date object, not a copy, so later changes to that object show here.
		this.closingDate = closingDate;
	}
	/**
	 * @return Returns the competitionTitle.
	 */
	public String getCompetitionTitle() {
		return competitionTitle;
	}
	/**
	 * @param competitionTitle The competitionTitle to set.
	 */
	public void setCompetitionTitle(String competitionTitle) {
		this.competitionTitle = competitionTitle;
	}
	
	/**
	 * @return Returns the contactInfo.
	 */
	public String getContactInfo() {
		return contactInfo;
	}
	/**
	 * @param contactInfo The contactInfo to set.
	 */
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	/**
	 * @return Returns the dialect.
	 */
	public String getDialect() {
		return dialect;
	}
	/**
	 * @param dialect The dialect to set.
	 */
	public void setDialect(String dialect) {
		this.dialect = dialect;
	}
	/**
	 * @return Returns the familyID.
	 */
	public Long getFamilyID() {
		return familyID;
	}
	/**
	 * @param familyID The familyID to set.
	 */
	public void setFamilyID(Long familyID) {
		this.familyID = familyID;
	}
	/**
	 * @return Returns the gracePeriod.
	 */
	public Long getGracePeriod() {
		return gracePeriod;
	}
	/**
	 * @param gracePeriod The gracePeriod to set.
	 */
	public void setGracePeriod(Long gracePeriod) {
		this.gracePeriod = gracePeriod;
	}
	/**
	 * @return Returns the listed.
	 */
	public String getListed() {
		return listed;
	}
	/**
	 * @param listed The listed to set.
	 */
	public void setListed(String listed) {
		this.listed = listed;
	}
	/**
	 * @return Returns the openingDate.
	 */
	public Date getOpeningDate() {
		return openingDate;
	}
	/**
	 * @param openingDate The openingDate to set.
	 */
	public void setOpeningDate(Date openingDate) {
		// As with closingDate, the caller's Date object itself is kept.
		this.openingDate = openingDate;
	}
	/**
	 * @return Returns the openToApplicantType.
	 */
	public Integer getOpenToApplicantType() {
		return openToApplicantType;
	}
	/**
	 * @param openToApplicantType The openToApplicantType to set.
	 */
	public void setOpenToApplicantType(Integer openToApplicantType) {
		this.openToApplicantType = openToApplicantType;
	}
	/**
	 * @return Returns the owningAgency.
	 */
	public String getOwningAgency() {
		return owningAgency;
	}
	/**
	 * @param owningAgency The owningAgency to set.
	 */
	public void setOwningAgency(String owningAgency) {
		this.owningAgency = owningAgency;
	}
	/**
	 * @return Returns the programTitle.
	 */
	public String getProgramTitle() {
		return programTitle;
	}
	/**
	 * @param programTitle The programTitle to set.
	 */
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	
	/**
	 * @return Returns the isMultiFlag.
	 */
	public String getIsMultiFlag() {
		return isMultiFlag;
	}
	/**
	 * @param isMultiFlag The isMultiFlag to set.
	 */
	public void setIsMultiFlag(String isMultiFlag) {
		this.isMultiFlag = isMultiFlag;
	}
	/**
	 * @return Returns the extension.
	 */
	public String getExtension() {
		return extension;
	}
	/**
	 * @param extension The extension to set.
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}
	/**
	 * @return Returns the mimetype.
	 */
	public String getMimetype() {
		return mimetype;
	}
	/**
	 * @param mimetype The mimetype to set.
	 */
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}	
	/**
	 * @return Returns the lastUpdate.
	 */
	public Timestamp getLastUpdate() {
		return lastUpdate;
	}
	/**
	 * @param lastUpdate The lastUpdate to set.
	 */
	public void setLastUpdate(Timestamp lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	/**
	 * @return Returns the opportunityNumber.
	 */
	public String getOpportunityNumber() {
		return opportunityNumber;
	}
	/**
	 * @param opportunityNumber The opportunityNumber to set.
	 */
	public void setOpportunityNumber(String opportunityNumber) {
		this.opportunityNumber = opportunityNumber;
	}
	/**
	 * @return Returns the opportunityTitle.
	 */
	public String getOpportunityTitle() {
		return opportunityTitle;
	}
	/**
	 * @param opportunityTitle The opportunityTitle to set.
	 */
	public void setOpportunityTitle(String opportunityTitle) {
		this.opportunityTitle = opportunityTitle;
	}
	/**
	 * @return Returns the competitionNumber.
	 */
	public String getCompetitionNumber() {
		return competitionNumber;
	}
	/**
	 * @param competitionNumber The competitionNumber to set.
	 */
	public void setCompetitionNumber(String competitionNumber) {
		this.competitionNumber = competitionNumber;
	}
	
	/**
	 * @return compId
	 */
	public Long getCompId() {
		return compId;
	}
	
	/**
	 * @param compId
	 */
	public void setCompId(Long compId) {
		this.compId = compId;
	}
}

/*
 * Holds one opportunity's fields as plain properties with no checks or derived values. The names
 * follow the form parameters that OppMigrationClient posts, such as OppNumber, CfdaNumber and
 * CompetitionId, although that client fills its own map instead of this object.
 * getLegacyOpportunities builds one wrapper per competition of each CFDA row of an opportunity. It
 * fills only oppNumber and cfdaNumber, so every other property stays null there.
 */
package gov.brivonia.migration;

import java.util.List;

/**
 *This class is a wrapper class for all the sources from where
 * the migration data is fetched from and put into.
 */
public class OpportunityWrapper {
	
	/**
	 * Names the action. OppMigrationClient posts CreateNewOpp and then VerifyNewOpp under a
	 * parameter of the same name.
	 */
	private String formaction;
	/**
	 * Copied from TOpportunityProperty by getLegacyOpportunities, and repeated in every wrapper
	 * built for the same opportunity.
	 */
	private String oppNumber;
	private String oppTitle;
	/**
	 * Held as a raw List, while the client posts a single string for OppCategoryCfdaNumbers; this
	 * class does not fix the element type.
	 */
	private List oppCategoryCfdaNumbers;
	/**
	 * Copied from the TOpportunityCfda row, so an opportunity with two CFDA rows, each with one
	 * competition, yields two wrappers that differ here.
	 */
	private String cfdaNumber;
	private String programTitle;
	private String oppCategory;
	
	/**
	 * Not set by getLegacyOpportunities, even though that method makes one wrapper per
	 * TCompetition row.
	 */
	private String competitionId;
	private String competitionTitle;
	private String electronicRequired;
	
	/**
	 * Kept as strings, so counts, sizes and the opening, closing and grace values are neither
	 * parsed nor checked here.
	 */
	private String expectedApplNum;
	private String expectedApplSize;
	private String openingDate;
	private String closingDate;
	private String gracePeriod;
	private String contactInfo;
	private String applicationId;
	/**
	 * A raw List kept alongside the single cfdaNumber; the setter stores the caller's list
	 * reference as given.
	 */
	private List cfdaNumbers;
	/**
	 * Matches the PACKAGE_TEMPLATE parameter that the client posts.
	 */
	private String packageTemplate;
	private String applicantType;
	private String extension;
	private String mimeType;
	
	
	
	
	
	public String getFormaction() {
		return formaction;
	}
	public void setFormaction(String formaction) {
		this.formaction = formaction;
	}
	public String getOppNumber() {
		return oppNumber;
	}
	public void setOppNumber(String oppNumber) {
		this.oppNumber = oppNumber;
	}
	public String getOppTitle() {
		return oppTitle;
	}
	public void setOppTitle(String oppTitle) {
		this.oppTitle = oppTitle;
	}
	public List getOppCategoryCfdaNumbers() {
		return oppCategoryCfdaNumbers;
	}
	public void setOppCategoryCfdaNumbers(List oppCategoryCfdaNumbers) {
		this.oppCategoryCfdaNumbers = oppCategoryCfdaNumbers;
	}
	public String getCfdaNumber() {
		return cfdaNumber;
	}
	public void setCfdaNumber(String cfdaNumber) {
		this.cfdaNumber = cfdaNumber;
	}
	public String getProgramTitle() {
		return programTitle;
	}
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	public String getOppCategory() {
		return oppCategory;
	}
	public void setOppCategory(String oppCategory) {
		this.oppCategory = oppCategory;
	}
	public String getCompetitionId() {
		return competitionId;
	}
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}
	public String getCompetitionTitle() {
		return competitionTitle;
	}
	public void setCompetitionTitle(String competitionTitle) {
		this.competitionTitle = competitionTitle;
	}
	public String getElectronicRequired() {
		return electronicRequired;
	}
	public void setElectronicRequired(String electronicRequired) {
		this.electronicRequired = electronicRequired;
	}
	public String getExpectedApplNum() {
		return expectedApplNum;
	}
	public void setExpectedApplNum(String expectedApplNum) {
		this.expectedApplNum = expectedApplNum;
	}
	public String getExpectedApplSize() {
		return expectedApplSize;
	}
	public void setExpectedApplSize(String expectedApplSize) {
		this.expectedApplSize = expectedApplSize;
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
	public String getContactInfo() {
		return contactInfo;
	}
	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}
	public String getApplicationId() {
		return applicationId;
	}
	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
	public List getCfdaNumbers() {
		return cfdaNumbers;
	}
	public void setCfdaNumbers(List cfdaNumbers) {
		this.cfdaNumbers = cfdaNumbers;
	}
	public String getPackageTemplate() {
		return packageTemplate;
	}
	public void setPackageTemplate(String packageTemplate) {
		this.packageTemplate = packageTemplate;
	}
	public String getApplicantType() {
		return applicantType;
	}
	public void setApplicantType(String applicantType) {
		this.applicantType = applicantType;
	}
	public String getExtension() {
		return extension;
	}
	public void setExtension(String extension) {
		this.extension = extension;
	}
	public String getMimeType() {
		return mimeType;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	
	
	
	
	
}

/*
 * Holds the listing details of one funding opportunity as a mutable bean. Its eleven fields are
 * each set and read through their own plain accessor with no checks, so any of them may stay null.
 * toString joins eight of those fields into one bracketed line for logging.
 */
package gov.brivonia.webservice;

import java.util.Date;

public class OpportunityListInfo {
  private String 	opportunityNumber;
  /**
   * Capitalised unlike the other fields. Its setter assigns it without "this." and still works,
   * because the parameter name differs in case.
   */
  private String 	OpportunityTitle;
  /**
   * Both Date fields are stored and returned as the caller's own Date object. Changing a Date
   * after passing it in, or after getting it back, changes this bean too.
   */
  private Date 		openingDate;
  private Date 		closingDate;
  private String 	cfdaNumber;
  private String 	competitionId;
  private String 	schemaURL;
  private String 	instructionsURL;
  /**
   * cfdaDescription, offeringAgency and agencyContact are never appended in toString, so they do
   * not appear in its output.
   */
  private String 	cfdaDescription;
  private String 	offeringAgency;
  private String 	agencyContact;
  
  
public String getAgencyContact() {
	return agencyContact;
}

public void setAgencyContact(String agencyContact) {
	this.agencyContact = agencyContact;
}

public String getCfdaDescription() {
	return cfdaDescription;
}

public void setCfdaDescription(String cfdaDescription) {
	this.cfdaDescription = cfdaDescription;
}

public String getOfferingAgency() {
	return offeringAgency;
}

public void setOfferingAgency(String offeringAgency) {
	this.offeringAgency = offeringAgency;
}

public String getCfdaNumber() {
	return cfdaNumber;
}
public void setCfdaNumber(String cfdaNumber) {
	this.cfdaNumber = cfdaNumber;
}
public Date getClosingDate() {
	return closingDate;
}
public void setClosingDate(Date closingDate) {
	this.closingDate = closingDate;
}
public String getCompetitionId() {
	return competitionId;
}
public void setCompetitionId(String competitionId) {
	this.competitionId = competitionId;
}
public String getInstructionsURL() {
	return instructionsURL;
}
public void setInstructionsURL(String instructionsURL) {
	this.instructionsURL = instructionsURL;
}
public Date getOpeningDate() {
	return openingDate;
}
public void setOpeningDate(Date openingDate) {
	this.openingDate = openingDate;
}
public String getOpportunityNumber() {
	return opportunityNumber;
}
public void setOpportunityNumber(String opportunityNumber) {
	this.opportunityNumber = opportunityNumber;
}
public String getOpportunityTitle() {
	return OpportunityTitle;
}
public void setOpportunityTitle(String opportunityTitle) {
	OpportunityTitle = opportunityTitle;
}
public String getSchemaURL() {
	return schemaURL;
}
public void setSchemaURL(String schemaURL) {
	this.schemaURL = schemaURL;
}
	

  // Override Object
  public String toString() {
    // Appends a label and a value for each field in declaration order, separated by ", ".
    // StringBuffer writes a null field as the text null, and dates appear in Date.toString form.
    return new StringBuffer()
            .append("[OpportuntunityId=")
            .append(getOpportunityNumber())
            .append(", ")
            .append("OpportunityTitle=")
            .append(getOpportunityTitle())
            .append(", ")
            .append("OpeningDate=")
            .append(getOpeningDate())
            .append(", ")
            .append("ClosingDate=")
            .append(getClosingDate())
            .append(", ")
            .append("CfdaNumber=")
            .append(getCfdaNumber())
            .append(", ")
            .append("CompetitionId=")
            .append(getCompetitionId())
            .append(", ")
            .append("SchemaURL=")
            .append(getSchemaURL())
            .append(", ")
            .append("InstructionsURL=")
            .append(getInstructionsURL())
            .append("]")
            .toString();
  }
}

/*
 * Holds one submitted application as a mutable bean of fourteen String fields, each with a plain
 * getter and setter and no checks, so any field stays null until its setter is called. toString
 * prints every field by reflection, and is2006 returns the fixed text "false".
 */
package gov.brivonia.server.valueObject;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Title: TSubmittedApplication Description: This is a value object that holds
 * a submitted application
 */
public class TSubmittedApplication {
  private String processID;
  private String cfdaNumber;
  private String fundOppNumber;
  private String competitionID;
  /**
   * The received date is kept as raw text; nothing here parses it or enforces a format.
   */
  private String dateReceived;
  private String status;
  private String agencyTrackingNumber;
  private String agencyID;
  private String owner;
  private String agencyNotes;
  private String orgDuns;
  private String legalBusinessName;
  private String legalName;
  private String aorName;

  @Override
  public String toString() {
    // reflectionToString reads the declared fields of this instance, so a field added later shows
    // up in the output without changing this method.
    return ToStringBuilder.reflectionToString(this);
  }

  /**
   * The no-argument constructor creates an empty instance that callers fill through the setters,
   * with no required order between them.
   */
  public TSubmittedApplication() {
  }

  public String getProcessID() {
    return processID;
  }

  public void setProcessID(String processID) {
    this.processID = processID;
  }

  public String getCfdaNumber() {
    return cfdaNumber;
  }

  public void setCfdaNumber(String cfdaNumber) {
    this.cfdaNumber = cfdaNumber;
  }

  public String getFundOppNumber() {
    return fundOppNumber;
  }

  public void setFundOppNumber(String fundOppNumber) {
    this.fundOppNumber = fundOppNumber;
  }

  public String getCompetitionID() {
    return competitionID;
  }

  public void setCompetitionID(String competitionID) {
    this.competitionID = competitionID;
  }

  public String getDateReceived() {
    return dateReceived;
  }

  public void setDateReceived(String dateReceived) {
    this.dateReceived = dateReceived;
  }

  public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public String getAgencyTrackingNumber() {
    return agencyTrackingNumber;
  }

  public void setAgencyTrackingNumber(String agencyTrackingNumber) {
    this.agencyTrackingNumber = agencyTrackingNumber;
  }

  public String getAgencyID() {
    return agencyID;
  }

  public void setAgencyID(String agencyID) {
    this.agencyID = agencyID;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public String getAgencyNotes() {
    return agencyNotes;
  }

  public void setAgencyNotes(String agencyNotes) {
    this.agencyNotes = agencyNotes;
  }

  /**
   * Accessors for aorName sit here rather than next to the field declaration; they behave like the
   * others and only store or return the reference.
   */
  public String getAorName() {
    return aorName;
  }

  public void setAorName(String aorName) {
    this.aorName = aorName;
  }

  public String getLegalBusinessName() {
    return legalBusinessName;
  }

  public void setLegalBusinessName(String legalBusinessName) {
    this.legalBusinessName = legalBusinessName;
  }

  public String getLegalName() {
    return legalName;
  }

  public void setLegalName(String legalName) {
    this.legalName = legalName;
  }

  public String getOrgDuns() {
    return orgDuns;
  }

  public void setOrgDuns(String orgDuns) {
    this.orgDuns = orgDuns;
  }

  /**
   * "false": a submission of the current system. TSubmittedApplication_06, the 2006 system's
   * submission, returns "true".
   */
  public String is2006() {
    // The result is a String, not a boolean, so callers must compare the text, for example
    // "false".equals(app.is2006()), rather than use it directly in a condition.
    return "false";
  }
}

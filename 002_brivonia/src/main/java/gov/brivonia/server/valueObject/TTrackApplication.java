/*
 * Carries the tracking view of one application as fourteen String fields with plain getters and
 * setters, relying on the default constructor. It defines no validation, equals or toString, so
 * two instances with the same values are still unequal and print as the default object form.
 */
package gov.brivonia.server.valueObject;

public class TTrackApplication {
  private String processID;
  private String cfdaNumber;
  private String fundOppNumber;
  private String competitionID;
  /**
   * Both time values, dateReceived and updateTime, are held as text, and this class imposes no
   * format on either.
   */
  private String dateReceived;
  private String status;
  private String agencyTrackingNumber;
  private String agencyID;
  private String owner;
  private String orgDuns;
  private String submissionName;
  /**
   * The requested amount is text, so any caller that sums or compares amounts must parse it first
   * and deal with null or non-numeric values itself.
   */
  private String requestedAmount;
  /**
   * This field is reached through getName and setName, which hold the applicant organisation name
   * as the inline note states.
   */
  private String name;//ApplicantOrgName
  private String updateTime;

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

  public String getOrgDuns() {
    return orgDuns;
  }

  public void setOrgDuns(String orgDuns) {
    this.orgDuns = orgDuns;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRequestedAmount() {
    return requestedAmount;
  }

  public void setRequestedAmount(String requestedAmount) {
    this.requestedAmount = requestedAmount;
  }

  public String getSubmissionName() {
    return submissionName;
  }

  public void setSubmissionName(String submissionName) {
    this.submissionName = submissionName;
  }

  /**
   * The update time is returned exactly as set; no conversion or default is applied, so it is null
   * until setUpdateTime is called.
   */
  public String getUpdateTime() {
    return updateTime;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }
}

package gov.brivonia.server;

import gov.brivonia.commons.util.DateUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Serializable holder of submission receipt details. Most text fields start as empty strings, so
 * their getters return "" until set. Setters accept null, after which the getter returns null.
 */
public class GGHtmlMessage implements Serializable {

  private String ReceiptNumber = new String();

  private String MessageContents = new String();

  private String DateTime = new String();

  private String SubmissionType = new String();

  private String SubmissionName = new String();

  private String OwnerName = new String();

  private String OwnerEmail = new String();

  private String FilingName = new String();

  private String CFDA = new String();

  private String CFDADescription = new String();

  private String DUNS = new String();

  private String FOP = new String();

  private String FOPDescription = new String();

  private String AgencyName = new String();

  /**
   * Serialized along with the rest, so after transfer it still names the machine that built the
   * object, not the one reading it.
   */
  private String creationHostname;

  /**
   * Starts as null, unlike the text fields above.
   */
  private String competitionId;

  /**
   * Resolves the local host name on every construction. Any failure in the lookup leaves "Unknown
   * Host" instead of throwing.
   */
  public GGHtmlMessage() {

    try {
      this.creationHostname = InetAddress.getLocalHost().getHostName();
    } catch (Exception ex) {
      this.creationHostname = "Unknown Host";
    }
  }

  /**
   * @return the creationHostname
   */
  public String getCreationHostname() {
    return this.creationHostname;
  }

  /**
   * @return Returns the agencyName.
   */
  public String getAgencyName() {
    return AgencyName;
  }

  /**
   * @param agencyName
   *          The agencyName to set.
   */
  public void setAgencyName(String agencyName) {
    AgencyName = agencyName;
  }

  /**
   * @return Returns the CFDA.
   */
  public String getCFDA() {
    return CFDA;
  }

  /**
   * @param cfda
   *          The CFDA to set.
   */
  public void setCFDA(String cfda) {
    CFDA = cfda;
  }

  /**
   * @return Returns the CFDADescription.
   */
  public String getCFDADescription() {
    return CFDADescription;
  }

  /**
   * @param description
   *          The CFDADescription to set.
   */
  public void setCFDADescription(String description) {
    CFDADescription = description;
  }

  /**
   * @return Returns the dateTime.
   */
  public String getDateTime() {
    return DateTime;
  }

  /**
   * @param dateTime
   *          The dateTime to set.
   */
  public void setDateTime(String dateTime) {
    DateTime = dateTime;
  }
  
  /**
   * The pattern gives a 12-hour clock without a leading zero, an AM/PM marker, and the zone name,
   * with two spaces between date and time. If formatting throws, the stack trace is printed and
   * DateTime keeps its previous value.
   */
  public void setDate(Date submissionReceiptDate) {
	  
	  try {
		  setDateTime(DateUtil.dateToString(submissionReceiptDate, "yyyy.MM.dd  h:mm a, z"));
	  } catch (Exception e) {
		  e.printStackTrace();
		  e.getMessage();
	  } 
	  
  }

  /**
   * @return Returns the DUNS.
   */
  public String getDUNS() {
    return DUNS;
  }

  /**
   * @param duns
   *          The DUNS to set.
   */
  public void setDUNS(String duns) {
    DUNS = duns;
  }

  /**
   * @return Returns the filingName.
   */
  public String getFilingName() {
    return FilingName;
  }

  /**
   * @param filingName
   *          The filingName to set.
   */
  public void setFilingName(String filingName) {
    FilingName = filingName;
  }

  /**
   * @return Returns the FOP.
   */
  public String getFOP() {
    return FOP;
  }

  /**
   * @param fop
   *          The FOP to set.
   */
  public void setFOP(String fop) {
    FOP = fop;
  }

  /**
   * @return Returns the FOPDescription.
   */
  public String getFOPDescription() {
    return FOPDescription;
  }

  /**
   * @param description
   *          The FOPDescription to set.
   */
  public void setFOPDescription(String description) {
    FOPDescription = description;
  }

  /**
   * @return Returns the messageContents.
   */
  public String getMessageContents() {
    return MessageContents;
  }

  /**
   * @param messageContents
   *          The messageContents to set.
   */
  public void setMessageContents(String messageContents) {
    MessageContents = messageContents;
  }

  /**
   * @return Returns the ownerEmail.
   */
  public String getOwnerEmail() {
    return OwnerEmail;
  }

  /**
   * @param ownerEmail
   *          The ownerEmail to set.
   */
  public void setOwnerEmail(String ownerEmail) {
    OwnerEmail = ownerEmail;
  }

  /**
   * @return Returns the ownerName.
   */
  public String getOwnerName() {
    return OwnerName;
  }

  /**
   * @param ownerName
   *          The ownerName to set.
   */
  public void setOwnerName(String ownerName) {
    OwnerName = ownerName;
  }

  /**
   * @return Returns the ReceiptNumber.
   */
  public String getReceiptNumber() {
    return ReceiptNumber;
  }

  /**
   * @param receiptNumber
   *          The ReceiptNumber to set.
   */
  public void setReceiptNumber(String receiptNumber) {
    ReceiptNumber = receiptNumber;
  }

  /**
   * @return Returns the submissionName.
   */
  public String getSubmissionName() {
    return SubmissionName;
  }

  /**
   * @param submissionName
   *          The submissionName to set.
   */
  public void setSubmissionName(String submissionName) {
    SubmissionName = submissionName;
  }

  /**
   * @return Returns the submissionType.
   */
  public String getSubmissionType() {
    return SubmissionType;
  }

  /**
   * @param submissionType
   *          The submissionType to set.
   */
  public void setSubmissionType(String submissionType) {
    SubmissionType = submissionType;
  }

  /**
   * @return the competitionId
   */
  public String getCompetitionId() {
    return this.competitionId;
  }

  /**
   * @param competitionId
   *          the competitionId to set
   */
  public void setCompetitionId(String competitionId) {
    this.competitionId = competitionId;
  }

  @Override
  public String toString() {
    // Reflection lists every field, including owner name and email, so logging this writes them
    // all.
    return ToStringBuilder.reflectionToString(this);
  }
}

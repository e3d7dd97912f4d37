/*
 * Carries one subscriber notification record: its id, the CFDA number, the opportunity,
 * competition and agency identifiers, a creation date and the Subscriber it belongs to. Every
 * field starts null, and every setter stores its argument unchanged.
 */
package gov.brivonia.business.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * 
 *         This is the VO class which holds all the related user data and exposes
 *         all the getters and setters required.
 * 
 * 
 */
public class SubscriberNotification implements Serializable {

  /**
   * Wrapper types let each id stay null until it is set.
   */
  private Long notificationId;
  private String CFDANumber;
  private Long opportunityId;
  private Long competitionId;
  private String agencyCode;
  private String opportunityNumber;
  /**
   * The setter stores and the getter returns the same Date object, so changing that Date elsewhere
   * changes this record too.
   */
  private Date createDate;
  /**
   * Serializing this object also serializes the Subscriber, so that object must itself be
   * serializable.
   */
  private Subscriber subscriber;

  /**
   * Leaves every field null; values are filled in through the setters.
   */
  public SubscriberNotification() {

  }

  public Long getNotificationId() {
    return notificationId;
  }

  public void setNotificationId(final Long notificationId) {
    this.notificationId = notificationId;
  }

  public String getCFDANumber() {
    return CFDANumber;
  }

  public void setCFDANumber(final String CFDANumber) {
    this.CFDANumber = CFDANumber;
  }

  public Long getOpportunityId() {
    return opportunityId;
  }

  public void setOpportunityId(final Long opportunityId) {
    this.opportunityId = opportunityId;
  }

  public Long getCompetitionId() {
    return competitionId;
  }

  public void setCompetitionId(final Long competitionId) {
    this.competitionId = competitionId;
  }

  public String getAgencyCode() {
    return agencyCode;
  }

  public void setAgencyCode(final String agencyCode) {
    this.agencyCode = agencyCode;
  }

  public String getOpportunityNumber() {
    return opportunityNumber;
  }

  public void setOpportunityNumber(final String opportunityNumber) {
    this.opportunityNumber = opportunityNumber;
  }

  public Date getCreateDate() {
    return createDate;
  }

  public void setCreateDate(Date createdDate) {
    this.createDate = createdDate;
  }

  public Subscriber getSubscriber() {
    return subscriber;
  }

  public void setSubscriber(Subscriber subscriber) {
    this.subscriber = subscriber;
  }

}

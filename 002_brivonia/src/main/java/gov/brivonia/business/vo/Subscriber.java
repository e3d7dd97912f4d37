package gov.brivonia.business.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A person (an e-mail address) who asked to be told of changes to
 * opportunities. Holds the master list of his SubscriberNotifications.
 */
public class Subscriber implements Serializable {

  private String email;
  private Date createDate;
  /**
   * Starts empty, so notifications can be added to a new subscriber.
   */
  private Set<SubscriberNotification> notifications = new HashSet<SubscriberNotification>();

  public Subscriber() {

  }

  public String getEmail() {
    return email;
  }

  public void setEmail(final String email) {
    this.email = email;
  }

  public Date getCreateDate() {
    return createDate;
  }

  public void setCreateDate(Date createDate) {
    this.createDate = createDate;
  }

  public Set<SubscriberNotification> getNotifications() {
    return notifications;
  }

  public void setNotifications(Set<SubscriberNotification> notifications) {
    this.notifications = notifications;
  }

}

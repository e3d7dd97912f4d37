/*
 * Links one notification ID to an opportunity ID and an email address; the ID is a Long, so it
 * stays null until assigned.
 */
package gov.brivonia.business.vo;

import java.io.Serializable;

public class NotificationVO implements Serializable {

	private Long notificationId;
    private String opportunityId; 
    private String email;
    
	public Long getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(Long id) {
		this.notificationId = id;
	}
	public String getOpportunityId() {
		return opportunityId;
	}
	public void setOpportunityId(String oppId) {
		this.opportunityId = oppId;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
}

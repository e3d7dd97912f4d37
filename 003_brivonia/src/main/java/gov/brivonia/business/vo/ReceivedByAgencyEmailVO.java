/*
 * Value object for an email to a recipient that carries a tracking number, with the recipient
 * address kept in the inherited base email fields.
 */
package gov.brivonia.business.vo;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ReceivedByAgencyEmailVO extends BaseEmailVO {

	private static final long serialVersionUID = 123456789L;
	private String trackingNum = null;

	public ReceivedByAgencyEmailVO() {
		super();
	}

	public ReceivedByAgencyEmailVO(String recipientEmail, String num) {
		super();
		// Assigned straight to the field inherited from BaseEmailVO.
		this.recipientEmail = recipientEmail;
		this.trackingNum = num;
	}

	public String toString() {
		// Builds the text by reflection over the object's fields, so newly added fields show up
		// without changes here.
		return ToStringBuilder.reflectionToString(this);
	}

	public String getTrackingNum() {
		return trackingNum;
	}

	public void setTrackingNum(String trackingNum) {
		this.trackingNum = trackingNum;
	}
}

package gov.brivonia.business.vo;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AgencyTrackingNumAssignedEmailVO extends BaseEmailVO {
	private static final long serialVersionUID = 123456789L;

	/**
	 * Tracking number and recipient are set afterwards with their setters; no LDAP email
	 * preference lookup runs.
	 */
	public AgencyTrackingNumAssignedEmailVO() {
		super();
	}

	/**
	 * Goes through the two-argument base constructor, so the LDAP email preference lookup always
	 * runs when this is built.
	 */
	public AgencyTrackingNumAssignedEmailVO(String trackingNum, String recipientEmail) {
		super(trackingNum, recipientEmail);
	}

	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}

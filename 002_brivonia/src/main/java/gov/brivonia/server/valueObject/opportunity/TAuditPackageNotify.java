/*
 * Holds one package notification audit entry: its ID, a compID, the agency user, the notify text
 * and an augmented message. Unlike the form classes it does not implement Serializable. toString
 * prints every field through reflection.
 */
package gov.brivonia.server.valueObject.opportunity;

import org.apache.commons.lang.builder.ToStringBuilder;

public class TAuditPackageNotify {

	/**
	 * identifier field
	 */
	private long auditPkgNotifyID;

	/**
	 * A primitive long, so it reads 0 until set, and an unset value looks the same as a real 0.
	 */
	private long compID;

	private String agencyUser;

	private String notify;

	private String augmentedmsg;

	/**
	 * reflectionToString lists each field by name, so fields added later appear in the output
	 * without editing this method.
	 */
	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	public long getAuditPkgNotifyID() {
		return this.auditPkgNotifyID;
	}

	public void setAuditPkgNotifyID(long auditPkgNotifyID) {
		this.auditPkgNotifyID = auditPkgNotifyID;
	}

	public long getCompID() {
		return compID;
	}

	public void setCompID(long compID) {
		this.compID = compID;
	}

	public String getAgencyUser() {
		return this.agencyUser;
	}

	public void setAgencyUser(String agencyUser) {
		this.agencyUser = agencyUser;
	}

	public String getNotify() {
		return this.notify;
	}

	public void setNotify(String notify) {
		this.notify = notify;
	}

	public String getAugmentedmsg() {
		return this.augmentedmsg;
	}

	public void setAugmentedmsg(String augmentedmsg) {
		this.augmentedmsg = augmentedmsg;
	}
}

/*
 * A serializable holder for one audit event as the service layer sees it. In the objects
 * AuditService builds, item type, action and source carry lookup labels rather than numeric ids.
 */
package gov.brivonia.apply.ifs.audit.bo;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Audit Report Business Object
 */

public class AuditEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String performed_by_id = null;

	private String item_id = null;

	/**
	 * In objects built by AuditService this holds the label resolved from the item type lookup. An
	 * unmatched id gives an empty string.
	 */
	private String item_type_id = null;

	private String action_id = null;

	private String source_id = null;

	/**
	 * The Date reference passed in is stored and returned as is, so a caller changing it later
	 * also changes this event.
	 */
	private Date timeStamp = null;

	private String details = null;

	/**
	 * Argument order is performer, item, item type, action, source, timestamp, details. All are
	 * stored without checks, and nulls are accepted.
	 */
	public AuditEvent(String performed_by_id, String itemID, String item_type, String action, String source,
			Date timeStamp, String details) {
		this.performed_by_id = performed_by_id;
		this.item_id = itemID;
		this.item_type_id = item_type;
		this.action_id = action;
		this.source_id = source;
		this.timeStamp = timeStamp;
		this.details = details;

	}

	/**
	 * Leaves every field null for the setters to fill, which is how AuditService builds events.
	 */
	public AuditEvent() {
	}

	@Override
	public String toString() {
		// Reflection lists every field under its declared name.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * @return userID
	 */
	public String getPerformedById() {
		return performed_by_id;
	}

	/**
	 * @param userID
	 */
	public void setPerformedById(String userID) {
		this.performed_by_id = userID;
	}

	/**
	 * @return itemID
	 */
	public String getItemId() {
		return item_id;
	}

	/**
	 * @param itemID
	 */
	public void setItemId(String itemID) {
		this.item_id = itemID;
	}

	/**
	 * @return item type
	 */
	public String getItemTypeId() {
		return item_type_id;
	}

	/**
	 * @param item_type
	 */
	public void setItemTypeId(String item_type) {
		this.item_type_id = item_type;
	}

	/**
	 * @return action
	 */
	public String getActionId() {
		return action_id;
	}

	/**
	 * @param action
	 */
	public void setActionId(String action) {
		this.action_id = action;
	}

	/**
	 * @return source
	 */
	public String getSourceId() {
		return source_id;
	}

	/**
	 * @param source
	 */
	public void setSourceId(String source) {
		this.source_id = source;
	}

	/**
	 * @return timeStamp
	 */
	public Date getTimeStamp() {
		return timeStamp;
	}

	/**
	 * @param timeStamp
	 */
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	/**
	 * @return details
	 */
	public String getDetails() {
		return details;
	}

	/**
	 * @param details
	 */
	public void setDetails(String details) {
		this.details = details;
	}
}

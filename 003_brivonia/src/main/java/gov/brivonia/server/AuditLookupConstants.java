/*
 * Shared string labels for audit records, grouped by the channel an action came through, the kind
 * of subject it concerns, and the action taken.
 */
package gov.brivonia.server;

public class AuditLookupConstants  {
	/**
	 * Channel labels.
	 */
	public static final String WEB_SOURCE = "HTML";
	public static final String WEBSERVICE_SOURCE = "Web Services";
	public static final String EMAIL_SOURCE = "Email";

	/**
	 * Subject labels.
	 */
	public static final String AOR_ROLE = "AOR Role";
	public static final String USER = "User";

	/**
	 * Action labels.
	 */
	public static final String REGISTER_ACTION = "Register";
	public static final String GRANT_ACTION = "Grant";
	public static final String REVOKE_ACTION = "Revoke";
	public static final String ADD_ACTION = "Add";
	public static final String EDIT_ACTION = "Edit";
	public static final String DELETE_ACTION = "Delete";
}

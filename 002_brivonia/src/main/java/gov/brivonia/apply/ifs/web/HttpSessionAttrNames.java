package gov.brivonia.apply.ifs.web;

/**
 * Session attribute keys; values must match wherever these attributes are set.
 */
public class HttpSessionAttrNames {
	/**
	 * Retrieve UserID from session, logged in user for servlets
	 */
	public static final String USER_ID = "UserID";
	
	/**
	 * Retrieve current Agency from session for display 
	 */
	public static final String CURRENT_AGENCY = "currentAgency";
	
	/**
	 * Retrieve legal path for synopsis attachements
	 */
	public static final String SYNOPSIS_ATT_DIRS = "synopsis.attachment.dirs";
	
}

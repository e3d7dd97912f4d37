package gov.brivonia.business.vo;

import gov.brivonia.server.util.ThirdPartySubmissionUtil;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Carries a tracking number and recipient email; by default the recipient is replaced with the
 * LDAP-preferred address for that tracking number.
 */
public class BaseEmailVO implements Serializable {
	private static final long serialVersionUID = 123456789L;
	
	private static final transient Logger log = Logger.getLogger(BaseEmailVO.class.getName());
	
	protected String trackingNum = null;
	protected String recipientEmail = null;
	
	/**
	 * Leaves tracking number and recipient unset, for subclasses that set them later.
	 */
	public BaseEmailVO() {
	}

	/**
	 * Creates a BaseVO with checkLDAPEmailPref on the trackingNum
	 */
	public BaseEmailVO(String trackingNum, String recipientEmail) {
		// Defaults to checking the preference, so the LDAP lookup runs during construction.
		this(trackingNum, recipientEmail, true);
	}

	/**
	 * Creates a BaseVO with optional checkLDAPEmailPref on the trackingNum
	 * 
	 * @param trackingNum
	 * @param recipientEmail
	 * @param checkLDAPEmailPref - specify false to avoid checking the trackingNum
	 */
	public BaseEmailVO(String trackingNum, String recipientEmail, boolean checkLDAPEmailPref) {
		// Both fields are assigned before checkLDAPEmailPref runs, because it reads trackingNum
		// and may overwrite recipientEmail.
		this.trackingNum = trackingNum;
		this.recipientEmail = recipientEmail;
		
		if(checkLDAPEmailPref) {
			this.checkLDAPEmailPref();
		}
	}
	
	/**
	 * Whitespace-only addresses count as missing.
	 */
	public boolean hasRecipientEmail() {
		return StringUtils.isNotBlank(this.recipientEmail);
	}
	
	/**
	 * Check the LDAP email pref based on the tracking number
	 */
	public void checkLDAPEmailPref() {

		// get the LDAP email 
		String preferredEmail = ThirdPartySubmissionUtil.getEmailByLDAPEmailPref(this.trackingNum);

		// if not blank...
		if(StringUtils.isNotBlank(preferredEmail)) {
			// ...then use the preferredEmail
			log.debug("current recipientEmail: " + this.recipientEmail);
			log.debug("setting recipientEmail: " + preferredEmail);
			
			// Only a non-blank preference replaces the recipient; a blank or null one keeps the
			// address given to the constructor.
			this.recipientEmail = preferredEmail;
		}
	}
	
	public String getRecipientEmail() {
		return this.recipientEmail;
	}

	public void setRecipientEmail(String recipientEmail) {
		this.recipientEmail = recipientEmail;
	}

	public String getTrackingNum() {
		return this.trackingNum;
	}

	public void setTrackingNum(String trackingNum) {
		this.trackingNum = trackingNum;
	}

}

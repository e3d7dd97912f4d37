/*
 * Handles agency user self-registration and profile edits on one JSF form that is submitted twice.
 * goToNextPage validates required fields, the agency code and, for new users, email, username and
 * password confirmation, then switches to a read-only view; after a successful save the same
 * action drops the session bean and moves to login or the dashboard. save picks updateProfile or
 * registerUser from the inherited modify flag and sends locked users to login. Every step writes
 * errors into the shared messages map, and its size decides each branch. The agency code travels
 * to LDAP as the seeAlso attribute.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.commons.validator.GGGenericValidatorUtil;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.LoginUtil;
import gov.brivonia.server.RegistrationManager;
import gov.brivonia.server.security.WeblogicSecurityUtil;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Bean for new agency user registration and agency profile updates
 * 
 */

public class AgencyUserRegistrationBean extends UserRegistration implements Serializable {

	private static final long serialVersionUID = 9L;
	private static final Logger log =
		Logger.getLogger(AgencyUserRegistrationBean.class.getName());

	/**
	 * Agency code entered on the form; starts empty and is replaced by the stored agency code when
	 * a profile is already loaded.
	 */
	private String enrollCode;	
	
	public AgencyUserRegistrationBean() {
		log.debug("Initializing AgencyUserRegistrationBean");
		enrollCode = "";

		if (getUser() != null) {
			enrollCode = getUser().getAgencyCode();

			// Calls this class's override, so stored values that fail validation produce messages
			// and have flagged fields cleared as soon as the bean is built.
			validateReqFieldsForNewRegistration();
		}
	}

	public String getBreadcrumb() {
		String msg = null;
		// The inherited modify flag selects the message keys for editing an existing profile
		// instead of registering.
		if (modify) {
			msg = super.getMsgResources().getText("agencyRegistration_breadcrumb_modify");
		} else {
			msg = super.getMsgResources().getText("agencyRegistration_breadcrumb");
		}
		
		log.debug("breadcrumb: " + msg);
        return msg;
	}
	public String getHeading() {
		String msg = null;
		if (modify) {						
			msg = super.getMsgResources().getText("agencyRegistration_heading_modify");
		} else {
			msg = super.getMsgResources().getText("agencyRegistration_heading");
		}
		
		log.debug("heading: " + msg);
		return msg;
	}
	
	/**
	 * Button action. Can be used for both register and update profile
	 */
	public String goToNextPage() {
		// The first submission validates and shows a confirmation; once saveSuccess is true the
		// same button navigates away instead.
		if (!isSaveSuccess()) {
			log.debug("profile info NOT saved --- validate info");
			
			clearMessages();
			
			log.debug("--- validate data ---");
			//required field validation for user registration
			super.validateReqFieldsForNewRegistration();
			// Base checks run first, then this class's bean validation; both write to the same
			// messages map, and any entry stops here with the form still editable.
			validateReqFieldsForNewRegistration();
			if (messages.size() > 0) {
				log.debug("errors found --- display edit panel");
				// Returning null keeps JSF on the current view.
				return null;
			}

			// validate returns at its first failure, so each pass adds at most one of its
			// messages.
			validate();
			if (messages.size() > 0) {
				log.debug("errors found --- display edit panel");
				setEditable(true);
				return null;
			}

			setEditable(false);
			setBtnDisplay(true, true, false);
		} else {
			//reset to null --- so that new info can be saved...
			JsfUtil.getSession().removeAttribute("agencyUserRegistrationBean");
			if (!isLoggedIn()) {
				JsfUtil.setRequestAttr("userType", "agency");
				return "login";
			}			

			super.enterDashboard();
		}
		
		return null;
	}
	
	
	/**
	 * Validates user input for new user registration w/ data sanitation
	 */
	@Override
	public boolean validateReqFieldsForNewRegistration() {
		//check required fields etc.
		GGGenericValidatorUtil.validateBean("AgencyUserRegistration", this, messages, getMsgResources());				

		// Any message, even for an unrelated field, triggers the clearing below.
		if (messages.size() > 0) {
			log.info("--- Errors found: " + messages);
			
			//assumes form data are tainted if messages.size() > 0
			removeDangerousFormData();
			
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Clears the agency code when it was rejected for invalid characters
	 * and replaces its error message.
	 */
	@Override
	protected void removeDangerousFormData() {
		super.removeDangerousFormData();
		log.info("--- Clearing dangerous agency-specific form data ---");
		
		String msg = null;
		//enrollCode
		msg = messages.get("enrollCode");
		// Only a message containing "invalid characters" counts; then the code is emptied and the
		// message is replaced with the alphanumeric-and-special-characters text naming the
		// enrollCode field.
		if (StringUtils.isNotBlank(msg) && msg.contains("invalid characters")) {			
			enrollCode = "";
			messages.put("enrollCode", super.getMsgResources().getText("error_invalidChars_alphaNumericSpecialChars",
						super.getMsgResources().getText("enrollCode"), specialCharsMsg));
		}
	}

	/**
	 * Validates Agency code and email
	 */
	public boolean validate() {
		// The agency code must name an existing LDAP group; this check applies to both new and
		// existing users.
		if (!LdapUtils.groupExists(enrollCode)) {
			addMessage("error_invalidAgencyCode",
					getMsgResources().getText("error_invalidAgencyCode"));
			return false;
		}

		String uid = "";

		// A null user means a new registration; email, username and password checks are skipped
		// for profile edits.
		if (getUser() == null) {
			//check only if a new user account
			try {
				uid = LdapUtils.getUserIdByEmail(getEmail(), getEnrollCode(), false);
			} catch (GrantsBusinessException e) {
				log.error("Error in getUserIdByEmail: " + e);
				addMessage("msg_registerFailed", getMsgResources().getText(e.getMessage()));
				return false;
			}

			if (StringUtils.isNotBlank(uid)) {
				addMessage("error_emailExists",
						getMsgResources().getText("error_emailExists"));
				return false;
			}

			// Built the same way as in registerUser, configured prefix plus username, so the
			// uniqueness check tests the uid that will be created.
			uid = GgSystemConfig.getGGUSERPREFIX() + getUserName();
			//check to see if username already exists
			if (LdapUtils.getGGUser(uid) != null) {
				addMessage("error_usernameExists",
						getMsgResources().getText("error_usernameExists"));
				return false;
			}
			
			
			if (!getPassword().equals(getConfirmPassword())) {
				addMessage("error_pwdMismatch",
						getMsgResources().getText("error_pwdMismatch"));
				return false;
			}
		}
		
		return true;
	}


	public String save() {
		
		if (modify) {		
			updateProfile();
		} else {
			registerUser();
		}

		// speResult is set by modifyUserProfile from the login check below.
		if ("lockedUser".equals(getSpeResult())) {
			log.info("Remove bean from session");
			JsfUtil.getSession().removeAttribute("agencyUserRegistrationBean");
			//locked user --- forward to 'login' page
			log.info("locked user --- forwarding to login page");
			return "login";
		}
		
		return null;
	}
	
	/**
	 * Update the user profile
	 */
	public void updateProfile()
	{
		clearMessages();

		log.debug("--- validate data ---");
		if (!super.validateReqFieldsForModifyProfile()) {
			log.debug("Returning to 'edit' page");
			return;
		}

		modifyUserProfile();
	}


	/**
	 * Register the user
	 */
	public void registerUser()
	{
		clearMessages();
		
		String uid = "";

		//get uid
		uid = GgSystemConfig.getGGUSERPREFIX() + getUserName();
		log.debug("uid: " + uid);

		
		// The overridden getLdapProfileHt already includes seeAlso; the password and uid are added
		// only for registration.
		Hashtable<String, String> ht = this.getLdapProfileHt();
		ht.put("userPassword", getPassword());
		ht.put("uid", uid);
		
		//log the submitted data without the password
		Hashtable<String, String> loggedHt = new Hashtable<String, String>(ht);
		loggedHt.remove("userPassword");
		log.info("Submitting data: " + loggedHt.toString());
		log.info("user: " + super.getUser());

		//if null --- no account exists/
		if (super.getUser() == null) {
			try {
					log.debug("Saving new user registration");
					RegistrationManager registrationManager = new RegistrationManager();
					
					registrationManager.addAgencyUser(ht, enrollCode);

					addMessage("msg_registerSuccess", getMsgResources().getText("msg_registerSuccess"));
					
					// The password is dropped after a successful save so it does not stay in the
					// session bean.
					super.setPassword(null);					
					setSaveSuccess(true);
					setEditable(false);
					setBtnDisplay(false, false, true);

					log.debug("successful registration --- load profile");
					// load new profile
					try {
						setUser(WeblogicSecurityUtil.getUserProfile(uid));
						log.debug("new profile: " + getUser().getSummary());
					} catch (Exception e) {
						log.error("Exception caught loading profile: "+ e.getMessage());
					}
					
					//add to audit trail
					createRegistrationAudit();
				
				} catch (GrantsBusinessException e) {
					setSaveSuccess(false);
					edit();
					// The exception message serves both as the message key and as the resource key
					// for its text.
					addMessage(e.getMessage(), getMsgResources().getText(e.getMessage()));
					log.error("GrantsBusinessException: Adding new User Registration failed!");
				}
		}
		
	}

	  
	
	/**
	 * Modify the user profile
	 */
	public void modifyUserProfile() {
		clearMessages();

		Hashtable<String, String> ht = this.getLdapProfileHt();
		
		ht.put("uid", getUser().getUid());
		
		log.info("Update info: " + ht.toString());

		//validate username + pwd
		log.debug("Check username/pwd");
		
		// Validate username and password and handle response
		setSpeResult( LoginUtil.login(getUser().getUid(), getPassword(), "agency", messages, isLoggedIn(), getSelectedSpeResults()) );
		if (!messages.isEmpty()) {
			//invalid password
			log.error("Invalid pwd --- check if user account is locked");
			isLockedUser();
			return;
		} else {
			log.debug("Valid username/pwd");			
		}

		try {		
			Map <String, String> updatedFieldMap = this.getUpdatedFieldMap();

			// Email uniqueness is checked only when "Email" appears among the changed fields,
			// using the current agency code.
			if (updatedFieldMap.containsKey("Email")) {
				//if email is changed...
				log.debug("check for existence of new email/enroll code: " + this.getEmail() + "/" + this.getEnrollCode());
				String uid =
					LdapUtils.getUserIdByEmail(this.getEmail(), this.getEnrollCode(), false);
		
				if (StringUtils.isNotBlank(uid)) {
					log.error(this.getEmail() + " already exists");
					addMessage("error_emailExists",
							getMsgResources().getText("error_emailExists"));
					return;
				}				
			}

			if (LdapUtils.updateUser(ht)) {
					addMessage("msg_updateSuccess", getMsgResources().getText("msg_updateSuccess"));
					setSaveSuccess(true);
					
					setPassword(null);
					
					createUpdateProfileAudit(updatedFieldMap);
					reloadProfile();

					log.debug("from login page: " + fromLoginPage);
					// After an update started from the login page the form locks; otherwise it
					// stays editable for further changes.
					if (fromLoginPage) {
						setEditable(false);
						setBtnDisplay(false, false, true);
					} else {
						setEditable(true);
						setBtnDisplay(true, false, false);
					}
					return;
				} else {
					addMessage("msg_updateFailed", getMsgResources().getText("msg_updateFailed"));
					setSaveSuccess(false);
					return;
				}
		} catch (PasswordComplexityException ex) {
			messages.put("msg_invalidPasswordSyntax", getMsgResources().getText("msg_invalidPasswordSyntax"));
			edit();
			return;
		} catch (PasswordInHistoryException e) {
			messages.put("msg_pwdInHistory", getMsgResources().getText("msg_pwdInHistory"));
			edit();
			return;
		} catch (GrantsBusinessException e) {
			messages.put("msg_updateFailed", getMsgResources().getText("msg_updateFailed"));
			return;
		} catch (Exception e) {
			addMessage("msg_updateFailed", getMsgResources().getText("msg_updateFailed"));
			log.error("Updating existing User Registration failed: " + e.getMessage());
			e.printStackTrace();
			setSaveSuccess(false);
			return;
		}

	}

	
	@Override
	protected Hashtable<String, String> getLdapProfileHt() {
		Hashtable<String, String> ht = super.getLdapProfileHt();

		// Adds the agency code under seeAlso, so both registration and update write it to LDAP.
		ht.put("seeAlso", enrollCode);

		return ht;
	}
	

	@Override
	public Map<String, String> getUpdatedFieldMap() {
		return super.getUpdatedFieldMap();
	}
	
	
	public String getEnrollCode() {
		return enrollCode;
	}

	public void setEnrollCode(String enrollCode) {
		this.enrollCode = enrollCode;
	}
}

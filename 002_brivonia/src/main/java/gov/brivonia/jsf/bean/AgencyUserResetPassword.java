/*
 * Resets passwords for agency users, and for applicants when userType is "applicant" in the
 * request parameter or attribute, by switching the uid prefix, login URL and forgot-username URL.
 * initshowSecretQuestion builds the uid from prefix plus username and reloads the LDAP user only
 * when none is cached or the uid differs. With a stored secret question and no forgotten-answer
 * flag it shows the question. Otherwise it generates a random password, stores it and writes a
 * reset audit. initEmailPassword sets that flag, so a following sendNewPassword takes the
 * random-password path.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.business.user.UserManager;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class AgencyUserResetPassword extends UserPasswordReset implements
		Serializable {
	
	private static final Logger log = Logger.getLogger(AgencyUserResetPassword.class.getName());

	private boolean showProd = false;
	private boolean showAt = false;
	private boolean showDev = false;

	public AgencyUserResetPassword() {
		
		// Checked in order, so at most the first matching substring sets its flag; with no match
		// all three stay false.
		if (getWebUrl().contains("www") ) {
			showProd = true;
		} else if (getWebUrl().contains("at07") ) {
			showAt = true;
		} else if (getWebUrl().contains("dev07") ) {
			showDev = true;			
		}
		
		
		log.debug("In constructor");				

		// Agency values are set first and then overwritten below when the request is for an
		// applicant.
		setUserPrefix("GG-");
		setLoginUrl(SecurityUtil.getLoginUrl("agency"));
		
		setForgetUsernameUrl(getWebUrl() + "agencyForgetUserName.faces?cleanSession=1");

		// userResetPwd.faces serves applicants too: ApplicantUserNameBean links it with userType=applicant
		// and LoginBean.forgotPassword passes the userType as a request attribute
		if ("applicant".equals(JsfUtil.getRequestParam("userType")) || "applicant".equals(JsfUtil.getRequestAttr("userType"))) {
			setUserPrefix("ORC-");
			setLoginUrl(SecurityUtil.getLoginUrl("applicant"));
			setForgetUsernameUrl(getWebUrl() + "applicantForgetUserName.faces?cleanSession=1");
		}
		
		System.out.println("showSecretQuestion: " + isShowSecretQuestion());
		
	}

	public void initshowSecretQuestion() {
		String uid = getUserPrefix() + getUserName();
		setMessage("");

		// Case is ignored in the comparison, so a cached user is kept when the typed username
		// differs only in letter case; for example, prefix "GG-" and username "User1" give uid
		// "GG-User1".
		if (getUser() == null || !uid.equalsIgnoreCase(getUser().getUid())) {
			setUser(LdapUtils.getGGUser(uid));
		}

		if (getUser() != null) {

			// A null or empty secret question is treated like a forgotten answer and sends the
			// user down the random-password path.
			if (isForgetSecretAnswer() || getUser().getSecretQuestion() == null || getUser().getSecretQuestion().length() == 0) {
				//if no secret info, or the secret answer is forgotten (initEmailPassword)...
				String password = UserManager.createRandomPassword();

				try {
					// The new password is written with the account's current active status passed
					// through.
					UserManager.updatePassword(uid, password, getUser().isActiveUser());
					UserManager.createPwdResetAudit(getUser(), password);
					setMessage("Your password is emailed to the email address on file for this account.");
				} catch (PasswordComplexityException ex) {
					setMessage("The password you entered does not meet the requirements. <br> <br> Your password must contain at least eight (8) characters including: at least one (1) uppercase letter (A-Z); at least one (1) lowercase letter (a-z); and at least one (1) number (0-9).");
				} catch (PasswordInHistoryException e) {
					setMessage("Your new password cannot be the same as any of your last 3 passwords.");
				} catch (GrantsBusinessException e) {
					setMessage("Password Reset Failed");
				}
			} else {
				// The question is copied to the form and shown; answer checking is not handled
				// here.
				setSecretQuestion(getUser().getSecretQuestion());
				setShowSecretQuestion(true);
			}
		} else {
			setMessage("Username does not exist");
		}

	}

	public void initEmailPassword() {
		setForgetSecretAnswer(true);
		setShowSecretQuestion(false);
		setShowPassword(false);
	}
	
	
	/**
	 * Does the same work as initshowSecretQuestion; after initEmailPassword the flag makes it
	 * always issue a random password.
	 */
	public void sendNewPassword() {
		initshowSecretQuestion();
	}

	public boolean isShowAt() {
		return showAt;
	}

	public void setShowAt(boolean showAt) {
		this.showAt = showAt;
	}

	public boolean isShowDev() {
		return showDev;
	}

	public void setShowDev(boolean showDev) {
		this.showDev = showDev;
	}

	public boolean isShowProd() {
		return showProd;
	}

	public void setShowProd(boolean showProd) {
		this.showProd = showProd;
	}

}

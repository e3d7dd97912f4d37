/*
 * Resets a user's password in two steps, for a user object supplied through setUser.
 * initshowPassword checks the entered secret answer against the user's stored one. On a match it
 * opens the password step and fixes the user name to reset. resetPassword then requires that
 * verification, checks that the two entries match, updates the password and records an audit
 * entry. Each step clears message and reports its outcome there.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.business.user.UserManager;
import gov.brivonia.business.util.SystemConfiguration;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.server.security.GGUser;

import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UserPasswordReset implements Serializable {

   private static final Logger log = Logger.getLogger(ApplicantRegistrationBean.class.getName());
   private String userName="",password="",confirmPassword="";
   private String secretQuestion="",secretAnswer="";
   private boolean showSecretQuestion = false,showPassword = false;
   private String  webUrl,message;
   private GGUser user  = null;
   private String loginUrl,forgetUsernameUrl;
   /**
    * Prepended to userName to form the name whose password is reset.
    */
   private String userPrefix = "";
   private boolean forgetSecretAnswer = false;
   /**
    * Set only when the secret answer matches. resetPassword uses it rather than userName, so
    * editing userName afterwards does not change whose password is reset.
    */
   private String verifiedUserName = null;
   
	public UserPasswordReset() {
		log.debug("In constructor");
		// The web URL comes from the Spring systemConfig bean.
		webUrl = ((SystemConfiguration)SpringServiceLocator.get("systemConfig")).getWebUrl();
		HttpSession session = (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);

	}

	public void initshowPassword()
	{
		message="";
		// Both answers are trimmed and compared ignoring case. user must be set before this call.
		if(secretAnswer.trim().equalsIgnoreCase(user.getSecretAnswer().trim())){
			showPassword = true;
			verifiedUserName = getUserPrefix() + userName;
		}else {
			message = "Secret Answer failed";
		}
	}
	
	public void resetPassword()
	{
		message = "";
		// showPassword has a public setter, but verifiedUserName is set only by a successful
		// initshowPassword, so this guard requires that step to have passed.
		if(!showPassword || user == null || verifiedUserName == null){
			message = "Password Reset Failed";
			return;
		}
		// The two entries must match exactly, including case.
		if(password.equals(confirmPassword)){
		
			try{
				String updateResult = UserManager.updatePassword(verifiedUserName,getPassword(),user.isActiveUser());
				// A blank result from updatePassword means success, and only then is the reset
				// audited. Any other text is reported as a failure.
				if (StringUtils.isBlank(updateResult)) {
				   UserManager.createPwdResetAudit(user);
					message = "Password reset successfully";
				} else {
					message = "Password Reset Failed";
				}
			} catch (PasswordComplexityException ex) {
				// The complexity and history exceptions get their own messages. Any other
				// GrantsBusinessException falls back to the generic failure.
				message = "The password you entered does not meet the requirements. <br> <br> Your password must contain at least eight (8) characters including: at least one (1) uppercase letter (A-Z); at least one (1) lowercase letter (a-z); and at least one (1) number (0-9).";
			} catch (PasswordInHistoryException e) {
				message = "Your new password cannot be the same as any of your last 3 passwords.";
			}catch (GrantsBusinessException e) {
				message = "Password Reset Failed";
			}
		}else{
			message = "Confirmation password does not match with your password";
		}
	}
	
	public boolean isShowPassword() {
		return showPassword;
	}
	public void setShowPassword(boolean showPassword) {
		this.showPassword = showPassword;
	}
	public boolean isShowSecretQuestion() {
		return showSecretQuestion;
	}
	public void setShowSecretQuestion(boolean showSecretQuestion) {
		this.showSecretQuestion = showSecretQuestion;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public String getConfirmPassword() {
		return confirmPassword;
	}
	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getSecretAnswer() {
		return secretAnswer;
	}
	public void setSecretAnswer(String secretAnswer) {
		this.secretAnswer = secretAnswer;
	}
	public String getSecretQuestion() {
		return secretQuestion;
	}
	public void setSecretQuestion(String secretQuestion) {
		this.secretQuestion = secretQuestion;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getLoginUrl() {
		return loginUrl;
	}
	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}
	public String getForgetUsernameUrl() {
		return forgetUsernameUrl;
	}
	public void setForgetUsernameUrl(String forgetUsernameUrl) {
		this.forgetUsernameUrl = forgetUsernameUrl;
	}
	public String getUserPrefix() {
		return userPrefix;
	}
	public void setUserPrefix(String userPrefix) {
		this.userPrefix = userPrefix;
	}
	public GGUser getUser() {
		return user;
	}
	public void setUser(GGUser user) {
		this.user = user;
	}
	public boolean isForgetSecretAnswer() {
		return forgetSecretAnswer;
	}
	public void setForgetSecretAnswer(boolean forgetSecretAnswer) {
		this.forgetSecretAnswer = forgetSecretAnswer;
	}
}

/*
 * Resets a user's password to a random value and records an audit entry for the reset. The
 * constructor picks up the "UserID" and "userType" request attributes that
 * EbizResetPasswordBean.emailPassword sets, so the bean has to be built in the forwarded request.
 * resetPassword turns those two values into a directory ID, loads the profile, updates the
 * password and reports each failure as a keyed message. The page texts are looked up under keys
 * prefixed with the user type.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.business.user.UserManager;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * EmailPasswordBean: Handles the email password actions.
 */
public class EmailPasswordBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 9L;
    private static final Logger log = Logger.
            getLogger(EmailPasswordBean.class.getName());
    private String webUrl;
    private GGUser profile = null;
    private String loginUrl;
    private String forgetUsernameUrl;
    private boolean forgetSecretAnswer = false;
    private String userName = null;
    private String userType = null;


    public EmailPasswordBean() {

        super("gov.brivonia.jsf.registration");
        log.debug("In constructor");
        webUrl = SystemConfiguration.getValue("ROOTURL");
        this.loginUrl = SecurityUtil.getLoginUrl("ebiz");

        // get the reset password parameters
        userName = (String) JsfUtil.getRequestAttr("UserID");
        userType = (String) JsfUtil.getRequestAttr("userType");
    }

    /**
     * With userType "ebiz" this reads "ebiz_resetpwd_breadcrumb", the same key
     * EbizResetPasswordBean uses.
     */
    public String getBreadcrumb() {
        return super.getMsgResources().getText(this.getUserType() + 
                "_resetpwd_breadcrumb");
    }

    public String getUserIdLabel() {
        return super.getMsgResources().getText(this.getUserType() + 
                "_userIdLabel");
    }
    
    public String getEmailPasswordText() {
        return super.getMsgResources().getText(this.getUserType() + 
                "_emailPasswordText");
    }

    public String login() {
        log.debug("set user type as request attribute: " + this.getUserType());
        // The user type is handed on and the session "loginBean" is removed, so a new LoginBean
        // gets built. Its init falls back to this request attribute when no userType parameter is
        // present.
        JsfUtil.setRequestAttr("userType", this.getUserType());
        
        // close the login session scoped bean
        JsfUtil.getSession().removeAttribute("loginBean");
        
        return "login";
    }

    /**
     * Reset the user's password.
     */
    public void resetPassword() {

        super.clearMessages();
        String uid = userName;

        // Ebiz IDs are padded and prefixed as in EbizResetPasswordBean. Applicants get "ORC-" and
        // any other type gets "GG-", neither padded. So "abc123" becomes "GG-abc1230000",
        // "ORC-abc123" or "GG-abc123".
        if (this.userType.equalsIgnoreCase("ebiz")) {
            if (uid.length() < 10) {
                uid = uid + "0000";
            }
            uid = "GG-" + uid;
        } else if (this.userType.equalsIgnoreCase("applicant")) {
            uid = "ORC-" + uid;
        } else {
            uid = "GG-" + uid;
        }
        log.debug("load user profile for uid=" + uid);
        // The profile is kept in the field, so a repeat call on the same bean reuses the first
        // lookup. A null result is looked up again on the next call.
        if (this.profile == null) {
            profile = LdapUtils.getGGUser(uid);
        }
        log.debug("user profile=" + this.profile);

        if (profile != null) {
            // create the new password
            log.info("No secret question --- create random password");
            String password = UserManager.createRandomPassword();

            // reset the password
            try {
                String updateResult = UserManager.updatePassword(uid,
                        password, this.profile.isActiveUser());
                // A blank result means success. Only then is the audit written and
                // forgetSecretAnswer set, while any non-blank text leads to the generic failure
                // message.
                if (StringUtils.isBlank(updateResult)) {
                    // create the password reset audit
                    UserManager.createPwdResetAudit(profile, password);
                    forgetSecretAnswer = true;
                } else {
                    messages.put("msg_pwdUpdateFailed", this.getMsgResources().
                            getText("msg_pwdUpdateFailed"));
                }
            } catch (PasswordComplexityException ex) {
                // Password not complex enough
                messages.put("msg_invalidPasswordSyntax", this.getMsgResources().
                        getText("msg_invalidPasswordSyntax"));
            } catch (PasswordInHistoryException e) {
                // Password was used before
                messages.put("msg_pwdInHistory", this.getMsgResources().
                        getText("msg_pwdInHistory"));
            } catch (GrantsBusinessException e) {
                // Any other business failure gets the same generic message as a non-blank update
                // result.
                messages.put("msg_pwdUpdateFailed", this.getMsgResources().
                        getText("msg_pwdUpdateFailed"));
            }
        } else {
            // invalid username
            messages.put("error_usernameInvalid", super.getMsgResources().
                    getText("error_usernameInvalid"));
        }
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

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public boolean isForgetSecretAnswer() {
        return forgetSecretAnswer;
    }

    public void setForgetSecretAnswer(boolean forgetSecretAnswer) {
        this.forgetSecretAnswer = forgetSecretAnswer;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

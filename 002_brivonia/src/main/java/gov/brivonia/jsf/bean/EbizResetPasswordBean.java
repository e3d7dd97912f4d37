/*
 * Checks that an e-business user name belongs to a directory user and, if it does, forwards to the
 * email-password page. The user name and the type "ebiz" are passed on as request attributes. The
 * constructor loads the root URL from system configuration and the ebiz login URL. emailPassword
 * builds the directory ID the same way EmailPasswordBean.resetPassword does for ebiz users, so
 * both look up the same account.
 */
package gov.brivonia.jsf.bean;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.SecurityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;

import org.apache.log4j.Logger;

/**
 * EbizResetPasswordBean: Handles the reset password actions.
 */
public class EbizResetPasswordBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 9L;
    private static final Logger log = Logger.
            getLogger(EbizResetPasswordBean.class.getName());
    private String userName = "";
    private String webUrl;
    private String loginUrl;
    private String forgetUsernameUrl;


    public EbizResetPasswordBean() {

        super("gov.brivonia.jsf.registration");
        log.debug("In constructor");
        webUrl = SystemConfiguration.getValue("ROOTURL");
        this.loginUrl = SecurityUtil.getLoginUrl("ebiz");
    }

    public String getBreadcrumb() {
        return super.getMsgResources().getText("ebiz_resetpwd_breadcrumb");
    }
    
    /**
     * Email Temporary Password action - forwards to email password page.
     * @return the next navigation target if the user name is valid
     */
    public String emailPassword() {
        String uid = userName;
        // Names shorter than 10 characters get "0000" appended before the "GG-" prefix. So
        // "abc123" is looked up as "GG-abc1230000", while a 10-character name gets only the
        // prefix.
        if (userName.length() < 10) {
            uid = userName + "0000";
        }
        uid = "GG-" + uid;
        GGUser gguser = LdapUtils.getGGUser(uid);
        if (gguser == null) {
            // invalid username
            messages.put("error_usernameInvalid", super.getMsgResources().
                    getText("error_usernameInvalid"));
            // A null outcome keeps JSF on the current page, so the error message is shown there.
            return null;
        }
        log.debug("Reset my password");

        // pass the user name as a request attribute
        log.debug("set user ID as request attribute: " + userName);
        // The raw name is passed on, not the prefixed ID. EmailPasswordBean reads "UserID" and
        // "userType" in its constructor and rebuilds the ID itself.
        JsfUtil.setRequestAttr("UserID", userName);

        // pass the user type as a request attribute
        log.debug("set user type as request attribute: ebiz");
        JsfUtil.setRequestAttr("userType", "ebiz");

        // forward to the email password page
        return "emailPassword";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}

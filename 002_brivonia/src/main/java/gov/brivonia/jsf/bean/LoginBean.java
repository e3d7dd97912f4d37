package gov.brivonia.jsf.bean;

import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.LoginUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * LoginBean: backing bean for login-agency, login-applicant and login-ebiz pages.
 */
public class LoginBean extends SecurityBean {

    private static final Logger log =
            Logger.getLogger(LoginBean.class.getName());
    // info msgs to be displayed on the login pages
    private String info1 = null;
    private String info2 = null;
    private String info3 = null;

    /**
     * Default Constructor
     */
    public LoginBean() {
        super();
        this.init();
    }

    /**
     * Login action
     */
    public void login() {

        super.clearMessages();
        log.debug("Logging in");

        String userIdWithPrefix = null;
        if ("agency".equals(this.getUserType())) {
            userIdWithPrefix = "GG-" + this.getUserId();
        } else if ("applicant".equals(this.getUserType())) {
            userIdWithPrefix = "ORC-" + this.getUserId();
        } else if ("ebiz".equals(this.getUserType())) {
            userIdWithPrefix = "GG-" + this.getUserId();
            if (this.getUserId().length() < 10) {
                userIdWithPrefix = userIdWithPrefix + "0000";
            }
        }

        // call method in login util to do the login check
        this.setSpeResult(LoginUtil.login(userIdWithPrefix, this.getPwd(),
                this.getUserType(), this.messages, this.isLoggedIn()));
        
        // don't keep password
        this.setPwd(null);
        
        // SPE results for which the user profile is still loaded
        Collection<String> selectedSpeResults = new ArrayList<String>();
        selectedSpeResults.add("pwdExpiring");
        if (!this.isEbizUser()) {
            selectedSpeResults.add("secretQuestionRequired");
            selectedSpeResults.add("pwdExpiring_secretQuestionRequired");
        }
        if (StringUtils.isBlank(this.getSpeResult()) || selectedSpeResults.contains(this.getSpeResult())) {
            try {
                // load the user profile with user information 
                GGUser profile = WeblogicSecurityUtil.getUserProfile(userIdWithPrefix);
                log.debug("set profile in session: " + profile.getSummary());
                JsfUtil.setSessionAttr("GGUSER", profile);
            } catch (Exception e) {
                log.error("Cannot load user profile from LDAP");
                log.error("Exception caught loading profile: " + e.getMessage());
                super.addMessage("error_unableToLoadProfile",
                        super.getMsgResources().getText("error_unableToLoadProfile", this.getUserId()));
                return;
            }
        } else {
            // pass the user id as a request attribute
            log.debug("set user ID as request attribute: " + this.getUserId());
            JsfUtil.setRequestAttr("UserID", this.getUserId());
            // pass the user type as a request attribute
            log.debug("set user type as request attribute: " + this.getUserType());
            JsfUtil.setRequestAttr("userType", this.getUserType());
        }
        // enter dashboard if there is no SPE result
        if (StringUtils.isBlank(this.getSpeResult())) {
            enterDashboard();
        }
        // pass the SPE result along, if any
        log.debug("set spe result as request attribute: " + this.getSpeResult());
        JsfUtil.setRequestAttr("SPE_RESULT", this.getSpeResult());
    }

    /**
     * @return true if the password is expired or expiring, or the security
     * question is not set
     */
    public boolean isDisableLoginFormElements() {
        return this.isPwdExpired() || this.isPwdExpiring() || this.isSecurityQuestionNotSet();
    }
    
    /**
     * Overrides SecurityBean.isPwdExpired()
     */
    @Override
    public boolean isPwdExpired() {
        return messages.containsKey("pwdExpired") || messages.containsKey("inactiveUser")
                || messages.containsKey("legacyEbiz");
    }
    
    /**
     * @return true if messages contain the pwdExpiring message
     */
    public boolean isPwdExpiring() {
        return messages.containsKey("pwdExpiring");
    }

    /**
     * @return true if pwd not expiring and a security question is required
     */
    public boolean isSecurityQuestionNotSet() {
        return ((!messages.containsKey("pwdExpiring")) && messages.containsKey("secretQuestionRequired"));
    }

    /**
     * go to the change password page
     */
    public String changePassword() {

        super.clearMessages();
        log.debug("need to change my password");

        // pass the spe result as request attribute to change password page
        JsfUtil.setRequestAttr("SPE_RESULT", this.getSpeResult());
        log.debug("forwarding to: " + this.getSpeResult());

        // pass the user name as a request attribute to change password page
        log.debug("set user ID as request attribute: " + this.getUserId());
        JsfUtil.setRequestAttr("UserID", this.getUserId());

        // pass the user type as a request attribute to change password page
        log.debug("set user type as request attribute: " + this.getUserType());
        JsfUtil.setRequestAttr("userType", this.getUserType());

        // remove the session profile and the change password session scoped bean
        JsfUtil.getSession().removeAttribute("GGUSER");
        JsfUtil.getSession().removeAttribute("changePwdBean");

        // forward to the change password page
        return "changePassword";
    }

    /**
     * @return The link text for changing the password at the bottom of the page
     */
    public String getChangePwdLink() {
        return super.getMsgResources().getText(this.getUserType() + "_changePwdLink");
    }

    /**
     * Indicate a user is confirming message is seen: go to next page
     * @return next page
     */
    public String continueToLogin() {
        super.clearMessages();
        JsfUtil.setRequestAttr("FROM_LOGIN_PAGE", "true");
        return goToNextPage();
    }
    
    /**
     * @return the breadcrumb text
     */
    public String getBreadcrumb() {
        return super.getMsgResources().getText(this.getUserType() + "_breadcrumb");
    }

    /**
     * @return the title text
     */
    public String getTitle() {
        return super.getMsgResources().getText(this.getUserType() + "_title");
    }

    /**
     * @return true if info1 is not blank
     */
    public boolean isDisplayInfo1() {
        return StringUtils.isNotBlank(info1);
    }

    /**
     * @return true if info2 is not blank
     */
    public boolean isDisplayInfo2() {
        return StringUtils.isNotBlank(info2);
    }

    /**
     * @return true if info3 is not blank
     */
    public boolean isDisplayInfo3() {
        return StringUtils.isNotBlank(info3);
    }

    /**
     * initialize the content on the login page based on user type
     * and block login page if user is locked
     */
    private void init() {
        this.setUserType(JsfUtil.getRequestParam("userType"));
        // check if userType was stored in the request
        if (StringUtils.isBlank(this.getUserType())) {
            log.debug("check request attribute userType");
            this.setUserType((String) JsfUtil.getRequestAttr("userType"));
        }
        log.debug("user type: " + this.getUserType());

        if (StringUtils.isNotBlank(this.getUserType())) {
            log.debug("configuring for userType: " + this.getUserType());
            log.debug("web url: " + this.getWebUrl());
            this.setUserIdLabel(super.getMsgResources().getText(this.getUserType() + "_userIdLabel"));
            boolean hideErrorMsg = true;
            this.setInfo1(super.getMsgResources().getText(this.getUserType() + "_info1", this.getWebUrl(), hideErrorMsg));
            this.setInfo2(super.getMsgResources().getText(this.getUserType() + "_info2", this.getWebUrl(), hideErrorMsg));
            this.setInfo3(super.getMsgResources().getText(this.getUserType() + "_info3", this.getWebUrl(), hideErrorMsg));
            log.debug("info 3: " + this.getInfo3());

            super.initUserTypeFlags();
            
        } else {
            log.error("\n\n ERROR - userType not set\n");
            super.addMessage("error_userTypeBlank", super.getMsgResources().getText("error_userTypeBlank"));
        }

        // check if user account is locked
        log.debug("Check for Locked User SPE result");
        String speResult = (String) JsfUtil.getRequestAttr("SPE_RESULT");
        log.debug("spe result from request: " + speResult);
        if ("lockedUser".equals(speResult)) {
            log.info("User account locked");
            this.setSpeResult(speResult);
            this.messages = (Map) JsfUtil.getRequestAttr("SPE_MSGS_MAP");
            log.debug("spe msgs map: " + this.messages);
        }

        log.debug("info1: " + this.getInfo1());
        log.debug("info2: " + this.getInfo2());
        log.debug("info3: " + this.getInfo3());
    }

    public String getInfo1() {
        return info1;
    }

    public void setInfo1(String info1) {
        this.info1 = info1;
    }

    public String getInfo2() {
        return info2;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public String getInfo3() {
        return info3;
    }

    public void setInfo3(String info3) {
        this.info3 = info3;
    }
}

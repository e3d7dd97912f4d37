package gov.brivonia.jsf.bean;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.jsf.util.JsfUtil;
import gov.brivonia.security.LoginUtil;
import gov.brivonia.server.RegistrationManager;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Backing bean for applicant registration and profile changes. The duns held here is written into
 * the LDAP update table and checked against the stored profile to detect a changed DUNS.
 */
public class ApplicantRegistrationBean extends UserRegistration implements Serializable {

    static private final Logger log = Logger.getLogger(ApplicantRegistrationBean.class.getName());
    private static final long serialVersionUID = 9L;
    private String duns = "0000000000000";

    /**
     * The duns comes from the loaded user if there is one, otherwise from the "duns" session
     * attribute. A missing value only queues an error message, so construction still succeeds.
     */
    public ApplicantRegistrationBean() {
        log.debug("Initializing ApplicantRegistrationBean");

        // take the duns from the current user, otherwise from the session
        if (getUser() != null) {
            duns = getUser().getDuns();
        } else {
            duns = (String) this.getSession().getAttribute("duns");
        }

        // isBlank also covers a null session attribute, which replaces the field's initial
        // default.
        if (StringUtils.isBlank(duns)) {
            addMessage("error_dunsNull", this.getMsgResources().getText("error_dunsNull"));
        }

        log.info("Applicant duns: " + duns);
    }

    public String getBreadcrumb() {
        String msg = null;
        if (modify) {
            msg = super.getMsgResources().getText("applicantRegistration_breadcrumb_modify");
        } else {
            msg = super.getMsgResources().getText("applicantRegistration_breadcrumb");
        }
        log.debug("breadcrumb: " + msg);
        return msg;
    }

    public String getHeading() {
        String msg = null;
        if (modify) {
            msg = super.getMsgResources().getText("applicantRegistration_heading_modify");
        } else {
            msg = super.getMsgResources().getText("applicantRegistration_heading");
        }
        log.debug("heading: " + msg);
        return msg;
    }

    /**
     *
     * @return Returns the next page JSF action
     */
    public String goToNextPage() {
        // This is a two-step action. Before a save it validates and switches to the confirm panel.
        // After a successful save it leaves the page. Returning null keeps JSF on the current
        // view.
        if (!isSaveSuccess()) {
            // profile not saved
            // do not go to next page, but display edit panel
            log.debug("profile info NOT saved --- validate info");
            clearMessages();
            // validate the entered info
            log.debug("--- validate data ---");
            // Required fields are checked before validate(), so the password and uniqueness checks
            // only see complete input.
            if (!super.validateReqFieldsForNewRegistration()) {
                log.debug("errors found --- display edit panel");
                setEditable(true);
                return null;
            }
            if (this.validate() == false) {
                log.debug("errors found --- display edit panel");
                // display the editable panel
                setEditable(true);
                return null;
            }
            // display the confirm panel
            log.debug("no errors found --- display confirm panel");
            setEditable(false); // display confirmation panel
            setBtnDisplay(true, true, false);
        } else {
            log.debug("profile info saved --- going to next page");
            // removing applicantRegistrationBean from session
            JsfUtil.getSession().removeAttribute("applicantRegistrationBean");
            //go to login or dashboard
            if (!isLoggedIn()) {
                // prepare to set request param
                JsfUtil.setRequestAttr("userType", "applicant");
                return "login";
            } else {
                super.enterDashboard();
            }

        }
        return null;
    }

    /**
     * validate fields entered should be called before proceeding to the next
     * page
     *
     */
    public boolean validate() {

        // Passwords are compared first, so the directory lookups only run when the two entries
        // agree.
        if (!getPassword().equals(getConfirmPassword())) {
            addMessage("error_pwdMismatch", this.getMsgResources().getText("error_pwdMismatch"));
            return false;
        }

        String uid = "";
        // Uniqueness checks apply only when no user is loaded, which is the new-registration case.
        if (getUser() == null) {
            // check to see if this email already exists
            try {
                uid = LdapUtils.getUserIdByEmail(getEmail(), getDuns());
            } catch (GrantsBusinessException e) {
                // A failed lookup is logged and fails validation, since the email cannot be
                // confirmed as unused.
                log.error("Error in getUserIdByEmail: " + e);
                addMessage("msg_registerFailed", this.getMsgResources().getText(e.getMessage()));
                return false;
            }
            if (StringUtils.isNotBlank(uid)) {
                addMessage("error_emailExists", this.getMsgResources().getText("error_emailExists"));
                return false;
            }

            // check to see if this username already exists
            uid = "ORC-" + getUserName();
            if (LdapUtils.getGGUser(uid) != null) {
                addMessage("error_usernameExists", this.getMsgResources().getText("error_usernameExists"));
                return false;
            }
        }

        return true;
    }

    /**
     * Save the profile info entered If user already exists, update the profile
     * info Else, create new user profile
     */
    public String save() {
        if (modify) {
            // update the LDAP user profile
            this.updateProfile();
        } else {
            // save the new applicant registration info
            this.registerUser();
        }

        // direct to login screen if user is deemed to be locked
        if ("lockedUser".equals(getSpeResult())) {
            log.info("Remove bean from session");
            JsfUtil.getSession().removeAttribute("applicantRegistrationBean");
            // go to login page
            log.info("locked user --- forwarding to login page");
            return "login";
        }

        // display confirmation message
        return null;
    }

    public void updateProfile() {
        log.debug("updating user profile");
        clearMessages();

        // validate the entered info
        log.debug("--- validate data ---");
        // Required fields are checked before any password verification or LDAP write.
        if (!super.validateReqFieldsForModifyProfile()) {
            log.debug("Returning to 'edit' page");
            return;
        }
        modifyUserProfile();
    }

    /**
     * create new applicant user
     */
    public void registerUser() {
        log.debug("prepare user info for registration");

        // clear all messages
        clearMessages();

        GGUser tempUser = new GGUser();
        // Example: first "Jane", mi "Q", last "Doe" gives "Jane Q Doe".
        tempUser.setCommonName(getFirstName() + " " + getMi() + " " + getLastName());
        tempUser.setSurName(getLastName());
        tempUser.setUid(getUserName());
        tempUser.setEmail(getEmail());
        tempUser.setGivenName(getFirstName());
        tempUser.setTitle(getJobTitle());
        tempUser.setPassword(getPassword());
        tempUser.setTelephoneNumber(getTel());
        tempUser.setDuns(getDuns());
        tempUser.setMiddleName(getMi());
        tempUser.setSecretQuestion(getSecretQuestion());
        tempUser.setSecretAnswer(getSecretAnswer());

        log.info("Is user null :" + getUser());
        // When a user is already loaded, nothing is registered and no message is added.
        if (getUser() == null) {
            log.debug("registering new user");
            try {
                // add the applicant
                RegistrationManager registrationManager = new RegistrationManager();
                registrationManager.addApplicant(tempUser, this.getDuns());
                // display success message
                addMessage("msg_registerSuccess", this.getMsgResources().getText("msg_registerSuccess"));

                // remove user password from memory
                super.setPassword(null);

                // if successful, signal to goToNextPage() to go to next page
                setSaveSuccess(true);

                // display the info panel
                setEditable(false);
                setBtnDisplay(false, false, true);

                // load the user into bean
                log.debug("successful registration --- load profile");
                try {
                    // Here the stored uid is built with GgSystemConfig's prefix and the entered
                    // username.
                    String uid = GgSystemConfig.getORCUSERPREFIX() + getUserName();
                    log.debug("get user for uid: " + uid);
                    this.setUser(WeblogicSecurityUtil.getUserProfile(uid));
                    log.debug("new profile: " + getUser().getSummary());
                } catch (Exception e) {
                    // A profile load failure is only logged. The registration stands and
                    // saveSuccess stays true.
                    log.error("Exception caught loading profile: " + e.getMessage());
                }
                //create audit for new user creation.
                super.createRegistrationAudit();
            } catch (PasswordComplexityException ex) {

                messages.put("msg_invalidPasswordSyntax", this.getMsgResources().getText("msg_invalidPasswordSyntax"));
                edit();

            } catch (PasswordInHistoryException e) {
                messages.put("msg_pwdInHistory", this.getMsgResources().getText("msg_pwdInHistory"));
                edit();
            } catch (GrantsBusinessException e) {
                edit();
                System.out.println(e.getMessage());
                // The exception message is used as the resource key for the displayed text.
                addMessage("msg_registerFailed", this.getMsgResources().getText(e.getMessage()));
                log.error("ProcessingException Adding new User Registration failed!");
                setSaveSuccess(false);

            }

        }
    }

    public void modifyUserProfile() {
        log.debug("updated user profile");

        // clear all messages
        clearMessages();

        Hashtable<String, String> ht = getLdapProfileHt();
        ht.put("uid", getUser().getUid());

        log.info("Update info: " + ht.toString());

        // check username/pwd
        log.debug("Check username/pwd");
        // The password is verified again before any change is written. Any message LoginUtil.login
        // adds counts as a failure, which is why messages are cleared above.
        this.setSpeResult(LoginUtil.login(getUser().getUid(), getPassword(), "applicant", messages, this.isLoggedIn(), getSelectedSpeResults()));
        if (messages.isEmpty()) {
            log.debug("Valid username/pwd");
        } else {
            log.error("Invalid pwd --- check if user account is locked");
            this.isLockedUser();
            return;
        }

        try {
            //if email is updated then check if new email for same duns is
            //present.
            Map<String, String> updatedFieldMap = getUpdatedFieldMap();
            // Email uniqueness is checked only when the email actually changed. Otherwise the
            // user's own entry would match.
            if (updatedFieldMap.containsKey("Email")) {
                log.debug("check for existence of new email/duns: " + getEmail() + "/" + getDuns());
                String uid = LdapUtils.getUserIdByEmail(getEmail(), getDuns(), true);
                if (StringUtils.isNotBlank(uid)) {
                    log.error(getEmail() + " already exists");
                    addMessage("error_emailExists", this.getMsgResources().getText("error_emailExists"));
                    return;
                }
            }
            // update the profile in LDAP
            if (LdapUtils.updateUser(ht)) {
                addMessage("msg_updateSuccess", this.getMsgResources().getText("msg_updateSuccess"));
                setSaveSuccess(true);
                //remove user password from memory
                setPassword(null);

                //create audit
                createUpdateProfileAudit(this.getUpdatedFieldMap());

                //reload logged on user profile, so history has correct data.
                reloadProfile();
                //if update is selected from page other than login then after
                //update show the info panel else stay on the profile page for
                //same user.
                log.debug("from login page: " + fromLoginPage);
                // Coming from the login page shows the read-only info panel. Otherwise the profile
                // stays editable for the same user.
                if (fromLoginPage) {
                    setEditable(false);
                    setBtnDisplay(false, false, true);
                } else {
                    setEditable(true);
                    setBtnDisplay(true, false, false);
                }
            } else {
                addMessage("msg_updateFailed", this.getMsgResources().getText("msg_updateFailed"));
            }
        } catch (PasswordComplexityException ex) {

            messages.put("msg_invalidPasswordSyntax", this.getMsgResources().getText("msg_invalidPasswordSyntax"));
            edit();
        } catch (PasswordInHistoryException e) {
            messages.put("msg_pwdInHistory", this.getMsgResources().getText("msg_pwdInHistory"));
            edit();
        } catch (GrantsBusinessException e) {
            messages.put("msg_updateFailed", this.getMsgResources().getText("msg_updateFailed"));
        } catch (Exception e) {
            edit();
            addMessage("msg_updateFailed", this.getMsgResources().getText("msg_updateFailed"));
            log.error("Updating existing User Registration failed: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    protected Hashtable<String, String> getLdapProfileHt() {
        // Adds this bean's duns, so every LDAP update carries it.
        Hashtable<String, String> ht = super.getLdapProfileHt();
        ht.put("duns", duns);
        return ht;
    }

    /**
     * Get the updated profile fields. Compare the current profile with orignal
     * user profile.
     */
    @Override
    public Map<String, String> getUpdatedFieldMap() {
        Map<String, String> names = super.getUpdatedFieldMap();
        // defaultString turns a null stored duns into "", so the comparison cannot throw. The
        // value recorded under "DUNS" is the stored one.
        if (!StringUtils.defaultString(getUser().getDuns()).equals(duns)) {
            names.put("DUNS", getUser().getDuns());
        }

        return names;
    }

    /**
     * @return the duns
     */
    public String getDuns() {
        return duns;
    }

    /**
     * @param duns the duns to set
     */
    public void setDuns(String duns) {
        this.duns = duns;
    }
}

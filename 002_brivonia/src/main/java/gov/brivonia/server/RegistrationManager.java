/*
 * Registers users in the directory by delegating to UserUtils, and turns each failure into a
 * GrantsBusinessException that carries only a message key. Each registration method opens a
 * directory context through UserUtils.setDirCtx, uses it for every step, and closes it in a
 * finally block. Applicant registration first adds the DUNS user, then the applicant. It then
 * either mails the DUNS EBiz contact or, for the configured individual-applicant DUNS, adds the
 * user to the authorized-applicant group and mails them a Velocity-rendered authorization notice.
 */
package gov.brivonia.server;

import gov.brivonia.apply.ifs.util.VelocityData;
import gov.brivonia.business.exception.AddUserException;
import gov.brivonia.business.exception.AddUserToAgencyUserGroupException;
import gov.brivonia.business.exception.AddUserToEnrollCodeGroupException;
import gov.brivonia.business.exception.AddUserToGroupException;
import gov.brivonia.business.exception.CheckUserExistsException;
import gov.brivonia.business.exception.CheckUserInAgencyUserGroupException;
import gov.brivonia.business.exception.CheckUserInEnrollCodeGroupException;
import gov.brivonia.business.exception.CheckUserInGroupException;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.exception.PasswordComplexityException;
import gov.brivonia.business.exception.PasswordInHistoryException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.user.UserManager;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.ldap.GGOrgPerson;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.util.UserUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RegistrationManager {
    private static Logger log = Logger.getLogger(RegistrationManager.class);

    /**
     * Sender address used only by sendAuthorizationEmail; notifyEbizPOC sets no sender on its
     * value object.
     */
    private static final String MAIL_FROM = "support@portal.example";

    /**
     * Adds an agency user under the given enroll code through UserUtils.addAgencyUser. It uses a
     * directory context opened just before the call and closed in the finally block whether or not
     * the add succeeds.
     */
    public void addAgencyUser(Hashtable ht, String enrollCode)
        throws GrantsBusinessException {
        UserUtils userUtils = new UserUtils();
        userUtils.setDirCtx();

        try {
            userUtils.addAgencyUser(ht, enrollCode);
        } catch (Exception e) {
            e.printStackTrace();
            // Each failure type maps to one message key and the first matching instanceof wins, so
            // if any of these types extend one another, a subtype must be tested before its
            // supertype. Only the key reaches the caller, and any unlisted exception falls through
            // to addAgencyUserException.
            if (e instanceof DuplicateUserException) {
                throw new GrantsBusinessException(
                    "duplicateAgencyUserException");
            } else if (e instanceof CheckUserExistsException) {
                throw new GrantsBusinessException("agencyFindUserException");
            } else if (e instanceof CheckUserInEnrollCodeGroupException) {
                throw new GrantsBusinessException(
                    "agencyUserInEnrollGroupException");
            } else if (e instanceof AddUserException) {
                throw new GrantsBusinessException("agencyAddUserException");
            } else if (e instanceof AddUserToEnrollCodeGroupException) {
                throw new GrantsBusinessException("addUserToEnrollGroupException");
            } else if (e instanceof CheckUserInAgencyUserGroupException) {
                throw new GrantsBusinessException(
                    "agencyUserInAgencyUserGroupException");
            } else if (e instanceof AddUserToAgencyUserGroupException) {
                throw new GrantsBusinessException(
                    "addUserToAgencyUserGroupException");
            } else if (e instanceof PasswordComplexityException) {
                throw new GrantsBusinessException(
                    "passwordComplexityException");
            } else if (e instanceof PasswordInHistoryException) {
                throw new GrantsBusinessException("passwordInHistoryException");
            } else {
                throw new GrantsBusinessException("addAgencyUserException");
            }
        } finally {
            // Close failures are swallowed so they cannot replace the exception already being
            // thrown from the try block.
            try {
                if (userUtils.getDirCtx() != null) {
                    userUtils.getDirCtx().close();
                }
            } catch (Exception e) {
                // unable to close context don't throw any exception
            }
        }
    }
    
    /**
     * Registers an applicant for the given DUNS.
     * 
     * @param user
     * @param duns
     * @throws GrantsBusinessException
     */
    public void addApplicant(GGUser user, String duns)
            throws GrantsBusinessException {
        // Registers a non-certified applicant by delegating with isCert set to false.
        addApplicant(user, duns, false);
    }

    /**
     * 
     * @param user
     * @param duns
     * @param isCert
     * @throws GrantsBusinessException
     */
    public void addApplicant(GGUser user, String duns, boolean isCert)
            throws GrantsBusinessException {
        // Opens the directory context shared by every step below; the outer finally closes it on
        // all paths, including the early throws.
        UserUtils userUtils = new UserUtils();
        userUtils.setDirCtx();

        try {
            log.debug("Validating user" + user.getUid());
            log.debug("Registering user : " + user.getUid() + " for DUNS : "
                    + duns);

            // The individual-applicant path is chosen by equality with the configured DUNS. Any
            // other value takes the organization path, which requires a DUNS user and notifies the
            // EBiz contact.
            boolean indvApplicant = GgSystemConfig.getINDIVIDUALAPPLICANTDUNS()
                    .equals(duns);
            // Set just before the authorization email is sent, so the catch below can tell a mail
            // failure from a group-add failure.
            boolean sendingIndvEmail = false;
            try {
                // individual applicants have no DUNS user to add
                if (!indvApplicant) {
                    // The DUNS user is created before the applicant, so a failure here stops
                    // registration before the applicant is touched.
                    userUtils.addDunsUserFromDb(duns);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Failures adding the DUNS user map to aor-prefixed keys, while the same exception
                // types from the applicant step below map to appl-prefixed keys, so the key tells
                // the caller which step failed.
                if (e instanceof DuplicateUserException) {
                    throw new GrantsBusinessException("duplicateApplException");
                } else if(e instanceof IncompleteCCRException) {
                    throw new GrantsBusinessException("incompleteCCRException");
                } else if (e instanceof CheckUserExistsException) {
                    throw new GrantsBusinessException("aorFindUserException");
                } else if (e instanceof CheckUserInGroupException) {
                    throw new GrantsBusinessException("aorInAorGroupException");
                } else if (e instanceof AddUserException) {
                    throw new GrantsBusinessException("aorAddUserException");
                } else if (e instanceof AddUserToGroupException) {
                    throw new GrantsBusinessException("addAorToAorGroupException");
                } else if (e instanceof PasswordComplexityException) {
                    throw new GrantsBusinessException(
                        "passwordComplexityException");
                } else if (e instanceof PasswordInHistoryException) {
                    throw new GrantsBusinessException(
                        "passwordInHistoryException");
                } else {
                    throw new GrantsBusinessException("addAorException");
                }
            }

            try {
                // Runs for individual and organization applicants alike; any failure here ends
                // registration before any email is sent or group is changed.
                userUtils.addApplicant(user, duns, isCert);
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof CheckUserExistsException) {
                    throw new GrantsBusinessException("applFindUserException");
                } else if (e instanceof CheckUserInGroupException) {
                    throw new GrantsBusinessException("applInApplGroupException");
                } else if (e instanceof AddUserException) {
                    throw new GrantsBusinessException("applAddUserException");
                } else if (e instanceof AddUserToGroupException) {
                    throw new GrantsBusinessException("addApplToApplGroupException");
                } else if (e instanceof PasswordComplexityException) {
                    throw new GrantsBusinessException(
                        "passwordComplexityException");
                } else if (e instanceof PasswordInHistoryException) {
                    throw new GrantsBusinessException(
                        "passwordInHistoryException");
                } else {
                    throw new GrantsBusinessException("addApplException");
                }
            }

            if (!indvApplicant) {
                // Organization applicants trigger a notice to the DUNS EBiz contact. Because
                // notifyEbizPOC declares no checked exceptions and is not wrapped here, a runtime
                // failure in it propagates after the applicant has already been added.
                notifyEbizPOC(user, duns);
            } else {

                String authorizedApplicant = GgSystemConfig.getAUTHORIZEDAPPLICANT();
                String uid = user.getUid();

                try {
                    log.debug("RegistrationManager uid starts with 'ORC-' for uid : "
                            + uid + "is:" + uid.startsWith("ORC-", 0));
                    // Add the ORC user prefix to the uid if it doesn't start with "ORC-"
                    if (!uid.startsWith("ORC-", 0)) {
                        // The group member id carries the configured prefix: a uid of abc becomes
                        // that prefix followed by abc, while a uid already starting with ORC- is
                        // used as is.
                        uid = GgSystemConfig.getORCUSERPREFIX() + user.getUid();
                    }
    
                    // Adds the prefixed uid to the authorized-applicant group named in
                    // configuration, before any mail is sent.
                    LdapUtils.addUserToGroup(userUtils.getDirCtx(),
                            authorizedApplicant, uid);
                    sendingIndvEmail = true;
                    sendAuthorizationEmail(user);
                } catch (GrantsBusinessException e) {
    
                    // An error is thrown only if the user is still outside the group. Otherwise
                    // the failure came from the email, or from adding a user who was already a
                    // member, and is just logged. This check passes uid before the group name, the
                    // reverse of the order used by addUserToGroup.
                    if (!LdapUtils.isUserInGroup(userUtils.getDirCtx(), uid,
                            authorizedApplicant)) {
                        log.error("Unable to add User " + user.getUid()
                                + " to Group " + authorizedApplicant + ": "
                                + e.getMessage());
    
                        throw new GrantsBusinessException(
                                Constants.ADDAPPLTOAUTHAPPLGROUPEXCEPTION);
    
                    } else if (sendingIndvEmail) {
                        log.error("Failed to send authorization email to " + user.getEmail(), e);
                    } else if (log.isDebugEnabled()) {
                        log.warn("User already exist in : " + authorizedApplicant, e);
                    }
                }
            }
        } finally {
            try {
                if (userUtils.getDirCtx() != null) {
                    userUtils.getDirCtx().close();
                }
            } catch (Exception e) {
                // unable to close context don't throw any exception
            }
        }
    }

    /**
     * sends an email to the duns EBizPOC
     * 
     * @param user
     * @param duns
     */
    public void notifyEbizPOC(GGUser user, String duns) {
        if (log.isDebugEnabled()) {
            log.debug("Sending Email to Ebiz POC for " + duns);
        }
        EmailToEBizVO vo = new EmailToEBizVO();
        String uid;
        // The EBiz contact is found by converting the DUNS to a directory uid and loading that
        // user from LDAP.
        uid = UserUtils.dunsToUid(duns);
        GGUser ebiz = LdapUtils.getGGUser(uid);
        List<String> aorEmailList = UserManager.getAllAOREmails(ebiz);
        // The applicant's own address joins the AOR addresses on the CC list, so the applicant
        // receives a copy of the request sent to the EBiz contact.
        aorEmailList.add(user.getEmail());

        if (aorEmailList.size() > 0) vo.setCcAddr(aorEmailList);
        vo.setToAddr(ebiz.getEmail());
        // Nothing is sent when the EBiz contact has no email address; the value object is simply
        // dropped and nothing is logged.
        if (ebiz.getEmail() != null && ebiz.getEmail().length() > 0) {
            String subject = "Applicant " + user.getGivenName() + " "
                    + user.getSurName()
                    + " Requesting Grants.gov AOR Status - Action Required";

            vo.setSubject(subject);
            vo.setApplicantEmail(user.getEmail());
            vo.setApplicantName(user.getGivenName() + " " + user.getSurName());
            // Phone and title are optional and stay unset on the value object when null.
            if (user.getTelephoneNumber() != null)
                vo.setApplicantPhone(user.getTelephoneNumber());
            if (user.getTitle() != null) vo.setApplicantTitle(user.getTitle());
            vo.setDuns(duns);
            MailUtil mailUtil = new MailUtil();
            mailUtil.notifyEbizPOC(vo);
        }
    }

    /**
     * Emails the individual applicant an authorization notice whose subject comes from
     * configuration and whose body is rendered from a Velocity template. A missing or empty
     * address only logs a warning.
     */
    public void sendAuthorizationEmail(GGOrgPerson user)
            throws GrantsBusinessException {

        if (log.isDebugEnabled()) {
            log.debug("Sending Authorization email to :  " + user.getEmail());
        }
        String to = user.getEmail();
        if (to != null && to.length() > 0) {

            String from = MAIL_FROM;
            String subject = GgSystemConfig.getAUTHORIZEDINDVSUBJECT();

            if (log.isDebugEnabled()) {
                log.debug("Sending Request Email to:" + to + " from:" + from
                        + " subject: " + subject);
            }
            MailUtil mailUtil = new MailUtil();
            new VelocityData();

            Map<String, Object> model = new HashMap<String, Object>();
            // The root URL is the WEBURL setting with Apply appended and no separator added, so a
            // WEBURL of base/ yields base/Apply while base yields baseApply.
            model.put("rootUrl", SystemConfiguration
                    .getString("WEBURL")
                    + "Apply");
            // rootUrl is the only entry the model gives the template.
            String body = VelocityUtil
                    .getEmailBody(model,
                            "gov/brivonia/server/mail/template/AuthorizedINDVEmail.vm");

            mailUtil.sendMail(from, to, subject, body);

        } else {
            log.warn("Missing email. No authorization email sent for : "
                    + user.getUid());
        }
    }

    /**
     * Returns the configuration value for lookup, or defaultVal when that value is null, empty or
     * whitespace only. A non-blank value is returned untrimmed, so " x " comes back as " x ".
     */
    private String getFromSystemConfig(String lookup, String defaultVal) {
        String tmpVal;
        String retval = defaultVal;

        tmpVal = SystemConfiguration.getString(lookup);
        if (tmpVal != null) {
            if (!tmpVal.trim().equals("")) {
                retval = tmpVal;
            }
        }
        return retval;
    }

}

package gov.brivonia.server.security;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.server.ldap.GGOrgPerson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.security.auth.Subject;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Profile of a signed-in grants system user: a directory person with its account state, kept in
 * the session under "GGUSER". Filled from the user's LDAP entry by LdapUtils.getGGUserList, then
 * given its roles, agency code and subject by WeblogicSecurityUtil. The user type and the
 * password policy state are worked out from those attributes.
 */
public class GGUser extends GGOrgPerson {

    private static final Logger log = Logger.getLogger(GGUser.class.getName());

    /** Applicant user id prefix. */
    private static final String APPLICANT_PREFIX = "ORC-";

    /** The DUNS of an individual (not an organization) applicant. */
    private static final String INDIVIDUAL_DUNS = "000000000INDV";

    /** User types, as tested by SecurityUtil, UserManager and the JSF beans. */
    private static final int UNKNOWN_USER = 0;
    private static final int INDIVIDUAL_APPLICANT_USER = 1;
    private static final int APPLICANT_USER = 2;
    private static final int AGENCY_USER = 3;
    private static final int EBIZ_USER = 4;

    /** A password expiring within this many days is reported as expiring. */
    private static final int PWD_EXPIRING_WARNING_DAYS = 14;

    /** LDAP generalized time without its trailing zone letter, e.g. 20230115083000 of 20230115083000Z. */
    private static final String LDAP_TIME_FORMAT = "yyyyMMddHHmmss";

    /** Format of SECURITY_BUILD_GOLIVE_DATE, from which legacy passwords age. */
    private static final String GOLIVE_DATE_FORMAT = "yyyyMMdd";

    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    private String middleName;
    private String duns;
    private String dob;
    private String secretQuestion;
    private String secretAnswer;
    private String street;
    private String address;
    private String country;
    private String state;
    private String postalCode;
    private List<String> seeAlsoList = new ArrayList<String>();

    private String pwdChangedTime;
    private String pwdAccountLockedTime;
    private List<String> pwdFailureTimes = new ArrayList<String>();
    private int addedPwdFailures = 0;
    private boolean userLockout = false;

    private String legacyUser;
    private Boolean activeUser;
    private String ebizPoc;
    private String validateMPIN;
    private String lastAuthTime;
    private String expirationDate;
    private String emailPreference;

    private List<String> roles = new ArrayList<String>();
    private String agencyCode;
    private transient Subject subject;

    public GGUser() {
    }

    // ------------------------------------------------------------------ identity

    /**
     * The uid recorded in the audit trail as the one who performed an action.
     */
    public String getAuditUid() {
        return getUid();
    }

    /**
     * 1 individual applicant, 2 organization applicant, 3 agency user, 4 E-Business Point of
     * Contact, 0 when the uid is not known. Applicants sign in with an "ORC-" uid; an E-Biz POC
     * signs in with a "GG-" uid made of the organization's DUNS, any other uid is an agency user.
     */
    public int getUserType() {
        String uid = getUid();
        if (StringUtils.isBlank(uid)) {
            return UNKNOWN_USER;
        }
        if (uid.toUpperCase().startsWith(APPLICANT_PREFIX)) {
            return INDIVIDUAL_DUNS.equalsIgnoreCase(duns) ? INDIVIDUAL_APPLICANT_USER : APPLICANT_USER;
        }
        if (duns != null && duns.equalsIgnoreCase(getUidWithoutPrefix())) {
            return EBIZ_USER;
        }
        return AGENCY_USER;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getDuns() {
        return duns;
    }

    public void setDuns(String duns) {
        this.duns = duns;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSecretQuestion() {
        return secretQuestion;
    }

    public void setSecretQuestion(String secretQuestion) {
        this.secretQuestion = secretQuestion;
    }

    public String getSecretAnswer() {
        return secretAnswer;
    }

    public void setSecretAnswer(String secretAnswer) {
        this.secretAnswer = secretAnswer;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setSeeAlsoList(List<String> seeAlsoList) {
        this.seeAlsoList = seeAlsoList;
    }

    // ------------------------------------------------------------------ account state

    public String getLegacyUser() {
        return legacyUser;
    }

    public void setLegacyUser(String legacyUser) {
        this.legacyUser = legacyUser;
    }

    /**
     * An entry without the "active" attribute counts as active.
     */
    public boolean isActiveUser() {
        return activeUser == null || activeUser.booleanValue();
    }

    public void setActiveUser(Boolean activeUser) {
        this.activeUser = activeUser;
    }

    public String getEbizPoc() {
        return ebizPoc;
    }

    public void setEbizPoc(String ebizPoc) {
        this.ebizPoc = ebizPoc;
    }

    public void setValidateMPIN(String validateMPIN) {
        this.validateMPIN = validateMPIN;
    }

    public String getLastAuthTime() {
        return lastAuthTime;
    }

    public void setLastAuthTime(String lastAuthTime) {
        this.lastAuthTime = lastAuthTime;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getEmailPreference() {
        return emailPreference;
    }

    public void setEmailPreference(String emailPreference) {
        this.emailPreference = emailPreference;
    }

    // ------------------------------------------------------------------ password policy

    public String getPwdChangedTime() {
        return pwdChangedTime;
    }

    public void setPwdChangedTime(String pwdChangedTime) {
        this.pwdChangedTime = pwdChangedTime;
    }

    public void setPwdAccountLockedTime(String pwdAccountLockedTime) {
        this.pwdAccountLockedTime = pwdAccountLockedTime;
    }

    /**
     * The directory keeps one pwdFailureTime value per failed bind; each value read is added.
     */
    public void setPwdFailureTime(String pwdFailureTime) {
        pwdFailureTimes.add(pwdFailureTime);
    }

    /**
     * Counts a failed sign-in the directory has not recorded yet.
     */
    public void addPwdFailureAttempt() {
        addedPwdFailures++;
    }

    public int getPwdFailureCount() {
        return pwdFailureTimes.size() + addedPwdFailures;
    }

    public String getPwdFailureCountAsStr() {
        return String.valueOf(getPwdFailureCount());
    }

    /**
     * True when the entry holds neither failed sign-ins nor a lock time.
     */
    public boolean isPwdFailuresAndLockoutTimeEmpty() {
        return pwdFailureTimes.isEmpty() && StringUtils.isBlank(pwdAccountLockedTime);
    }

    /**
     * Locked when the directory holds a lock time or a sign-in was refused as locked.
     */
    public boolean isUserLockout() {
        return userLockout || StringUtils.isNotBlank(pwdAccountLockedTime);
    }

    public void setUserLockout(boolean userLockout) {
        this.userLockout = userLockout;
    }

    /**
     * Days left before the password expires: PWD_EXPIRED_PERIOD days after pwdChangedTime, or for
     * a legacy user who has not changed it yet after SECURITY_BUILD_GOLIVE_DATE. Negative once
     * expired; PWD_EXPIRED_PERIOD itself when neither date is known.
     */
    public int getPwdExpiringInDays() {
        int period = getPwdExpiredPeriod();
        Date changed = getPwdAgeStart();
        if (changed == null) {
            return period;
        }
        long daysSince = (System.currentTimeMillis() - changed.getTime()) / MILLIS_PER_DAY;
        return (int) (period - daysSince);
    }

    public String getPwdExpiringInDaysAsStr() {
        return String.valueOf(getPwdExpiringInDays());
    }

    /**
     * True when the password has not expired yet but will within PWD_EXPIRING_WARNING_DAYS days.
     */
    public boolean isPwdExpiring() {
        if (getPwdAgeStart() == null) {
            return false;
        }
        int days = getPwdExpiringInDays();
        return days >= 0 && days <= PWD_EXPIRING_WARNING_DAYS;
    }

    private static int getPwdExpiredPeriod() {
        String period = SystemConfiguration.getValue("PWD_EXPIRED_PERIOD");
        try {
            return Integer.parseInt(StringUtils.trimToEmpty(period));
        } catch (NumberFormatException e) {
            log.error("PWD_EXPIRED_PERIOD is not a number of days: " + period);
            return 0;
        }
    }

    private Date getPwdAgeStart() {
        try {
            if (StringUtils.isNotBlank(pwdChangedTime) && pwdChangedTime.length() >= LDAP_TIME_FORMAT.length()) {
                return new SimpleDateFormat(LDAP_TIME_FORMAT).parse(pwdChangedTime.substring(0, LDAP_TIME_FORMAT.length()));
            }
            String goLive = SystemConfiguration.getValue("SECURITY_BUILD_GOLIVE_DATE");
            if ("yes".equalsIgnoreCase(legacyUser) && StringUtils.isNotBlank(goLive)) {
                return new SimpleDateFormat(GOLIVE_DATE_FORMAT).parse(goLive.trim());
            }
        } catch (ParseException e) {
            log.error("Cannot read the password change date of " + getUid() + ": " + e.getMessage());
        }
        return null;
    }

    // ------------------------------------------------------------------ roles and agency

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles == null ? new ArrayList<String>() : roles;
    }

    public boolean hasRole(String role) {
        return roles.contains(role);
    }

    /**
     * Activities are granted through the groups (roles) named after them, e.g. ManageAgencies.
     */
    public boolean hasActivity(String activityID) {
        return hasRole(activityID);
    }

    public String getAgencyCode() {
        return agencyCode;
    }

    public void setAgencyCode(String agencyCode) {
        this.agencyCode = agencyCode;
    }

    /** Same as getAgencyCode. */
    public String getAgency() {
        return agencyCode;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    // ------------------------------------------------------------------ text

    /**
     * One line for the log: uid, name, type, DUNS, agency and roles.
     */
    public String getSummary() {
        return "uid=" + getUid() + ", name=" + getCommonName() + ", userType=" + getUserType() + ", duns=" + duns
            + ", agencyCode=" + agencyCode + ", roles=" + roles;
    }

    /**
     * The profile without the password and the secret answer.
     */
    public String toString() {
        return "GGUser[" + getSummary() + ", email=" + getEmail() + ", givenName=" + getGivenName()
            + ", middleName=" + middleName + ", surName=" + getSurName() + ", title=" + getTitle()
            + ", telephoneNumber=" + getTelephoneNumber() + ", dob=" + dob + ", street=" + street
            + ", address=" + address + ", state=" + state + ", postalCode=" + postalCode + ", country=" + country
            + ", seeAlso=" + seeAlsoList + ", seeAlsoRef=" + getSeeAlso() + ", active=" + activeUser + ", legacyUser=" + legacyUser
            + ", ebizPoc=" + ebizPoc + ", validateMPIN=" + validateMPIN + ", lastAuthTime=" + lastAuthTime
            + ", expirationDate=" + expirationDate + ", emailPreference=" + emailPreference
            + ", pwdChangedTime=" + pwdChangedTime + ", pwdAccountLockedTime=" + pwdAccountLockedTime
            + ", pwdFailureCount=" + getPwdFailureCount() + ", userLockout=" + userLockout + "]";
    }
}

/*
 * Holds LDAP attribute-name constants and two upper-case name lists built once at class load. The
 * full list has every attribute constant except PASSWORD, and the user-info list has seven names.
 * Callers get the lists through the two static accessors, so a name matched against them must be
 * upper-cased first; for example, givenName becomes GIVENNAME.
 */
package gov.brivonia.server.ldap;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This class contains constants for LDAP user attribute names.
 * 
 *  
 */
public class LDAPUserAttributes
{
    /**
     * Declared above the static block so it is already set when the init methods log; placed below
     * it, it would still be null there, because static initialisers run in textual order.
     */
    private static final Logger log = Logger.getLogger(LDAPUserAttributes.class.getName());


    public static final String CN = "cn";

    public static final String UID = "uid";

    public static final String SN = "sn";

    public static final String GIVENNAME = "givenName";

    public static final String EMAIL = "mail";

    public static final String TITLE = "title";

    public static final String SEEALSO = "seealso";

    public static final String TELEPHONE = "telephoneNumber";

    public static final String PASSWORD = "userPassword";

    public static final String DUNS = "duns";

    public static final String MNAME = "middlename";

    public static final String DOB = "dob";

    public static final String SECURITYANS = "securityanswer";

    public static final String SECURITYQSN = "securityquestion";

    public static final String STREET = "street";

    public static final String ADDRESS = "postalAddress";

    /**
     * "l" and "c" are the standard short LDAP attribute names for locality and country.
     */
    public static final String CITY = "l";

    public static final String COUNTRY = "c";

    public static final String POSTALCODE = "postalCode";

    public static final String STATE = "st";

    public static final String PWD_CHANGE_TIME = "pwdChangedTime";

    public static final String PWD_LOCK_TIME = "pwdAccountLockedTime";

    public static final String PWD_FAILURE_TIME = "pwdFailureTime";

    public static final String PWD_MAX_AGE = "pwdMaxAge";

    public static final String PWD_EXPIRE_WARNING = "pwdExpireWarning";

    public static final String USER_ACTIVE_STATUS = "active";

    public static final String LEGACYUSER = "legacyuser";

    public static final String EBIZPOC = "ebizpoc";

    public static final String VALIDATE_MPIN = "validatempin";
    
    public static final String LAST_AUTH_TIME = "pwdLastAuthTime";
    
    public static final String EXPIRATION_DATE = "expirationdate";
    
    public static final String EMAIL_PREFERENCE = "emailPreference";

    /**
     * Assigned only by the static block and never reassigned afterwards; both lists keep insertion
     * order.
     */
    private static ArrayList<String> ALL_ATTRIBUTE_LIST_UPPER_CASE;
    private static ArrayList<String> USER_INFO_ATTRIBUTE_LIST_UPPER_CASE;
    
    /**
     * The full list is built before the user-info list, though neither build reads the other.
     */
    static
    {
        initAttributeList();
        initUserInfoAttributeList();
    }
    
    /**
     * Adds names in a fixed order starting with UID; userPassword is the only attribute constant
     * left out, and EMAIL_PREFERENCE_THIRD_PARTY is not added either.
     */
    private static void initAttributeList()
    {
        log.info("Initializing attribute list");
        ALL_ATTRIBUTE_LIST_UPPER_CASE = new ArrayList<String>();
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(UID.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(CN.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(EMAIL.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(GIVENNAME.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(SN.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(TELEPHONE.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(TITLE.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(DUNS.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(MNAME.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(DOB.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(SECURITYANS.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(SECURITYQSN.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(STREET.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(ADDRESS.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(CITY.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(COUNTRY.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(POSTALCODE.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(SEEALSO.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(STATE.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(PWD_CHANGE_TIME.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(PWD_LOCK_TIME.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(PWD_FAILURE_TIME.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(PWD_MAX_AGE.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(PWD_EXPIRE_WARNING.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(USER_ACTIVE_STATUS.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(LEGACYUSER.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(EBIZPOC.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(VALIDATE_MPIN.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(LAST_AUTH_TIME.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(EXPIRATION_DATE.toUpperCase());
        ALL_ATTRIBUTE_LIST_UPPER_CASE.add(EMAIL_PREFERENCE.toUpperCase());
        log.info("Attribute list initialized");
    }

    /**
     * The user-info list matches the first seven entries of the full list, in the same order.
     */
    private static void initUserInfoAttributeList()
    {
        log.info("Initializing user info attribute list");
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE = new ArrayList<String>();
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(UID.toUpperCase());
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(CN.toUpperCase());
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(EMAIL.toUpperCase());
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(GIVENNAME.toUpperCase());
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(SN.toUpperCase());
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(TELEPHONE.toUpperCase());
        USER_INFO_ATTRIBUTE_LIST_UPPER_CASE.add(TITLE.toUpperCase());
        log.info("User info attribute list initialized");
    }
    
    /**
     * Returns the shared static list itself rather than a copy, so every caller works with the
     * same instance.
     */
    public static ArrayList<String>  allLDAPAttrListUpperCase()
    {
        return ALL_ATTRIBUTE_LIST_UPPER_CASE;
    }
    
    public static ArrayList<String> userInfoLDAPAttrListUpperCase()
    {
        return USER_INFO_ATTRIBUTE_LIST_UPPER_CASE;
    }
    
    /**
     * Added to neither upper-case list.
     */
    public static final String EMAIL_PREFERENCE_THIRD_PARTY = "ThirdParty";
}

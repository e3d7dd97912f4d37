package gov.brivonia.business.util;

/**
 * Class that lists all the global constants used in exceptions. The categories listed in here
 * can be used to send the Error categories to the user interface for proper navigation
 */
public class ExceptionGlobals {
    /**
     * Constant string for LDAP connection error
     * @TODO Need to be defined in the property file
     */
    public static String LDAP_CONNECTION_ERROR = "LDAP_CONNECTION_ERROR";


    /**
     * Constant string for Authentication error in LDAP
     * @TODO Need to be defined in the property file
     */
    public static String AUTHENTICATION_EXCEPTION = "AUTHENTICATION_EXCEPTION";

    /**
     * Constant string for Naming exceptions, when programs search LDAP specified key words
     * @TODO Need to be defined in the property file
     */
    public static String NAMING_EXCEPTION = "NAMING_EXCEPTION";

    /**
     * This is constant string thrown Exception does not belong to this module
     * Need to be removed when the rule service is stablized. The exception categories can
     * be created dynamically
     */
    public static String VISUAL_AGE_BUG = "VISUAL_AGE_BUG";

    /**
     * This is the string thrown when the exception identification failed
     */
    public static String UNDEFINED = "UNDEFINED";

    /**
     * Add this exception categories, The enterprise exception unit will later on bring this to the
     * presentation layer for routing the exceptions. The presentation layer may forward the
     * exception appropriately when the exceptions are caught in the respective page
     */
    public static final String LEVEL_WARNING = "WARNING";

    /**
     * LEVEL_WARNING and LEVEL_FATAL are final compile-time constants. Other classes keep copies of
     * their values and must be recompiled if they change.
     */
    public static final String LEVEL_FATAL = "FATAL";

    /**
     * Unlike the levels, RULE_ERROR and the categories above are not final. Any code can reassign
     * them at runtime, and every later reader sees the new value.
     */
    public static String RULE_ERROR = "RULE_ERROR";

}

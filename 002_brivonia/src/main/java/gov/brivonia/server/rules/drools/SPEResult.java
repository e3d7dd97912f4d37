/*
 * Result holder for the security policy rules, with string codes for the outcomes those rules can
 * report, such as a locked or inactive user or an expiring password.
 */
package gov.brivonia.server.rules.drools;

/**
 * POJO used by the SPE rules.
 */
public class SPEResult extends RulesResult {

    public static final String LOCKED_USER = "lockedUser";

    public static final String INACTIVE_USER = "inactiveUser";
    
    public static final String PWD_EXPIRED = "pwdExpired";

    public static final String PWD_EXPIRING = "pwdExpiring";

    public static final String LEGACY_EBIZ = "legacyEbiz";

    public static final String SECRET_QUESTION_REQUIRED = "secretQuestionRequired";

    public static final String INVALID_LOGIN_ATTEMPT = "invalidLoginAttempt";

    /**
     * Combined code for a password near expiry that also needs a secret question.
     */
    public static final String PWD_EXPIRING_SECRET_QUESTION_REQUIRED = "pwdExpiring_secretQuestionRequired";

    public static final String USER_NOT_AOR = "NOT_AOR";
}

/*
 * Checks which SPEResult SecurityPolicyEnforcer.checkPolicies returns for a GGUser built in
 * memory, with the empty string when no policy applies. Each test changes one user step by step,
 * so each assertion shows the result that takes over once a stronger condition is added: lock over
 * failed attempts over inactivity over password age. The secret-question and legacy results appear
 * only where nothing stronger applies.
 */
package gov.brivonia.server.rules.drools;

import static org.junit.Assert.assertEquals;

import gov.brivonia.server.security.GGUser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/**
 * The security-policy rules every JSF sign-in, password change and profile change runs (spe.drl): which
 * result wins when several apply, and where the password's age and the user type count.
 */
public class SecurityPolicyEnforcerTest {

    static {
        // the settings store of the program (PWD_EXPIRED_PERIOD = 90)
        System.setProperty("com.trw.inflowsuite.rootdir", new File("conf").getAbsolutePath());
        System.setProperty("com.trw.inflowsuite.configdir", "SystemData");
    }

    /**
     * Every user starts with a secret question so that the secret-question results stay out unless
     * a test blanks it.
     */
    private static GGUser user(String uid) {
        GGUser user = new GGUser();
        user.setUid(uid);
        user.setSecretQuestion("Pet?");
        return user;
    }

    private static String daysAgo(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 24L makes the product long: 100 days is 8,640,000,000 ms, past the int range.
        return format.format(new Date(System.currentTimeMillis() - days * 24L * 3600 * 1000));
    }

    private static String check(GGUser user) {
        return new SecurityPolicyEnforcer().checkPolicies(user);
    }

    @Test
    public void lockBeatsFailuresWhichBeatInactivityAndAge() {
        GGUser user = user("GG-agencyuser");
        assertEquals("", check(user));
        user.setActiveUser(Boolean.FALSE);
        // 100 days is past the expiry period, yet an inactive user reports INACTIVE_USER.
        user.setPwdChangedTime(daysAgo(100));
        assertEquals(SPEResult.INACTIVE_USER, check(user));
        user.addPwdFailureAttempt();
        assertEquals(SPEResult.INVALID_LOGIN_ATTEMPT, check(user));
        user.setPwdAccountLockedTime(daysAgo(0));
        assertEquals(SPEResult.LOCKED_USER, check(user));
    }

    @Test
    public void passwordAgeGivesExpiredOrExpiringAndAsksForTheSecretQuestion() {
        GGUser user = user("ORC-applicant");
        user.setPwdChangedTime(daysAgo(91));
        assertEquals(SPEResult.PWD_EXPIRED, check(user));
        user.setPwdChangedTime(daysAgo(80));
        assertEquals(SPEResult.PWD_EXPIRING, check(user));
        // A blank question counts as missing.
        user.setSecretQuestion(" ");
        assertEquals(SPEResult.PWD_EXPIRING_SECRET_QUESTION_REQUIRED, check(user));
        user.setPwdChangedTime(daysAgo(1));
        assertEquals(SPEResult.SECRET_QUESTION_REQUIRED, check(user));
    }

    @Test
    public void onlyALegacyEbizPocMustUpdateTheAccount() {
        // Only the user with a DUNS number set and marked legacy gets LEGACY_EBIZ; the same flag
        // on the agency user gives no result.
        GGUser ebiz = user("GG-1234567890000");
        ebiz.setDuns("1234567890000");
        ebiz.setLegacyUser("yes");
        ebiz.setPwdChangedTime(daysAgo(1));
        assertEquals(SPEResult.LEGACY_EBIZ, check(ebiz));
        GGUser agency = user("GG-agencyuser");
        agency.setLegacyUser("yes");
        agency.setPwdChangedTime(daysAgo(1));
        assertEquals("", check(agency));
    }
}

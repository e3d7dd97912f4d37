package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JMS notification listeners: security-policy events (sign-in attempts) go through the security-policy queue to
 * the AsyncEventHandler, which stores their audit records; a new agency user's registration notice goes through
 * the e-mail notification queue to the agency's members. (The acceptance and rejection mails of the notification
 * queue are checked with the polling services, PollingServicesIT.)
 */
public class NotificationListenersIT {

    private static final String AUDIT = "SELECT COUNT(*) FROM TAUDIT WHERE ITEM_ID = ? AND ACTION_ID = ?";

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void signInAttemptsAreAudited() throws Exception {
        String uid = "GG-jbg" + Long.toString(System.nanoTime() % 1000000000L, 36);
        Program.addUser(uid, new String[] {"HHS", "AgencyUser"});
        signIn(uid.substring(3), "Test#2008");
        Program.await(20, "[1-9].*", AUDIT, uid, 8);
        signIn(uid.substring(3), "wrong");
        Program.await(20, "[1-9].*", AUDIT, uid, 9);
    }

    @Test
    public void newAgencyUserIsAnnouncedToTheAgency() throws Exception {
        String name = "Jbg" + Long.toString(System.nanoTime() % 1000000000L, 36).replaceAll("[0-9]", "x");
        Browser browser = new Browser();
        browser.get("agencyUserRegister.faces?cleanSession=1");
        browser.submit("registrationForm", "continue", "enrollCode", "HHS", "userName", name.toLowerCase(), "firstName", "Ann",
            "lastName", name, "jobTitle", "Specialist", "tel", "555-0102", "email", name + "@hhs.example.org",
            "secretQuestion", "Pet?", "secretAnswer", "cat", "password", "Agency3rA", "confirmPassword", "Agency3rA");
        assertTrue(browser.submit("registrationForm", "submit").contains("Your registration is complete."));
        assertTrue(Program.mail("agencymgr@hhs.brivonia.gov", name).contains("new agency user registration"));
    }

    private static void signIn(String user, String password) throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        browser.submit("loginForm", "login", "userId", user, "pwd", password);
    }
}

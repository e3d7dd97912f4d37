/*
 * Drives the registration pages through a Browser against the running program. The JSF flow posts
 * the profile fields in a continue step and then submits, while the classic servlet takes one post
 * per try. Each new account is then signed in, and the JSF user's profile is changed and read back
 * to show that the change was stored.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agency user registration and profile: a new user registers with the agency's enrollment code
 * (JSF page and classic form), signs in to the agency's dashboard and changes the profile.
 */
public class AgencyUserRegistrationIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    /** Registers a new agency user of agency HHS (e-mail user@hhs.example.org) on the JSF page. */
    static void register(String user, String password) throws Exception {
        Browser browser = new Browser();
        browser.get("agencyUserRegister.faces?cleanSession=1");
        browser.submit("registrationForm", "continue", "enrollCode", "HHS", "userName", user, "firstName", "Ann",
            "mi", "B", "lastName", "Agent", "jobTitle", "Specialist", "tel", "555-0102", "email", user + "@hhs.example.org",
            "secretQuestion", "Pet?", "secretAnswer", "cat", "password", password, "confirmPassword", password);
        String page = browser.submit("registrationForm", "submit");
        assertTrue(page, page.contains("Your registration is complete."));
    }

    @Test
    public void newUserRegistersSignsInAndChangesProfile() throws Exception {
        // A clock-based user name keeps repeated runs from hitting an existing account.
        String user = "ag" + System.currentTimeMillis();
        register(user, "Agency3rA");
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        String page = browser.submit("loginForm", "login", "userId", user, "pwd", "Agency3rA");
        // Users made on the JSF page are shown by name alone; compare the GG- prefix shown for the
        // classic form below.
        assertTrue(page, page.contains("Signed in as " + user + " (agency HHS)"));

        browser.get("agencyUserRegister.faces");
        // Only the job title changes, and the current password is sent along with it.
        page = browser.submit("registrationForm", "submit", "jobTitle", "Lead Specialist", "password", "Agency3rA");
        assertTrue(page, page.contains("Your profile was updated."));
        // Reloading the page shows that the new title was stored and not just echoed back.
        page = browser.get("agencyUserRegister.faces");
        assertTrue(page, page.contains("Lead Specialist"));
    }

    @Test
    public void classicFormRegistersWithAValidEnrollmentCodeOnly() throws Exception {
        String user = "cl" + System.currentTimeMillis();
        Browser browser = new Browser();
        browser.get("jsp/AgencyUserRegistration.jsp?activitySubType=Create");
        // A code that names no agency must be refused without creating the account, which is why
        // the same user name is still free for the next post.
        String page = browser.post("AddNewAgencyUserServlet", "activitySubType", "Create", "enroll", "NOSUCH", "uid", user,
            "firstname", "Cla", "lastname", "Ssic", "title", "T", "telephone", "555-0105", "email", user + "@hhs.example.org",
            "password", "Classic3rA");
        assertTrue(page, page.contains("enrollment code you entered is not valid"));
        page = browser.post("AddNewAgencyUserServlet", "activitySubType", "Create", "enroll", "HHS", "uid", user,
            "firstname", "Cla", "lastname", "Ssic", "title", "T", "telephone", "555-0105", "email", user + "@hhs.example.org",
            "password", "Classic3rA");
        assertTrue(page, page.contains("Your registration is complete."));
        // A fresh Browser signs in through the classic servlet, which shows the user with the GG-
        // prefix.
        page = new Browser().post("AgencyLoginServlet", "ResourceID", user, "password", "Classic3rA");
        assertTrue(page, page.contains("Signed in as GG-" + user + " (agency HHS)"));
    }
}

/*
 * Signs users in, each in a new Browser, through the classic login servlets (agency, applicant,
 * E-Business) and through the JSF login page chosen by userType. It then checks the dashboard text
 * and the account pages that follow in the same session. Each test also covers failures: a wrong
 * password, an empty password, and a post with no password field.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log in and dashboard: agency users, E-Business points of contact and applicants sign in with the
 * classic servlets and with the JSF sign-in page (security-policy rules) and reach their dashboards, whose
 * "My Account" pages (JSF) know the signed-in user.
 */
public class LoginIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void agencyUserReachesDashboard() throws Exception {
        Browser browser = new Browser();
        String page = browser.post("AgencyLoginServlet", "ResourceID", "agencymgr", "password", "Manager#2008");
        assertEquals(200, browser.status());
        // The user signs in as "agencymgr", but the dashboard shows the stored "GG-" form of the
        // name.
        assertTrue(page, page.contains("GG-agencymgr"));
        assertTrue(page, page.contains("(agency HHS)"));
        // The JSF account page in the same session is pre-filled with the signed-in manager's own
        // first name.
        assertTrue(browser.get("agencyUserRegister.faces").contains("value=\"Martin\""));
        assertTrue(browser.get("changePwd.faces").contains("Agency &gt; Change Password"));
    }

    @Test
    public void wrongPasswordGoesBackToSignIn() throws Exception {
        Browser browser = new Browser();
        String page = browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "wrong");
        // A wrong password brings back a page that posts to AgencyLoginServlet again, that is, the
        // sign-in form.
        assertTrue(page, page.contains("AgencyLoginServlet"));
        // the right password clears the failure the directory counted
        page = browser.post("AgencyLoginServlet", "ResourceID", "agencyuser", "password", "Agency#2008");
        assertTrue(page, page.contains("GG-agencyuser"));
    }

    @Test
    public void ebizPocAndApplicantReachTheirDashboard() throws Exception {
        Browser browser = new Browser();
        String page = browser.post("AorMgrLoginServlet", "ResourceID", "123456789", "password", "Ebiz#2008");
        // The contact signs in with the nine-digit number and is shown as GG- followed by that
        // number plus "0000": 123456789 becomes GG-1234567890000.
        assertTrue(page, page.contains("Signed in as GG-1234567890000"));
        assertTrue(browser.get("jsf/viewEbizUserProfile.faces").contains("Demonstration Applicant Organization"));
        browser = new Browser();
        page = browser.post("ApplicantLoginServlet", "uid", "applicant", "password", "Applicant#2008");
        assertTrue(page, page.contains("Signed in as ORC-applicant"));
        assertTrue(browser.get("applicantRegister.faces").contains("value=\"Paula\""));
        // A new session with an empty password must not sign the applicant in.
        page = new Browser().post("ApplicantLoginServlet", "uid", "applicant", "password", "");
        assertFalse(page, page.contains("Signed in as"));
    }

    @Test
    public void signInPageTakesTheUserTypeOfTheLinkAndLoadsRolesAndAgency() throws Exception {
        Browser browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=applicant");
        // The second userType request replaces the first, so the form that follows signs in an
        // agency user.
        browser.get("login.faces?cleanSession=1&userType=agency");
        String page = browser.submit("loginForm", "login", "userId", "agencymgr", "pwd", "Manager#2008");
        // After the JSF sign-in, the page must show the user's agency and a menu entry of the
        // user's roles.
        assertTrue(page, page.contains("Agency</td><td>HHS"));
        assertTrue(page, page.contains("Manage Opportunities"));

        browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=ebiz");
        page = browser.submit("loginForm", "login", "userId", "123456789", "pwd", "Ebiz#2008");
        assertTrue(page, page.contains("Signed in as GG-1234567890000"));

        browser = new Browser();
        browser.get("login.faces?cleanSession=1&userType=agency");
        page = browser.submit("loginForm", "login", "userId", "agencyuser", "pwd", "");
        // An empty password must give the validation message and no session.
        assertTrue(page, page.contains("Enter your password."));
        assertFalse(page, page.contains("Signed in as"));
    }

    @Test
    public void submitSignInWithoutAPasswordFieldShowsSignInFailed() throws Exception {
        Browser browser = new Browser();
        // Only ResourceID is posted; the servlet must still answer 200 with its failure page
        // rather than an error.
        String page = browser.post("GGLoginServlet", "ResourceID", "nosuchapplicant");
        assertEquals(200, browser.status());
        assertTrue(page, page.contains("Applicant Sign In Failed"));
    }
}

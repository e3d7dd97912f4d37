package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Log in and dashboard: an agency user signs in with user id and password and reaches the dashboard. */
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
        assertTrue(page, page.contains("GG-agencymgr"));
    }

    @Test
    public void wrongPasswordGoesBackToSignIn() throws Exception {
        Browser browser = new Browser();
        String page = browser.post("AgencyLoginServlet", "ResourceID", "agencymgr", "password", "wrong");
        assertTrue(page, page.contains("AgencyLoginServlet"));
    }
}

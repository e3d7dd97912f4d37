package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Public opportunity package page (downloadApplicationPackage.faces?id= of the seeded package DEMO-C1 of
 * opportunity DEMO-OPP-1): its instructions and opportunity schemas are downloaded, and a visitor signs up for
 * change notices of the package and of its synopsis.
 */
public class PackageDownloadIT {

    private static final String KEY = "oppDEMO-OPP-1-cfda00.000-cidDEMO-C1";

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void packagePageLeadsToInstructionsAndSchemas() throws Exception {
        Browser browser = new Browser();
        String page = browser.get("jsf/downloadApplicationPackage.faces?id=1");
        assertTrue(page, page.contains("DEMO-OPP-1 - Demonstration Opportunity") && page.contains("12/31/2099"));
        assertTrue(page, page.contains("opportunities/instructions/" + KEY + "-instructions.txt"));
        assertTrue(browser.get("opportunities/instructions/" + KEY + "-instructions.txt").contains("DEMO-C1"));
        String schema = browser.get("schemas/opportunities/applicant/" + KEY + ".xsd");
        assertTrue(schema, schema.contains("schemas/forms/RR_Budget-V1.1.xsd") && schema.contains("GrantSubmissionHeader"));
        browser.get("schemas/opportunities/agency/oppNONE-cfda00.000.xsd");
        assertEquals(404, browser.status());
    }

    @Test
    public void visitorSignsUpForChangeNotices() throws Exception {
        String email = "notice" + System.nanoTime() + "@example.org";
        Browser browser = new Browser();
        browser.get("jsf/downloadApplicationPackage.faces?id=1");
        String page = browser.submit("downloadApplicationPackageBeanForm", "submit", "email", email.toUpperCase(),
            "emailConfirm", email, "synopsisIncluded", "on");
        assertTrue(page, page.contains("will be sent to " + email));
        assertEquals(1, count("SELECT COUNT(*) FROM TNOTIFICATION WHERE NOTIFICATION_APPID = 1 AND EMAILADDRESS = ?", email));
        assertEquals(1, count("SELECT COUNT(*) FROM TSUBSCRIBER_NOTIFICATION WHERE OPPORTUNITY_NUMBER = 'DEMO-OPP-1' AND EMAIL = ?", email));
    }

    @Test
    public void mismatchedConfirmationSignsNothingUp() throws Exception {
        String email = "mismatch" + System.nanoTime() + "@example.org";
        Browser browser = new Browser();
        browser.get("jsf/downloadApplicationPackage.faces?id=1");
        String page = browser.submit("downloadApplicationPackageBeanForm", "submit", "email", email, "emailConfirm", "x" + email);
        assertTrue(page, page.contains("does not match"));
        assertEquals(0, count("SELECT COUNT(*) FROM TNOTIFICATION WHERE EMAILADDRESS = ?", email));
    }

    private static int count(String sql, String email) throws Exception {
        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(sql)) {
            s.setString(1, email);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }
}

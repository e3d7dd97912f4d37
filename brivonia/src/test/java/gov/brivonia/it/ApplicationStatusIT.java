package gov.brivonia.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Check application status: anyone looks up tracking numbers, one a line or separated by commas (checkApplStatus.faces,
 * the e-mailed link checkSingleApplStatus.faces); a signed-in applicant lists the submissions of the organization.
 */
public class ApplicationStatusIT {

    private static String tracking;

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
        tracking = PdfSubmissionIT.submitPdf(new Browser(), "Status check " + System.nanoTime());
    }

    @Test
    public void publicLookupTellsReceivedFromUnknownNumbers() throws Exception {
        Browser browser = new Browser();
        String page = "";
        // one a line as a browser sends a text area (CR LF), then on one line with a comma and spaces (kept in a cookie)
        for (String typed : new String[] {tracking + "\r\nGRANT99999999", tracking + ", GRANT99999999 "}) {
            browser.get("checkApplStatus.faces");
            page = browser.submit("checkStatusForm", "check", "trackingNumbers", typed);
            assertTrue(page, page.indexOf(tracking) > 0 && page.indexOf(tracking) < page.indexOf("not found"));
            assertTrue(page, page.indexOf("GRANT99999999") > page.indexOf("not found"));
        }
        page = browser.get("checkSingleApplStatus.faces?tracking_num=" + tracking);
        assertTrue(page, page.indexOf(tracking, page.indexOf("<table")) > 0);
    }

    @Test
    public void aNewLookupShowsOnlyItsOwnNumbers() throws Exception {
        Browser browser = new Browser();
        browser.get("checkApplStatus.faces");
        String page = browser.submit("checkStatusForm", "check", "trackingNumbers", "GRANT99999998");
        assertTrue(page, page.indexOf("GRANT99999998") > page.indexOf("not found"));
        browser.get("checkApplStatus.faces");
        page = browser.submit("checkStatusForm", "check", "trackingNumbers", "GRANT99999997");
        assertTrue(page, page.indexOf("GRANT99999997") > page.indexOf("not found"));
        assertFalse(page, page.contains("GRANT99999998"));
    }

    @Test
    public void applicantListsTheOrganizationsSubmissions() throws Exception {
        Browser browser = applicant();
        browser.get("jsf/viewApplicationStatus.faces?cleanSession=1");
        String page = browser.submit("form_1112", "search", "searchBy", "Grants.gov #", "searchByValue", tracking);
        assertTrue(page, page.contains("<td>" + tracking + "</td>"));
    }

    /** Sorted by requested amount, 20 comes before 100 on both status screens: as numbers, not as text. */
    @Test
    public void applicantSortsTheSubmissionsByRequestedAmount() throws Exception {
        String name = "Amount sort " + System.nanoTime();
        String[] tracking = new String[2];
        int[] amounts = {100, 20};
        for (int i = 0; i < 2; i++) {
            tracking[i] = Program.submission("HHS", "Validated");
            Program.update("UPDATE TFORMDATA SET SUBMISSIONNAME = ?, REQUESTEDAMOUNT = ? WHERE PROCESSID = ?", name, amounts[i], tracking[i]);
        }
        Browser browser = applicant();
        for (String screen : new String[] {"jsf/viewApplicationStatus.faces", "jsf/viewApplicantsStatus.faces"}) {
            browser.get(screen + "?cleanSession=1");
            String page = browser.submit("form_1112", "search", "searchBy", "Submission Name", "searchByValue", name,
                "sortBy", "Requested Amount", "orderBy", "Ascending");
            int large = page.indexOf("<td>" + tracking[0] + "</td>");
            int small = page.indexOf("<td>" + tracking[1] + "</td>");
            assertTrue(screen + ": " + page, small > 0 && small < large);
        }
    }

    /** A browser signed in as the seeded applicant (Authorized Organization Representative of DUNS 1234567890000). */
    static Browser applicant() throws IOException {
        Browser browser = new Browser();
        browser.get("login.faces?userType=applicant");
        String page = browser.submit("loginForm", "login", "userId", "applicant", "pwd", "Applicant#2008");
        assertTrue(page, page.contains("ORC-applicant"));
        return browser;
    }
}

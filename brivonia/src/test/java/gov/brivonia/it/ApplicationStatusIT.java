package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Check application status: anyone looks up tracking numbers (checkApplStatus.faces, the e-mailed link
 * checkSingleApplStatus.faces); a signed-in applicant lists the submissions of the organization.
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
        String page = faces(browser, browser.get("checkApplStatus.faces"), "checkStatusForm",
            "checkStatusForm:trackingNumbers", tracking + "\nGRANT99999999", "checkStatusForm:check", "Check Status");
        assertTrue(page, page.indexOf(tracking) > 0 && page.indexOf(tracking) < page.indexOf("not found"));
        assertTrue(page, page.indexOf("GRANT99999999") > page.indexOf("not found"));
        page = browser.get("checkSingleApplStatus.faces?tracking_num=" + tracking);
        assertTrue(page, page.indexOf(tracking, page.indexOf("<table")) > 0);
    }

    @Test
    public void applicantListsTheOrganizationsSubmissions() throws Exception {
        Browser browser = applicant();
        String page = faces(browser, browser.get("jsf/viewApplicationStatus.faces?cleanSession=1"), "form_1112",
            "form_1112:searchBy", "Grants.gov #", "form_1112:searchByValue", tracking, "form_1112:sortBy", "Grants.gov #",
            "form_1112:orderBy", "Ascending", "form_1112:search", "Search");
        assertTrue(page, page.contains("<td>" + tracking + "</td>"));
    }

    /** A browser signed in as the seeded applicant (Authorized Organization Representative of DUNS 1234567890000). */
    static Browser applicant() throws IOException {
        Browser browser = new Browser();
        String page = faces(browser, browser.get("login.faces?userType=applicant"), "loginForm", "loginForm:userId", "applicant",
            "loginForm:pwd", "Applicant#2008", "loginForm:login", "Sign In");
        assertTrue(page, page.contains("ORC-applicant"));
        return browser;
    }

    /** Posts the JSF form formId of the page (its action and view state) with the fields name1, value1 ... */
    static String faces(Browser browser, String page, String formId, String... fields) throws IOException {
        Matcher form = Pattern.compile("<form id=\"" + formId + "\"[^>]*action=\"/apply/([^\"]*)\".*?"
            + "name=\"javax.faces.ViewState\"[^>]*value=\"([^\"]*)\"", Pattern.DOTALL).matcher(page);
        assertTrue(page, form.find());
        List<String> all = new ArrayList<String>(Arrays.asList(fields));
        all.addAll(Arrays.asList(formId, formId, "javax.faces.ViewState", form.group(2)));
        return browser.post(form.group(1), all.toArray(new String[all.size()]));
    }
}

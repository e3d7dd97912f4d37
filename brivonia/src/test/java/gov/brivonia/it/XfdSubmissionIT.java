/*
 * Drives the running program end to end over HTTP. Each test posts an XFDL package to a receipt
 * servlet with a Browser, signs in at whichever step asks for it, and scrapes the tracking number
 * out of the returned HTML. That number is then the key for checks against the database, which are
 * polled because processing goes on after the response (assertReceived's loop, Program.await), and
 * against the notices read back with Program.mail. submit assembles a full package from the
 * catalogue files on disk, while form builds a bare one that only has to be received;
 * Program.start in the class setup must run before any request.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Submit an application, PureEdge (XFD) flow: the form viewer posts the completed XFDL package to GGReceiptServlet
 * and the Authorized Organization Representative signs in to GGProcessServlet; or the representative signs in first
 * (DownloadControllerFormServlet, the controller form) and the viewer posts to GGReceiptIFXServlet behind
 * ReceiptAuthFilter. Either way the submission is kept, marked Receiving and put on the receipt queue. The package of the
 * seeded opportunity DEMO-OPP-1 (forms RR_Budget and SF424) goes on to Validated, also from an applicant registered on the
 * pages whom the E-Business point of contact made AOR; one without a mandatory form or of an unknown opportunity is
 * rejected with a notice and shows in the applicant's list.
 */
public class XfdSubmissionIT {

    /**
     * Shared query of the receipt addresses; it ends with an empty SUBMISSION_NAME so each test
     * appends its own name, e.g. QUERY + "TwoStep" names the submission TwoStep, the same text
     * form puts in the title field.
     */
    private static final String QUERY = "?SUBMISSION_TYPE=GRANT&CFDANumber=00.000&OpportunityID=DEMO-OPP-1&OrgDuns=1234567890000"
        + "&AgencyName=HHS&SUBMISSION_NAME=";

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void receivedThenAuthorizedBySignIn() throws Exception {
        Browser browser = new Browser();
        String page = browser.post("GGReceiptServlet" + QUERY + "TwoStep", "application/vnd.xfdl", form("TwoStep"));
        // Pulls the value of the hidden input named m out of the sign-in page; (?s) lets the dot
        // cross line breaks, and without a match replaceAll returns the whole page unchanged.
        String message = page.replaceAll("(?s).*name=\"m\" value=\"([^\"]*)\".*", "$1");
        page = browser.post("GGProcessServlet", "m", message, "ResourceID", "applicant", "password", "wrong");
        // A wrong password is counted against the allowed failures; the same m is then posted with
        // the right password and still completes the submission.
        assertTrue(page, page.contains("1 of 3 allowed failed logins"));
        page = browser.post("GGProcessServlet", "m", message, "ResourceID", "applicant", "password", "Applicant#2008");
        assertReceived(page);
    }

    @Test
    public void signedInFirstWithTheControllerForm() throws Exception {
        Browser browser = new Browser();
        // Signing in first returns the controller form, which must point the viewer at
        // GGReceiptIFXServlet; the same Browser then makes the post, so it reaches the
        // filter-guarded address with that sign-in's session.
        String controller = browser.post("DownloadControllerFormServlet", "ResourceID", "applicant", "password", "Applicant#2008");
        assertTrue(controller, controller.contains("GGReceiptIFXServlet"));
        assertReceived(browser.post("GGReceiptIFXServlet" + QUERY + "Controller", "application/vnd.xfdl", form("Controller")));
    }

    @Test
    public void signedInWithTheControllerFormTheSubmissionStaysTheirsWhateverUserIdCookieIsSent() throws Exception {
        // A second authorized applicant, made unique by nanoTime and used only as the value of the
        // cookie below.
        String other = "ORC-xfd" + System.nanoTime();
        Program.addUser(other, new String[] {"Applicant", "AuthorizedApplicant"});
        Browser browser = new Browser();
        browser.post("DownloadControllerFormServlet", "ResourceID", "applicant", "password", "Applicant#2008");
        // The GGUserID cookie names the other user, yet assertReceived still expects ORC-applicant
        // as owner, so ownership must come from the signed-in session and not from this cookie.
        browser.cookie("GGUserID", other);
        assertReceived(browser.post("GGReceiptIFXServlet" + QUERY + "Cookie", "application/vnd.xfdl", form("Cookie")));
    }

    @Test
    public void receiptUrlAsksForSignInWithoutSession() throws Exception {
        // A new Browser carries no session, so instead of a receipt the answer is the sign-in
        // form, recognised by its ResourceID field.
        String page = new Browser().post("GGReceiptIFXServlet" + QUERY + "NoSession", "application/vnd.xfdl", form("NoSession"));
        assertTrue(page, page.contains("name=\"ResourceID\""));
    }

    @Test
    public void packageOfTheOpportunityIsValidatedAndFoundByItsTrackingNumber() throws Exception {
        String tracking = submit("DEMO-OPP-1", "XFD " + System.nanoTime(), "applicant", "Applicant#2008", "RR_Budget-V1.1",
            "SF424-V2.0");
        // The pattern accepts Validated or any rejection, so a rejection ends the wait early and
        // fails on its own status instead of waiting out the time.
        assertEquals("Validated", Program.await(60, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        // The form data row joins DUNS, legal name and requested amount with spaces; 45000.00 is
        // the total that submit fills into the package.
        assertEquals("1234567890000 Demonstration Applicant Organization 45000.00", Program.value("SELECT DUNSNUMBER || ' ' || LEGALNAME"
            + " || ' ' || REQUESTEDAMOUNT FROM TFORMDATA WHERE PROCESSID = ?", tracking));
        Browser browser = new Browser();
        browser.get("checkApplStatus.faces");
        String page = browser.submit("checkStatusForm", "check", "trackingNumbers", tracking);
        // The tracking number must appear, and before the first "not found" on the page; with no
        // "not found" at all indexOf gives -1 and the check fails.
        assertTrue(page, page.indexOf(tracking) > 0 && page.indexOf(tracking) < page.indexOf("not found"));
    }

    @Test
    public void packageWithoutAMandatoryFormOrOfAnotherOpportunityIsRejectedWithItsNotice() throws Exception {
        // Only RR_Budget is sent, so SF424-V2.0, which the package lists as mandatory, is missing;
        // the wait pattern accepts only a rejection.
        String tracking = submit("DEMO-OPP-1", "XFD " + System.nanoTime(), "applicant", "Applicant#2008", "RR_Budget-V1.1");
        assertEquals("Rejected with Errors", Program.await(60, "Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        assertTrue(Program.mail("applicant@example.org", "Submission " + tracking + ": Rejected with Errors")
            .contains("The following mandatory forms were not found in the submitted forms: SF424-V2.0"));
        // A signed-in applicant Browser from ApplicationStatusIT; searching its status page by the
        // tracking number must list the rejected submission in a table cell.
        Browser applicant = ApplicationStatusIT.applicant();
        applicant.get("jsf/viewApplicationStatus.faces?cleanSession=1");
        String page = applicant.submit("form_1112", "search", "searchBy", "Grants.gov #", "searchByValue", tracking);
        assertTrue(page, page.contains("<td>" + tracking + "</td>"));

        // The same complete package for an opportunity the program does not know, so the notice
        // says it no longer accepts applications.
        tracking = submit("NONE-OPP-1", "XFD " + System.nanoTime(), "applicant", "Applicant#2008", "RR_Budget-V1.1",
            "SF424-V2.0");
        assertEquals("Rejected with Errors", Program.await(60, "Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        assertTrue(Program.mail("applicant@example.org", "Submission " + tracking + ": Rejected with Errors")
            .contains("is no longer accepting applications"));
    }

    @Test
    public void applicantRegisteredOnThePagesAndMadeAorIsValidatedWithTheOrganizationsDuns() throws Exception {
        // A fresh id from the clock, registered through the pages and made AOR, then submitting
        // the complete package under its own password.
        String user = "xfd" + System.currentTimeMillis();
        ApplicantRegistrationIT.register(user, "Regist3rA");
        HelpDeskLookupsIT.madeAor(user);
        String tracking = submit("DEMO-OPP-1", "XFD " + System.nanoTime(), user, "Regist3rA", "RR_Budget-V1.1", "SF424-V2.0");
        assertEquals("Validated", Program.await(60, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        Browser helpdesk = new Browser();
        helpdesk.post("AgencyLoginServlet", "ResourceID", "helpdesk", "password", "Helpdesk#2008");
        // Tags become spaces and runs of whitespace collapse to one, so the sentence matches
        // whatever markup splits it.
        String report = helpdesk.post("SubmissionReportServlet", "TrackingNo", tracking).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
        assertTrue(report, report.contains("Submitted by " + user + " (DUNS number 1234567890000)"));
    }

    private static void assertReceived(String page) throws Exception {
        // The number sits in bold in the cell after "Tracking number"; without a match the whole
        // page is returned instead.
        String tracking = page.replaceAll("(?s).*Tracking number</td><td><b>([^<]*)</b>.*", "$1");
        assertTrue(page, tracking.startsWith("GRANT"));
        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(
                "SELECT OWNER, SUBTYPE, NAME FROM TSTATUS WHERE PROCESSID = ?")) {
            s.setString(1, tracking);
            ResultSet rs = s.executeQuery();
            // Up to 50 tries 200 ms apart, about 10 seconds; the loop ends once a row exists and
            // its OWNER is set, and a row with a null owner is read again.
            for (int i = 0; i < 50 && !(rs.next() && rs.getString(1) != null); i++) {
                Thread.sleep(200); // the servlet answers before it records the status and its owner
                rs = s.executeQuery();
            }
            // getRow is 1 only while the cursor sits on the found row; when the retries run out
            // the last fresh result is never advanced, getRow is 0, and the check fails with the
            // tracking number as message.
            assertEquals(tracking, 1, rs.getRow());
            assertEquals("ORC-applicant", rs.getString(1));
            assertEquals("GRANT", rs.getString(2));
            assertEquals("Paula Applicant", rs.getString(3));
        }
    }

    /**
     * The viewer posts the package of the opportunity with the forms (the sample cover of the forms catalogue enclosing
     * the forms' XFDL 2.2 pages, filled in) to the address of the package, the user signs in; the tracking number.
     */
    private static String submit(String opportunity, String name, String user, String password, String... forms) throws Exception {
        // The catalogue lies under the directory named by the com.trw.inflowsuite.rootdir property
        // in this JVM; files are read as UTF-8 text so they can be edited by string replacement.
        File dir = new File(System.getProperty("com.trw.inflowsuite.rootdir"), "CustomerForms");
        String xfdl = new String(Files.readAllBytes(new File(dir, "SampleFormCoverXFD2.2.xfd").toPath()), "UTF-8");
        for (String form : forms) {
            String pages = new String(Files.readAllBytes(new File(dir, "AgencyForms/" + form + ".xfd").toPath()), "UTF-8");
            // The form id is the part before the version, e.g. RR_Budget-V1.1 gives RR_Budget.
            String sid = form.substring(0, form.indexOf("-V"));
            // For each form, a cell naming it in the MandatoryCurrent group goes before every "
            // </page>" with that indentation, marking the form as completed; the form's pages,
            // from its first <page up to its closing tag, are appended inside the package; and
            // every Next value is emptied.
            xfdl = xfdl.replace("    </page>", "  <cell sid=\"" + sid + "\"><group>SubmissionDef.MandatoryCurrent_GROUP</group><value>"
                + sid + "</value></cell>\n    </page>").replace("</XFDL>", pages.substring(pages.indexOf("<page "),
                pages.indexOf("</XFDL>")) + "</XFDL>").replace("<value>Next</value>", "<value></value>");
        }
        // Pairs of field sid and value: the title and opportunity vary per call,
        // MandatoryFormIdList becomes the forms joined with ", ", e.g. "RR_Budget-V1.1,
        // SF424-V2.0", and the totals are 45000.00.
        String[] fields = {"SubmissionTitle", name, "AgencyID", "HHS", "CFDANumber", "00.000", "OpportunityID", opportunity,
            "OpportunityTitle", "Demonstration Opportunity", "field_CompetitionID", "DEMO-C1", "MandatoryFormIdList",
            String.join(", ", forms), "DUNSID", "1234567890000", "OrganizationName", "Demonstration Applicant Organization",
            "BudgetPeriodStartDate", "2027-01-01",
            "BudgetPeriodEndDate", "2027-12-31", "KeyPersonFirstName", "Paula", "KeyPersonLastName", "Applicant",
            "KeyPersonProjectRole", "PD/PI", "KeyPersonRequestedSalary", "25000.00", "KeyPersonFringeBenefits", "5000.00",
            "KeyPersonFundsRequested", "30000.00", "TotalDirectCosts", "40000.00", "TotalDirectIndirectCosts", "45000.00",
            "FirstName", "Paula", "LastName", "Applicant", "DUNSNumber", "1234567890000", "Street1", "1 Main St",
            "City", "Springfield", "TotalEstimatedFunding", "45000.00"};
        // Only a value directly after a field's opening tag is rewritten, in the cover and in the
        // appended forms alike; a sid absent from the package changes nothing.
        for (int i = 0; i < fields.length; i += 2) {
            xfdl = xfdl.replaceAll("<field sid=\"" + fields[i] + "\"><value>[^<]*</value>", "<field sid=\"" + fields[i]
                + "\"><value>" + fields[i + 1] + "</value>");
        }
        Browser browser = new Browser();
        // Spaces in the name become + so it passes as a query value.
        String page = browser.post("GGReceiptServlet?SUBMISSION_TYPE=Grant&CFDANumber=00.000&AgencyName=HHS"
            + "&OpportunityID=" + opportunity + "&SUBMISSION_NAME=" + name.replace(' ', '+'), "application/vnd.xfdl", xfdl.getBytes("UTF-8"));
        // The same two steps as the sign-in test: the m value from the sign-in page is posted back
        // with the user's credentials.
        page = browser.post("GGProcessServlet", "m", page.replaceAll("(?s).*name=\"m\" value=\"([^\"]*)\".*", "$1"),
            "ResourceID", user, "password", password);
        String tracking = page.replaceAll("(?s).*Tracking number</td><td><b>([^<]*)</b>.*", "$1");
        // If the receipt shows no number, tracking holds the whole page and the check fails here
        // with the page as message.
        assertTrue(page, tracking.matches("GRANT\\d+"));
        return tracking;
    }

    /** The completed package as the viewer sends it: the cover sheet's submission page filled in. */
    private static byte[] form(String name) throws Exception {
        // Only the SubmissionDef page with title, agency, opportunity, competition and a form list
        // value of 1, which is enough for the receipt tests since they never wait for validation.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><XFDL xmlns=\"http://www.PureEdge.com/XFDL/6.5\" version=\"6.5\">"
            + "<page sid=\"SubmissionDef\"><field sid=\"SubmissionTitle\"><value>" + name + "</value></field>"
            + "<field sid=\"AgencyID\"><value>HHS</value></field><field sid=\"CFDANumber\"><value>00.000</value></field>"
            + "<field sid=\"OpportunityID\"><value>DEMO-OPP-1</value></field>"
            + "<field sid=\"field_CompetitionID\"><value>DEMO-C1</value></field>"
            + "<field sid=\"MandatoryFormIdList\"><value>1</value></field></page></XFDL>").getBytes("UTF-8");
    }
}

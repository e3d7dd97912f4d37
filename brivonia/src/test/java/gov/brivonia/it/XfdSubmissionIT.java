package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Submit an application, PureEdge (XFD) flow: the form viewer posts the completed XFDL package to GGReceiptServlet
 * and the Authorized Organization Representative signs in to GGProcessServlet; or the representative signs in first
 * (DownloadControllerFormServlet, the controller form) and the viewer posts to GGReceiptIFXServlet behind
 * ReceiptAuthFilter. Either way the submission is kept, marked Receiving and put on the receipt queue.
 */
public class XfdSubmissionIT {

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
        String message = page.replaceAll("(?s).*name=\"m\" value=\"([^\"]*)\".*", "$1");
        page = browser.post("GGProcessServlet", "m", message, "ResourceID", "applicant", "password", "wrong");
        assertTrue(page, page.contains("1 of 3 allowed failed logins"));
        page = browser.post("GGProcessServlet", "m", message, "ResourceID", "applicant", "password", "Applicant#2008");
        assertReceived(page);
    }

    @Test
    public void signedInFirstWithTheControllerForm() throws Exception {
        Browser browser = new Browser();
        String controller = browser.post("DownloadControllerFormServlet", "ResourceID", "applicant", "password", "Applicant#2008");
        assertTrue(controller, controller.contains("GGReceiptIFXServlet"));
        assertReceived(browser.post("GGReceiptIFXServlet" + QUERY + "Controller", "application/vnd.xfdl", form("Controller")));
    }

    @Test
    public void receiptUrlAsksForSignInWithoutSession() throws Exception {
        String page = new Browser().post("GGReceiptIFXServlet" + QUERY + "NoSession", "application/vnd.xfdl", form("NoSession"));
        assertTrue(page, page.contains("name=\"ResourceID\""));
    }

    private static void assertReceived(String page) throws Exception {
        String tracking = page.replaceAll("(?s).*Tracking number</td><td><b>([^<]*)</b>.*", "$1");
        assertTrue(page, tracking.startsWith("GRANT"));
        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(
                "SELECT OWNER, SUBTYPE, NAME FROM TSTATUS WHERE PROCESSID = ?")) {
            s.setString(1, tracking);
            ResultSet rs = s.executeQuery();
            for (int i = 0; i < 50 && !(rs.next() && rs.getString(1) != null); i++) {
                Thread.sleep(200); // the servlet answers before it records the status and its owner
                rs = s.executeQuery();
            }
            assertEquals(tracking, 1, rs.getRow());
            assertEquals("ORC-applicant", rs.getString(1));
            assertEquals("GRANT", rs.getString(2));
            assertEquals("Paula Applicant", rs.getString(3));
        }
    }

    /** The completed package as the viewer sends it: the cover sheet's submission page filled in. */
    private static byte[] form(String name) throws Exception {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><XFDL xmlns=\"http://www.PureEdge.com/XFDL/6.5\" version=\"6.5\">"
            + "<page sid=\"SubmissionDef\"><field sid=\"SubmissionTitle\"><value>" + name + "</value></field>"
            + "<field sid=\"AgencyID\"><value>HHS</value></field><field sid=\"CFDANumber\"><value>00.000</value></field>"
            + "<field sid=\"OpportunityID\"><value>DEMO-OPP-1</value></field>"
            + "<field sid=\"field_CompetitionID\"><value>DEMO-C1</value></field>"
            + "<field sid=\"MandatoryFormIdList\"><value>1</value></field></page></XFDL>").getBytes("UTF-8");
    }
}

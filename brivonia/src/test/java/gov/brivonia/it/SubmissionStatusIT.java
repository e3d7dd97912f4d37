package gov.brivonia.it;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help desk, submission status: the report of a submission found by its tracking number (status, date received,
 * agency, applicant; a rejected one's status links to its errors); an unknown tracking number brings the search page
 * back with a message.
 */
public class SubmissionStatusIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void submissionReportByTrackingNumber() throws Exception {
        String tracking = "GRANT" + (900000000L + System.currentTimeMillis() % 100000000L);
        Program.update("INSERT INTO TSTATUS (PROCESSID, TIMESTAMP, STATUS, OWNER) VALUES (?, '20300105143000', 'Received', 'ORC-applicant')",
            tracking);
        Program.update("INSERT INTO TFORMDATA (PROCESSID, RECEIPTID, DUNSNUMBER, AGENCYNAME, AGENCYID, FUNDOPPNUMBER) VALUES (?, ?,"
            + " '1234567890000', 'Health and Human Services', 'HHS', 'OPP-IT')", tracking, tracking);
        Browser helpdesk = new Browser();
        helpdesk.post("AgencyLoginServlet", "ResourceID", "helpdesk", "password", "Helpdesk#2008");
        String report = helpdesk.post("SubmissionReportServlet", "TrackingNo", tracking.toLowerCase()).replaceAll("<[^>]*>", " ")
            .replaceAll("\\s+", " ");
        assertTrue(report, report.contains("Tracking number " + tracking + " Status Received Received 01/05/2030 02:30:00 PM"
            + " Agency Health and Human Services Applicant organization Paula Applicant"));

        String unknown = helpdesk.post("SubmissionReportServlet", "TrackingNo", tracking + "X");
        assertTrue(unknown, unknown.contains("Unable to retrieve data for Grant Tracking Number " + tracking + "X"));

        // a rejected one's status links to its errors
        Program.update("UPDATE TSTATUS SET STATUS = 'Rejected with Errors' WHERE PROCESSID = ?", tracking);
        Program.update("INSERT INTO TERROR_LOG (TRACKING_NUM, ERROR_MESSAGE) VALUES (?, 'Form missing')", tracking);
        String rejected = helpdesk.post("SubmissionReportServlet", "TrackingNo", tracking);
        String link = "<a href=\"RejectMessage?processID=" + tracking + "\">Rejected with Errors</a>";
        assertTrue(rejected, rejected.contains(link));
        String errors = helpdesk.get("RejectMessage?processID=" + tracking);
        assertTrue(errors, errors.contains("Form missing"));
    }
}

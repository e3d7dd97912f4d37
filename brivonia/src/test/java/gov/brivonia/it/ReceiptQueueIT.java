package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Receipt queue processing: an XFDL (PureEdge, XFDL 2.2) application package, received by GGReceiptServlet and
 * authorized by GGProcessServlet, is taken from the receipt queue by GGReceiptQueueListener, which reads the forms
 * the cover sheet lists through their processors, validates the application against its opportunity schema, keeps
 * its XML and passes it to acceptance, or rejects it; the applicant gets the notices of the notify queue. Acceptance
 * stores its values and work item, the workflow rule makes the agency's files: Validated, the agency is told. The
 * tests use an opportunity of their own agency (JBGT) with the seeded form SF424 2.0.
 */
public class ReceiptQueueIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
        String[] setup = {
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-AgencyName', 'Polling Test Agency')",
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-AgencyNotify', '3')",
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-AgencyContactEMail', 'jbgt-agency@localhost')",
            "MERGE INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY, LISTED) KEY (OPPORTUNITY_ID)"
                + " VALUES (9210, 'JBGT-XFD-1', 'XFD test', 'JBGT', 'L')",
            "MERGE INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER) KEY (OPP_CFDA_ID) VALUES (9210, 9210, '00.000')",
            "MERGE INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID, OPENINGDATE, CLOSINGDATE, GRACEPERIOD, DIALECT,"
                + " OPENTOAPPLICANTTYPE) KEY (COMP_ID) VALUES (9210, 9210, 'JBGT-C1', DATE '2008-01-01', DATE '2099-12-31', 0, 'XFDL2.2', 3)",
            "MERGE INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) KEY (COMP_ID, FORMID) VALUES (9210, 2, 'M', 0)"};
        for (String sql : setup) {
            Program.update(sql);
        }
    }

    @Test
    public void applicationIsReadFromItsFormsValidatedAndOfferedToTheAgency() throws Exception {
        String tracking = submit("XFD " + System.nanoTime(), "50000.00", "1234567890000");
        String xml = Program.await(30, "(?s).*SF424.*", "SELECT UTF8TOSTRING(FILELOB) FROM TFILE WHERE PROCESSID = ?"
            + " AND NATURE = 'applicants grant application xml'", tracking);
        assertTrue(xml, xml.contains("<OpportunityID>JBGT-XFD-1</OpportunityID>")
            && xml.contains(">Demonstration Applicant Organization</SF424:OrganizationName>"));
        assertTrue(Program.mail("applicant@example.org", "Submission " + tracking + ": Received").contains("JBGT-XFD-1"));
        assertEquals("Validated", Program.await(30, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        // in the agency's retrieve list, with the organization of its DUNS and the values of its forms
        assertEquals("JBGT Demonstration Applicant Organization Paula Applicant 50000.00", Program.value("SELECT r.AGENCYID || ' '"
            + " || r.BUSINESSNAME || ' ' || f.AORNAME || ' ' || f.REQUESTEDAMOUNT FROM V_RETRIEVE_SUBMITTED_APPS r JOIN TFORMDATA f"
            + " ON f.PROCESSID = r.PROCESSID WHERE r.PROCESSID = ?", tracking));
        assertTrue(Program.mail("jbgt-agency@localhost", "Ready for Retrieval for " + tracking).contains("JBGT-XFD-1"));
    }

    @Test
    public void applicationNotValidForItsFormsIsRejected() throws Exception {
        String tracking = submit("XFD " + System.nanoTime(), "a lot", "1234567890000");
        assertEquals("Rejected with Errors", Program.await(30, "Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        Program.mail("applicant@example.org", "Submission " + tracking + ": Rejected with Errors");
    }

    /** The organization of the form's DUNS has no directory group: the acceptance rules reject it, no work item is kept. */
    @Test
    public void applicationOfAnUnregisteredOrganizationIsRejectedAtAcceptance() throws Exception {
        String tracking = submit("XFD " + System.nanoTime(), "50000.00", "9999999990000");
        assertEquals("Rejected with Errors", Program.await(30, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        assertEquals("1", Program.value("SELECT COUNT(*) FROM TERROR_LOG WHERE TRACKING_NUM = ? AND ERROR_MESSAGE"
            + " = 'The DUNS number of the application is not registered.'", tracking));
        assertEquals("0", Program.value("SELECT COUNT(*) FROM TWORKITEM WHERE PROCESSID = ?", tracking));
        Program.mail("applicant@example.org", "Submission " + tracking + ": Rejected with Errors");
    }

    /** Two infected attachments whose names differ only in their folder: both are virus-scanned and named in the rejection. */
    @Test
    public void infectedAttachmentsOfTheSameFileNameAreBothScanned() throws Exception {
        String name = "XFD " + System.nanoTime();
        String virus = java.util.Base64.getEncoder().encodeToString(("X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").getBytes("ISO-8859-1"));
        String data = "";
        for (String file : new String[] {"first/notes.txt", "second/notes.txt"}) {
            data += "<data sid=\"Att" + data.length() + "\"><filename>" + file + "</filename><mimetype>text/plain</mimetype>"
                + "<mimedata encoding=\"base64\">" + virus + "</mimedata></data>";
        }
        String tracking = submitPackage(name, xfdl(name, "50000.00", "1234567890000").replace("<template ", data + "<template "));
        assertEquals("Rejected with Errors", Program.await(30, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        String notice = Program.mail("applicant@example.org", "Submission " + tracking + ": Rejected with Errors");
        assertTrue(notice, notice.contains("notes.txt") && notice.contains(tracking + "-"));
    }

    /** The viewer posts the package to GGReceiptServlet, the applicant signs in; returns the tracking number. */
    static String submitPackage(String name, String xfdl) throws Exception {
        Browser browser = new Browser();
        String page = browser.post("GGReceiptServlet?SUBMISSION_TYPE=GRANT&CFDANumber=00.000&OpportunityID=JBGT-XFD-1"
            + "&OrgDuns=1234567890000&AgencyName=JBGT&SUBMISSION_NAME=" + name.replace(' ', '+'), "application/vnd.xfdl",
            xfdl.getBytes("UTF-8"));
        page = browser.post("GGProcessServlet", "m", page.replaceAll("(?s).*name=\"m\" value=\"([^\"]*)\".*", "$1"),
            "ResourceID", "applicant", "password", "Applicant#2008");
        return page.replaceAll("(?s).*Tracking number</td><td><b>([^<]*)</b>.*", "$1");
    }

    /** The viewer posts the completed package to GGReceiptServlet, the applicant signs in; returns the tracking number. */
    static String submit(String name, String funding, String duns) throws Exception {
        return submitPackage(name, xfdl(name, funding, duns));
    }

    /** The package: the XFDL 2.2 cover sheet of the forms catalogue with its submission fields and the SF424 page filled in. */
    private static String xfdl(String name, String funding, String duns) throws Exception {
        File forms = new File(System.getProperty("com.trw.inflowsuite.rootdir"), "CustomerForms");
        String cover = new String(Files.readAllBytes(new File(forms, "SampleFormCoverXFD2.2.xfd").toPath()), "UTF-8");
        String[] fields = {"SubmissionTitle", name, "AgencyID", "JBGT", "CFDANumber", "00.000", "OpportunityID", "JBGT-XFD-1",
            "OpportunityTitle", "XFD test", "field_CompetitionID", "JBGT-C1", "MandatoryFormIdList", "SF424-V2.0", "FirstName", "Paula", "LastName", "Applicant",
            "DUNSNumber", duns, "Street1", "1 Main St", "City", "Springfield",
            "OrganizationName", "Demonstration Applicant Organization", "TotalEstimatedFunding", funding};
        String form = new String(Files.readAllBytes(new File(forms, "AgencyForms/SF424-V2.0.xfd").toPath()), "UTF-8");
        String xfdl = cover.replace("  </page>", "    <cell sid=\"SF424\"><group>SubmissionDef.MandatoryCurrent_GROUP</group>"
            + "<value>SF424</value></cell>\n  </page>").replace("</XFDL>", form.substring(form.indexOf("<page "), form.indexOf("</XFDL>"))
            + "</XFDL>").replace("<value>Next</value>", "<value></value>");
        for (int i = 0; i < fields.length; i += 2) {
            xfdl = xfdl.replaceAll("<field sid=\"" + fields[i] + "\"><value>[^<]*</value>", "<field sid=\"" + fields[i] + "\"><value>"
                + fields[i + 1] + "</value>");
        }
        return xfdl;
    }
}

/*
 * Seeds a test agency, JBGT, with an opportunity, its CFDA, a competition and two mandatory forms.
 * It then puts submissions into TSTATUS and waits for the polling services to move them to a final
 * status. PDF submissions go through IntakeServlet by way of intake. S2S submissions are staged
 * directly: the receipt files, the contact row and a TSTATUS row in S2SReceiving, the state the
 * applicant web service would leave. The tests then poll STATUS with Program.await and check the
 * receipt files, TFORMDATA and the mail sent to the applicant or the agency. grantXml supplies the
 * application XML for both paths.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import gov.brivonia.commons.s2s.util.GrantApplicationHash;
import gov.brivonia.commons.s2s.xpath.GrantApplicationXpath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The polling service managers: the receipt, form-in-form and S2S receipt services take the submissions the intake
 * left Receiving, FIFReceiving or S2SReceiving in TSTATUS, the acceptance service the Accepting ones, the workflow
 * service the Processing ones (Validated, ready for the agency) and the rejection service the Rejecting ones; the
 * applicant and the agency are told by mail. The tests use an opportunity of their own agency (JBGT) with the seeded
 * forms RR_Budget 1.1 and SF424 2.0.
 */
public class PollingServicesIT {

    /**
     * Status query for Program.await; its first column is the value matched against the pattern.
     */
    private static final String STATUS = "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?";
    /**
     * Root directory holding the receipt folders and the forms catalogue; the receipt paths below
     * are built under it.
     */
    private static final String ROOT = System.getProperty("com.trw.inflowsuite.rootdir");

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
        // MERGE ... KEY updates the row or inserts it, so the setup can run again against the same
        // database without duplicate-key errors. The fixed ids 9200 chain opportunity, CFDA and
        // competition together, and forms 1 and 2 are attached to that competition with status M.
        String[] setup = {
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-description', 'Polling Test Agency')",
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-AgencyName', 'Polling Test Agency')",
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-AgencyNotify', '3')",
            "MERGE INTO TGROUPS (KEYFIELD, VALUE) KEY (KEYFIELD) VALUES ('Agency-JBGT-AgencyContactEMail', 'jbgt-agency@localhost')",
            "MERGE INTO TOPPORTUNITY (OPPORTUNITY_ID, OPPNUMBER, OPPTITLE, OWNINGAGENCY, LISTED) KEY (OPPORTUNITY_ID)"
                + " VALUES (9200, 'JBGT-POLL-1', 'Polling test', 'JBGT', 'L')",
            "MERGE INTO TOPPORTUNITY_CFDA (OPP_CFDA_ID, OPPORTUNITY_ID, CFDANUMBER) KEY (OPP_CFDA_ID) VALUES (9200, 9200, '00.000')",
            "MERGE INTO TCOMPETITION (COMP_ID, OPP_CFDA_ID, COMPETITIONID, COMPETITIONTITLE, OPENINGDATE, CLOSINGDATE, GRACEPERIOD,"
                + " DIALECT, OPENTOAPPLICANTTYPE) KEY (COMP_ID) VALUES (9200, 9200, 'JBGT-C1', 'Polling competition',"
                + " DATE '2008-01-01', DATE '2099-12-31', 0, 'XFDL2.2', 3)",
            "MERGE INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) KEY (COMP_ID, FORMID) VALUES (9200, 1, 'M', 0)",
            "MERGE INTO TOPPORTUNITY_FORM (COMP_ID, FORMID, STATUS, FORMORDER) KEY (COMP_ID, FORMID) VALUES (9200, 2, 'M', 1)"};
        for (String sql : setup) {
            Program.update(sql);
        }
    }

    @Test
    public void pdfApplicationIsValidatedAndOfferedToTheAgency() throws Exception {
        String tracking = intake("JBGT-POLL-1", "");
        assertEquals("Validated", Program.await(90, "Validated|Rejected.*", STATUS, tracking));
        // The receipt service writes the application XML as <tracking>.xml in the submission's
        // receipt folder.
        assertTrue(new File(ROOT, "receipts/" + tracking + "/" + tracking + ".xml").isFile());
        // ".+" waits for a non-empty value; 50000.00 is the TotalEstimatedFunding of the SF424 in
        // grantXml.
        assertEquals("50000.00", Program.await(5, ".+", "SELECT REQUESTEDAMOUNT FROM TFORMDATA WHERE PROCESSID = ?", tracking));
        // The returned text is not used: Program.mail throws when no matching mail arrives within
        // 30 seconds, so the call itself checks that the receipt was sent.
        Program.mail("applicant@example.org", tracking + " Grants.gov Submission Validation Receipt");
        assertTrue(Program.mail("jbgt-agency@localhost", "Ready for Retrieval for " + tracking).contains("JBGT-POLL-1"));
    }

    @Test
    public void formInFormApplicationIsValidated() throws Exception {
        // The extra query parameter marks the post as a form-in-form submission, which the test
        // then finds as IS_FIF = Y.
        String tracking = intake("JBGT-POLL-1", "&AttachedAdobeFormNames=1");
        assertEquals("Validated", Program.await(90, "Validated|Rejected.*", STATUS, tracking));
        // ".*" matches any non-null value, so this waits only until the row and its flag can be
        // read.
        assertEquals("Y", Program.await(5, ".*", "SELECT IS_FIF FROM TSTATUS WHERE PROCESSID = ?", tracking));
    }

    /** The applicant web service leaves the grant XML and its metadata in the receipt directory and the contact row. */
    @Test
    public void s2sSubmissionIsValidated() throws Exception {
        // The remainder keeps the last eight digits of the time; for example, a time ending
        // 123456789 gives GRANTJBG23456789. Shorter remainders are not zero-padded.
        String tracking = "GRANTJBG" + System.currentTimeMillis() % 100000000;
        String xml = grantXml("JBGT-POLL-1", "S2S " + tracking);
        // The forms hash is computed from the XML with the empty HashValue and then written into
        // that element. The other S2S test leaves the element empty.
        xml = xml.replace("<glob:HashValue glob:hashAlgorithm=\"SHA-1\"/>", "<glob:HashValue glob:hashAlgorithm=\"SHA-1\">"
            + GrantApplicationHash.computeGrantFormsHash(new GrantApplicationXpath(xml)) + "</glob:HashValue>");
        File dir = new File(ROOT, "receipts/" + tracking);
        dir.mkdirs();
        // The submission XML and its metadata file must be written under the names
        // <tracking>.submission and <tracking>.submission.metadata; the metadata declares no
        // attachments.
        Files.write(new File(dir, tracking + ".submission").toPath(), xml.getBytes("UTF-8"));
        Files.write(new File(dir, tracking + ".submission.metadata").toPath(), "NumberOfAttachments=0\n".getBytes("UTF-8"));
        // The contact row carries the address the notice goes to, so each S2S test uses its own
        // mailbox.
        Program.update("INSERT INTO TCONTACTINFO (PROCESSID, ID, NAME, EMAIL) VALUES (?, 'ORC-applicant', 'Paula Applicant',"
            + " 'jbgt-s2s@localhost')", tracking);
        // The TSTATUS row is inserted last. By the time the S2S receipt service can see the
        // S2SReceiving status, the files and the contact row already exist. TIMESTAMP uses the
        // Oracle-style TO_CHAR that the database's Oracle mode accepts.
        Program.update("INSERT INTO TSTATUS (PROCESSID, TIMESTAMP, STATUS, OWNER, NAME, CONTACT, SUBTYPE, IS_S2S, ORG_DUNS)"
            + " VALUES (?, TO_CHAR(SYSDATE, 'YYYYMMDDHH24MISS'), 'S2SReceiving', 'ORC-applicant', 'Paula Applicant',"
            + " 'jbgt-s2s@localhost', 'GRANT', 'Y', '1234567890000')", tracking);
        assertEquals("Validated", Program.await(90, "Validated|Rejected.*", STATUS, tracking));
        Program.mail("jbgt-s2s@localhost", tracking + " Grants.gov Submission Validation Receipt");
    }

    /** An S2S submission whose receipt holds a file with the anti-virus test signature: the notice names that file. */
    @Test
    public void s2sSubmissionWithAnInfectedFileIsRejectedNamingIt() throws Exception {
        // A different prefix keeps this tracking number apart from the other S2S test's number
        // built in the same run.
        String tracking = "GRANTJBV" + System.currentTimeMillis() % 100000000;
        File dir = new File(ROOT, "receipts/" + tracking);
        dir.mkdirs();
        Files.write(new File(dir, tracking + ".submission").toPath(), grantXml("JBGT-POLL-1", "S2S " + tracking).getBytes("UTF-8"));
        Files.write(new File(dir, tracking + ".submission.metadata").toPath(), "NumberOfAttachments=0\n".getBytes("UTF-8"));
        // The extra file sits in the receipt folder beside the submission, although the metadata
        // still declares no attachments.
        Files.write(new File(dir, "budget-notes.txt").toPath(),
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*".getBytes("UTF-8"));
        Program.update("INSERT INTO TCONTACTINFO (PROCESSID, ID, NAME, EMAIL) VALUES (?, 'ORC-applicant', 'Paula Applicant',"
            + " 'jbgt-virus@localhost')", tracking);
        // STATUS_COMMENT is filled here as well, unlike in the other S2S test.
        Program.update("INSERT INTO TSTATUS (PROCESSID, TIMESTAMP, STATUS, OWNER, NAME, CONTACT, SUBTYPE, IS_S2S, ORG_DUNS, STATUS_COMMENT)"
            + " VALUES (?, TO_CHAR(SYSDATE, 'YYYYMMDDHH24MISS'), 'S2SReceiving', 'ORC-applicant', 'Paula Applicant',"
            + " 'jbgt-virus@localhost', 'GRANT', 'Y', '1234567890000', ?)", tracking, "S2S " + tracking);
        assertEquals("Rejected with Errors", Program.await(90, "Validated|Rejected.*", STATUS, tracking));
        assertTrue(Program.mail("jbgt-virus@localhost", tracking + " Grants.gov Rejection Notice").contains("budget-notes.txt"));
    }

    @Test
    public void applicationToAnUnknownOpportunityIsRejectedWithNotice() throws Exception {
        // JBGT-NONE is not among the seeded opportunities, so the receipt service must reject the
        // submission, and the notice names the error code.
        String tracking = intake("JBGT-NONE", "");
        assertEquals("Rejected with Errors", Program.await(90, "Validated|Rejected.*", STATUS, tracking));
        assertTrue(Program.mail("applicant@example.org", tracking + " Grants.gov Rejection Notice").contains("OPP_EXIST_ERROR"));
    }

    /** Posts the completed PDF package to IntakeServlet as the reader does; returns the tracking number. */
    private static String intake(String opportunity, String more) throws Exception {
        // The nanoTime in the name makes the STATUS_COMMENT lookup below find only this post.
        String name = "Polling " + System.nanoTime();
        // The more parameter is appended unencoded to the query string. The XDP lists both seeded
        // forms as selected mandatory forms ahead of the application from grantXml.
        new Browser().post("IntakeServlet?UserName=applicant&SUBMISSION_TYPE=GRANT&CFDANumber=00.000&competitionId=JBGT-C1"
            + "&OpportunityID=" + opportunity + "&SUBMISSION_NAME=" + name.replace(' ', '+') + more, "application/pdf", PdfSubmissionIT.pdf(
            "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\"><xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\">"
            + "<xfa:data><w:GrantApplicationWrapper xmlns:w=\"http://apply.brivonia.gov/system/MetaGrantApplicationWrapper\">"
            + "<w:SelectedMandatoryForms><w:Form><w:Name-Version>RR_Budget-V1.1</w:Name-Version></w:Form>"
            + "<w:Form><w:Name-Version>SF424-V2.0</w:Name-Version></w:Form></w:SelectedMandatoryForms>"
            + grantXml(opportunity, name) + "</w:GrantApplicationWrapper></xfa:data></xfa:datasets></xdp:xdp>"));
        // The intake registers the row in the background, so this waits up to 10 seconds for a
        // GRANT tracking number under the name.
        return Program.await(10, "GRANT.*", "SELECT PROCESSID FROM TSTATUS WHERE STATUS_COMMENT = ?", name);
    }

    /** The grant application: header, the sample RR_Budget of the forms catalogue and an SF424 (forms in schema order). */
    private static String grantXml(String opportunity, String name) throws Exception {
        // The budget is cut from its root element on, leaving out the file's prolog, so it can sit
        // inside the Forms element.
        String budget = new String(Files.readAllBytes(new File(ROOT, "CustomerForms/AgencyForms/RR_Budget-V1.1.xml").toPath()), "UTF-8");
        // The HashValue is left empty for the S2S test to fill in. The DUNS and the 50000.00
        // funding in the SF424 are the values the tests find in TFORMDATA.
        return "<grant:GrantApplication xmlns:grant=\"http://apply.brivonia.gov/system/MetaGrantApplication\">"
            + "<h:GrantSubmissionHeader xmlns:h=\"http://apply.brivonia.gov/system/Header-V1.0\""
            + " xmlns:glob=\"http://apply.brivonia.gov/system/Global-V1.0\" h:schemaVersion=\"1.0\">"
            + "<glob:HashValue glob:hashAlgorithm=\"SHA-1\"/><h:AgencyName>Polling Test Agency</h:AgencyName>"
            + "<h:CFDANumber>00.000</h:CFDANumber><h:OpportunityID>" + opportunity + "</h:OpportunityID>"
            + "<h:OpportunityTitle>Polling test</h:OpportunityTitle><h:CompetitionID>JBGT-C1</h:CompetitionID>"
            + "<h:SubmissionTitle>" + name + "</h:SubmissionTitle></h:GrantSubmissionHeader><grant:Forms>"
            + budget.substring(budget.indexOf("<RR_Budget:RR_Budget"))
            + "<f:SF424 xmlns:f=\"http://apply.brivonia.gov/forms/SF424-V2.0\" xmlns:g=\"http://apply.brivonia.gov/system/GlobalLibrary-V2.0\">"
            + "<f:AuthorizedRepresentative><g:FirstName>Paula</g:FirstName><g:LastName>Applicant</g:LastName></f:AuthorizedRepresentative>"
            + "<f:DUNSNumber>1234567890000</f:DUNSNumber><f:Applicant><g:Street1>1 Main St</g:Street1><g:City>Springfield</g:City>"
            + "<g:Country>USA</g:Country></f:Applicant><f:TotalEstimatedFunding>50000.00</f:TotalEstimatedFunding></f:SF424>"
            + "</grant:Forms></grant:GrantApplication>";
    }
}

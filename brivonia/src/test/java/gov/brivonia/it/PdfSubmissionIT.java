/*
 * Builds PDF forms with PDFBox whose XFA stream carries grant application XML, sends them to the
 * program and checks what the receipt service leaves in TSTATUS, TFORMDATA and TFILE and in the
 * mail. application and pdf build a minimal package from nothing. submitPdf posts it as the reader
 * would, and the upload tests send it through the web upload. submitPackage instead downloads the
 * package the program serves, rewrites its XFA data and its embedded files, and posts it to the
 * submit address written inside it. Each submission name ends with System.nanoTime, because the
 * tracking number is found by that name in TSTATUS.STATUS_COMMENT.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentNameDictionary;
import org.apache.pdfbox.pdmodel.PDEmbeddedFilesNameTreeNode;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.filespecification.PDComplexFileSpecification;
import org.apache.pdfbox.pdmodel.common.filespecification.PDEmbeddedFile;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Submit an application, Adobe PDF flow: the completed package (a PDF whose XFA data holds the grant application)
 * is posted by the reader to IntakeServlet, or uploaded by the signed-in applicant through ApplicationWebUploadServlet;
 * either way it is kept in the receipt directory and registered in TSTATUS for the receipt service, with a receipt. The
 * package PDF the program serves for DEMO-OPP-1, filled in, goes on to Validated; without a mandatory form it is rejected.
 */
public class PdfSubmissionIT {

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void readerPostIsReceivedWithPdfReceipt() throws Exception {
        // The unique name lets the STATUS_COMMENT lookup in submitPdf find exactly this
        // submission's row.
        String name = "Reader post " + System.nanoTime();
        String tracking = submitPdf(new Browser(), name);
        String[] row = status(tracking);
        // The posted XDP holds no DUNS, so the checked owner and DUNS come from the program's
        // record of the applicant named by UserName=applicant.
        assertEquals("ORC-applicant", row[0]);
        assertEquals("1234567890000", row[1]);
        assertEquals(name, row[2]);
    }

    @Test
    public void uploadedPdfIsReceivedAndTracked() throws Exception {
        String name = "Web upload " + System.nanoTime();
        // ApplicationStatusIT.applicant supplies a Browser that is already signed in, as
        // ApplicationWebUploadServlet requires.
        Browser browser = ApplicationStatusIT.applicant();
        browser.upload("ApplicationWebUploadServlet", "application", "application.pdf", application(name));
        String progress = browser.get("AjaxUploadStatusServlet");
        assertTrue(progress, progress.contains("stoppage_checkUploadStatus") && progress.contains(name));
        // With (?s) the regex spans lines and keeps only the GRANT number in the cell after the
        // label; for example "...Tracking Number:</td><td>GRANT00001234</td>..." gives
        // GRANT00001234. Without a match the whole page comes back, and the status lookup then
        // fails.
        String tracking = progress.replaceAll("(?s).*Tracking Number:.*?<td>(GRANT\\d+)</td>.*", "$1");
        assertEquals(name, status(tracking)[2]);
    }

    @Test
    public void uploadedFileThatIsNotAPdfEndsInError() throws Exception {
        Browser browser = ApplicationStatusIT.applicant();
        // The name ends in .txt and the content is plain text, so the upload must end with the
        // non-PDF error shown in the status page.
        browser.upload("ApplicationWebUploadServlet", "application", "application.txt", "plain text".getBytes("UTF-8"));
        String progress = browser.get("AjaxUploadStatusServlet");
        assertTrue(progress, progress.contains("ERROR FOUND") && progress.contains("only accepting Adobe PDF"));
    }

    @Test
    public void servedPackageFilledInIsValidated() throws Exception {
        String tracking = submitPackage("Package " + System.nanoTime(), "RR_Budget-V1.1", "SF424-V2.0");
        // await polls once a second for up to 90 seconds and stops on Validated or on any Rejected
        // status, so a rejection fails the assertion at once instead of running out the time.
        assertEquals("Validated", Program.await(90, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        // The concatenation checks three columns in one value: DUNS and the AOR's first and last
        // name from the SF424, and the requested amount from TotalEstimatedFunding.
        assertEquals("1234567890000 Paula Applicant 47000.00", Program.value("SELECT DUNSNUMBER || ' ' || AORNAME || ' '"
            + " || REQUESTEDAMOUNT FROM TFORMDATA WHERE PROCESSID = ?", tracking));
        // the file attached to the PDF is stored with the application
        assertEquals("1", Program.value("SELECT COUNT(*) FROM TFILE WHERE PROCESSID = ? AND NAME = 'narrative.txt'", tracking));
    }

    @Test
    public void servedPackageWithoutAMandatoryFormIsRejectedWithItsNotice() throws Exception {
        // Only SF424 is listed and filled in, so the package lacks the mandatory RR_Budget form.
        String tracking = submitPackage("Package " + System.nanoTime(), "SF424-V2.0");
        assertEquals("Rejected with Errors", Program.await(90, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        assertTrue(Program.mail("applicant@example.org", tracking + " Grants.gov Rejection Notice")
            .contains("The following mandatory forms were not found in the submitted forms: RR_Budget-V1.1"));
    }

    /**
     * The package PDF of DEMO-OPP-1 as the program serves it, filled in as the reader does (the forms moved to the
     * submission list, their data, the sample budget of the forms catalogue and an SF424, in the application) and posted
     * to its submit address with the signed-in applicant; returns the tracking number.
     */
    private static String submitPackage(String name, String... forms) throws Exception {
        Browser browser = new Browser();
        // ISO-8859-1 maps each char from 0 to 255 to the byte of the same value, so the PDF bytes
        // survive the trip through a String if Browser read the body in that charset.
        byte[] pdf = browser.get("opportunities/packages/oppDEMO-OPP-1-cfda00.000-cidDEMO-C1.pdf").getBytes("ISO-8859-1");
        String budget = new String(Files.readAllBytes(new File(System.getProperty("com.trw.inflowsuite.rootdir"),
            "CustomerForms/AgencyForms/RR_Budget-V1.1.xml").toPath()), "UTF-8");
        // data[0] is the sample budget from its root element on, without the file's prolog;
        // data[1] is an SF424 carrying the AOR, the DUNS and 47000.00 as the funding.
        String[] data = {budget.substring(budget.indexOf("<RR_Budget:RR_Budget")), "<f:SF424 xmlns:f=\"http://apply.brivonia.gov/forms/SF424-V2.0\""
            + " xmlns:g=\"http://apply.brivonia.gov/system/GlobalLibrary-V2.0\"><f:AuthorizedRepresentative><g:FirstName>Paula</g:FirstName>"
            + "<g:LastName>Applicant</g:LastName></f:AuthorizedRepresentative><f:DUNSNumber>1234567890000</f:DUNSNumber><f:Applicant>"
            + "<g:Street1>1 Main St</g:Street1><g:City>Springfield</g:City><g:Country>USA</g:Country></f:Applicant>"
            + "<f:TotalEstimatedFunding>47000.00</f:TotalEstimatedFunding></f:SF424>"};
        String selected = "";
        String filled = "";
        // Each form name adds one entry to the selected-forms list and one block of form data.
        // Names starting with RR_Budget take the budget, and any other name takes the SF424. For
        // example, forms ("SF424-V2.0") gives one entry and no budget data.
        for (String form : forms) {
            selected += "<grantwrapper:Form><grantwrapper:Name-Version>" + form + "</grantwrapper:Name-Version></grantwrapper:Form>";
            filled += data[form.startsWith("RR_Budget") ? 0 : 1];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String submit;
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
            // Three edits of the served XDP: the first SubmissionTitle text is replaced, the forms
            // are placed after the header, and the selection list is placed after the empty
            // OptionalForms element. A marker that is not found leaves the XDP unchanged without
            // an error. The name goes into a replaceFirst replacement, so it must contain no $ or
            // backslash.
            String xdp = new String(form.getXFA().getBytes(), "UTF-8").replaceFirst("<header:SubmissionTitle>[^<]*<",
                "<header:SubmissionTitle>" + name + "<").replace("</header:GrantSubmissionHeader>", "</header:GrantSubmissionHeader>"
                + "<grant:Forms>" + filled + "</grant:Forms>").replace("<grantwrapper:OptionalForms/>", "<grantwrapper:OptionalForms/>"
                + "<grantwrapper:SelectedMandatoryForms>" + selected + "</grantwrapper:SelectedMandatoryForms>");
            // The regex keeps only the SubmitURL text, and &amp; is turned back into &. If there
            // is no SubmitURL the whole XDP is returned, which the startsWith assertion below
            // rejects.
            submit = xdp.replaceAll("(?s).*<grantwrapper:SubmitURL>([^<]*)<.*", "$1").replace("&amp;", "&");
            COSStream xfa = doc.getDocument().createCOSStream();
            try (OutputStream out = xfa.createOutputStream()) {
                out.write(xdp.getBytes("UTF-8"));
            }
            // The XFA entry of the form is replaced by a single stream holding the edited XDP.
            form.getCOSObject().setItem(COSName.XFA, xfa);
            // Embeds narrative.txt as an attached file through the catalogue's names dictionary;
            // the Validated test later expects a TFILE row of that name.
            PDComplexFileSpecification file = new PDComplexFileSpecification();
            file.setFile("narrative.txt");
            PDEmbeddedFile embedded = new PDEmbeddedFile(doc, new ByteArrayInputStream("Project narrative".getBytes("UTF-8")));
            embedded.setSubtype("text/plain");
            file.setEmbeddedFile(embedded);
            PDEmbeddedFilesNameTreeNode files = new PDEmbeddedFilesNameTreeNode();
            files.setNames(Collections.singletonMap("narrative.txt", file));
            PDDocumentNameDictionary names = new PDDocumentNameDictionary(doc.getDocumentCatalog());
            names.setEmbeddedFiles(files);
            // setNames installs a new names dictionary that holds only the embedded files.
            doc.getDocumentCatalog().setNames(names);
            doc.save(bytes);
        }
        assertTrue(submit, submit.startsWith(Program.URL + "IntakeServlet?SUBMISSION_TYPE=Grant&"));
        // The program's base URL is stripped because Browser takes paths relative to it. Spaces in
        // the name become + for the query string, and the applicant and competition are added to
        // the served parameters.
        browser.post(submit.substring(Program.URL.length()) + "&UserName=applicant&competitionId=DEMO-C1&SUBMISSION_NAME="
            + name.replace(' ', '+'), "application/pdf", bytes.toByteArray());
        // The intake registers the row in the background, so this waits up to 10 seconds for a
        // GRANT tracking number under the submission name.
        return Program.await(10, "GRANT.*", "SELECT PROCESSID FROM TSTATUS WHERE STATUS_COMMENT = ?", name);
    }

    /** Posts a completed application as the reader does and returns its tracking number. */
    static String submitPdf(Browser browser, String name) throws Exception {
        // The query carries everything the reader would send alongside the PDF: the user, the
        // submission type, the CFDA number, the opportunity, the competition, the agency and the
        // submission name.
        String receipt = browser.post("IntakeServlet?UserName=applicant&SUBMISSION_TYPE=GRANT&CFDANumber=00.000"
            + "&OpportunityID=DEMO-OPP-1&competitionId=DEMO-C1&AgencyName=HHS&SUBMISSION_NAME=" + name.replace(' ', '+'),
            "application/pdf", application(name));
        // The reader gets a PDF receipt back, so a body not starting with %PDF is an error page;
        // the message shows its start.
        assertTrue(receipt.substring(0, 20), receipt.startsWith("%PDF"));
        // Unlike submitPackage this reads once without waiting, so the TSTATUS row must already
        // exist when the post returns.
        try (Connection c = Program.db();
             PreparedStatement s = c.prepareStatement("SELECT PROCESSID FROM TSTATUS WHERE STATUS_COMMENT = ?")) {
            s.setString(1, name);
            ResultSet rs = s.executeQuery();
            assertTrue("no TSTATUS row for " + name, rs.next());
            return rs.getString(1);
        }
    }

    /** Owner, organization DUNS and submission name of the status row; its status is one the receipt service took over. */
    private static String[] status(String tracking) throws Exception {
        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(
                "SELECT OWNER, ORG_DUNS, STATUS_COMMENT, STATUS, SERVICE_CODE FROM TSTATUS WHERE PROCESSID = ?")) {
            s.setString(1, tracking);
            ResultSet rs = s.executeQuery();
            assertTrue("no TSTATUS row " + tracking, rs.next());
            // Any status from intake up to validation is accepted, so the test does not depend on
            // how far the background services have got.
            assertTrue(rs.getString(4), rs.getString(4).matches("Receiving|Received|Processing|Rejecting|Rejected.*|Validated"));
            return new String[] {rs.getString(1), rs.getString(2), rs.getString(3)};
        }
    }

    /** A completed application package: a PDF form whose XFA data holds the grant application with its header. */
    static byte[] application(String name) throws Exception {
        // A minimal XDP with the header only, no forms, no submit URL and no form selection,
        // wrapped as GrantApplicationWrapper data in the XFA datasets.
        String xdp = "<xdp:xdp xmlns:xdp=\"http://ns.adobe.com/xdp/\"><xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\">"
            + "<xfa:data><w:GrantApplicationWrapper xmlns:w=\"http://apply.brivonia.gov/system/MetaGrantApplicationWrapper\">"
            + "<grant:GrantApplication xmlns:grant=\"http://apply.brivonia.gov/system/MetaGrantApplication\" "
            + "xmlns:h=\"http://apply.brivonia.gov/system/Header-V1.0\"><h:GrantSubmissionHeader>"
            + "<h:AgencyName>Health and Human Services</h:AgencyName><h:CFDANumber>00.000</h:CFDANumber>"
            + "<h:OpportunityID>DEMO-OPP-1</h:OpportunityID><h:OpportunityTitle>Demonstration Opportunity</h:OpportunityTitle>"
            + "<h:CompetitionID>DEMO-C1</h:CompetitionID><h:SubmissionTitle>" + name + "</h:SubmissionTitle>"
            + "</h:GrantSubmissionHeader><grant:Forms/></grant:GrantApplication></w:GrantApplicationWrapper>"
            + "</xfa:data></xfa:datasets></xdp:xdp>";
        return pdf(xdp);
    }

    /** A PDF form whose XFA data is the given XDP. */
    static byte[] pdf(String xdp) throws Exception {
        // A blank page and a new AcroForm are enough to carry the XDP as the form's XFA stream;
        // the saved bytes are the whole PDF.
        try (PDDocument pdf = new PDDocument()) {
            pdf.addPage(new PDPage());
            PDAcroForm form = new PDAcroForm(pdf);
            pdf.getDocumentCatalog().setAcroForm(form);
            COSStream xfa = pdf.getDocument().createCOSStream();
            try (OutputStream out = xfa.createOutputStream()) {
                out.write(xdp.getBytes("UTF-8"));
            }
            form.getCOSObject().setItem(COSName.XFA, xfa);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            pdf.save(bytes);
            return bytes.toByteArray();
        }
    }
}

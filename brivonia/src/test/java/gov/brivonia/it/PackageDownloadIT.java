/*
 * Fetches the public package page, files and servlets of the seeded data through Browser and
 * checks the returned text and status codes; PDFs are parsed with PDFBox. Sign-up tests submit the
 * package page's form, then count the stored rows for the address with count(), which opens a new
 * connection on each call. One test inserts a form row that the loader cannot read and removes it
 * in a finally block.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.server.FormSaver;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Public opportunity package page (downloadApplicationPackage.faces?id= of the seeded package DEMO-C1 of
 * opportunity DEMO-OPP-1): its instructions, opportunity schemas and package (a PDF of the cover and the forms'
 * templates with the opportunity's data; its forms RR_Budget and SF424) are downloaded, and a visitor signs up for change notices of the package
 * and of its synopsis; the XFD package and instructions of the 2006 opportunity HHS-2.
 */
public class PackageDownloadIT {

    /**
     * File key of the seeded package, joining opportunity number, CFDA number and competition id.
     * The instruction, schema and package URLs each add a path and an extension to it.
     */
    private static final String KEY = "oppDEMO-OPP-1-cfda00.000-cidDEMO-C1";

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void packagePageLeadsToInstructionsAndSchemas() throws Exception {
        Browser browser = new Browser();
        // Package id 1 is the seeded DEMO-C1 package; its page must show the title and the
        // 12/31/2099 date and link to the instruction file.
        String page = browser.get("jsf/downloadApplicationPackage.faces?id=1");
        assertTrue(page, page.contains("DEMO-OPP-1 - Demonstration Opportunity") && page.contains("12/31/2099"));
        assertTrue(page, page.contains("opportunities/instructions/" + KEY + "-instructions.txt"));
        assertTrue(browser.get("opportunities/instructions/" + KEY + "-instructions.txt").contains("DEMO-C1"));
        String schema = browser.get("schemas/opportunities/applicant/" + KEY + ".xsd");
        assertTrue(schema, schema.contains("schemas/forms/RR_Budget-V1.1.xsd") && schema.contains("GrantSubmissionHeader"));
        // A schema request for an opportunity key with no package must answer 404; status() gives
        // the code of the last response.
        browser.get("schemas/opportunities/agency/oppNONE-cfda00.000.xsd");
        assertEquals(404, browser.status());
    }

    @Test
    public void packageIsThePdfOfCoverAndForms() throws Exception {
        Browser browser = new Browser();
        String pdf = browser.get("opportunities/packages/" + KEY + ".pdf");
        assertEquals(200, browser.status());
        // The body comes back as a String, and encoding it with ISO-8859-1 gives one byte per char
        // for PDFBox to parse.
        try (PDDocument doc = PDDocument.load(new ByteArrayInputStream(pdf.getBytes("ISO-8859-1")))) {
            String text = new PDFTextStripper().getText(doc);
            // The extracted text must hold the cover's opportunity line and a Name-Version line
            // for each of the two forms.
            assertTrue(text, text.contains("OpportunityID: DEMO-OPP-1") && text.contains("Name-Version: RR_Budget-V1.1")
                && text.contains("Name-Version: SF424-V2.0"));
            // The AcroForm's XFA packet, read as UTF-8, must name the SubmissionDef subform and
            // one subform per form.
            String xfa = new String(doc.getDocumentCatalog().getAcroForm().getXFA().getBytes(), "UTF-8");
            assertTrue(xfa, xfa.contains("name=\"SubmissionDef\"") && xfa.contains("name=\"RR_Budget\"") && xfa.contains("name=\"SF424\""));
        }
    }

    @Test
    public void xfdPackageAndInstructionsOf2006Opportunity() throws Exception {
        // Calls loadAll on the FormSaver singleton before the XFD package of the 2006 opportunity
        // is requested.
        FormSaver.getInstance().loadAll();
        Browser browser = new Browser();
        String xfd = browser.get("FormBuilderServlet?cfda=10.001&opportunity=HHS-2");
        // The XFD must have the submission definition and budget pages and, once trailing
        // whitespace is trimmed, end with the closing XFDL tag.
        assertTrue(xfd, xfd.contains("<page sid=\"SubmissionDef\">") && xfd.contains("<page sid=\"Budget\">")
            && xfd.trim().endsWith("</XFDL>"));
        assertEquals("Instructions for the 2006 opportunity HHS-2.", browser.get("InstructionsDownloadServlet?cfda=10.001&opportunity=HHS-2"));
        // The same instructions must come back whether the request names the CFDA number and
        // opportunity or application id 1.
        assertEquals("Instructions for the 2006 opportunity HHS-2.", browser.get("InstructionsDownloadServlet?applicationid=1"));
    }

    /** The FormSaver tool ends with status 1 when a database error stops it (a form id the loader cannot read). */
    @Test
    public void formSaverToolFailsWhenItCannotReadTheForms() throws Exception {
        // 3000000000 is above 2147483647, the largest Java int.
        Program.update("INSERT INTO TLKFORMS (FORMID, FORMNAME, VERSION, ACTIVE) VALUES (3000000000, 'Big', '1.00', 1)");
        try {
            // Runs FormSaver as a tool with one empty argument and expects exit status 1.
            assertEquals(1, Program.toolStatus("", FormSaver.class.getName()));
        } finally {
            // The row is removed even when the assertion fails, so later form loads do not meet
            // it.
            Program.update("DELETE FROM TLKFORMS WHERE FORMID = 3000000000");
        }
    }

    @Test
    public void visitorSignsUpForChangeNotices() throws Exception {
        // nanoTime makes the address unique per run, so the counts below see only this sign-up.
        String email = "notice" + System.nanoTime() + "@example.org";
        Browser browser = new Browser();
        browser.get("jsf/downloadApplicationPackage.faces?id=1");
        // The address goes in upper case and the confirmation in lower case, so the match must
        // ignore case. synopsisIncluded on also subscribes the address to the synopsis.
        String page = browser.submit("downloadApplicationPackageBeanForm", "submit", "email", email.toUpperCase(),
            "emailConfirm", email, "synopsisIncluded", "on");
        assertTrue(page, page.contains("will be sent to " + email));
        // Both tables are queried with the lower-case address; each must hold exactly one row, one
        // for the package notice and one for the synopsis subscription.
        assertEquals(1, count("SELECT COUNT(*) FROM TNOTIFICATION WHERE NOTIFICATION_APPID = 1 AND EMAILADDRESS = ?", email));
        assertEquals(1, count("SELECT COUNT(*) FROM TSUBSCRIBER_NOTIFICATION WHERE OPPORTUNITY_NUMBER = 'DEMO-OPP-1' AND EMAIL = ?", email));
    }

    @Test
    public void mismatchedConfirmationSignsNothingUp() throws Exception {
        String email = "mismatch" + System.nanoTime() + "@example.org";
        Browser browser = new Browser();
        browser.get("jsf/downloadApplicationPackage.faces?id=1");
        // The confirmation differs by a leading x, which the page must reject.
        String page = browser.submit("downloadApplicationPackageBeanForm", "submit", "email", email, "emailConfirm", "x" + email);
        assertTrue(page, page.contains("does not match"));
        assertEquals(0, count("SELECT COUNT(*) FROM TNOTIFICATION WHERE EMAILADDRESS = ?", email));
    }

    @Test
    public void changeNoticeSignUpWithoutPackageIdShowsAnError() throws Exception {
        // Posts only an address with no application id; the servlet must answer with its error
        // text.
        String page = new Browser().post("UpdateNoteRegistrationServlet", "emailaddr", "noid" + System.nanoTime() + "@example.org");
        assertTrue(page, page.contains("The specified application id was not passed"));
    }

    private static int count(String sql, String email) throws Exception {
        // Binds the address as the only parameter. COUNT(*) gives one row, so next() is called
        // once before column 1 is read.
        try (Connection c = Program.db(); PreparedStatement s = c.prepareStatement(sql)) {
            s.setString(1, email);
            ResultSet rs = s.executeQuery();
            rs.next();
            return rs.getInt(1);
        }
    }
}

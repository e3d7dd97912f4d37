/*
 * Builds a grant application from the catalogue's sample forms, adds the attachment hash and the
 * forms hash, and posts it with the attachment as a multipart SOAP request under basic
 * authentication. The tracking number from the receipt drives a database wait until the status is
 * final. The same call helper then asks for the status, the application list and the opportunity
 * list. Fault answers arrive on the error stream and are read the same way, so the wrong-password
 * and unknown-number cases can be checked as text.
 */
package gov.brivonia.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.commons.s2s.util.GrantApplicationHash;
import gov.brivonia.commons.s2s.xpath.GrantApplicationXpath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The applicant web services (ApplicantIntegrationSoapPort) as an applicant system calls them, signed in as the seeded
 * applicant: an application with one attachment gets a receipt, the S2S receipt service takes it on to Validated, the
 * list and status operations return it; the opportunity list returns the seed's opportunity; a wrong password and an
 * unknown tracking number get the facade's error answer. The application (the forms catalogue's samples of RR_Budget 1.1,
 * with the attachment, and SF424 2.0) is to the seed's DEMO-OPP-1, whose package holds those two forms.
 */
public class ApplicantWebServicesIT {

    /**
     * Root directory of the installed program; the sample forms are read from
     * CustomerForms/AgencyForms under it.
     */
    private static final String ROOT = System.getProperty("com.trw.inflowsuite.rootdir");

    @BeforeClass
    public static void program() throws Exception {
        Program.start();
    }

    @Test
    public void applicantSubmitsAnApplicationThatIsValidatedAndListed() throws Exception {
        // nanoTime makes the submission title unique, so the list search finds this run's row.
        String name = "S2S " + System.nanoTime();
        byte[] justification = ("Budget justification of " + name).getBytes("UTF-8");
        String receipt = call("Applicant#2008", "<a:SubmitApplication><GrantApplicationXML><![CDATA[" + application(name, justification)
            + "]]></GrantApplicationXML></a:SubmitApplication>", justification);
        // (?s) lets . match across line breaks; if the element is missing, the whole receipt comes
        // back unchanged and the startsWith check fails.
        String tracking = receipt.replaceAll("(?s).*<GrantsGovTrackingNumber>([^<]*)<.*", "$1");
        assertTrue(receipt, receipt.contains("<ReceivedDateTime>") && tracking.startsWith("GRANT"));
        // Waits, with 90 as the limit passed to Program.await, for Validated or any Rejected
        // status, so a rejection ends the wait early and then fails on its value.
        assertEquals("Validated", Program.await(90, "Validated|Rejected.*", "SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", tracking));
        // The single attachment must be stored as exactly one TFILE row.
        assertEquals("1", Program.value("SELECT COUNT(*) FROM TFILE WHERE PROCESSID = ? AND NATURE = 'attachment'", tracking));
        assertTrue(call("Applicant#2008", status(tracking), null).contains("<StatusDetail>Validated</StatusDetail>"));
        String list = call("Applicant#2008", "<a:GetApplicationList><Filter>OpportunityID</Filter><FilterValue>DEMO-OPP-1</FilterValue>"
            + "</a:GetApplicationList>", null);
        // Status, title and tracking number must appear side by side in this order in the list
        // answer.
        assertTrue(list, list.contains("<status>Validated</status><submissionTitle>" + name + "</submissionTitle><trackingNumber>" + tracking + "<"));
        String opportunities = call("Applicant#2008", "<a:GetOpportunityList><CFDANumber>00.000</CFDANumber></a:GetOpportunityList>", null);
        assertTrue(opportunities, opportunities.contains("<opportunityNumber>DEMO-OPP-1</opportunityNumber>"));

        // The same request sent with a wrong password must come back as the authorization fault.
        assertTrue(call("wrong", status(tracking), null).contains("<faultstring>Authorization Failure</faultstring>"));
        assertTrue(call("Applicant#2008", status("GRANT99999999"), null)
            .contains("<faultstring>Could not find TSTATUS for trackingNumber=GRANT99999999</faultstring>"));
    }

    private static String status(String tracking) {
        return "<a:GetApplicationStatusDetail><GrantsGovTrackingNumber>" + tracking + "</GrantsGovTrackingNumber></a:GetApplicationStatusDetail>";
    }

    /** The grant application: header with the forms hash, the catalogue's sample RR_Budget with the attachment, its sample SF424. */
    private static String application(String name, byte[] attachment) throws Exception {
        // Splices the attachment element in after TotalCosts, carrying the SHA-1 hash of the same
        // bytes that are sent as the MIME part; its glob prefix is declared on the enclosing root
        // built below.
        String budget = sample("RR_Budget-V1.1", "<RR_Budget:RR_Budget").replace("</RR_Budget:TotalCosts>", "</RR_Budget:TotalCosts>"
            + "<RR_Budget:BudgetJustificationAttachment xmlns:att=\"http://apply.brivonia.gov/system/Attachments-V1.0\">"
            + "<att:FileName>justification.txt</att:FileName><att:MimeType>text/plain</att:MimeType>"
            + "<att:FileLocation att:href=\"justification.txt\"/><glob:HashValue glob:hashAlgorithm=\"SHA-1\">"
            + GrantApplicationHash.computeAttachmentHash(attachment) + "</glob:HashValue></RR_Budget:BudgetJustificationAttachment>");
        String xml = "<grant:GrantApplication xmlns:grant=\"http://apply.brivonia.gov/system/MetaGrantApplication\""
            + " xmlns:glob=\"http://apply.brivonia.gov/system/Global-V1.0\"><h:GrantSubmissionHeader"
            + " xmlns:h=\"http://apply.brivonia.gov/system/Header-V1.0\" h:schemaVersion=\"1.0\"><glob:HashValue glob:hashAlgorithm=\"SHA-1\">"
            + "HASH</glob:HashValue><h:AgencyName>Health and Human Services</h:AgencyName><h:CFDANumber>00.000</h:CFDANumber>"
            + "<h:OpportunityID>DEMO-OPP-1</h:OpportunityID><h:OpportunityTitle>Demonstration Opportunity</h:OpportunityTitle>"
            + "<h:CompetitionID>DEMO-C1</h:CompetitionID><h:SubmissionTitle>" + name + "</h:SubmissionTitle></h:GrantSubmissionHeader>"
            + "<grant:Forms>" + budget + sample("SF424-V2.0", "<SF424:SF424") + "</grant:Forms></grant:GrantApplication>";
        // The forms hash is computed on the document while it still holds the HASH placeholder,
        // then put in its place; replace changes every occurrence of that text.
        return xml.replace("HASH", GrantApplicationHash.computeGrantFormsHash(new GrantApplicationXpath(xml)));
    }

    private static String sample(String form, String root) throws Exception {
        String xml = new String(Files.readAllBytes(new File(ROOT, "CustomerForms/AgencyForms/" + form + ".xml").toPath()), "UTF-8");
        // Drops everything before the root tag, such as the XML declaration, so the form can be
        // nested; if the root is missing, indexOf gives -1 and substring throws.
        return xml.substring(xml.indexOf(root));
    }

    /** Posts the SOAP request as the seeded applicant with the password, the attachment (if any) as justification.txt; the answer. */
    private static String call(String password, String request, byte[] attachment) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Program.URL + "services/ApplicantIntegrationSoapPort").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(("applicant:" + password).getBytes("UTF-8")));
        // multipart/related with the boundary part: the SOAP envelope comes first, then the
        // attachment, whose Content-ID matches the att:href justification.txt.
        c.setRequestProperty("Content-Type", "multipart/related; type=\"text/xml\"; boundary=part");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--part\r\nContent-Type: text/xml\r\n\r\n<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:a=\"http://apply.brivonia.gov/webservices/ApplicantIntegrationServices\"><S:Body>" + request + "</S:Body></S:Envelope>"
            + "\r\n--part").getBytes("UTF-8"));
        if (attachment != null) {
            body.write("\r\nContent-Type: text/plain\r\nContent-ID: <justification.txt>\r\n\r\n".getBytes("UTF-8"));
            body.write(attachment);
            body.write("\r\n--part".getBytes("UTF-8"));
        }
        // Appending -- right after the last boundary closes the multipart body as --part--.
        body.write("--\r\n".getBytes("UTF-8"));
        c.getOutputStream().write(body.toByteArray());
        // Non-200 answers, such as SOAP faults, are read from the error stream so that their
        // faultstring can be checked.
        Scanner answer = new Scanner(c.getResponseCode() == 200 ? c.getInputStream() : c.getErrorStream(), "UTF-8");
        // The \A delimiter makes next() return the whole stream as a single token.
        return answer.useDelimiter("\\A").next();
    }
}

/*
 * Tests of XMLBeansUtil.parseGetApplicationInfoResponseXml: a valid document is parsed into its
 * fields, and with validation on an invalid document is rejected with numbered errors that give
 * their line; with validation off the same document is still accepted.
 */
package gov.brivonia.apply.applicant.v1.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.brivonia.apply.webservices.applicantIntegrationServices.GetApplicationInfoResponseXmlDocument;

import org.junit.Test;

public class XMLBeansUtilTest {

    private static final String NS = "http://apply.brivonia.gov/webservices/ApplicantIntegrationServices";

    @Test
    public void parsesAndValidatesApplicationInfo() throws Exception {
        // The document has no AgencyNotes, so isSetAgencyNotes must be false.
        String xml = "<GetApplicationInfoResponseXml xmlns=\"" + NS + "\">"
                + "<GrantsGovTrackingNumber>GRANT00012345</GrantsGovTrackingNumber>"
                + "<StatusDetail>Received by Agency</StatusDetail>"
                + "</GetApplicationInfoResponseXml>";

        GetApplicationInfoResponseXmlDocument.GetApplicationInfoResponseXml info =
                XMLBeansUtil.parseGetApplicationInfoResponseXml(xml, true);

        assertEquals("GRANT00012345", info.getGrantsGovTrackingNumber());
        assertEquals("Received by Agency", info.getStatusDetail());
        assertFalse(info.isSetAgencyNotes());
    }

    @Test
    public void reportsEachValidationErrorWithItsLine() throws Exception {
        String xml = "<GetApplicationInfoResponseXml xmlns=\"" + NS + "\">\n"
                + "<GrantsGovTrackingNumber>GRANT00012345</GrantsGovTrackingNumber>\n"
                + "<AgencyNotes>notes</AgencyNotes>\n"
                + "</GetApplicationInfoResponseXml>";
        try {
            XMLBeansUtil.parseGetApplicationInfoResponseXml(xml, true);
            fail("StatusDetail is missing, validation must fail");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("XMLValidation errors found: error (1) at line 3: "));
        }
        // without validation the same document is accepted
        assertEquals("notes", XMLBeansUtil.parseGetApplicationInfoResponseXml(xml, false).getAgencyNotes());
    }
}

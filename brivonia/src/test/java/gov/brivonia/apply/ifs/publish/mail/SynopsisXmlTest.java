/*
 * Unmarshals synopsis mail XML through a validating JAXB unmarshaller and checks the typed objects
 * it returns. The root element decides which value object comes back, so the same child content
 * yields either a new synopsis or a change. Validation enforces the schema's element order, and a
 * misplaced element makes unmarshal throw UnmarshalException instead of returning an object.
 */
package gov.brivonia.apply.ifs.publish.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppModSynopsis;
import gov.brivonia.apply.ifs.publish.mail.valueobjects.FundingOppSynopsis;

import java.io.StringReader;
import java.text.SimpleDateFormat;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;

import org.junit.Test;
import org.xml.sax.InputSource;

/**
 * The synopsis XML of a mail (JAXB 1 value objects, unmarshalled with validation as SynopsisEmailHandler does): a new
 * synopsis and a change are read with their dates; content out of order is refused.
 */
public class SynopsisXmlTest {

    /**
     * Child elements in the order the schema expects, starting with PostDate; both root types
     * accept this sequence, and dates use the MM/dd/yyyy form.
     */
    private static final String CONTENT = "<PostDate>01/15/2027</PostDate><UserID>agencymgr</UserID><Password>p</Password>"
        + "<FundingInstrumentType>G</FundingInstrumentType><FundingActivityCategory>ED</FundingActivityCategory>"
        + "<AwardCeiling>100</AwardCeiling><AwardFloor>1</AwardFloor><FundingOppTitle>T</FundingOppTitle>"
        + "<FundingOppNumber>OPP-1</FundingOppNumber><ApplicationsDueDate>03/15/2027</ApplicationsDueDate>"
        + "<FundingOppDescription>D</FundingOppDescription><CFDANumber>00.000</CFDANumber><EligibilityCategory>00</EligibilityCategory>"
        + "<CostSharingOrMatchingRequirement>No</CostSharingOrMatchingRequirement>"
        + "<ObtainFundingOppText FundingOppURL=\"http://localhost/\">Text</ObtainFundingOppText>"
        + "<AgencyContact AgencyEmailAddress=\"a@b.gov\">Office</AgencyContact>";

    private static Object read(String xml) throws Exception {
        Unmarshaller u = JAXBContext.newInstance("gov.brivonia.apply.ifs.publish.mail.valueobjects").createUnmarshaller();
        // Turns on schema validation while unmarshalling, which the out-of-order test depends on
        // to get an exception.
        u.setValidating(true);
        return u.unmarshal(new InputSource(new StringReader(xml)));
    }

    @Test
    public void newSynopsisAndChangeAreRead() throws Exception {
        // Expected dates are parsed in the same MM/dd/yyyy form as the XML text, so equal text
        // gives equal Date values in the default time zone.
        SimpleDateFormat day = new SimpleDateFormat("MM/dd/yyyy");
        FundingOppSynopsis add = (FundingOppSynopsis) read("<FundingOppSynopsis>" + CONTENT + "</FundingOppSynopsis>");
        assertEquals("OPP-1", add.getFundingOppNumber());
        assertEquals(day.parse("01/15/2027"), add.getPostDate());
        FundingOppModSynopsis change = (FundingOppModSynopsis) read("<FundingOppModSynopsis>" + CONTENT + "</FundingOppModSynopsis>");
        assertEquals("OPP-1", change.getFundingOppNumber());
        assertEquals(day.parse("03/15/2027"), change.getApplicationsDueDate());
        // The contact list is untyped, so its first entry is cast to the contact type to read the
        // e-mail address attribute.
        assertEquals("a@b.gov", ((gov.brivonia.apply.ifs.publish.mail.valueobjects.AgencyContactType) change.getAgencyContact().get(0))
            .getAgencyEmailAddress());
    }

    @Test
    public void contentOutOfOrderIsRefused() throws Exception {
        try {
            // A UserID placed ahead of PostDate breaks the required order, so validation must
            // throw before any object is returned.
            read("<FundingOppModSynopsis><UserID>agencymgr</UserID>" + CONTENT + "</FundingOppModSynopsis>");
            fail("a synopsis without its post date first was read");
        } catch (UnmarshalException expected) {
            // the sender gets the parser's message back
        }
    }
}

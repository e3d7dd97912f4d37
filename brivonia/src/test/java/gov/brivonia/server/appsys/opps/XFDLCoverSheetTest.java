/*
 * Builds small XFDL documents in memory, parses them with the XFDL library, wraps each form in a
 * PEFormNode and reads it through XFDL22CoverSheet or XFDL22SampleCoverSheet. cover changes only
 * the mandatory form list; its cells are fixed, with SF424 in the current group and RR_Budget in
 * the available one. The static block sets the root directory before form version keys are parsed
 * with the configured patterns.
 */
package gov.brivonia.server.appsys.opps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.pe.nodes.PEFormNode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Collections;

import org.junit.Test;

import com.PureEdge.xfdl.XFDL;

/**
 * The XFDL 2.2 cover sheet of a received package (receipt queue): the opportunity, agency and forms it names in
 * its fields, and which listed forms the applicant completed (cells moved to the "current" group).
 */
public class XFDLCoverSheetTest {

    static {
        // form version keys are read with the patterns of the program's configuration
        System.setProperty("com.trw.inflowsuite.rootdir", new File("conf").getAbsolutePath());
    }

    private static XFDLCoverSheet cover(String mandatoryForms) throws Exception {
        String xfdl = "<XFDL version=\"5.1\"><globalpage sid=\"global\"><global sid=\"global\"><version>5.1</version></global>"
            + "</globalpage><page sid=\"SubmissionDef\"><field sid=\"AgencyID\"><value>HHS</value></field>"
            + "<field sid=\"CFDANumber\"><value>00.000</value></field><field sid=\"OpportunityID\"><value>OPP-1</value></field>"
            + "<field sid=\"OpportunityTitle\"><value>An opportunity</value></field>"
            + "<field sid=\"field_CompetitionID\"><value>C-1</value></field>"
            + "<field sid=\"MandatoryFormIdList\"><value>" + mandatoryForms + "</value></field>"
            + "<field sid=\"OptionalFormIdList\"><value></value></field>"
            + "<cell sid=\"SF424\"><group>SubmissionDef.MandatoryCurrent_GROUP</group><value>SF424</value></cell>"
            + "<cell sid=\"RR_Budget\"><group>SubmissionDef.MandatoryAvailable_GROUP</group><value>RR_Budget</value></cell>"
            + "</page></XFDL>";
        return new XFDL22CoverSheet(new PEFormNode(new XFDL().readForm(new ByteArrayInputStream(xfdl.getBytes("UTF-8")), 0)));
    }

    @Test
    public void opportunityAndAgencyAreReadFromTheFields() throws Exception {
        XFDLCoverSheet cover = cover("");
        // The key read from the OpportunityID, CFDANumber and field_CompetitionID values must
        // equal one built directly, and the agency code comes from AgencyID.
        assertEquals(new OpportunityKey("OPP-1", "00.000", "C-1"), cover.getOpportunityKey());
        assertEquals("An opportunity", cover.getOpportunityTitle());
        assertEquals("HHS", cover.getOwningAgency().getCode());
    }

    @Test
    public void onlyFormsMovedToTheCurrentGroupAreSubmitted() throws Exception {
        // Both forms are listed but only SF424's cell is in the current group, so only SF424-V2.0
        // counts; with an empty list nothing counts, even though SF424's cell is current.
        assertEquals(Collections.singletonList(new FormVersionKey("SF424-V2.0")),
            cover("[SF424-V2.0, RR_Budget-V1.1]").getSubmittedFormVersionKeys());
        assertEquals(Collections.emptyList(), cover("[]").getSubmittedFormVersionKeys());
    }

    @Test
    public void formListEntryThatNamesNoFormIsRefused() throws Exception {
        try {
            // The second entry fits neither a form version nor a form id, so reading the list
            // throws; fail runs only if no exception came.
            cover("[SF424-V2.0, SF424 version 2]").getMandatoryForms();
            fail("an entry that is neither a form version nor a form id was taken");
        } catch (AppSysRuntimeException expected) {
            // the whole list is refused
        }
    }

    @Test
    public void samplePackagePartsHoldTheCoverOnce() throws Exception {
        String xfdl = "<XFDL version=\"5.1\"><globalpage sid=\"global\"><global sid=\"global\"><version>5.1</version></global>"
            + "</globalpage><page sid=\"SubmissionDef\"><field sid=\"AgencyID\"><value>HHS</value></field></page></XFDL>";
        XFDL22SampleCoverSheet cover =
            new XFDL22SampleCoverSheet(new PEFormNode(new XFDL().readForm(new ByteArrayInputStream(xfdl.getBytes("UTF-8")), 0)));
        // The whole binary is cut after the first </XFDL>, and the pre-pages, pages and post-pages
        // parts joined must equal it, so together they hold the document exactly once.
        String whole = new String(cover.getBinaryData());
        assertEquals(whole.substring(0, whole.indexOf("</XFDL>") + "</XFDL>".length()),
            new String(cover.getPrePagesData()) + new String(cover.getPagesData()) + new String(cover.getPostPagesData()));
    }
}

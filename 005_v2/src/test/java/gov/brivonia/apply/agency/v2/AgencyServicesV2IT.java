/*
 * Integration tests that drive the agency V2.0 command-line clients through their main methods,
 * passing key=value arguments (gg_tracking_num, agency_tracking_num, config_xml, opp_xml, opp_num,
 * opp_xml_user_id). Settings that are specific to one client are written as a config XML whose
 * root holds an element named after that client. Request documents are written under target/apps
 * by file(). Each step is checked by reading TFORMDATA, TSTATUS, TOPPORTUNITY or TCOMPETITION
 * through Program.value; the assertions after a delete show that it returns null when no row
 * matches.
 */
package gov.brivonia.apply.agency.v2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gov.brivonia.it.Program;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agency web services V2.0 (MTOM) through their command-line clients, over HTTPS with the agency user's certificate
 * (CN GG-agencyuser of agency HHS).
 */
public class AgencyServicesV2IT {

    @BeforeClass
    public static void program() throws Exception {
        // target/apps must exist before file() and GetApplicationClient write into it.
        Program.start();
        new File("target/apps").mkdirs();
    }

    /**
     * The column name is concatenated into the SQL text, while the process id is bound as a
     * parameter; the callers pass only literal column names.
     */
    private static String formData(String column, String pid) throws Exception {
        return Program.value("SELECT " + column + " FROM TFORMDATA WHERE PROCESSID = ?", pid);
    }

    /**
     * Writes content as UTF-8 to target/apps/<name> and returns the file, so its path can be
     * passed straight into a client argument.
     */
    private static File file(String name, String content) throws Exception {
        File file = new File("target/apps/" + name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return file;
    }

    @Test
    public void retrievesConfirmsNumbersAndAnnotatesAnApplication() throws Exception {
        String pid = Program.submission("HHS", "Validated");
        // Unlike the V1 client, this one writes into a subdirectory named after the tracking
        // number, holding <pid>.xml and the attachment files.
        GetApplicationClient.main(new String[] { "gg_tracking_num=" + pid });
        assertTrue(new String(Files.readAllBytes(new File("target/apps/" + pid + "/" + pid + ".xml").toPath()), "UTF-8").contains("Test " + pid));
        assertArrayEquals(("%PDF-1.4 narrative of " + pid).getBytes("UTF-8"),
            Files.readAllBytes(new File("target/apps/" + pid + "/SF424-narrative.pdf").toPath()));

        // Confirming moves the application from Validated to Received by Agency, the state that
        // the assignment on the next call requires.
        ConfirmApplicationDeliveryClient.main(new String[] { "gg_tracking_num=" + pid });
        assertEquals("Received by Agency", Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid));
        AssignAgencyTrackingNumberClient.main(new String[] { "gg_tracking_num=" + pid, "agency_tracking_num=AG-" + pid });
        assertEquals("AG-" + pid, formData("AGENCYTRACKINGNUMBER", pid));

        // an assigned number stays; the notes are saved
        File config = file(pid + "-config.xml", "<config><UpdateApplicationInfoClient><agency-tracking-num>AG-2</agency-tracking-num>"
            + "<agency-notes>checked</agency-notes></UpdateApplicationInfoClient></config>");
        // The config asks for the number AG-2, but AG-<pid> assigned just before is still stored
        // afterwards, while the notes are written.
        UpdateApplicationInfoClient.main(new String[] { "gg_tracking_num=" + pid, "config_xml=" + config.getPath() });
        assertEquals("AG-" + pid, formData("AGENCYTRACKINGNUMBER", pid));
        assertEquals("checked", formData("AGENCYNOTES", pid));
    }

    @Test
    public void savesNotesAloneOrANumberAlone() throws Exception {
        // Starts in Received by Agency with no number assigned, so updates can set the notes and
        // the number separately.
        String pid = Program.submission("HHS", "Received by Agency");
        UpdateApplicationInfoClient.main(new String[] { "gg_tracking_num=" + pid, "config_xml=" + file(pid + "-notes.xml",
            "<config><UpdateApplicationInfoClient><agency-notes>noted</agency-notes></UpdateApplicationInfoClient></config>").getPath() });
        assertEquals("noted", formData("AGENCYNOTES", pid));
        // The earlier notes-only update did not need a number, and this number-only update leaves
        // the saved notes in place.
        UpdateApplicationInfoClient.main(new String[] { "gg_tracking_num=" + pid, "config_xml=" + file(pid + "-number.xml",
            "<config><UpdateApplicationInfoClient><agency-tracking-num>AG-" + pid + "</agency-tracking-num></UpdateApplicationInfoClient></config>").getPath() });
        assertEquals("AG-" + pid, formData("AGENCYTRACKINGNUMBER", pid));
    }

    @Test
    public void createsUpdatesAndDeletesASynopsis() throws Exception {
        // A time-based number keeps each run's opportunity distinct from rows left by earlier
        // runs.
        String opp = "WS2-" + System.currentTimeMillis();
        String synopsis = "<FundingOppSynopsis_2_0><PostingDate>01/15/2030</PostingDate><UserID>agencymgr</UserID><Password>-</Password>"
            + "<FundingInstrument>G</FundingInstrument><FundingActivityCategory>HL</FundingActivityCategory><AwardCeiling>1000</AwardCeiling>"
            + "<AwardFloor>10</AwardFloor><FundingOpportunityTitle>Synopsis " + opp + "</FundingOpportunityTitle><FundingOpportunityNumber>"
            + opp + "</FundingOpportunityNumber><ClosingDate>12/31/2030</ClosingDate><FundingOpportunityDescription>By the web service"
            + "</FundingOpportunityDescription><CFDANumber>00.000</CFDANumber><EligibleApplicantTypes>99</EligibleApplicantTypes>"
            + "<OtherEligibleApplicantExplanation>All</OtherEligibleApplicantExplanation><CostSharingOrMatchingRequirement>N"
            + "</CostSharingOrMatchingRequirement><AdditionalInformation><AdditionalInformationURL>http://localhost/opp</AdditionalInformationURL><URLDescription>Full text</URLDescription>"
            + "</AdditionalInformation><AgencyContact><AgencyEmailAddress>agencymgr@hhs.brivonia.gov</AgencyEmailAddress></AgencyContact>"
            + "</FundingOppSynopsis_2_0>";
        // The create client reads a file whose root is CreateAdobeOpportunityInfo wrapping the
        // synopsis.
        CreateAdobeOpportunityClient.main(new String[] { "opp_xml=" + file(opp + "-create.xml",
            "<CreateAdobeOpportunityInfo>" + synopsis + "</CreateAdobeOpportunityInfo>").getPath() });
        String title = "SELECT OPPTITLE FROM TOPPORTUNITY WHERE OPPNUMBER = ?";
        assertEquals("Synopsis " + opp, Program.value(title, opp));

        // The update reuses the same synopsis with the root renamed to the modification type and
        // the title changed. The text "Synopsis <opp>" occurs only in the title, because the
        // number element holds the bare opp, so only the title differs.
        String changed = synopsis.replace("FundingOppSynopsis_2_0", "FundingOppModSynopsis_2_0").replace("Synopsis " + opp, "Changed " + opp);
        UpdateAdobeOpportunityClient.main(new String[] { "opp_xml=" + file(opp + "-update.xml",
            "<UpdateAdobeOpportunityInfo>" + changed + "</UpdateAdobeOpportunityInfo>").getPath() });
        assertEquals("Changed " + opp, Program.value(title, opp));

        DeleteAdobeOpportunityClient.main(new String[] { "opp_num=" + opp, "opp_xml_user_id=agencymgr" });
        // After the delete no row matches, so Program.value returns null.
        assertEquals(null, Program.value(title, opp));
    }

    /** Sends the ManagePackage request (the children of ManagePackage) for the seeded opportunity DEMO-OPP-1. */
    private static void managePackage(String name, String requests) throws Exception {
        // The instruction PDF is named <name>-inst.pdf in target/apps, matching the FileName the
        // create request gives.
        file(name + "-inst.pdf", "%PDF-1.4 instructions of " + name);
        file(name + ".xml", "<ManagePackage><UserID>agencyuser</UserID><FundingOpportunityNumber>DEMO-OPP-1</FundingOpportunityNumber>"
            + requests + "</ManagePackage>");
        // manage-pkg-dir is the absolute target/apps path ending in a slash, and manage-pkg-xml is
        // the request file name within it.
        File config = file(name + "-config.xml", "<config><ManagePackageClient><manage-pkg-dir>" + new File("target/apps").getAbsolutePath()
            + "/</manage-pkg-dir><manage-pkg-xml>" + name + ".xml</manage-pkg-xml></ManagePackageClient></config>");
        ManagePackageClient.main(new String[] { "config_xml=" + config.getPath() });
    }

    @Test
    public void createsUpdatesAndDeletesAPackage() throws Exception {
        // A time-based competition id keeps runs apart; the update and delete requests use the
        // same id.
        String c = "WS2C-" + System.currentTimeMillis();
        String competition = "SELECT COMPETITIONTITLE || ' ' || CONTACTINFO || ' ' || (COVERLOB IS NOT NULL) FROM TCOMPETITION WHERE COMPETITIONID = ?";
        managePackage(c, "<CreatePackageInfo><CFDANumber>00.000</CFDANumber><CompetitionInfo><CompetitionID>" + c + "</CompetitionID>"
            + "<CompetitionTitle>Package " + c + "</CompetitionTitle></CompetitionInfo><ElectronicSignatureRequired>N</ElectronicSignatureRequired>"
            + "<ExpectedApplicationCount>10</ExpectedApplicationCount><ClosingDate>12/31/2030</ClosingDate><AgencyContactInfo>help@agency.gov"
            + "</AgencyContactInfo><TemplateName>SF424 only</TemplateName><InstructionFileInfo><FileName>" + c + "-inst.pdf</FileName>"
            + "<FileExtension>pdf</FileExtension></InstructionFileInfo><OpenToApplicant>3</OpenToApplicant></CreatePackageInfo>");
        assertEquals("Package " + c + " help@agency.gov TRUE", Program.value(competition, c));

        // The update carries only the contact, so the title and the cover stay as the create left
        // them.
        managePackage(c + "-u", "<UpdatePackageInfo><CFDANumber>00.000</CFDANumber><CompetitionID>" + c + "</CompetitionID>"
            + "<AgencyContactInfo>desk@agency.gov</AgencyContactInfo></UpdatePackageInfo>");
        assertEquals("Package " + c + " desk@agency.gov TRUE", Program.value(competition, c));

        managePackage(c + "-d", "<DeletePackageInfo><CFDANumber>00.000</CFDANumber><CompetitionID>" + c + "</CompetitionID></DeletePackageInfo>");
        // After the delete the query finds no competition row and returns null.
        assertEquals(null, Program.value(competition, c));
    }
}

/*
 * Integration tests that drive the agency V1.0 web services through this module's client programs
 * and then check what the calls left in the database through Program.value. The client created in
 * program() is shared by every test, both for listing and for calling its port directly. The
 * client mains take a tracking number and write what they retrieve under target/apps, which is
 * where the assertions read it back. The first test follows the status chain in order: Validated,
 * then delivery confirmed to Received by Agency, then Agency Tracking Number Assigned. The second
 * test checks that each step is refused for another agency's application, for the wrong status and
 * for an unknown number.
 */
package gov.brivonia.apply.agency;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ApplicationInformationType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AssignAgencyTrackingNumberRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.EncodingTypeEnum;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationRequest;
import gov.brivonia.it.Program;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Agency web services V1.0 through their clients (the JUnit 3 client programs of this module, over HTTPS with the
 * agency user's certificate, CN GG-agencyuser of agency HHS).
 */
public class AgencyServicesV1IT {

    private static GetApplicationListTest client;

    @BeforeClass
    public static void program() throws Exception {
        // The program has to be running before any client call; target/apps must exist because the
        // client mains write their output files there.
        Program.start();
        new File("target/apps").mkdirs();
        // setUp is called by hand because this JUnit 3 test object is used as a plain client and
        // is never run by a JUnit 3 runner.
        client = new GetApplicationListTest("client");
        client.setUp();
    }

    /**
     * Returns the Grants.gov tracking numbers of the listed applications whose status equals
     * status exactly, in list order. An empty request is sent, so the list is filtered only by
     * what the service returns to this user. A null array gives an empty list. For example,
     * list("Validated") right after an HHS submission in Validated contains that submission's pid.
     */
    private static List<String> list(String status) throws Exception {
        List<String> found = new ArrayList<String>();
        ApplicationInformationType[] list = GetApplicationListTest.getApplicationList(new GetApplicationListRequest(), client);
        for (int i = 0; list != null && i < list.length; i++) {
            if (status.equals(list[i].getGrants_GovApplicationStatus())) {
                found.add(list[i].getGrants_govTrackingNumber());
            }
        }
        return found;
    }

    /**
     * Reads the status row of one process id; the tests use it to check the effect of each step.
     */
    private static String status(String pid) throws Exception {
        return Program.value("SELECT STATUS FROM TSTATUS WHERE PROCESSID = ?", pid);
    }

    @Test
    public void listsRetrievesConfirmsAndNumbersAnApplication() throws Exception {
        // The process id returned here is used as the Grants.gov tracking number in every call
        // that follows.
        String pid = Program.submission("HHS", "Validated");
        assertTrue(list("Validated").contains(pid));

        // The asserts expect the application XML in target/apps/<pid>.xml and the narrative
        // attachment in target/apps/SF424-narrative.pdf, so the attachment is compared byte for
        // byte with what was submitted.
        GetApplicationTest.main(new String[] { pid });
        assertTrue(new String(Files.readAllBytes(new File("target/apps/" + pid + ".xml").toPath()), "UTF-8").contains("Test " + pid));
        assertArrayEquals(("%PDF-1.4 narrative of " + pid).getBytes("UTF-8"), Files.readAllBytes(new File("target/apps/SF424-narrative.pdf").toPath()));
        GetApplicationZipTest.main(new String[] { pid });
        assertTrue(new File("target/apps/" + pid + ".zip").length() > 0);

        // Confirming has to come before the assignment, because assignment is refused unless the
        // status is Received by Agency (see the second test).
        ConfirmApplicationDeliveryTest.main(new String[] { pid });
        assertEquals("Received by Agency", status(pid));
        assertTrue(list("Received by Agency").contains(pid));
        // The arguments are the tracking number and then the agency tracking number to store.
        AssignAgencyTrackingNumTest.main(new String[] { pid, "AG-" + pid });
        assertEquals("Agency Tracking Number Assigned", status(pid));
        assertEquals("AG-" + pid, Program.value("SELECT AGENCYTRACKINGNUMBER FROM TFORMDATA WHERE PROCESSID = ?", pid));
    }

    /**
     * Runs call and fails if it returns normally. A RemoteException must have a message that
     * starts with expected. Any other exception is not caught, so it errors the test; the
     * AssertionError from fail is not a RemoteException, so it is not swallowed either.
     */
    private static void refused(String expected, Call call) throws Exception {
        try {
            call.run();
            fail("refused: " + expected);
        } catch (RemoteException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(expected));
        }
    }

    /**
     * Used instead of Runnable so that the anonymous calls below can throw checked exceptions.
     */
    private interface Call {
        void run() throws Exception;
    }

    @Test
    public void refusesOtherAgenciesApplicationsAndStepsOutOfOrder() throws Exception {
        // One application belongs to another agency and two belong to HHS in different states, so
        // each refusal below has exactly one cause.
        final String otherAgency = Program.submission("DEMO", "Validated");
        final String validated = Program.submission("HHS", "Validated");
        final String received = Program.submission("HHS", "Received by Agency");
        // The other agency's Validated application must not appear in the HHS user's list at all.
        assertTrue(!list("Validated").contains(otherAgency));
        refused("User not authorized to modify this application", new Call() {
            public void run() throws Exception {
                client.getPort().getApplication(new GetApplicationRequest(otherAgency, EncodingTypeEnum.MIME));
            }
        });
        // Confirming delivery requires Validated, so an application already Received by Agency is
        // refused.
        refused("Expected an Application status of:'Validated' , but found a status of 'Received by Agency'", new Call() {
            public void run() throws Exception {
                client.getPort().confirmApplicationDelivery(new ConfirmApplicationDeliveryRequest(received));
            }
        });
        // Assigning a number requires Received by Agency, so a Validated application is refused.
        refused("Expected an Application status of:'Received by Agency' , but found a status of 'Validated'", new Call() {
            public void run() throws Exception {
                client.getPort().assignAgencyTrackingNumber(new AssignAgencyTrackingNumberRequest(validated, "AG-1"));
            }
        });
        // A tracking number with no submission row is refused instead of returning an empty
        // result.
        refused("Grant Application not found in TSUBMISSION", new Call() {
            public void run() throws Exception {
                client.getPort().getApplication(new GetApplicationRequest("GRANT00000000", EncodingTypeEnum.MIME));
            }
        });
        // The refused read left the other agency's application in its original status.
        assertEquals("Validated", status(otherAgency));
    }

    @Test
    public void savesAndDeletesASynopsis() throws Exception {
        // The opportunity number includes the current time in milliseconds, so each run creates a
        // new row and does not collide with rows left by earlier runs.
        String opp = "WS1-" + System.currentTimeMillis();
        File xml = new File("target/apps/" + opp + ".xml");
        FileOutputStream out = new FileOutputStream(xml);
        // The synopsis goes into a file because SaveAdobeOpportunityTest takes a file path as its
        // argument.
        out.write(("<FundingOppSynopsis><PostDate>01/15/2030</PostDate><UserID>agencymgr</UserID><Password>-</Password>"
            + "<FundingInstrumentType>G</FundingInstrumentType><FundingActivityCategory>HL</FundingActivityCategory>"
            + "<AwardCeiling>1000</AwardCeiling><AwardFloor>10</AwardFloor><FundingOppTitle>Synopsis " + opp + "</FundingOppTitle>"
            + "<FundingOppNumber>" + opp + "</FundingOppNumber><ApplicationsDueDate>12/31/2030</ApplicationsDueDate>"
            + "<FundingOppDescription>By the web service</FundingOppDescription><CFDANumber>00.000</CFDANumber>"
            + "<EligibilityCategory>99</EligibilityCategory><AdditionalEligibilityInfo>All</AdditionalEligibilityInfo>"
            + "<CostSharingOrMatchingRequirement>N</CostSharingOrMatchingRequirement>"
            + "<ObtainFundingOppText FundingOppURL=\"http://localhost/opp\">Full text</ObtainFundingOppText>"
            + "<AgencyContact AgencyEmailAddress=\"agencymgr@hhs.brivonia.gov\">Martin Manager</AgencyContact></FundingOppSynopsis>").getBytes("UTF-8"));
        out.close();
        SaveAdobeOpportunityTest.main(new String[] { xml.getPath() });
        // The XML names no agency, yet the saved row's owning agency is HHS.
        assertEquals("HHS", Program.value("SELECT OWNINGAGENCY FROM TOPPORTUNITY WHERE OPPNUMBER = ?", opp));
        DeleteAdobeOpportunityTest.main(new String[] { opp, "agencymgr" });
        // Program.value returns the count as a string, so the assertion compares with "0" rather
        // than 0.
        assertEquals("0", Program.value("SELECT COUNT(*) FROM TOPPORTUNITY WHERE OPPNUMBER = ?", opp));
    }
}

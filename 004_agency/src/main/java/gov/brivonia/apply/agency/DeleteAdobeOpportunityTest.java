/*
 * Runs one JUnit test that asks the agency SOAP service to delete an opportunity, using the port
 * from the base class. main needs two arguments, stores them in static fields, and runs only
 * testDeleteAdobeOpportunity; with fewer it logs and fails. The test passes those static values to
 * deleteAdobeOpportunity, which builds the request and reads the response.
 */
package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeOpportunityRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeOpportunityResponse;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Delete Adobe opportunity test case.
 */

public class DeleteAdobeOpportunityTest extends AgencyWebServiceTestCase {
    private static final Logger log =
        Logger.getLogger(DeleteAdobeOpportunityTest.class);

    // Opportunity number and user ID, passed on the command line.
    private static String OPP_NUM    = null;
    private static String USER_ID   = null;
    
    public DeleteAdobeOpportunityTest (String testName) {
        super (testName);
    }

    public static void main (String[] args) {
        // At least two arguments are needed; a single argument goes to the else branch and fails.
        boolean createOpp = (args.length > 1);
        if (createOpp) {
            OPP_NUM = args[0];
            log.debug("Opportunity number=" + OPP_NUM);
            if (StringUtils.isBlank(OPP_NUM)) {
                // fail throws AssertionFailedError, so a blank number ends main before any suite
                // runs.
                fail("Opportunity number required");
            }
            USER_ID = args[1];
            log.debug("userID=" + USER_ID);
            TestSuite  suite = new TestSuite();
            suite.addTest(new DeleteAdobeOpportunityTest("testDeleteAdobeOpportunity"));
            TestRunner.run(suite);
        }
        else {
            String msg = "BOTH Opportunity number and userID from opportunity XML required";
            log.info(msg);
            fail(msg);
        }
    }

    /**
     * Use the web service to delete an opportunity on Grants.gov.
     */
    public void testDeleteAdobeOpportunity() {
        try {
            deleteAdobeOpportunity (OPP_NUM, USER_ID);
        }
        catch (RemoteException re) {
            log.fatal ("DeleteAdobeOpportunity web service call failed:", re);
            fail ("DeleteAdobeOpportunity web service call failed: " + re.getMessage());
        }
        // Resets the command-line values so a later run in the same JVM cannot reuse them; this is
        // skipped when fail throws above.
        OPP_NUM    = null;
        USER_ID = null;
    }

    private void deleteAdobeOpportunity(String oppNum, String userID)
    throws RemoteException{

        DeleteAdobeOpportunityRequest request = new DeleteAdobeOpportunityRequest();

        request.setOpportunityNumber(oppNum);
        // A null or blank user ID leaves the request's user ID unset rather than sending an empty
        // value.
        if (StringUtils.isNotBlank(userID)) {
            request.setUserID(userID);
        }

        DeleteAdobeOpportunityResponse response = null;
        try {
            log.debug("Request to delete opportunity:"+oppNum);
            response = getPort().deleteAdobeOpportunity(request);
            log.debug("--- response=" + response);
            log.debug("--- opportunity number=" + response.getOpportunityNumber());
            log.debug("--- response message=" + response.getResponseMessage());
        }
        catch (ServiceException e) {
            log.fatal("Could not get SOAP port:",e);
            fail ("Could not get SOAP port: " + e.getMessage());
        }
        catch (Exception e) {
            log.fatal("Exception caught:" + e.getMessage());
            fail("Exception caught:" + e.getMessage());
        }


    }

}

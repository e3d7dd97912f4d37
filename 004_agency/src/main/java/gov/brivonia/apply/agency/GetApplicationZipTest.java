/*
 * Tests the get-application-zip call of the agency web service. A request is built with the
 * configured attachment encoding type and a tracking number, sent through the port, and then
 * downloadAttachments is called with "zip". The tracking number comes from the first command-line
 * argument through a static field, or else from GetApplicationListTest.getExistingTrackingNumber.
 * The bad and empty tracking-number tests pass only when the call throws RemoteException.
 */
package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.EncodingTypeEnum;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationZipRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationZipResponse;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.Assert;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;

/**
 * Test for the Get Application Zip action of the agency web service.
 */
public class GetApplicationZipTest extends AgencyWebServiceTestCase {
    private static Logger log = Logger.getLogger(GetApplicationZipTest.class);
    /**
     * Static so main can set it before JUnit builds the test instance; reset to null after a
     * successful run.
     */
    private static String grantsGovTrackingNumber = null;

    public GetApplicationZipTest(String name) {
        super(name);
    }

    /**
     * This is the entry point
     * 
     * @param args The first position is the GrantsGov Tracking Number. If no arguments run all tests.
     */
    public static void main(String[] args) {
        if (args.length > 0) {
            int optionArg = 0;
            // Only the first argument is read; extras are ignored.
            grantsGovTrackingNumber = args[optionArg++];
            log.debug("Will run getApplicationZip() for " + grantsGovTrackingNumber);
            TestSuite suite = new TestSuite();
            suite.addTest(new GetApplicationZipTest("testGetApplicationZip"));
            TestRunner.run(suite);
        } else {
            log.info("Will run all tests.");
            TestRunner.run(GetApplicationZipTest.class);
        }
    }

    /*
    The test expects at least one application to be in the system.
    */
    public void testGetApplicationZip() {
        String trackingNum;
        if (grantsGovTrackingNumber != null) {
            trackingNum = grantsGovTrackingNumber;
        } else {
            trackingNum = GetApplicationListTest.getExistingTrackingNumber(this);
        }
        // Catches a listed application whose tracking number is missing before it reaches the
        // service call.
        if (trackingNum == null || "".equals(trackingNum)) {
            Assert.fail("Application list returned an application with a null or blank tracking number.");
        }

        try {
            getApplicationZip(trackingNum);
        } catch (RemoteException e) {
            log.fatal("The GetApplicationZip web service call failed.", e);
            Assert.fail("The GetApplicationZip web service call failed: " + e.getMessage());
        }
        grantsGovTrackingNumber = null;
    }

    /**
     * Fails unless the service rejects the number with a RemoteException.
     */
    public void testGetAppZipWithBadTrackingNum() {
        String trackingNumber = new String("bad number");
        try {
            getApplicationZip(trackingNumber);
            // The AssertionFailedError from this line is not a RemoteException, so it escapes the
            // catch and fails the test.
            Assert.fail("The GetApplicationZip web service call accepted an invalid tracking number.");
        } catch (RemoteException e) {
            log.info("Expected expection with this test: " + e.getMessage());
        }
    }

    public void testGetAppZipWithEmptyTrackingNum() {
        String trackingNumber = new String("");
        try {
            getApplicationZip(trackingNumber);
            Assert.fail("The GetApplicationZip web service call accepted an empty tracking number.");
        } catch (RemoteException e) {
            log.info("Expected expection with this test: " + e.getMessage());
        }
    }

    /**
     * Calls the Web Service.
     */
    private void getApplicationZip(String trackingNumber) throws RemoteException {
        GetApplicationZipRequest request = new GetApplicationZipRequest();
        try {
            // If the property cannot be read, the exception is logged and the request is sent
            // without an encoding type.
            EncodingTypeEnum type = WSTestClient.getAttachmentEncodingType();
            request.setEncodingType(type);
        } catch (Exception e) {
            log.fatal("Could not get the attachment encoding type property, so just using Axis default.", e);
        }

        request.setGrants_govTrackingNumber(trackingNumber);

        GetApplicationZipResponse response = null;
        try {
            // A RemoteException is not caught here; it reaches the caller, where the negative
            // tests expect it.
            response = getPort().getApplicationZip(request);
        } catch (ServiceException e) {
            log.fatal("Could not get SOAP port", e);
            Assert.fail("Could not get SOAP port: " + e.getMessage());
        }

        log.debug("downloading attachments");
        // Runs only after the zip call returned without throwing; the "zip" argument differs from
        // the empty string used by the plain get-application test.
        downloadAttachments(trackingNumber, "zip");
    }
}

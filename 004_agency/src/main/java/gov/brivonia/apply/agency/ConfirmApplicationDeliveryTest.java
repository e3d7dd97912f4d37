package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ConfirmApplicationDeliveryResponse;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;

public class ConfirmApplicationDeliveryTest extends AgencyWebServiceTestCase {
    private static Logger LOG = Logger.getLogger(ConfirmApplicationDeliveryTest.class);
    private static String grantsGovTrackingNumber = null;

    /**
     * This is a typical JUnit test case name.
     *
     * @param testName <code>String</code> Name for the test case; <em>the test
     * suite will attempt to automatically invoke any tests with this naming
     * convention</em>.
     */
    public ConfirmApplicationDeliveryTest(String testName) {
        super(testName);
    }

    /**
     * If a tracking number is passed as the first argument, the test case
     * that uses it will run; otherwise, the entire test suite will run.
     */
    public static void main(String[] args) {
        boolean singleApp = (args.length > 0);
        if (singleApp) {
        grantsGovTrackingNumber = args[0];
        LOG.debug("Will run confirmApplication() for " +
            grantsGovTrackingNumber);
            TestSuite suite = new TestSuite();
            suite.addTest(new ConfirmApplicationDeliveryTest("testConfirmApplication"));
            TestRunner.run(suite);
        } else {
            LOG.info("Will run all tests.");
            junit.textui.TestRunner.run(ConfirmApplicationDeliveryTest.class);
        }
    }

    /**
     * Confirms delivery of an application with the passed
     * Grants.gov Tracking Number or gets one from GetApplicationListTest.getExistingTrackingNumber()
     */
    public void testConfirmApplication() {
        //If a Grants.gov Tracking Number is not passed from command line, default to getting one from GetApplicationListTest.getExistingTrackingNumber()
        String trackingNum = null;
        if (grantsGovTrackingNumber != null) {
            trackingNum = grantsGovTrackingNumber;
        } else {
            trackingNum = GetApplicationListTest.getExistingTrackingNumber(this);
        }

        try {
            confirmApplication(trackingNum);
        } catch (RemoteException ex) {
            LOG.fatal("Could not confirm application", ex);
            fail("Could not confirm application");
        }
        grantsGovTrackingNumber = null;
    }

    /**
     * Test to confirm a bad tracking number
     * Expect an exception
     */
    public void testConfirmApplicationWithBadTrackingNum() {
        String trackingNumber = "bad number";

        try{
            confirmApplication(trackingNumber);
            fail("Expected an exception from bad tracking number test.");
        } catch (RemoteException e){
            LOG.debug("Expected expection from bad tracking number test." + e.getMessage());
        }
    }
    /**
     * Test to confirm a blank tracking number
     * Expect an exception
     */
    public void testConfirmApplicationWithBlankTrackingNum() {
        String trackingNumber = "";

        try{
            confirmApplication(trackingNumber);
            fail("Expected an exception from blank tracking number test.");
        } catch (RemoteException e){
            LOG.debug("Expected expection from blank tracking number test." + e.getMessage());
        }
    }

    /**
     * Confirms delivery of the application with the given tracking number.
     * @param trackingNum
     * @throws RemoteException
     */
    private void confirmApplication(String trackingNum) throws RemoteException {
        ConfirmApplicationDeliveryRequest request = new ConfirmApplicationDeliveryRequest();
        request.setGrants_govTrackingNumber(trackingNum);
        ConfirmApplicationDeliveryResponse response = null;
        try {
            response = getPort().confirmApplicationDelivery(request);
        } catch (ServiceException ex) {
            LOG.fatal("Could not get SOAP port.", ex);
            fail("Could not get SOAP port.");
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug ("Confirmation of '" + trackingNum + "': " +
                response.getResponseMessage().getValue());
        }

    }

}

package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AssignAgencyTrackingNumberRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AssignAgencyTrackingNumberResponse;

import java.rmi.RemoteException;
import java.util.Date;

import javax.xml.rpc.ServiceException;

import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;

public class AssignAgencyTrackingNumTest extends
    AgencyWebServiceTestCase {
    private static final Logger LOG =
        Logger.getLogger(AssignAgencyTrackingNumTest.class);
    private static String grantsGovTrackingNumber   = null;
    private static String agencyTrackingNumber      = null;

    /**
     * Constructor
     * @param testName Unique name for the test case instance.
     */
    public AssignAgencyTrackingNumTest(String testName) {
        super(testName);
    }

    public static void main (String[] args) {
        boolean getSingleApp = (args.length > 0);
        if (getSingleApp) {
            grantsGovTrackingNumber = args[0];
            if (args.length > 1){
                agencyTrackingNumber = args[1];
            }
            LOG.debug("Will run assignTrackingNumber() for " + grantsGovTrackingNumber + "; Agency Tracking Number: " + agencyTrackingNumber);
            TestSuite suite = new TestSuite();
            suite.addTest(new AssignAgencyTrackingNumTest("testAssignTrackingNumber"));
            TestRunner.run(suite);
        } else {
            LOG.info("Will run all tests.");
            junit.textui.TestRunner.run(AssignAgencyTrackingNumTest.class);
        }
    }

    /**
     * Sets an Agency Tracking Number for Grants.gov Tracking Number
     *
     */
    public void testAssignTrackingNumber() {
        try {
            //If a Grants.gov Tracking Number is not passed from command line, default to getting one from getApplicationList()
            String govTrackingNum = null;
            if (grantsGovTrackingNumber != null ) {
                govTrackingNum = grantsGovTrackingNumber;
            } else {
                govTrackingNum = GetApplicationListTest.getExistingTrackingNumber(this);
            }

            //If Agency Tracking Number is not passed from command line, create one from the current time
            String agencyTrackingNum = null;
            if (agencyTrackingNumber != null ){
                agencyTrackingNum = agencyTrackingNumber;
            } else {
                agencyTrackingNum = getNewNumber();
            }

            LOG.debug("Assigning Agency Tracking Number for existing tracking number: " + govTrackingNum);

            assignTrackingNumber(govTrackingNum, agencyTrackingNum);

        } catch (RemoteException re) {
            LOG.fatal("Failed to invoke AssignAgencyTrackingNumber call.", re);
            fail (re.getMessage());
        }
    }

    /**
     * Exercises the behavior for an exception: assigning a blank agency tracking number.
     */
    public void testAssignTrackingNumberWithBlankAgencyNum() {
        try {
            //Get database tracking number that points to a grants.gov application
            String existingTrackingNumber = GetApplicationListTest.getExistingTrackingNumber(this);

            //Assign new agency tracking number to existing database entry with a blank Agency Tracking Number
            assignTrackingNumber(existingTrackingNumber, "");
            fail("Expected exception for blank agency number.");

        } catch (RemoteException re) {
            if (LOG.isDebugEnabled()) {
                LOG.debug ("Excepted exception for blank agency number: " + re.getMessage());
            }
        }
    }

    /**
     * Exercises the behavior for an exception: assigning a tracking number to an invalid Grants.gov tracking number.
     */
    public void testAssignTrackingNumberWithBadGrantsNum() {
        try {
            assignTrackingNumber("Bad Number", getNewNumber());
            fail("Expected exception for bad grants.gov number.");

        } catch (RemoteException re) {
            LOG.debug ("Excepted exception for bad grants.gov number: " + re.getMessage());
        }
    }

    /**
     * Exercises the behavior for an exception: assigning a tracking number to a blank Grants.gov tracking number.
     */
    public void testAssignTrackingNumberWithBlankGrantsNum() {
        try {
            assignTrackingNumber("", getNewNumber());
            fail("Expected exception for blank grants.gov number.");

        } catch (RemoteException re) {
            LOG.debug ("Excepted exception for blank grants.gov number: " + re.getMessage());
        }
    }

    private String getNewNumber(){
        //Generate a new tracking number from the current time.
        return "AGENCY" + Long.toString((new Date()).getTime());

    }

    /**Assign an Agency Tracking Number to a Grants.gov Application Tracking Number.
     * @param grantsTrackNumber
     * @param agencyTrackNumber
     * @throws RemoteException
     */
    private void assignTrackingNumber(String grantsTrackNumber, String agencyTrackNumber) throws RemoteException {
        AssignAgencyTrackingNumberRequest request =
            new AssignAgencyTrackingNumberRequest(grantsTrackNumber, agencyTrackNumber);

        AssignAgencyTrackingNumberResponse response = null;
        try {
            response = getPort().assignAgencyTrackingNumber(request);
        } catch (ServiceException ex) {
            LOG.fatal("Unable to get port.", ex);
            fail("Unable to get port.");
        }
        LOG.debug("The tracking number '" + agencyTrackNumber + "' was assigned to application " +
                  response.getGrants_govTrackingNumber());
    }
}

/*
 * Client tests for the application list call of the agency web service. Each test builds a
 * one-element filter array, sends it through the static getApplicationList helper, and logs the
 * result with printList. getExistingTrackingNumber reuses the same helper with a "Validated"
 * status filter and returns the first tracking number. GetApplicationTest and
 * GetApplicationZipTest call it when no tracking number is given on the command line. main runs
 * either the test methods named in its arguments or every test method in the class.
 */
package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.ApplicationInformationType;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequestApplicationFilter;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListRequestApplicationFilterFilter;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationListResponse;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.Assert;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;

/**
 * Get Application List Web Service client test.
 */
public class GetApplicationListTest extends AgencyWebServiceTestCase {
    private static final Logger LOG = Logger.getLogger(GetApplicationListTest.class);

    /**
     * Constructor.
     * 
     * @param test The name of the test to run.
     */
    public GetApplicationListTest(String test) {
        super(test);
    }

    /**
     * static method to run the named tests, or all tests if none are given.
     * 
     * @param args Name of the test to run. For example: "testGetApplicationListWithEmptyFilter"
     */
    public static void main(String[] args) {
        // Each argument becomes one test instance whose name must match a public test method. In
        // JUnit 3, a name with no matching method shows up as a failure of that test.
        if (args.length > 0) {
            TestSuite suite = new TestSuite();
            for (int i = 0; i < args.length; i++) {
                LOG.info("Will run " + args[i]);
                suite.addTest(new GetApplicationListTest(args[i]));
            }
            TestRunner.run(suite);
        } else {
            LOG.info("Will run all tests.");
            // Running by class makes JUnit collect every public method whose name starts with
            // "test".
            TestRunner.run(GetApplicationListTest.class);
        }
    }

    public void testGetApplicationListWithEmptyFilter() {
        LOG.debug("\n\n=======Start Get Application List With Empty Filter =========");
        // The "empty" filter is an array of length one whose only element is still null, not a
        // zero-length array. This differs from the blank-filter test, which fills the element and
        // sets an empty value.
        GetApplicationListRequestApplicationFilter[] filter = new GetApplicationListRequestApplicationFilter[1];
        GetApplicationListRequest request = new GetApplicationListRequest(filter);

        printList(getApplicationList(request, this));
    }

    public void testGetApplicationListWithValidatedStatusFilter() {
        LOG.debug("\n\n=======Start Get Application List With Validated Status Filter ========");

        GetApplicationListRequestApplicationFilter[] filter = new GetApplicationListRequestApplicationFilter[1];
        GetApplicationListRequestApplicationFilterFilter af_filter =
                GetApplicationListRequestApplicationFilterFilter.fromString("Status");
        filter[0] = new GetApplicationListRequestApplicationFilter();
        filter[0].setFilter(af_filter);
        // Only applications whose status equals this value should come back.
        filter[0].setFilterValue("Validated");

        GetApplicationListRequest request = new GetApplicationListRequest(filter);
        printList(getApplicationList(request, this));
    }

    public void testGetApplicationListWithReceivedStatusFilter() {
        LOG.debug("\n\n=======Start Get Application List With Received Status Filter ========");

        GetApplicationListRequestApplicationFilter[] filter = new GetApplicationListRequestApplicationFilter[1];
        GetApplicationListRequestApplicationFilterFilter af_filter =
                GetApplicationListRequestApplicationFilterFilter.fromString("Status");
        filter[0] = new GetApplicationListRequestApplicationFilter();
        filter[0].setFilter(af_filter);
        // Same request shape as the validated test; only the status value changes.
        filter[0].setFilterValue("Received by Agency");

        GetApplicationListRequest request = new GetApplicationListRequest(filter);
        printList(getApplicationList(request, this));
    }

    public void testGetApplicationListWithBlankFilter() {
        LOG.debug("\n\n=======Start Get Application List With Blank Filter ========");

        GetApplicationListRequestApplicationFilter[] filter = new GetApplicationListRequestApplicationFilter[1];
        GetApplicationListRequestApplicationFilterFilter af_filter =
                GetApplicationListRequestApplicationFilterFilter.fromString("Status");
        filter[0] = new GetApplicationListRequestApplicationFilter();
        filter[0].setFilter(af_filter);
        // The element and its Status filter are set as in the other tests, but the value is the
        // empty string.
        filter[0].setFilterValue("");

        GetApplicationListRequest request = new GetApplicationListRequest(filter);
        printList(getApplicationList(request, this));
    }

    /*
    The test expects at least one application to be in the system.
    */
    static String getExistingTrackingNumber(AgencyWebServiceTestCase test) {
        ApplicationInformationType[] list = null;
        GetApplicationListRequestApplicationFilter[] filter = new GetApplicationListRequestApplicationFilter[1];
        GetApplicationListRequestApplicationFilterFilter af_filter =
                GetApplicationListRequestApplicationFilterFilter.fromString("Status");
        filter[0] = new GetApplicationListRequestApplicationFilter();
        filter[0].setFilter(af_filter);
        filter[0].setFilterValue("Validated");

        GetApplicationListRequest request = new GetApplicationListRequest(filter);
        list = getApplicationList(request, test);
        // Assert.fail throws, so list[0] below is only reached when at least one application came
        // back.
        if (list == null || list.length == 0) {
            Assert.fail("There are no applications available.");
        }
        // Takes whichever application the service lists first, so repeated runs can return
        // different numbers if the list changes.
        return list[0].getGrants_govTrackingNumber();
    }

    //GetApplicationList web service call
    static ApplicationInformationType[] getApplicationList(GetApplicationListRequest request, AgencyWebServiceTestCase test) {
        GetApplicationListResponse response = null;

        try {
            // The port comes from the test case passed in, so this static helper can serve any
            // AgencyWebServiceTestCase, not just this class.
            response = test.getPort().getApplicationList(request);
        } catch (RemoteException e) {
            LOG.fatal("Failed to invoke Get Application List call.", e);
            // Assert.fail throws AssertionFailedError, so neither catch block falls through to the
            // return with a port failure.
            Assert.fail(e.getMessage());
        } catch (ServiceException e) {
            LOG.fatal("Unable to get port.", e);
            Assert.fail("Unable to get port.");
        }
        // The returned array may be null; getExistingTrackingNumber and printList both check for
        // null before reading it.
        return response.getApplicationInformation();
    }

    public void printList(ApplicationInformationType[] list) {
        // The whole listing is built only when debug logging is on, so nothing is computed
        // otherwise.
        if (LOG.isDebugEnabled()) {
            if (list == null) {
                LOG.debug("Application list is null.");
                return;
            } else {
                LOG.debug("Received " + list.length + " applications in list");
            }
            StringBuffer buffer = new StringBuffer("\n");
            for (int i = 0; list != null && i < list.length; i++) {
                // Positions below 10 get a leading zero so the list lines up. For example, i = 8
                // prints "09" and i = 9 prints "10"; from 100 on, numbers print with three digits
                // unpadded.
                buffer.append("Application list element " + ((i + 1 < 10) ? "0" : "") + (i + 1) + ": "
                        + list[i].getGrants_govTrackingNumber() + "; Status: " + list[i].getGrants_GovApplicationStatus()
                        + "\n");
            }
            LOG.debug(buffer.toString());
        }
    }
}

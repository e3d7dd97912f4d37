/*
 * Tests the get-application call of the agency web service. A submitted application is fetched by
 * tracking number and its returned DOM document is serialized to "<trackingNum>.xml". That file
 * goes in the directory held under the DIR_TO_WRITE_APPS key of resources/application.properties,
 * after which downloadAttachments is called for the same number. The tracking number comes from
 * the first command-line argument through a static field, or else from
 * GetApplicationListTest.getExistingTrackingNumber. The blank and bad-number tests pass only if
 * the call throws RemoteException.
 */
package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.AgencyIntegrationSoapBindingStub;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.GetApplicationResponse;
import gov.brivonia.apply.util.FileUtil;
import gov.brivonia.apply.util.PropertiesLoader;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.Assert;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

/**
 * Test for Get Application action of the agency web service.
 */
public class GetApplicationTest extends AgencyWebServiceTestCase {
    private static Logger LOG = Logger.getLogger(GetApplicationTest.class);
    /**
     * Static so main can set it before JUnit creates the test instance that reads it.
     */
    private static String grantsGovTrackingNumber = null;

    public GetApplicationTest(String name) {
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
            // Only the first argument is used; any further arguments are ignored.
            grantsGovTrackingNumber = args[optionArg++];
            LOG.debug("Will run getApplication() for " + grantsGovTrackingNumber);
            TestSuite suite = new TestSuite();
            suite.addTest(new GetApplicationTest("testGetApplication"));
            TestRunner.run(suite);
        } else {
            LOG.info("Will run all tests.");
            TestRunner.run(GetApplicationTest.class);
        }
    }

    public void testGetApplication() {
        String trackingNum;
        // The field is null when all tests run from the class, so a validated application is
        // looked up instead.
        if (grantsGovTrackingNumber != null) {
            trackingNum = grantsGovTrackingNumber;
        } else {
            //make sure that there is at least one application to get.
            trackingNum = GetApplicationListTest.getExistingTrackingNumber(this);
        }
        try {
            getApplication(trackingNum);
        } catch (RemoteException e) {
            LOG.fatal("Get application Web Service call failed.", e);
            Assert.fail("Get application Web Service call failed.");
        }
        // Reset so a later run in the same JVM looks up a number again. If Assert.fail fires
        // above, it throws and this line is skipped.
        grantsGovTrackingNumber = null;
    }

    /**
     * Fails unless the service rejects the blank number with a RemoteException.
     */
    public void testGetApplicationWithBlankTrackingNum() {
        String trackingNum = "";
        try {
            getApplication(trackingNum);
            // The AssertionFailedError thrown here is not a RemoteException, so the catch below
            // does not swallow it and the test fails.
            Assert.fail("The GetApplication web service call accepted a blank tracking number.");
        } catch (RemoteException e) {
            LOG.info("Expected exception: " + e.getMessage());
        }
    }

    public void testGetApplicationWithBadTrackingNum() {
        String trackingNum = "bad number";
        try {
            getApplication(trackingNum);
            Assert.fail("The GetApplication web service call accepted an invalid tracking number.");
        } catch (RemoteException e) {
            LOG.info("Expected exception: " + e.getMessage());
        }
    }

    /**
     * private method to test GetApplication action
     * 
     * @param trackingNum Tracking number of the application to retrieve
     */
    private void getApplication(String trackingNum) throws RemoteException {
        // Read here only for the log line; the value is read again after the response arrives.
        String dir = PropertiesLoader.getValue("resources/application.properties", "DIR_TO_WRITE_APPS");
        LOG.error("********** dir: " + dir + "\n\n\n");
        GetApplicationRequest request = new GetApplicationRequest();
        try {
        	// Any exception is swallowed, leaving the request without an explicit encoding type.
        	request.setEncodingType(WSTestClient.getAttachmentEncodingType());
        }
        catch (Exception e) {
        	LOG.debug("Could not set encoding type, using Axis default.", e);
        }
        request.setGrants_govTrackingNumber(trackingNum);

        GetApplicationResponse response = null;
        AgencyIntegrationSoapBindingStub stub = null;
        try {
            stub = getPort();
        } catch (ServiceException e) {
            LOG.fatal("Could not create SOAP port.", e);
            // Assert.fail throws, so stub is never null when the call below runs.
            Assert.fail("Could not create SOAP port: " + e.getMessage());
        }
        // A RemoteException from the service leaves this method uncaught; the negative tests
        // depend on that to pass.
        response = stub.getApplication(request);

        // A null response skips both writing the file and downloading attachments, without failing
        // the test.
        if (response != null) {
            Document grantApp = response.getSubmittedApplication();
            dir = PropertiesLoader.getValue("resources/application.properties", "DIR_TO_WRITE_APPS");
            LOG.debug("********** dir: " + dir + "\n\n\n");
            if (grantApp != null) {
                try {
                    // The file is named after the tracking number: a number "ABC" becomes
                    // "ABC.xml" inside dir.
                    String applicationFile = FileUtil.formPath(dir, trackingNum + ".xml");
                    OutputFormat format = new OutputFormat(grantApp);
                    // Whitespace in the document is kept as is rather than reformatted by the
                    // serializer.
                    format.setPreserveSpace(true);
                    OutputStream output = new BufferedOutputStream(new FileOutputStream(applicationFile));
                    try {
                        XMLSerializer serializer = new XMLSerializer(output, format);
                        serializer.serialize(grantApp);
                    } finally {
                        // The stream is closed even when serialization throws, and the exception
                        // still reaches the catches below.
                        output.close();
                    }
                    if (LOG.isInfoEnabled()) {
                        LOG.info("Wrote application to " + applicationFile);
                    }
                } catch (FileNotFoundException e) {
                    LOG.fatal("Could not open file to write.", e);
                    Assert.fail("Could not open file to write: " + e.getMessage());
                } catch (IOException e) {
                    LOG.fatal("Could not write application XML to file.", e);
                    Assert.fail("Could not write application XML to file: " + e.getMessage());
                }
            } else {
                Assert.fail("GetApplication did not return an application that should be in the system.");
            }
            // Reached only after the XML was written, since a null document fails the test above.
            // The empty second argument contrasts with the "zip" passed by the zip test.
            downloadAttachments(trackingNum, "");
        }
    }
}

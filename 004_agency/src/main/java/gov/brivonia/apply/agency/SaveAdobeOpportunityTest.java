package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.SaveAdobeOpportunityRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.SaveAdobeOpportunityResponse;
import gov.brivonia.business.util.FileUtil;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.Assert;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.log4j.Logger;

public class SaveAdobeOpportunityTest extends AgencyWebServiceTestCase {

	private static final Logger log = Logger.getLogger(SaveAdobeOpportunityTest.class);

	/**
	 * Static so the XML that main loads reaches the test instance JUnit creates; it stays null
	 * when the test runs without main, and null is then sent as the opportunity XML.
	 */
	private static String OPP_XML = null;

	/**
	 * Constructor.
	 */
	public SaveAdobeOpportunityTest(String name) {
		super(name);
	}

	/**
	 * Main entry.
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			// Get the path to the opportunity XML from the command line
			String oppXmlPath = args[0];
			log.debug("Loading Opportunity XML from:" + oppXmlPath);

			// Read the contents out of the file
			try {
				byte[] fileBytes = FileUtil.readFile(oppXmlPath);
				// Decodes with the platform default charset.
				OPP_XML = new String(fileBytes);
				log.debug("--- oppXml=" + OPP_XML);
			}
			catch (Exception e) {
				log.error("Exception caught reading file [" + oppXmlPath + "]:" + e.getMessage());
			}
			// Still null only when reading the file threw, because the read failure is logged, not
			// rethrown.
			if (OPP_XML == null)
				Assert.fail("Could not load opportunity XML:" + oppXmlPath);

			// Run the single test
			TestSuite suite = new TestSuite();
			suite.addTest(new SaveAdobeOpportunityTest("testSaveAdobeOpportunity"));
			TestRunner.run(suite);
		}
		else {
			// Path to XML file required
			log.info("Path to opportunity XML required");
			Assert.fail("Path to opportunity XML required");
		}
	}

	/**
	 * Test the SaveAdobeOpportunity web service call with the loaded opportunity XML.
	 */
	public void testSaveAdobeOpportunity() {
		try {
			saveAdobeOpportunity(OPP_XML);
		}
		catch (RemoteException e) {
			log.fatal("SaveAdobeOpportunity web service call failed:", e);
			Assert.fail("SaveAdobeOpportunity web service call failed: " + e.getMessage());
		}

		// Finished - clear the static opp xml
		OPP_XML = null;
	}

	/**
	 * Call the SaveAdobeOpportunity web service
	 * 
	 * @throws java.rmi.RemoteException
	 *             if remote exception occurs
	 */
	private void saveAdobeOpportunity(String oppXml) throws java.rmi.RemoteException {
		// Create the request
		SaveAdobeOpportunityRequest request = new SaveAdobeOpportunityRequest();
		request.setOpportunityXML(oppXml);
		SaveAdobeOpportunityResponse response = null;

		try {
			log.debug("Send opportunity XML");
			// getPort may throw ServiceException, which gets its own failure message below.
			response = getPort().saveAdobeOpportunity(request);
			log.debug("--- response=" + response);
			log.debug("--- opportunity number=" + response.getOpportunityNumber());
			log.debug("--- response message=" + response.getResponseMessage());
		}
		catch (javax.xml.rpc.ServiceException e) {
			log.fatal("Could not get SOAP port:", e);
			Assert.fail("Could not get SOAP port: " + e.getMessage());
		}
		catch (Exception e) {
			log.fatal("Exception caught:" + e.getMessage());
			Assert.fail("Exception caught:" + e.getMessage());
		}
	}
}

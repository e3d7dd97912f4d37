package gov.brivonia.apply.agency;

import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeSynopsisRequest;
import gov.brivonia.apply.WebServices.AgencyIntegrationServices_V1_0.DeleteAdobeSynopsisResponse;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import junit.framework.Assert;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class DeleteAdobeSynopsisTest extends AgencyWebServiceTestCase {
	private static final Logger log = Logger.getLogger(DeleteAdobeSynopsisTest.class);
	/**
	 * Static so main can set the values before TestRunner creates the test instance by method
	 * name; the test reads them from there.
	 */
	private static String OPP_NUM = null;
	private static String USER_ID = null;

	public DeleteAdobeSynopsisTest(String name) {
		super(name);
	}

	/**
	 * static method to run the test that deletes the synopsis with the given
	 * opportunity number and userID
	 */
	public static void main(String[] args) {
		// Needs at least two arguments, the opportunity number then the userID; anything after the
		// second is ignored.
		if (args.length > 1) {
			OPP_NUM = args[0];
			log.debug("Opportunity number=" + OPP_NUM);

			// Outside a runner, Assert.fail throws AssertionFailedError straight out of main, so
			// the suite is never started.
			if (StringUtils.isBlank(OPP_NUM)) {
				Assert.fail("Opportunity number required");
			}

			USER_ID = args[1];
			log.debug("userID=" + USER_ID);

			TestSuite suite = new TestSuite();
			suite.addTest(new DeleteAdobeSynopsisTest("testDeleteAdobeSynopsis"));
			TestRunner.run(suite);
		} else {
			String msg = "BOTH Opportunity number and userID from opportunity XML required";
			log.info(msg);
			Assert.fail(msg);
		}
	}

	/*
	 * "testXXX()" Methods
	 */
	public void testDeleteAdobeSynopsis() {
		try {
			deleteAdobeSynopsis(OPP_NUM, USER_ID);
		} catch (RemoteException e) {
			log.fatal("DeleteAdobeOpportunity web service call failed:", e);
			Assert.fail("DeleteAdobeOpportunity web service call failed: " + e.getMessage());
		}

		// Cleared so a later run in the same JVM starts without these values; a failure above
		// throws first and skips this.
		OPP_NUM = null;
		USER_ID = null;
	}

	/*
	 * Private Methods
	 */

	/**
	 * Calls the Web Service.
	 * 
	 * @param oppNum
	 *            The opportunity number of the synopsis to delete.
	 * @param userID
	 *            The userID used to create the synopsis - at run time this is
	 *            taken from the synopsis xml
	 * @throws RemoteException
	 *             If an errors occur from the call
	 */
	private void deleteAdobeSynopsis(String oppNum, String userID) throws RemoteException {
		DeleteAdobeSynopsisRequest request = new DeleteAdobeSynopsisRequest();
		request.setOpportunityNumber(oppNum);
		// A blank userID leaves the request field unset rather than sending an empty value.
		if (StringUtils.isNotBlank(userID)) {
			request.setUserID(userID);
		}
		DeleteAdobeSynopsisResponse response = null;
		try {
			log.debug("Request to delete synopsis:" + oppNum);
			response = getPort().deleteAdobeSynopsis(request);
			log.debug("--- response=" + response);
			log.debug("--- opportunity number=" + response.getOpportunityNumber());
			log.debug("--- response message=" + response.getResponseMessage());
		} catch (ServiceException e) {
			log.fatal("Could not get SOAP port:", e);
			Assert.fail("Could not get SOAP port: " + e.getMessage());
		} catch (Exception e) {
			log.fatal("Exception caught:" + e.getMessage());
			Assert.fail("Exception caught:" + e.getMessage());
		}
	}

}

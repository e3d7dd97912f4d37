/*
 * Builds a sample cover sheet through CoverSheetPopulator.populate with fixed opportunity strings
 * and two lists of form ids, then writes the returned bytes to output.xfd under the configured
 * TEMP directory. Any exception, including one from a null result, which populate returns on
 * failure, is caught at the end, logged at debug level and printed.
 */
package gov.brivonia.server;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CoverSheetPopulatorTester {

	private static Logger logger = Logger.getLogger(CoverSheetPopulatorTester.class);

	public static void main(String args[]) {

		// Default output file
		String outFile = com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration.getString("TEMP") + "output.xfd";

		if (logger.isDebugEnabled()) {
			logger.debug("Populating PE Form");
		}

		try {
			// Optional and mandatory form lists
			Vector manditoryFormlist = new Vector();
			Vector optionalFormlist = new Vector();

			// Ids 1 and 2 are mandatory and 3 and 4 optional; populate takes the optional list
			// before the mandatory one, and the call below keeps that order.
			manditoryFormlist.add(new Long(1));
			manditoryFormlist.add(new Long(2));

			optionalFormlist.add(new Long(3));
			optionalFormlist.add(new Long(4));

			byte[] bytes = CoverSheetPopulator.populate("AgencyName",
			"93.043",
			"CFDA title",
			"HHS-123",
			"My Opportunity",
			"1231231",
			"12/12/2003",
			"12/12/2004",
                        "HHS",
			"Sam Q. Sample\n100 Example Street\nRoom 1\nSpringfield\nE-mail: sam.sample@agency.example\nPhone: (555)010-0000",
			optionalFormlist,
			manditoryFormlist);

			if (logger.isDebugEnabled()) {
				logger.debug("Form populated: " + bytes.length + " bytes long.");
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Writing to file: " + outFile);
			}

			File f = new File(outFile);
			FileOutputStream fos = new FileOutputStream(f);
			// The finally block closes the stream even when write throws, and the exception still
			// reaches the outer catch.
			try {
				fos.write(bytes);
			} finally {
				fos.close();
			}
			if (logger.isDebugEnabled()) {
				logger.debug("Done");
			}

		} catch (Exception e) {

			if (logger.isDebugEnabled()) {
				logger.debug("Exception Caught: " + e);
			}

			e.printStackTrace();
		}
	}
}

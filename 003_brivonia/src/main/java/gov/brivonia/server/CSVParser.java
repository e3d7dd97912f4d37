/*
 * Static entry points that pass straight to the CSV reader in the util package, plus a main method
 * that reads one fixed file and logs each non-empty field with its 1-based record and column
 * number.
 */
package gov.brivonia.server;

import java.util.Vector;

import org.apache.log4j.Logger;

public class CSVParser {
	private static Logger logger = Logger.getLogger(CSVParser.class);

	public static Vector readData(String filename) {
		// Passes -1 as the line limit.
		return readData(filename, -1);
	}

	public static Vector readData(String filename, int linesMax) {
		return gov.brivonia.server.util.CSVParser.readData(filename, linesMax);
	}

	public static void main(String args[]) {
		Vector v = CSVParser.readData("CMR03212.txt");
		Vector v1 = null;
		String tokenValue = null;
		int recNum = 0;
		int colNum = 0;

		for (int i = 0; i < v.size(); i++) {
			// Each record is a Vector whose elements are cast to String.
			v1 = (Vector) v.get(i);
			recNum++;
			colNum = 0;
			for (int j = 0; j < v1.size(); j++) {
				colNum++;
				tokenValue = (String) v1.get(j);
				if (tokenValue.length() > 0) {
					if (logger.isDebugEnabled()) {
						logger.debug("Line #: " + recNum + " Token #: " + colNum + " Value: " + tokenValue);
					}
				}
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("---------------------------------------");
			}
		}
	}
}

package gov.brivonia.server;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class CSVParser {
	private static Logger logger = Logger.getLogger(CSVParser.class);

	/**
	 * A limit of -1 reads the whole file.
	 */
	public static Vector readData(String filename) {
		return readData(filename, -1);
	}

	public static Vector readData(String filename, int linesMax) {
		Vector allData = new Vector();
		Vector rowData = new Vector();
		String inData = null;
		int count = 0;
		String tokenValue = "";
		boolean fieldRead = false;
		int inType = 0;
		BufferedReader in = null;

		try {
			allData = new Vector();
			rowData = new Vector();
			in = new BufferedReader(new FileReader(filename));
			// Every character except the comma, the double quote and line breaks is part of a
			// field: numbers and spaces stay inside their field and '/' does not start a comment.
			// An empty field between commas is added as "".
			StreamTokenizer st = new StreamTokenizer(in);
			st.resetSyntax();
			st.wordChars(0, 255);
			st.ordinaryChar(',');
			st.quoteChar('"');
			st.whitespaceChars('\n', '\n');
			st.whitespaceChars('\r', '\r');
			// Line ends must come back as tokens so each line becomes its own row.
			st.eolIsSignificant(true);

			while ((inType = st.nextToken()) != StreamTokenizer.TT_EOF) {
				if (st.sval != null) {
					count++;
					tokenValue = st.sval;
					rowData.add(tokenValue);
					fieldRead = true;
				}
				if (st.ttype == ',') {
					if (!fieldRead) {
						rowData.add("");
					}
					fieldRead = false;
				}
				// An empty line adds an empty row.
				if (st.ttype == StreamTokenizer.TT_EOL) {
					if (!fieldRead && rowData.size() > 0) {
						rowData.add("");
					}
					fieldRead = false;
					allData.add(rowData);
					rowData = new Vector();
					count = 0;
				}
				// lineno has already advanced past the newline, so with linesMax 3 reading stops
				// right after the third row is stored.
				if ((linesMax > 0) && (st.lineno() > linesMax)) {
					break; // we have the lines we need, stop reading.
				}
			}
			if (rowData.size() > 0) {
				// this catches the case where the file ends on the same line that the last record starts
				if (!fieldRead) {
					rowData.add("");
				}
				allData.add(rowData);
			}
			in.close();
		} catch (FileNotFoundException fnfe) {
			if (logger.isDebugEnabled()) {
				logger.debug("Cannot locate file: " + filename);
			}
		} catch (IOException ioe) {
			if (logger.isDebugEnabled()) {
				logger.debug("IOException: " + ioe.getMessage());
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return allData;
	}

	public static void main(String args[]) {
		Vector v = CSVParser.readData("CMR03212.txt");
		Vector v1 = null;
		String tokenValue = null;
		int recNum = 0;
		int colNum = 0;

		for (int i = 0; i < v.size(); i++) {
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

package gov.brivonia.server.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Reads CSV data files into Vectors. Each line represents
 * a Vector which is contained in the Vector returned for the
 * file data.
 *
 */
public class CSVParser {
	private static Logger logger = Logger.getLogger(CSVParser.class);

	/**
	 * Reads a CSV file into a vector of all the lines in the file.
	 * Each vector element is one line in the CSV file.
	 *
	 * @param filename
	 * @return vector of line vectors
	 */
	public static Vector readData(String filename) {
		// A limit of -1 means every line is read.
		return readData(filename, -1);

	}

	/**
	 * Reads a CSV file into a vector of all the lines in the file.
	 * Each vector element is one line in the CSV file.
	 *
	 * @param filename
	 * @param linesMax maximum number of lines to read
	 * @return vector of line vectors
	 */
	public static Vector readData(String filename, int linesMax) {
		Vector allData = new Vector();
		Vector rowData = new Vector();
		String inData = null;
		int count = 0;

		/* THERE ARE TWO PROCEDURES YOU
		 * CAN READ CATEGORIZED STRING DATA.
		 *
		 * 1) Read a Line - Read in an entire
		 *    line and parse it.
		 * 2) Read a Column - Read in a column/one
		 *    data element at a time.
		 */

		// [1] COLUMN READING - Read a column/element at a time.
		String tokenValue = "";
		int inType = 0;
		BufferedReader in = null;

		try {
			allData = new Vector();
			rowData = new Vector();
			in = new BufferedReader(new FileReader(filename));
			// Single characters such as commas leave sval null. Words, numbers and quoted
			// strings are kept as values.
			StreamTokenizer st = new StreamTokenizer(in);
			// Treat '-', '.', '/' and digits as word characters, so numbers stay text and '/' is not a comment.
			st.ordinaryChars('-', '9');
			st.wordChars('-', '9');
			// Without this, line ends count as whitespace and all lines merge into one row.
			st.eolIsSignificant(true);
			while ((inType = st.nextToken()) != StreamTokenizer.TT_EOF) {

				if (st.sval != null) {
					count++;
					tokenValue = st.sval;
					rowData.add(tokenValue);
				}

				// A blank line still adds a row here, as an empty Vector.
				if (st.ttype == StreamTokenizer.TT_EOL) {
					allData.add(rowData);
					rowData = new Vector();
					count = 0;
				}
			    // lineno() rises after each line end. With linesMax 3, the loop stops right after
			    // row 3 is added.
			    if (linesMax > 0 && st.lineno() > linesMax) break;
			} // end while

			// Keeps a last line that has no trailing newline.
			if (rowData.size() > 0)
							allData.add(rowData);

			in.close();
			return allData;

		} catch (FileNotFoundException fnfe) {
			if (logger.isDebugEnabled())
				logger.debug("Cannot locate file: " + filename);
		}
		catch (IOException ioe) {
			if (logger.isDebugEnabled())
				logger.debug("IOException: " + ioe.getMessage());
		}
		finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		// If the file is missing or a read fails, the rows gathered so far are returned. The
		// result is empty if the file could not be opened.
		return allData;

	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		// Debug driver that reads a fixed file name relative to the working directory.
		Vector v = readData("CMR03212.txt");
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
				if (tokenValue.length() > 0)
				  if (logger.isDebugEnabled())
					logger.debug("Line #: " + recNum + " Token #: " + colNum +
								" Value: " + tokenValue);
			}

			if (logger.isDebugEnabled())
				logger.debug("---------------------------------------");
		}
	}


}

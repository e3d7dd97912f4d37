package gov.brivonia.server.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Hands each line to a LineProcessor as it is read, instead of collecting all rows like CSVParser.
 */
public class LargeFileCsvParser {
	private static Logger logger = Logger.getLogger(LargeFileCsvParser.class);
	LineProcessor lp  = null;

	/**
	 * Without a processor, readData still reads the file but passes nothing on.
	 */
	public LargeFileCsvParser() {
	}
	
	public LargeFileCsvParser(LineProcessor lp) {
		this.lp = lp;
	}

	/**
	 * Reads a CSV file line by line and passes the values of each
	 * line to the line processor.
	 *
	 * @param filename
	 */
	public void readData(String filename) {
		readData(filename, -1);

	}

	/**
	 *
	 * @param linesMax maximum number of lines to read
	 */
	public void readData(String filename, int linesMax) {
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
			
			ArrayList rowData = new ArrayList();
	
			in = new BufferedReader(new FileReader(filename));
			StreamTokenizer st = new StreamTokenizer(in);
			st.eolIsSignificant(true);
			st.ordinaryChars('-', '9');
			st.wordChars('-', '9');
			while ((inType = st.nextToken()) != StreamTokenizer.TT_EOF) {

				if (st.sval != null) {
					count++;
					tokenValue = st.sval;
					rowData.add(tokenValue);
				}

				if (st.ttype == StreamTokenizer.TT_EOL) {
					// Lines with no string values, such as blank lines, are never passed on.
					if (lp != null && count > 0) {
						// count and rowData grow together, so the array is exactly the row's size.
						lp.processValues((String[]) rowData.toArray(new String[count]));
					}
					rowData = new ArrayList();
			         count = 0;
				}
                
				if (st.ttype == StreamTokenizer.TT_EOF) {
					logger.info("EOF "+ st.lineno());
				}
			    // Same lineno() limit as CSVParser: with linesMax 3, lines 1 to 3 are processed.
			    if (linesMax > 0 && st.lineno() > linesMax) {
					logger.info("BREAKING");
			    	break;
			    }
			} // end while

			// A last line without a trailing newline is passed on here.
			if (lp != null && count > 0) {
				lp.processValues((String[]) rowData.toArray(new String[count]));
			}
			return;
		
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

	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {

	}
}

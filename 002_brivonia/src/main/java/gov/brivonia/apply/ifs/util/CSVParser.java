package gov.brivonia.apply.ifs.util;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * CSVParser is used for converting comma delimited
 * text files into generic rows and columns.
 * 
 */
public class CSVParser
{
	protected  Reader input;
	protected  StreamTokenizer st;
	
	/**
	 * The constructor associates the given reader with this parser.
	 * 
	 * @param in - the Reader associated with this parser.
	 */
	CSVParser(final Reader in)
	{
		this.input = in;
		st = new StreamTokenizer(input);
		// Every character except comma, quote and line breaks belongs to a field value.
		st.resetSyntax();
		st.wordChars(' ', 255);
		st.wordChars('\t', '\t');
		st.ordinaryChar(',');
		st.quoteChar('"');
		st.whitespaceChars('\n', '\n');
		st.whitespaceChars('\r', '\r');
		// End of line must come back as a token so readln can stop at each line.
		st.eolIsSignificant(true);
	}

	/**
	 * For each line of data read, create a list of all the values previously
	 * separated by commas, collecting each of these rows into a larger list
	 * 
	 * @return List
	 * @throws IOException
	 */
	public List readData() throws IOException
	{
		// A limit of -1 means read to the end of input.
		return readData(-1);
	}
	
   	/** This method is used to read the next line of data.
   	 * 
   	 * @return a List of data values for the next line
   	 * @throws IOException
   	 */
	public List readln() throws IOException{

		// A list for the divided data values
		List rowOfValues = new ArrayList();
		
		// A line of data
		String inData = null;
		
		// The next data value to be added to a list
		String tokenValue = "";
					
			int inType = 0;
			// Only word and quoted-string tokens set sval. Commas and other ordinary characters
			// add no value.
			while ((inType = st.nextToken()) != StreamTokenizer.TT_EOF) {
				//if the value is a sequence of alphanumerics 
				// match simple name
				if (st.sval != null){
					tokenValue = st.sval;
					rowOfValues.add(tokenValue);
				}
				//end of line reached
				if(st.ttype == StreamTokenizer.TT_EOL) {
					break;
				}
			}
		
		// A line with no values returns null, which readData treats as end of input. A blank line
		// in the middle therefore stops reading.
		if(rowOfValues.size() == 0){
			rowOfValues = null;
		}
		return rowOfValues;
	}
	
   	/** The method reads in a file of data, line by line. Line breaks are
   	 * denoted by \n characters in the input data. 
   	 * 
   	 * @return List of other, smaller lists, each containing values separated by commas
   	 * @throws IOException
   	 */
	public List readData(int linesMax) throws IOException
	{
		// A larger list containing all of the previous lists
		List allData = new ArrayList();
		
		// A single line of data to build as a list	
		List rowOfValues;
		int count = 0;
		while((rowOfValues = readln()) != null){
			allData.add(rowOfValues);
			// A linesMax of zero or less reads everything. Otherwise lineno is one past the line
			// just read, so a limit of 3 stops after the third row.
			if (linesMax > 0)
				if (st.lineno() > linesMax)
					break;
 		}		
 		return allData;
 	}
 	
}

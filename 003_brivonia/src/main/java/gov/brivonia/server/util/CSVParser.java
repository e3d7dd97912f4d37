package gov.brivonia.server.util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Loads the whole file into memory as one Vector of row Vectors.
 */
public class CSVParser {

    private static Logger logger = Logger.getLogger(CSVParser.class );

    /**
     * Convenience class. Calls method readData(<code>filename</code>, -1) to
     * open a delimited text file (-1 indicates no break after n lines).
     * 
     * @param filename The filename of the text file to open.
     */
    public static Vector readData(String filename)
    {
        // Read the CSV and return a Vector object
        return readData(filename, -1);
    }

    /**
     * Method opens a delimited text file and parses each line.
     * Each line is converted into a vector.
     * The return object from the function is a vector of vectors.
     * 
     * @param filename The filename of the text file to open.
     * @param linesMax The maximum number of lines toread from the text
     *                 file.
     * 
     * @return the flat file in memory as a vector of vectors
     */
    public static Vector readData(String filename, int linesMax)
    {

        Vector allData = new Vector();
        Vector rowData = new Vector();

        String inData = null;

        int inType = 0;
        int count = 0;
        String tokenValue = "";
        boolean fieldRead = false;
        BufferedReader in = null;
        try
        {
            // Built inside the try so that a missing or unreadable file returns an empty or partly
            // filled result instead of throwing.
            allData = new Vector();
            rowData = new Vector();

            in = new BufferedReader(new FileReader(filename));

            // An empty field between commas is added as "".
            StreamTokenizer st = csvTokenizer(in);

            while ((inType = st.nextToken()) != StreamTokenizer.TT_EOF)
            {
                if (st.sval != null)
                {
                    count++;
                    tokenValue = st.sval;
                    rowData.add(tokenValue);
                    fieldRead = true;
                }
                if (st.ttype == ',')
                {
                    if (!fieldRead)
                    {
                        rowData.add("");
                    }
                    fieldRead = false;
                }
                // Every line break closes a row, so a blank line adds an empty row.
                if (st.ttype == StreamTokenizer.TT_EOL)
                {
                    if (!fieldRead && rowData.size() > 0)
                    {
                        rowData.add("");
                    }
                    fieldRead = false;
                    allData.add(rowData);
                    rowData = new Vector();
                    count = 0;
                }

                //only iterate through the first n number of lines as special it
                //because it comes in handy for testing large data files
                if ((linesMax > 0) && (st.lineno() > linesMax))
                {
                    break;
                }

            } //end while
            // Keeps the last line when the file does not end with a line break.
            if (rowData.size() > 0)
            {
                if (!fieldRead)
                {
                    rowData.add("");
                }
                allData.add(rowData);
            }

        }
        catch (FileNotFoundException fnfe)
        {
            // A missing file is reported only at debug level, and the caller gets an empty Vector.
            if (logger.isDebugEnabled())
            {
                logger.debug("Cannot locate file: " + filename);
            }
        }
        catch (IOException ioe)
        {
            if (logger.isDebugEnabled())
            {
                logger.debug("IOException: " + ioe.getMessage());
            }
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        return allData;

    }

    public static void main(String args[])
    {

        // Reads a fixed file name relative to the working directory.
        Vector v = CSVParser.readData("CMR03212.txt");

        Vector v1 = null;

        String tokenValue = null;
        int recNum = 0;
        int colNum = 0;
        for (int i = 0; i < v.size(); i++)
        {
            v1 = (Vector) v.get(i);
            recNum++;
            colNum = 0;
            for (int j = 0; j < v1.size(); j++)
            {
                colNum++;
                tokenValue = (String) v1.get(j);

                //print out any values that have a positive 
                //length, i.e. don't print out empty fields
                if (tokenValue.length() > 0)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("Line #: " + recNum + " Token #: " + colNum + " Value: " + tokenValue);
                    }
                }
            }
            if (logger.isDebugEnabled())
            {
                logger.debug("---------------------------------------");
            }
        }
    }

    /**
     * A tokenizer for comma-separated lines: every character except the comma, the double quote
     * and line breaks is part of a field, so numbers and spaces stay inside their field and '/'
     * does not start a comment. Each line end comes back as a token.
     */
    static StreamTokenizer csvTokenizer(Reader in)
    {
        StreamTokenizer st = new StreamTokenizer(in);
        st.resetSyntax();
        st.wordChars(0, 255);
        st.ordinaryChar(',');
        st.quoteChar('"');
        st.whitespaceChars('\n', '\n');
        st.whitespaceChars('\r', '\r');
        st.eolIsSignificant(true);
        return st;
    }
}

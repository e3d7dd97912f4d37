package gov.brivonia.server.util;

import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Reads a delimited text file line by line and hands the values of each
 * line to the registered LineProcessor.
 */
public class LargeFileCsvParser {

    private static Logger logger = Logger.getLogger(LargeFileCsvParser.class );
    
    /**
     * With no processor the file is still read, but the values are discarded.
     */
    LineProcessor lp = null;
    
    public LargeFileCsvParser(){}
    /**
     * 
     * Constructor with LineProcessor
     * 
     * @param lp
     */
    public LargeFileCsvParser(LineProcessor lp){
        this.lp = lp;
        
    }
    
    /**
     * @param fileName
     */
    public void readData(String fileName) {
        // Read the whole CSV (-1 means no line limit)
        readData(fileName, -1);
    }

    public void readData(String fileName, int linesMax) {
        String inData = null;
        int inType = 0;
        String tokenValue = "";
        boolean fieldRead = false;
        BufferedReader in = null;
        try {
            ArrayList rowData = new ArrayList();
            in = new BufferedReader(new FileReader(fileName));
            // An empty field between commas is passed on as "".
            StreamTokenizer st = CSVParser.csvTokenizer(in);
            while ((inType = st.nextToken()) != StreamTokenizer.TT_EOF) {
                if (st.sval != null) {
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
                if (st.ttype == StreamTokenizer.TT_EOL) {
                    if (!fieldRead && rowData.size() > 0) {
                        rowData.add("");
                    }
                    fieldRead = false;
                    //end of line: process the line values using the line processor
                    if(lp != null && rowData.size() > 0)
                        lp.processValues((String[])rowData.toArray(new String[rowData.size()]));
                    rowData = new ArrayList();
                }
                if(st.ttype == StreamTokenizer.TT_EOF ) {
                    IFSLogger.getLogger().info("EOF "+st.lineno() );
                }
                //only iterate through the first n number of lines as special it
                //because it comes in handy for testing large data files
                if ((linesMax > 0) && (st.lineno() > linesMax)) {
                    IFSLogger.getLogger().info("BREAKING" );
                    break;
                }
            } //end while
            // A last line without a trailing newline is passed on here.
            if (!fieldRead && rowData.size() > 0) {
                rowData.add("");
            }
            if(lp != null && rowData.size() > 0)
                lp.processValues((String[])rowData.toArray(new String[rowData.size()]));
        } catch (FileNotFoundException fnfe) {
            // A missing file is logged only at debug level, and the processor is never called.
            if (logger.isDebugEnabled()) {
                logger.debug("Cannot locate file: " + fileName);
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
    }

    public static void main(String args[]) {
        
    }
}

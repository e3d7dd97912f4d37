/*
 * Runs ReprocessErrorService by hand from the command line. main reads the REPROCESS_ERRORS
 * setting and builds an error list through the service. It prints that list as XML to standard
 * output when it is non-null, then asks the service to classify a sample message and logs the name
 * it gets back. Each helper builds its own service, so the list file is read again on every call.
 * The static block runs once, when the class loads and before main, and buildErrorList is never
 * called by main.
 */
package gov.brivonia.apply.ifs.pipeline.errors.submissionerror;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.util.ConnectionFactory;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

public class ReprocessErrorServiceTest {
	private static Logger logger = Logger.getLogger(ReprocessErrorServiceTest.class);
	
    /**
     * Initialize Hibernate
     */
    static {
        // Catching Exception means a failing ConnectionFactory does not stop the class from
        // loading; the stack trace is printed and main still runs.
        try {
           
        	if(logger.isDebugEnabled())
    		{logger.debug("Initializing Hibernate");}
            ConnectionFactory.getInstance();
            if(logger.isDebugEnabled())
    		{logger.debug("Finished Initializing Hibernate");}
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }    
	
	/**
	 * Reads the list without the service, from a fixed directory joined to the configured name.
	 * Every failure is caught and only reported, so a missing, unreadable or malformed file gives
	 * null.
	 */
	public static SubmissionErrorList buildErrorList() {
		SubmissionErrorList newList = null;
        String listFileName = "c:\\Products_Grants_gov\\conf\\SystemData\\" + SystemConfiguration.getString("REPROCESS_ERRORS");
        if(logger.isDebugEnabled())
        	{logger.debug("filename in buildErrorList in test: " + listFileName);}
		try {
			FileReader listFile = new FileReader(listFileName);
			// The inner finally closes the reader even when unmarshal throws, before the outer
			// catch reports the exception.
			try {
				newList = (SubmissionErrorList) SubmissionErrorList.unmarshal(listFile);
			} finally {
				listFile.close();
			}
			// Validation runs only after a successful unmarshal, so if it throws, newList is
			// already set and the unvalidated list is still returned.
			newList.validate();
			
		}catch (FileNotFoundException e) {
			if(logger.isDebugEnabled())
        	{logger.debug("File not found exception in buildErrorList");}
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
			if(logger.isDebugEnabled())
	        	{logger.debug("IO file exception in buildErrorList");}
		} catch (MarshalException e) {
			if(logger.isDebugEnabled())
	         {logger.debug("Marshaling Exception while reading: " + listFileName + "\n" 
		 		+ "Code: " + e.getErrorCode() + " Message: " + e.getMessage());}
			e.printStackTrace();
		} catch (ValidationException e) {
			if(logger.isDebugEnabled())
				{logger.debug("Validation Exception while reading: " + listFileName + "\n" 
					+ "Code: " + e.getErrorCode() + " Message: " + e.getMessage());}				
			e.printStackTrace();
		}

		return newList;
	}
	
	public static void printErrorList(SubmissionErrorList errorList, OutputStream os) 
	throws MarshalException, ValidationException {
		// Writes the whole list as XML through Castor onto the given stream; marshalling and
		// validation errors pass to the caller.
		errorList.marshal(new PrintWriter(os));
	}

	public static SubmissionErrorList testBuildErrorList( String argFileName ) {
		ReprocessErrorService ser = new ReprocessErrorService( argFileName );
		SubmissionErrorList list = ser.getErrorList();
		return list;
	}	
	
	/**
	 * A fresh service reads the file again here, and the result is an empty string when no entry
	 * matches.
	 */
	public static String testGetErrorType(String errorText, String errorFileName){
		ReprocessErrorService ser = new ReprocessErrorService( errorFileName );
		String errorMessage = ser.getErrorType(errorText);
		if(logger.isDebugEnabled())
		    {logger.debug("returning errorMessage");}
		return errorMessage;
	}
	
	public static void main(String[] args) 
	throws MarshalException, ValidationException {
		// get the error file name
		String errorFileName = SystemConfiguration.getString("REPROCESS_ERRORS");
		
		// test ReprocessErrorList
		SubmissionErrorList errorList = testBuildErrorList( errorFileName );
		if(logger.isDebugEnabled())
			{logger.debug("Print schema ReprocessErrorList");}

		// The service leaves the list null when it could not read or parse the file, so printing
		// is skipped in that case.
		if( errorList == null ) {
			if(logger.isDebugEnabled())
				{logger.debug("Null ReprocessErrorList");}
		} else {
			printErrorList(errorList, System.out);
		}
		if(logger.isDebugEnabled())
			{logger.debug("");}
		
		// test get Error Type function
		if(logger.isDebugEnabled())
	    	{logger.debug("Test getErrorType");}
		// Which type comes back depends only on the terms in the configured file.
		String errMessage = "new operator fails";
		String errType = testGetErrorType(errMessage, errorFileName);
		if(logger.isDebugEnabled())
	    	{logger.debug("Error Type: [" + errType + "] was returned for the error message string: " + errMessage);}
	}	
}

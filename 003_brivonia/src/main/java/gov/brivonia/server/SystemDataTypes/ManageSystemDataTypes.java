/*
 * Command-line tool that reads system data type libraries through an XML-backed DAO and either
 * checks them or stores them in the database. main parses options with commons-cli and runs the
 * requested actions against one shared DAO: -c loads every version and its schema, -i does the
 * same and saves each one, and -a saves a single version looked up by its full name. Saving is two
 * steps: a DataTypeBean row is written first, then the schema is attached as a LOB. When several
 * options are given they run in the order c, i, a, and a failed check stops the run before i and
 * a.
 */
package gov.brivonia.server.SystemDataTypes;

import gov.brivonia.server.TableBeans.DataTypeBean;
import gov.brivonia.server.appsys.AppSysException;
import gov.brivonia.server.appsys.AppSysRuntimeException;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersion;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionKey;
import gov.brivonia.server.appsys.systypes.SystemDataTypeVersionSchema;
import gov.brivonia.server.dao.appsys.SystemDataTypeDAO;
import gov.brivonia.server.dao.appsys.xml.SystemDataTypeXMLDAO;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * Class to manage system DataType List to check or insert the system DataTypes
 * listed in SystemDataTypeList.xml into DB.
 * 
 * Expect Runtime Dependency:
 * java and classpath;
 * Common-cli jars
 */
public class ManageSystemDataTypes {
	private static Logger logger = 
		Logger.getLogger(gov.brivonia.server.SystemDataTypes.ManageSystemDataTypes.class);
	
    /**
     * Persist the library version and its schema to DB.
     * @param sysDtV
     * @param sysDtVxsd
     * @return true if succeed, false otherwise
     */
    private static boolean insertSystemDataTypeVersionInDB(SystemDataTypeVersion sysDtV, SystemDataTypeVersionSchema sysDtVxsd) {
    	// Save and updateLOB are separate calls, so a library can end up with its row in the table
    	// but no schema if the second step fails; each failure is logged and reported as false.
    	if (logger.isDebugEnabled())
    		logger.debug("Inserting SystemDataTypeLibrary " + sysDtV + " in database");
		DataTypeBean sysDtB = null;
	    sysDtB = new DataTypeBean();
	    sysDtB.setSysdataid(sysDtV.getLibraryId());
	    sysDtB.setName(sysDtV.getTypeName());
	    sysDtB.setVersion(sysDtV.getVersion());
	    sysDtB.setDescription(sysDtV.getDescription());
	    sysDtB.setNsprefix(sysDtV.getNamespacePrefix());
	    if (! sysDtB.save()) {
	    	logger.error("Unable to save SystemDataTypeLibrary " + sysDtV + " to data types table!");
	    	return false;
	    }
	    if (logger.isDebugEnabled())
			logger.debug("Inserting SystemDataTypeLibrary " + sysDtVxsd + " in database");
	    // The schema is set only after save succeeds, so a failed save never reaches the LOB
	    // update.
	    sysDtB.setSysdataschema(sysDtVxsd.getSchemaData());
		if (! sysDtB.updateLOB()) {
			logger.error("Failed to insert Schema LOB for SystemDataTypeLibrary " + sysDtVxsd + " into its table in the DB");
			return false;
		}    		
    	return true;
    }
    
    /**
     * Sanity check on SystemDataTypeList
     * @param sysDtDAO
     * @return boolean 
     */
    private static boolean checkSystemDataTypeList(SystemDataTypeDAO sysDtDAO) {
    	// Fetching each version's schema is the whole check: a lookup that throws
    	// AppSysRuntimeException fails it. A list with no versions passes and returns true.
    	try {
    		Collection dtVs = sysDtDAO.getAllSystemDataTypeVersions();
    		Iterator dtI = dtVs.iterator();
    		
    		while (dtI.hasNext()) {
    			//check the library version and schema here.
    			SystemDataTypeVersion dtV = (SystemDataTypeVersion) dtI.next();
    			SystemDataTypeVersionSchema dtVxsd = 
    				sysDtDAO.getSystemDataTypeVersionSchema(dtV);
    			if (logger.isDebugEnabled())
    	    		logger.debug("Checked SystemDataType Library " + dtV + " and " + dtVxsd);
    		}
    	} catch (AppSysRuntimeException asre) {
    		logger.error("The System DataType Version List did not check out due to " +
    				asre.getLocalizedMessage());
    		asre.printStackTrace();
    		return false;
    	}   	
    	return true;
    }
	
    /**
     * Insert all the DataType Libraries: specified in SystemDataTypeList DAO, including Library Version and schema, into DB
     * @param sysDtDAO
     */
    private static void insertSystemDataTypeListInDB(SystemDataTypeDAO sysDtDAO) {
    	// The boolean from each insert is ignored, so a library that fails to save is logged but
    	// the loop moves on, and the "Inserted" debug message is written either way. A runtime
    	// exception from the DAO stops the loop, and libraries already saved stay in the database.
    	try {
    		Collection dtVs = sysDtDAO.getAllSystemDataTypeVersions();
    		Iterator dtI = dtVs.iterator();
    		
    		while (dtI.hasNext()) {
    			SystemDataTypeVersion dtV = (SystemDataTypeVersion) dtI.next();
    			SystemDataTypeVersionSchema dtVxsd = 
    				sysDtDAO.getSystemDataTypeVersionSchema(dtV);
    			{
    				insertSystemDataTypeVersionInDB(dtV, dtVxsd);  
    				if (logger.isDebugEnabled())
    					logger.debug("Inserted SystemDataType Library " + dtV + " and " + dtVxsd);
    			}
    		}
    			
    	} catch (AppSysRuntimeException asre) {
    		logger.error("The System DataType Version List did not check out due to " +
    				asre.getLocalizedMessage());
    		asre.printStackTrace();
    	}   	
    }
    
	/**
	 * Set up command line option parameters
	 * @return Options - allowed options and their parameters
	 */
	private static Options setupOptions() {
		Options opts = new Options( );					            		
		opts.addOption("h", false, "Show this Help Message");
		opts.addOption("c", false, "Check SystemDataTypeList.xml");
		opts.addOption("i", false, "Insert all the SystemDataTypes in the SystemDataTypeList.xml into DB");
		// Only "a" takes an argument: the library's full name, which main turns into a
		// SystemDataTypeVersionKey.
		opts.addOption("a", true, "Insert the individual SystemDataTypeVersion into DB.\n"
				+ " For example, type \"ManageSystemDataTypes -a Global-V1.0\""); 

		return opts;
	}
	
	/**
	 * @param args
	 * @throws AppSysException 
	 * @throws ValidationException 
	 * @throws MarshalException 
	 */
	public static void main(String[] args) throws MarshalException, ValidationException, AppSysException {
		Options options = setupOptions(); 		
	    CommandLineParser parser = new PosixParser();	    
	    CommandLine cmd = null;
	    
	    try {
	        // parse the command line arguments 
	        cmd = parser.parse(options, args);
	    } catch (ParseException exp) {
	        // oops, something went wrong
	        logger.error( "Parsing failed.  Reason: " + exp.getMessage() );
	        // A parse error is logged and the tool exits without printing the help text.
	        return;
	    }

	    // Running with no options, for example with only stray arguments, prints the help text the
	    // same way as -h.
	    if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {
	    	HelpFormatter formatter = new HelpFormatter();
	    	formatter.printHelp("ManageSystemDataTypes", options);  
	    } else {
	    	// give it to each SystemDataType action
			SystemDataTypeXMLDAO xmlDAO = new SystemDataTypeXMLDAO();
			// This is set once on the shared DAO before any action runs, so all three actions use
			// the same setting.
			xmlDAO.setCheckSchemas(true);
			// A failed check returns at once, so -i and -a in the same call are skipped.
			if (cmd.hasOption("c")) {
				if (! ManageSystemDataTypes.checkSystemDataTypeList(xmlDAO)) {
					if (logger.isDebugEnabled() )
						logger.debug("Bad form list");
					return;
				}
				if (logger.isDebugEnabled() )
					logger.debug("Command Completed");
			}
			if (cmd.hasOption("i")) {
				insertSystemDataTypeListInDB(xmlDAO);
				if (logger.isDebugEnabled() )
					logger.debug("Command Completed");
			}
			if (cmd.hasOption("a")) {
				String fullName = cmd.getOptionValue("a");
				SystemDataTypeVersionKey sysDtVK = new SystemDataTypeVersionKey(fullName);
				SystemDataTypeVersion sysDtV = xmlDAO.getSystemDataTypeVersion(sysDtVK);
				// An unknown name only writes a debug message, so with debug logging off the tool
				// exits silently and inserts nothing.
				if (sysDtV == null){
					if (logger.isDebugEnabled() )
						logger.debug("SystemDataType Library " + sysDtVK + " could not be found.");
					return;
				}
				// The schema is looked up by the key here, whereas the list methods pass the
				// version object.
				SystemDataTypeVersionSchema sysDtVxsd = xmlDAO.getSystemDataTypeVersionSchema(sysDtVK);				
				insertSystemDataTypeVersionInDB(sysDtV, sysDtVxsd);
				if (logger.isDebugEnabled() )
					logger.debug("Command Completed");								
			}   	    		
	    }
	}

}

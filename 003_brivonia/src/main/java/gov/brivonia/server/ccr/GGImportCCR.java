package gov.brivonia.server.ccr;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;

import gov.brivonia.server.util.CSVParser;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Batch program to process CCR files (aka, MER file)
 * 
 */

/*
 * Format of CSV is as follows:
 * 0 - DUNS-9
 * 1 - DUNS-4
 * 2 - empty (reserved for checkdigit)
 * 3 - Extract code (1=delete, 2=one-time update from CCR, 3=weekly update, 4=expired)
 * 4 - MPIN
*/


public class GGImportCCR {
    private static Logger logger = Logger.getLogger(GGImportCCR.class);
	private CSVParser parser = new CSVParser();
	private LDAP ldap = new LDAP();
	private Vector csvData = new Vector();
	
	private String filename = "";
	private String filetype = "";
	private static String AORGROUP = "AORManager";
		
	/**
	 * Buffer the data into the csvData class member
	 */
	private void loadData()
	{
		// Replaces csvData with the parsed rows. loadLDAP casts each row to a Vector of String.
		csvData = CSVParser.readData(filename);
	}	
	
	/**
	 * test for the existence of a valid file
	 */
	private boolean testForFile(String filename)
	{
		try
		{
			// Any exception raised by the checks counts as no usable file.
			File f =new File(filename);
			if (!f.exists())
				return false;
			if (!f.canRead())
				return false;
			if (f.isFile())
				return true;
			else
				return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Load data from vector to LDAP
	 */
	private boolean loadLDAP(String importType)
	{
		Hashtable ht = new Hashtable();
		String duns9 = "";
		String duns4 = "";
		String uid = "";
		String password = "";
		String tmpChar = "";
		
		Vector rowVector = new Vector();
		boolean ok = true;
		
		for (int i = 0; i < csvData.size(); i++)
		{
			rowVector = (Vector)csvData.get(i);
			// A row needs columns 0-3, and column 4 for MPIN imports, or get throws. uid is DUNS-9
			// + DUNS-4 with no prefix.
			duns9 = (String)rowVector.get(0);
			duns4 = "";
			duns4 = (String)rowVector.get(1);
			
			uid = duns9 + duns4;
			password = "";
			
			if (importType.equalsIgnoreCase("MPIN"))
				password = (String)rowVector.get(4);
			 
			tmpChar = (String)rowVector.get(3); // get control code
			// Only the first character of the code is used. An empty code becomes '9', which
			// reaches default and skips the row.
			char code = '9';
			
			if ( tmpChar.length() > 0 )
			   code = tmpChar.charAt(0);
			
			switch(code)
			{
				case '1': 	// record to delete for DUNS/MPIN processing
					try
					{
						if (logger.isDebugEnabled())
							logger.debug("Delete DUNS #: " + uid);
						// Removal failures are logged as errors and reported in the return value.
						ldap.removeUser(uid);
					}
					catch (ProcessingException pe)
					{
						logger.error("Exception: " + pe.getMessage(), pe);
						ok = false;
					}
					break;
				case '2': 	
								// first time process, add record
					ht = new Hashtable();

					// For DUNS imports the password is "", so userPassword is left unset.
					ht.put("cn", uid); 
					ht.put("sn", " ");  
					ht.put("uid", uid);
					ht.put("givenName", uid);
					if (password != null && password.length() > 0)
						ht.put("userPassword", password);

					try
					{
						// add newly seen DUNS
						ldap.addUser(ht);
						// add to newly seen DUNS to AORManager ldap group
						ldap.addUserToGroup(AORGROUP, uid);
						if (logger.isDebugEnabled())
							logger.debug("About to add: " + uid);
					}
					catch (ProcessingException pe)
					{
						logger.error("Exception: " + pe.getMessage(), pe);
						ok = false;
					}
					break;
				// Code 3 only logs. Nothing is written.
				case '3': 	// record was on the previous file and needs to be updated
					if (logger.isDebugEnabled())
						logger.debug("Update DUNS #: " + uid);
					break;
				case '4': 	// record has expired for DUNS processing; don't import
					try
					{
						if (logger.isDebugEnabled())
							logger.debug("Expired DUNS #: " + uid);
						ldap.removeUser(uid);
					}
					catch (ProcessingException pe)
					{
						logger.error("Exception: " + pe.getMessage(), pe);
						ok = false;
					}
					break;
				// 'A' applies only to MPIN imports. Any old entry is removed first, with errors
				// ignored, so that addUser is called with no existing uid.
				case 'A': 	// this is a brand new associate (new contact)
					if (!importType.equalsIgnoreCase("MPIN"))
						break;
					// first delete the old contact if one exists.
					try
					{
						ldap.removeUser(uid);
					}
					catch (ProcessingException pe)
					{
					}
					// now add them as a new contact.	
					try
					{
						ht = new Hashtable();						
						
						ht.put("cn", uid); 
						ht.put("sn", " ");  
						ht.put("uid", uid);
						ht.put("givenName", uid);
						ht.put("userPassword", password);
						
						// add newly seen DUNS
						ldap.addUser(ht);
						// add to newly seen DUNS to AORManager ldap group
						ldap.addUserToGroup(AORGROUP, uid);
						if (logger.isDebugEnabled())
							logger.debug("About to add: " + uid);
					}
					catch (ProcessingException pe)
					{
						logger.error("Exception: " + pe.getMessage(), pe);
						ok = false;
					}
					break;
				default: break;
			}
		}
		
		return ok;
	}


	private void showUsage(String message)
	{
		// All usage text goes to debug level, so with debug off nothing is shown.
		if (logger.isDebugEnabled())
			logger.debug(message);
		if (logger.isDebugEnabled())
			logger.debug("--------------------------------");
		showUsage();
	}
	
	private void showUsage()
	{
		if (logger.isDebugEnabled())
			logger.debug("Usage: ");
		if (logger.isDebugEnabled())		
			logger.debug("   GGImportCCR filename type");
		if (logger.isDebugEnabled())
			logger.debug(" ");
		if (logger.isDebugEnabled())
			logger.debug("Filename: CSV file to process");
		if (logger.isDebugEnabled())
			logger.debug("Type: DUNS -or- MPIN"); 
		if (logger.isDebugEnabled())
			logger.debug(" ");
		if (logger.isDebugEnabled())
			logger.debug("ex: GGImportCCR CFD03213 DUNS");	
	}

	/**
	 * Check for parameters required for running 
	 */
	private boolean checkParameters( String[] args)
	{
		if (args.length < 2)
		{
			showUsage();
			return false;
		}
		
		filename = args[0];
		filetype = args[1];
						
		if ( (filename.length() == 0) || (!testForFile(filename)) )
		{
			showUsage("Invalid or missing file: " + filename);
			return false;		
		}

		// The type is compared case-insensitively, and loadLDAP receives args[1] exactly as given.
		if ( (filetype.length() == 0) ||
			 !((filetype.equalsIgnoreCase("duns")) || (filetype.equalsIgnoreCase("mpin"))) )
		{
			showUsage("Invalid type: " + filetype);
			return false;						
		}
				
		return true;		
	}	

	public static void main(String[] args)
	{
		GGImportCCR ccrImport = new GGImportCCR();
		
		if (!ccrImport.checkParameters(args))
		{
			// Bad arguments exit with status 1, and so does a failed LDAP change.
			System.exit(1);			
		}
		
		ccrImport.loadData();
		
		if (!ccrImport.loadLDAP(args[1]))
			System.exit(1);
		
		return;
	}
}

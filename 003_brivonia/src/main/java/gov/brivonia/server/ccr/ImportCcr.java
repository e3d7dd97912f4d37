package gov.brivonia.server.ccr;

import gov.brivonia.server.util.LargeFileCsvParser;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class ImportCcr
{
	static Logger _log = Logger.getLogger(ImportCcr.class);
	public static String logConfigFile = System.getProperty("LogConfigFile");
	
	private String filename = "";
	private String fileType = "";
	
	/**
	 * Write the proper usage for this class to the debug log.
	 */
	private void showUsage()
	{
		// Every usage line is logged at debug level, so nothing shows unless debug is enabled for
		// this logger.
		if (_log.isDebugEnabled()) _log.debug("Usage: ");
		if (_log.isDebugEnabled()) _log.debug("   ImportCcr filename type");
		if (_log.isDebugEnabled()) _log.debug(" ");
		if (_log.isDebugEnabled()) _log.debug("Filename: CSV file to process");
		if (_log.isDebugEnabled()) _log.debug("Type: DUNS -or- MPIN");
		if (_log.isDebugEnabled()) _log.debug(" ");
		if (_log.isDebugEnabled()) _log.debug("ex: ImportCcr CFD03213 DUNS");
	}
	
	/**
	 * Verify that the parameters entered by the user can be used by this class.  If
	 * too few are given the usage is shown; an invalid one is logged.
	 * 
	 * @param args from command line or other calling process
	 * @return true means OK
	 * @return false means something wrong
	 */
	private boolean checkParameters(String[] args)
	{
		// Fewer than two arguments only shows the usage. Arguments after the second are ignored.
		if (args.length < 2)
		{
			showUsage();
			return false;
		}

		filename = args[0];
		fileType = args[1];
		
		// Only an empty name is rejected here; whether the file exists is not checked.
		if (filename.length() == 0)
		{
			if (_log.isDebugEnabled()) _log.debug("Invalid or missing file: "+filename);
			return false;
		}
		else if ((fileType.length() == 0) || (!(fileType.equalsIgnoreCase("duns") || (fileType.equalsIgnoreCase("mpin")))))
		{
			// The type must be DUNS or MPIN in any letter case. Anything else is rejected.
			if (_log.isDebugEnabled()) _log.debug("Invalid type: "+fileType);
			return false;
		}
		else
		{
			return true;
		}
	}
	public String getFilename()
	{
		return filename;
	}
	public String getFileType()
	{
		return fileType;
	}
	/**
	 * Starting point for this class
	 * 
	 * @param args the CCR filename and the file type (DUNS or MPIN)
	 */
	public static void main(String[] args)
	{
		// Logging is configured before the parameters are checked, so their messages use this
		// configuration.
		PropertyConfigurator.configure(logConfigFile);		
		ImportCcr ccr = new ImportCcr();
        CCRDb db = new CCRDb();
        CcrLdap ldap = new CcrLdap();
		// If the check fails, main returns without reading a file. The DB and LDAP objects are
		// still created.
		boolean test = ccr.checkParameters(args); 
		
		// Now go process the file
		if (test)
		{
		    // Both file types share the same DB and LDAP instances. Only the line processor
		    // differs.
		    if (ccr.getFileType().equalsIgnoreCase("mpin"))
            {
			    LargeFileCsvParser lp = new LargeFileCsvParser(new MpinLineProcessor(db, ldap));
				_log.debug("Processing MPIN file : "+ccr.getFilename());
			    lp.readData(ccr.getFilename(), -1);
            }
		    else if (ccr.getFileType().equalsIgnoreCase("duns"))
            {
				LargeFileCsvParser lp = new LargeFileCsvParser(new CcrLineProcessor(db, ldap));
				_log.debug("Processing DUNS file : "+ccr.getFilename());
				lp.readData(ccr.getFilename(), -1);
            }
		}
	}

}

/*
 * Creates one documentation folder per form version under the form documentation directory, either
 * for a single version named with -a or for every version in the database with -i. The static
 * initializer runs first: it configures Log4j from the LogConfigFile system property, starts the
 * connection factory, and builds the directory paths from the com.trw.inflowsuite.formdir property
 * plus configured suffixes. main then parses the options, gathers FormVersion objects through the
 * form DAO and hands each to createInfoFolders, which makes any directories still missing.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.forms.FormVersion;
import gov.brivonia.server.appsys.forms.FormVersionKey;
import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.dao.appsys.xml.FormXMLDAO;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class CreateFormFolders {
	/** The location of the configuration file for Log4j */
	public static String logConfigFile = System.getProperty ("LogConfigFile");
	private static Logger logger = Logger.getLogger(CreateFormFolders.class);
	/**
	 * Assigned at the end of the static initializer; like logger it names this class, but it
	 * carries errors and progress while logger carries the guarded debug output.
	 */
	private static Logger _log = null;

	private static String dirStr;
	public static String custFormsDir;
	public static String AgencyFormsDir;
       	public static String documentationDir;

	private static FormDAOFactory formDAOFactory=null;
	private static FormDAO formDAO=null;

	static {
		PropertyConfigurator.configure (logConfigFile);

		// Make sure Hibernate is initialized
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("Initializing Hibernate");
			}
			// Called only for its startup effect; a failure is just printed, so class loading
			// still completes.
			ConnectionFactory.getInstance();
			if (logger.isDebugEnabled()) {
				logger.debug("Finished Initializing Hibernate");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		_log = Logger.getLogger (CreateFormFolders.class);

		
		dirStr = SystemConfiguration.getString("FORMSDIR");

		
		// A JVM system property; if it is unset, the string concatenations below produce paths
		// that begin with "null".
		custFormsDir = System.getProperty("com.trw.inflowsuite.formdir");
				

		AgencyFormsDir = custFormsDir + SystemConfiguration.getString("AGENCYFORMSDIR");

		
		// documentationDir must end with a separator, because createInfoFolders appends each
		// form's full name directly to it.
		documentationDir = custFormsDir + SystemConfiguration.getString("FORMDOCDIR");
		
		formDAO = FormDAOFactory.getFormDAO();
	}

	/**
	 * The usage method for this class
	 *
	 * Creates the documentation folder for a single FormVersion (-a) or for
	 * all FormVersions in the database (-i).
	 *
	 * @param args : the command line args
	 */
	public static void main(String[] args) {
		// check command-line options
		Options opts = setupOptions();
		CommandLineParser parser = new PosixParser();
		CommandLine cmd=null;
		try {
			cmd = parser.parse( opts, args);
		} catch (ParseException e) {
			System.err.println( "Invalid arguments: " + e.getLocalizedMessage());
			return;
		}
		if (cmd.hasOption("h")) {
			new HelpFormatter().printHelp("CreateFormFolders", opts);
			return;
		}

		// Initialize all the global variables
		FormXMLDAO formXMLDAO=null;
		// This local shadows the static formDAO, and main uses only the local one fetched below.
		FormDAO formDAO;

		// The XML DAO is used only to turn on form-part checking in the -a branch, yet a failure
		// to build it ends the run before any folder is made.
		try{
			formXMLDAO = new FormXMLDAO();
			formDAO = null;
		}catch (Exception e){
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to initiate FormXMLDAO. Exiting the CreateFormFiles program.");
			}
			_log.error("Failed to initiate FormXMLDAO. Exiting the CreateFormFiles program.", e);
			return;
		}
		try{
			formDAO = FormDAOFactory.getFormDAO();
		}catch (Exception e){
			if (logger.isDebugEnabled()) {
				logger.debug("Failed to initiate FormDAO. Exiting the CreateFormFiles program.");
			}
			_log.error("Failed to initiate FormDAO. Exiting the CreateFormFiles program.", e);
			return;
		}

		File docDir=null;
		if (logger.isDebugEnabled()) {
			logger.debug("documentationDir: "+documentationDir);
		}
		docDir = new File(documentationDir);
		
		boolean docDirExists = true;
		// A missing directory is only logged and the run goes on; mkdirs in createInfoFolders
		// creates it along with each form folder.
		if(!docDir.exists()){
			docDirExists = false;
			if (logger.isDebugEnabled()) {
				logger.debug("No Form Documentation directory was found. No files will be copied from the Form Documentation directory to the forms repository directory.");
			}
			_log.error("No Form Documentation directory was found. No files will be copied from the Form Documentation directory to the forms repository directory.");
		}
		
		List formversions = new ArrayList();

		if (cmd.hasOption("a")) {
			// The argument should be the full form name: ex. SF424-v1.0

			String fullName = cmd.getOptionValue("a");

			if (logger.isDebugEnabled()) {
				logger.debug("Start to check the form \"" + fullName + "\"");
			}

			// Have the XML DAO check the form parts
			formXMLDAO.setCheckFormParts(true);

			FormVersionKey formVersionkey=null;
			try{
				// A name the key cannot parse throws IllegalArgumentException and ends the run.
				formVersionkey = new FormVersionKey(fullName);
			}catch (IllegalArgumentException il){
				if (logger.isDebugEnabled()) {
					logger.debug("Cannot determine the form version.");
				}
				_log.error("Cannot determine the form version.", il);
				return;
			}

			FormVersion formVersion = formDAO.getFormVersion(formVersionkey);

			// An unknown form is reported only at debug level before the run stops.
			if(formVersion == null){
				if (logger.isDebugEnabled()) {
					logger.debug("Cannot find the form.");
				}
				return;
			}

			formversions.add(formVersion);
		}

		// Runs after the -a branch and replaces its list, so with both options every version is
		// processed and -a only decides whether the run stops early.
		if (cmd.hasOption("i")) {
			formversions = formDAO.getAllFormVersions();
		}

		// Null and empty are treated alike; running with neither -a nor -i leaves the empty list,
		// so the error branch is taken.
		if(!(formversions==null || formversions.size() < 1)){
			if (logger.isDebugEnabled()) {
				logger.debug("The total number of form versions = " + formversions.size());
			}
			int count=0;

			Iterator it1 = formversions.iterator();
			while(it1.hasNext()){
				count++;
				FormVersion fv = (FormVersion) it1.next();
				if (logger.isDebugEnabled()) {
					logger.debug("~~~~~~~~~~ Processing form: "+fv.getFormVersionKey()+" ~~~~~~~~~~");
				}
				_log.info("Processing form: "+fv.getFormVersionKey());

				createInfoFolders( fv );

			}

			if (logger.isDebugEnabled()) {
				logger.debug("Processing complete. Processed "+ count + " forms. ");
			}
			_log.info("Processing complete. Processed "+ count + " forms. ");

		}else{
			_log.error("Unable to get form versions. Exiting the CreateFormFiles program.");
		}

		if (logger.isDebugEnabled()) {
			logger.debug("Finished creating form folders.");
		}

	}

	private static void createInfoFolders(FormVersion fv) {
		// The platform separator is appended, so the folder path ends with one.
		String thisFormDir = documentationDir + fv.getFullName() + File.separator;
		File thisFolder = new File(thisFormDir);
		// Folders already present are left alone, so a rerun changes nothing for them; with
		// documentationDir "/docs/" and full name "SF424-v1.0" the path is "/docs/SF424-v1.0/".
		if(!thisFolder.exists()){
			thisFolder.mkdirs();
		}
	}

	private static Options setupOptions() {
		Options opts = new Options();

		opts.addOption("h", false, "Show this Help Message.");
		opts.addOption("i", false, "Generate all the folders for all forms in the database.");
		// Only -a takes a value, the full form name that FormVersionKey parses; -h and -i are
		// plain flags.
		opts.addOption("a", true, "Generate the folder for an individual FormVersion specified.\n For example, type \"CreateFormFolders -a SF424-V1.0\"");

		return opts;
	}
}

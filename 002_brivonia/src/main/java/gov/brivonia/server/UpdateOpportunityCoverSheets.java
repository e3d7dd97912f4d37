/*
 * Command-line tool that, for one opportunity or for all of them, checks whether the opportunity
 * is still open and, if it is, fetches its mandatory and optional forms. Loading the class
 * configures log4j from the LogConfigFile system property and initializes ConnectionFactory,
 * failing with IllegalStateException if that fails. main parses the options and stores the DAO
 * factory and opportunity DAO in static fields. Only then does it call opportunityIsGood and
 * updateOpportunity for each chosen opportunity, logging and skipping any that fail.
 */
package gov.brivonia.server;

import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.business.appsys.OpportunityManager;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunity;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class UpdateOpportunityCoverSheets {

	/**
	 * Read when the class loads, and must stay declared before the static block that passes it to
	 * log4j.
	 */
	public static String logConfigFile = System.getProperty("LogConfigFile"); 

	// Load the logging properties
	static {
		PropertyConfigurator.configure(logConfigFile);
		try {
		    // Fails class initialization, before main runs, when the connection factory cannot be
		    // created.
		    ConnectionFactory.getInstance();
		} catch (Exception e) {
		    throw new IllegalStateException(e.getMessage());
		}
	}
	
	// Setup the logger
	private static Logger _log = Logger.getLogger(UpdateOpportunityCoverSheets.class);

	/**
	 * Set by main before any call to updateOpportunity, which dereferences daoFactory and so needs
	 * main to run first.
	 */
	private static DAOFactory daoFactory = null;
	private static TOpportunityDAO tOpportunityDAO = null;

	
	/**
	 * Looks up the mandatory and optional forms of the opportunity
	 * @param tOpportunity
	 * @throws Exception if the opportunity has no mandatory forms
	 */
	private static void updateOpportunity(TOpportunity tOpportunity) throws Exception {

		StringBuffer sb = new StringBuffer("Update Opportunity : id=" + tOpportunity.getOpportunityID()
				+ ", OppNumber=" + tOpportunity.getOppNumber() 
				+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
				+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + " ");

		daoFactory.getListLookupDAO();

		List allMandatoryForms = null;
		List allOptionalForms = null;
		OpportunityManager oppManager = new OpportunityManager();
		
		// The mandatory and optional lists come from two separate lookups on the same opportunity
		// id, with M and O as the type codes.
		allMandatoryForms = oppManager.getOpportunityForms("M", tOpportunity.getOpportunityID());
		allOptionalForms = oppManager.getOpportunityForms("O", tOpportunity.getOpportunityID());

		// An opportunity with no mandatory forms fails with an exception, which main logs before
		// moving on; an empty optional list only skips the debug count.
		if (allMandatoryForms == null || allMandatoryForms.size() == 0)
			throw new Exception("No mandatory forms.");
		
		if (_log.isDebugEnabled()) 
			_log.debug("Number of the mandatory forms= " + allMandatoryForms.size());
		
		if (allOptionalForms != null && allOptionalForms.size() != 0) {
			
			if (_log.isDebugEnabled()) 
				_log.debug("Number of the optional forms= " + allOptionalForms.size());
		}
		
    }
			
	/**
	 * Main method for reconstructing the coversheets
	 * @param args
	 */
	public static void main(String[] args) {
		
		CommandLine cmd = null;

		Options options = setupOptions();
		CommandLineParser parser = new PosixParser();
		try {
			cmd = parser.parse(options, args);
		} catch (ParseException exp) {
			_log.error("Parsing failed.  Reason: " + exp.getMessage());
			_log.error("Parsing failed.  Reason: " + exp.getMessage(), exp);
			// oops, something went wrong
			return;
		}

		// If user wants help or entered no args then display help.
		if (cmd.getOptions().length == 0 || cmd.hasOption("h")) {
			// Reached when no option was given or -h is present; help wins even if -i or -a were
			// also given, and nothing is processed.
			HelpFormatter formatter = new HelpFormatter();
			formatter.printHelp("LoadAgencyForms", options);
			return;
		}
		
		List opportunities = new ArrayList();
		TOpportunity tOpportunity = null;
		TOpportunityInfo tOpportunityInfo = null;
		
		daoFactory = DAOFactory.getDAOFactory();
		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO();
		tOpportunityDAO = daoFactory.getTOpportunityDAO();
				
		/*
		 * Update the coversheets for all the opportunities
		 */
		if (cmd.hasOption("i")) {

			// Iterates over opportunity info rows and loads each full opportunity by id; a load
			// failure is logged and that row is skipped.
			opportunities = tOpportunityInfoDAO.findAll();

			if (opportunities != null) {
				if (_log.isDebugEnabled()) 
					_log.debug("The total number of opportunities = " + opportunities.size());
				
				int count = 0;
				for (int i = 0; i < opportunities.size(); i++) {
					// count always equals i + 1 and only numbers the debug lines.
					count++;
					tOpportunityInfo = (TOpportunityInfo) opportunities.get(i);
					try {
						tOpportunity = tOpportunityDAO.getTOpportunityById(tOpportunityInfo.getOpportunityID(), false);
					} catch (Exception e) {
						_log.error("Processing Exception while loading Opportunity id=" + tOpportunityInfo.getOpportunityID() + ": " + e, e);
						continue;
					}
					
					if (_log.isDebugEnabled()) 
						_log.debug(count + ". Republish the coversheet of the opportunity with id = " + tOpportunityInfo.getOpportunityID());
					
					// Expired opportunities are only logged at debug level; any exception from the
					// check or the update is caught, so one bad opportunity does not stop the
					// loop.
					try {
					 	if (opportunityIsGood(tOpportunity))
					 		updateOpportunity(tOpportunity);
					 	else 
					 		if (_log.isDebugEnabled()) 
					 			_log.debug("The Opportunity is expired. Its closing date is " + Helper.DateToMmddyyyy("mm/dd/yyyy", tOpportunity.getClosingDate()) 
					 					+ " with id=" + tOpportunity.getOpportunityID()
					 					+ ", OppNumber=" + tOpportunity.getOppNumber() 
					 					+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
					 					+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + "");
					 	
					} catch (Exception e) {
						if (_log.isDebugEnabled()) 
							_log.debug("Processing Exception while updating Opportunity id="  + tOpportunity.getOpportunityID()
							+ ", OppNumber=" + tOpportunity.getOppNumber() 
							+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
							+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID())
							+ ". Error Message: " + e);
						
						_log.error("Processing Exception while updating Opportunity id="  + tOpportunity.getOpportunityID()
							+ ", OppNumber=" + tOpportunity.getOppNumber() 
							+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
							+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID())
							+ ": " + e, e);
					}
				}
				
				if (_log.isDebugEnabled()) 
					_log.debug("Finished the coversheet reconstruction.");
			}
		}
		
		// Runs independently of -i, so giving both processes every opportunity and then the chosen
		// one again.
		if (cmd.hasOption("a")) {

			String opportunityIdStr = cmd.getOptionValue("a");
			// The id must be numeric: a bad value throws NumberFormatException, and like a failed
			// load it is not caught here and ends main.
			Long opportunityId = new Long(opportunityIdStr);
			tOpportunity = tOpportunityDAO.getTOpportunityById(opportunityId, false);
			
			if (_log.isDebugEnabled()) 
				_log.debug("Republish the coversheet of the opportunity with id = " + opportunityIdStr);
			
			try {
			 	if (opportunityIsGood(tOpportunity))
			 		updateOpportunity(tOpportunity);
			 	else 
			 		if (_log.isDebugEnabled()) 
			 			_log.debug("The Opportunity is expired. Its closing date is " + Helper.DateToMmddyyyy("mm/dd/yyyy", tOpportunity.getClosingDate())
			 					+ " with id=" + tOpportunity.getOpportunityID()
			 					+ ", OppNumber=" + tOpportunity.getOppNumber() 
			 					+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
			 					+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID()) + "");
			 	
			} catch (Exception e) {
				if (_log.isDebugEnabled()) 
					_log.debug("Processing Exception while updating Opportunity id="  + tOpportunity.getOpportunityID()
					+ ", OppNumber=" + tOpportunity.getOppNumber() 
					+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
					+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID())
					+ ". Error Message: " + e);
				
				_log.error("Processing Exception while updating Opportunity id="  + tOpportunity.getOpportunityID()
					+ ", OppNumber=" + tOpportunity.getOppNumber() 
					+ ", cfdaNumber="+ Helper.nullToEmptyString(tOpportunity.getCfdaNumber()) 
					+ ", cid=" + Helper.nullToEmptyString(tOpportunity.getCompetitionID())
					+ ": " + e, e);
			}
			
			if (_log.isDebugEnabled()) 
				_log.debug("Finished the coversheet reconstruction.");
		}
	}
	
	/**
	 * Returns true while the current time is at or before the closing date plus 23 hours 59
	 * minutes 59 seconds plus gracePeriod whole days. A null grace period counts as zero, a
	 * negative one is ignored, and a null closing date makes Calendar.setTime throw. For a closing
	 * date at midnight on day D with grace 2, the deadline is 23:59:59 on day D+2. A closing time
	 * of 10:00 would instead move it to 09:59:59 the next day, before grace is added.
	 */
	public static boolean opportunityIsGood(TOpportunity tOpportunity) {
		
		int gracePeriod = 0;
		if (tOpportunity.getGracePeriod() != null)
			gracePeriod = tOpportunity.getGracePeriod().intValue();
		Date todayDate = new Date();
		Date closingDate = tOpportunity.getClosingDate();
		boolean beforeClose = false;
		Date realClosingDate = closingDate;
		Calendar endOfTheDay = Calendar.getInstance();
		endOfTheDay.setTime(realClosingDate);
		endOfTheDay.add(Calendar.HOUR, 23);
		endOfTheDay.add(Calendar.MINUTE, 59);
		endOfTheDay.add(Calendar.SECOND, 59);
		if (gracePeriod > 0)			
			endOfTheDay.add(Calendar.DATE, gracePeriod);
		realClosingDate = endOfTheDay.getTime();
		if ((todayDate.before(realClosingDate)) || (todayDate.equals(realClosingDate)))
			beforeClose = true;	
		
		return beforeClose;
	}
	
	/**
	 * Creates the command line options
	 */
	private static Options setupOptions()
	{
		Options opts = new Options();
		// -h and -i are flags; only -a takes a value, the opportunity id that main reads.
		opts.addOption("h", false, "Show this Help Message.");
		opts.addOption("i", false, "Republish all the coversheets.");
		opts.addOption("a", true, "Republish a individual coversheet by inputting opportunity id.\n " 
								+ "For example, type \"RepublishCoversheets.sh -a 1234\""
								);
		
		
		return opts;
	}

}

/*
 * Regenerates instruction documents on disk from the database, one file per opportunity. main
 * loads every opportunity row and reloads each by ID. It then asks isNewInstructions whether the
 * file under the INSTRUCTIONDIR setting is missing or older than the stored lastUpdate, and
 * isOpportunityValid whether the closing date plus grace period has passed. Only when both allow
 * it is createInstructionFile called to write the stored bytes. getFileName builds the same path
 * for the freshness check and for the write, and every method reaches the database through the
 * static daoFactory, which main must set first.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TInstructionsDAO;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.valueObject.opportunity.TInstructions;
import gov.brivonia.server.valueObject.opportunity.TInstructionsInfo;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class CreateInstructionFiles
{
	/**
	 * Read once at class load from the LogConfigFile system property and passed to log4j in the
	 * static block, so the property has to be set before the class is first used.
	 */
	public static String     logConfigFile    = System.getProperty("LogConfigFile");

	private static Logger _log = Logger.getLogger(CreateInstructionFiles.class);

    /**
     * Assigned in main and read by createInstructionFile and isNewInstructions; calling either
     * before main has set it dereferences null.
     */
    private static DAOFactory daoFactory = null;
	private static TOpportunityDAO tOpportunityDAO = null;

	static {
		// Runs when the class loads; an exception from ConnectionFactory.getInstance is printed
		// and swallowed, so loading completes and main still runs.
		PropertyConfigurator.configure(logConfigFile);
		try
		{
			if ( _log.isDebugEnabled() ) {_log.debug("Initializing Hibernate");}

			ConnectionFactory.getInstance();
			if ( _log.isDebugEnabled() ) {_log.debug("Finished Initializing Hibernate");}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the stored instruction bytes for one opportunity to its file, replacing any earlier
	 * copy; a failure is logged, the message is marked " Failed!", and the exception is rethrown
	 * so main logs it against that opportunity and moves on.
	 */
	private static void createInstructionFile(TOpportunityInfo tOpportunityInfo)
		throws Exception
	{
		StringBuffer msg = new StringBuffer("Create Instruction file : id=" + tOpportunityInfo.getOpportunityID() + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + " ");
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(false);
		TInstructions tInstructions = tInstructionsDAO.getTInstructionsById(tOpportunityInfo.getOpportunityID(), false);
		byte[] instructionData = tInstructions.getInstructions();
		String extension = tInstructions.getExtension();

		File instructionsDir = null;
		FileOutputStream fileOutputStream = null;

		try
		{
			// create the directory if it doesn't exist
			String instructionsFolder = SystemConfiguration.getString("INSTRUCTIONDIR");
			instructionsDir = new File(instructionsFolder);
			
			// mkdirs also creates missing parent directories; if it returns false, the plain
			// Exception thrown here is caught below and rethrown to main.
			if (!instructionsDir.exists()) {
                if (!instructionsDir.mkdirs()) {
                	if (_log.isDebugEnabled()) {
	                	_log.debug("Failed to create instruction directory for storing instructions documents: "+instructionsFolder);
                	}
                	_log.error("Failed to create instruction directory for storing instructions documents: "+instructionsFolder); 
                	throw new Exception();
                }
			}	
			
			String fileName = getFileName(tOpportunityInfo, extension);
			// Opening the stream creates or truncates the file before the null check, so when
			// instructionData is null an empty file is left at the path and the run still logs
			// Succeeded; its new modification time makes isNewInstructions treat it as current
			// until lastUpdate moves past it.
			fileOutputStream = new FileOutputStream(fileName);

			// write to the file
			if(instructionData != null)
			{
				fileOutputStream.write(instructionData);
			}
			else
			{
				if ( _log.isDebugEnabled() ) {_log.debug("instruction file is null.");}
				_log.error("The instruction file is null.");
			}
		}
		catch(Exception ie)
		{
			_log.error("Can not write to the file.", ie);
			msg.append(" Failed!");
			if ( _log.isDebugEnabled() ) {_log.debug(msg);}
			throw ie;
		}
		finally
		{
			try{ fileOutputStream.close(); } catch(Exception e){}
		}

		msg.append(" Succeeded!");
		if ( _log.isDebugEnabled() ) {_log.debug(msg);}
		_log.info(msg);
	}

	/**
	 * Batch entry point: each opportunity is checked in turn, and an exception for one is logged
	 * with its identifiers without stopping the loop.
	 */
	public static void main(String[] args)
	{
		List<Long> tmpOppId = new ArrayList<Long>();

		daoFactory = DAOFactory.getDAOFactory();
		daoFactory.getListLookupDAO();

		TOpportunityInfoDAO tOpportunityInfoDAO = daoFactory.getTOpportunityInfoDAO();
		List opportunities = tOpportunityInfoDAO.findAll();
		TOpportunityInfo tOpportunityInfo = null;

		if (opportunities != null)
		{
			if ( _log.isDebugEnabled() ) { _log.debug("The total number of opportunities = " + opportunities.size());}

			// Select the instructions that have been modified more recently
			int count = 0;
			for(int i = 0; i < opportunities.size(); i++)
			{
				count++;
				tOpportunityInfo = (TOpportunityInfo) opportunities.get(i);
				// The findAll entry only supplies the ID; the record reloaded here replaces it,
				// and all later checks read this one.
				tOpportunityInfo = tOpportunityInfoDAO.getTOpportunityInfoById(tOpportunityInfo.getOpportunityID(), false);
				if ( _log.isDebugEnabled() ) {_log.debug(count + ". Starting on the instruction of the opportunity with id = " + tOpportunityInfo.getOpportunityID());}

				try
				{
					// Both checks run for every opportunity, so the freshness lookup reaches the
					// database even for expired ones; an exception from either lands in the catch
					// below.
					boolean status = isNewInstructions(tOpportunityInfo);
					boolean valid = isOpportunityValid(tOpportunityInfo);
					if (valid && status)
					{
						createInstructionFile(tOpportunityInfo);
					}
					else
					{
						if (valid == false)
						{
							if ( _log.isDebugEnabled() ) {_log.debug("The Opportunity is expired. Its closing date is " + Helper.DateToMmddyyyy("mm/dd/yyyy", tOpportunityInfo.getClosingDate()) + " with id=" + tOpportunityInfo.getOpportunityID() + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + "");}
						}
						else
						{
							if ( _log.isDebugEnabled() ) {_log.debug("The instruction file is up to date, where OpportunityId=" + tOpportunityInfo.getOpportunityID()  + ", OppNumber="+tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + "");}
						}
					}
				}
				catch(Exception e)
				{
					if ( _log.isDebugEnabled() ) {_log.debug("Processing Exception while updating Opportunity id=" + tOpportunityInfo.getOpportunityID()  + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + ". Error Message: " + e);}
				    _log.error("Processing Exception while updating Opportunity id=" + tOpportunityInfo.getOpportunityID()  + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + ": " + e, e);
				}
			}
				if ( _log.isDebugEnabled() ) { _log.debug("Finished creating instruction files.");}
		}
	}

	/**
	 * The deadline is the closing date moved forward by 23 h 59 m 59 s, plus gracePeriod days when
	 * positive, and a run at exactly the deadline still counts as open. For a closing date of
	 * midnight on day D and a grace period of 2, the deadline is 23:59:59 on day D+2. A null grace
	 * period counts as 0, and a null closing date logs an error and returns false.
	 */
	public static boolean isOpportunityValid(TOpportunityInfo tOpportunityInfo)
	{
		int gracePeriod = 0;
		if (tOpportunityInfo.getGracePeriod() != null)
		{
			gracePeriod = tOpportunityInfo.getGracePeriod().intValue();
		}
		Date todayDate = new Date();
		Date closingDate = tOpportunityInfo.getClosingDate();

		if (closingDate == null)
		{
			_log.error("The closing date is null");
			return false;
		}

		boolean beforeClose = false;
		Date realClosingDate = closingDate;
		Calendar endOfTheDay = Calendar.getInstance();
		endOfTheDay.setTime(realClosingDate);
		// Calendar.add with HOUR adds elapsed hours regardless of AM/PM, so these three adds shift
		// the stored time forward; they land on 23:59:59 of that day only when the stored closing
		// date is at midnight.
		endOfTheDay.add(Calendar.HOUR, 23);
		endOfTheDay.add(Calendar.MINUTE, 59);
		endOfTheDay.add(Calendar.SECOND, 59);
		if (gracePeriod > 0){
			endOfTheDay.add(Calendar.DAY_OF_MONTH, gracePeriod);
		}
		realClosingDate = endOfTheDay.getTime();

		// If today is before the real closing date, return true (valid)
		if(todayDate.before(realClosingDate) || todayDate.equals(realClosingDate))
		{
			beforeClose = true;
		}
		return beforeClose;
	}

	/**
	  * Finds instructions updated more recently than the corresponding instruction file. <br>
	  * Return true if the instruction file is missing or older than the stored instructions. <br>
	  * Return false if the instruction file is up to date.
	  */
	public static boolean isNewInstructions(TOpportunityInfo tOpportunityInfo)
	{
		boolean retval = false;
		TInstructionsDAO tInstructionsDAO = daoFactory.getTInstructionsDAO(false);
		TInstructionsInfo tInstructionsInfo = tInstructionsDAO.getTInstructionsInfoById(tOpportunityInfo.getOpportunityID(), false);

		String fileName = getFileName(tOpportunityInfo, tInstructionsInfo.getExtension());
        File file = new File(fileName);
        if (file.exists())
        {
			Timestamp fileTimeStamp = new Timestamp(file.lastModified());
			// The comparison is strict, so a file stamped at the same millisecond as lastUpdate
			// counts as up to date. Example: a file modified at 10:00 with lastUpdate 10:05 gives
			// true, and with lastUpdate 09:55 gives false.
			if(fileTimeStamp.before(tInstructionsInfo.getLastUpdate()))
			{
				retval = true;
			}
        }
        else
        {
        		// the file doesn't exist, so it should be generated
        		retval = true;
        }

		return retval;
	}

	/**
	  * Get the full file name "opp" + opportunity number, followed by "-cfda" + CFDA number
	  * and "-cid" + competition ID when those are present, then "-instructions." + extension.
	  */
	public static String getFileName(TOpportunityInfo tOpportunityInfo, String extension)
	{
		String instructionsFolder = SystemConfiguration.getString("INSTRUCTIONDIR");
		// The folder setting is joined with no separator added, so it must end in one. Example:
		// folder "dir/", number "X-1", CFDA "10.1", no competition ID and extension "pdf" give
		// "dir/oppX-1-cfda10.1-instructions.pdf".
		String fileName = instructionsFolder + "opp" + tOpportunityInfo.getOppNumber();

                if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber())))
		{
			fileName = fileName+"-cfda"+tOpportunityInfo.getCfdaNumber();
		}
                if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID())))
		{
			fileName = fileName+"-cid"+tOpportunityInfo.getCompetitionID();
		}

		fileName = fileName+"-instructions."+extension;
		return fileName;
	}
   static Class class$(String className)
   {
      Class theClass;
      try
      {
         theClass = Class.forName(className);
      }
      catch (ClassNotFoundException ex)
      {
         throw new NoClassDefFoundError(ex.getMessage());
      }
      return theClass;
   }

   static Class loggerClass = null; 
}

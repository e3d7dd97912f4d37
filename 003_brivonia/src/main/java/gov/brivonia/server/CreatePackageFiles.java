/*
 * Writes application package files for open opportunities into the folder named by the PACKAGEDIR
 * setting. main walks every opportunity and skips those whose closing date plus grace period has
 * passed. For the rest, it asks isNewPackages for one of three status codes, which come from
 * comparing the file's modification time with the opportunity, form dialect and package
 * timestamps. createPackageFile acts on that code: it either copies the stored package to disk, or
 * builds a fresh package through OppDownloadManager_2007, persists it and then writes it. The
 * shared static daoFactory must be set by main before any other method runs.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.util.ConnectionFactory;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.business.appsys.OppDownloadManager;
import gov.brivonia.server.business.appsys.OppDownloadManager_2007;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TOpportunityDAO;
import gov.brivonia.server.dao.application.TOpportunityInfoDAO;
import gov.brivonia.server.dao.application.TPackagesDAO;
import gov.brivonia.server.valueObject.opportunity.TOpportunityInfo;
import gov.brivonia.server.valueObject.opportunity.TPackageTimestampView;
import gov.brivonia.server.valueObject.opportunity.TPackages;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class CreatePackageFiles
{
	public static String     logConfigFile    = System.getProperty("LogConfigFile");

	/**
	 * Obtained in the static block only after log4j has been configured from LogConfigFile.
	 */
	private static Logger _log;
    private static DAOFactory daoFactory = null;
	private static TOpportunityDAO tOpportunityDAO = null;
    /**
     * Every package file name ends in this extension; isNewPackages and createPackageFile both
     * pass it to getFileName, so they check and write the same path.
     */
    private static String extension = "xfd";

	static {
		PropertyConfigurator.configure(logConfigFile);
		_log = Logger.getLogger(CreatePackageFiles.class);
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
	 * Status codes returned by isNewPackages and read by createPackageFile. newFile (0) means the
	 * file on disk is current, newPackage (1) means the stored package is the newest change and is
	 * copied out, and newOpportunity (2) means the package is rebuilt.
	 */
	private static int newFile = 0;
	private static int newPackage = 1;
	private static int newOpportunity = 2;
	
	private static void createPackageFile(TOpportunityInfo tOpportunityInfo, int status)
		throws Exception
	{
		StringBuffer msg = new StringBuffer("Create the package file : id=" + tOpportunityInfo.getOpportunityID() + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + " ");
		byte[] packageData = null;
		TPackagesDAO tPackagesDAO = daoFactory.getTPackagesDAO(false);
		TPackages tPackages = null;
		
		// main filters out newFile before calling, so this branch does not run from there; it logs
		// an up-to-date message and writes nothing.
		if (status == newFile) {
			msg = new StringBuffer("The package file is already up to date : id=" + tOpportunityInfo.getOpportunityID() + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + " ");
			if ( _log.isDebugEnabled() ) {_log.debug(msg);}
			_log.info(msg);
			return;
		} 
		else if (status == newOpportunity) {
			// Builds the package from the opportunity's CFDA number, opportunity number and
			// competition ID, then stores it as a new TPackages row before the file is written, so
			// the database copy is saved even if the file write fails.
			OppDownloadManager oppDownloadManager = new OppDownloadManager_2007();
			
			packageData = oppDownloadManager.getApplicationPackage(tOpportunityInfo.getCfdaNumber(),
				tOpportunityInfo.getOppNumber(), tOpportunityInfo.getCompetitionID());

			tPackages = new TPackages();
			tPackages.setOpportunityID(tOpportunityInfo.getOpportunityID());
			tPackages.setPackageLob(packageData);
			tPackagesDAO.makePersistent(tPackages);
		}
		else {
			// newPackage path: the stored package bytes are copied to disk unchanged.
			tPackages = tPackagesDAO.getTPackagesById(tOpportunityInfo.getOpportunityID(), false);
			packageData = tPackages.getPackageLob();
		}		
		
		File packagesDir = null;
		FileOutputStream fileOutputStream = null;

		try
		{
			// create the directory if it doesn't exist
			String packagesFolder = SystemConfiguration.getString("PACKAGEDIR");
			packagesDir = new File(packagesFolder);
			
			if (!packagesDir.exists()) {
                if (!packagesDir.mkdirs()) {
                	// A failed mkdirs is logged only at debug level before the plain Exception
                	// reaches the catch below and is rethrown.
                	_log.debug("Failed to create Package directory for storing Packages documents: "+packagesFolder); 
                	throw new Exception();
                }
			}

			
			String fileName = getFileName(tOpportunityInfo, extension);

			// Overwrites any existing file; its new modification time is what isNewPackages
			// compares against on the next run.
			fileOutputStream = new FileOutputStream(fileName);

			// write to the file
			fileOutputStream.write(packageData);
		}
		catch(Exception ie)
		{
			// The exception itself is not logged here; main logs it with the opportunity's
			// identifiers after the rethrow.
			_log.error("Can not write to the file.");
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
	 * Batch entry point; each opportunity is handled inside its own try, so one failure is logged
	 * and the loop continues.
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

			// Select the packages that have been modified more recently
			int count = 0;
			for(int i = 0; i < opportunities.size(); i++)
			{
				count++;
				int status = newFile;
				tOpportunityInfo = (TOpportunityInfo) opportunities.get(i);
				// The findAll entry only supplies the ID; every check below uses the record
				// reloaded here.
				tOpportunityInfo = tOpportunityInfoDAO.getTOpportunityInfoById(tOpportunityInfo.getOpportunityID(), false);
				if ( _log.isDebugEnabled() ) {_log.debug(count + ". Starting on the package of the opportunity with id = " + tOpportunityInfo.getOpportunityID());}

				try
				{
					// Validity is checked first, so expired opportunities never reach the
					// timestamp lookup or the package builder.
					boolean valid = isOpportunityValid(tOpportunityInfo);
					if (valid)
					{
						status = isNewPackages(tOpportunityInfo);
						if (status != newFile)
						{
	 						createPackageFile(tOpportunityInfo, status);
						}
						else
						{
							if ( _log.isDebugEnabled() ) {_log.debug("The package file is new. The opportunityid = " + tOpportunityInfo.getOpportunityID());}
						}
					}
					else
					{
						if ( _log.isDebugEnabled() ) {_log.debug("The Opportunity is expired. Its closing date is " + Helper.DateToMmddyyyy("mm/dd/yyyy", tOpportunityInfo.getClosingDate()) + " with id=" + tOpportunityInfo.getOpportunityID() + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + "");}
					}
				}
				catch(Exception e)
				{
					if ( _log.isDebugEnabled() ) {_log.debug("Processing Exception while updating Opportunity id=" + tOpportunityInfo.getOpportunityID()  + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + ". Error Message: " + e);}
				    _log.error("Processing Exception while updating Opportunity id=" + tOpportunityInfo.getOpportunityID()  + ", OppNumber=" + tOpportunityInfo.getOppNumber() + ", cfdaNumber=" + Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber()) + ", cid=" + Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID()) + ": " + e, e);
				}
			}
				if ( _log.isDebugEnabled() ) { _log.debug("Finished creating Package files.");}
		}
	}

	/**
	 * Uses the same deadline rule as the instructions job: closing date plus 23 h 59 m 59 s, plus
	 * gracePeriod days when positive, with the exact deadline still open. With a closing date of
	 * midnight on day D and a grace period of 1, a run at 12:00 on day D+1 is open and one at
	 * 00:00 on day D+2 is not. A null closing date returns false.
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
	  * Compares the package file with the stored timestamps. <br>
	  * Returns newFile if the package file is newer than all stored timestamps, <br>
	  * newPackage if the stored package is the most recent change, otherwise newOpportunity.
	  */
	public static int isNewPackages(TOpportunityInfo tOpportunityInfo)
	{
		int retval = 0;
		
		TPackagesDAO tPackagesDAO = daoFactory.getTPackagesDAO(false);
		TPackageTimestampView tPackageTimestampView = tPackagesDAO.findTimestampViewByOpportunityID(tOpportunityInfo.getOpportunityID(), false);
				
		// An opportunity with no timestamp view is treated as never packaged, so a new package is
		// built.
		if (tPackageTimestampView == null) {
			return newOpportunity;
		}
		
		String fileName = getFileName(tOpportunityInfo, extension);
        File file = new File(fileName);
                
        if (file.exists())
        {
			Timestamp fileTimeStamp = new Timestamp(file.lastModified());
			
			// after is strict, so the file must be newer than all three timestamps. Example: file
			// 10, opportunity 5, form dialect 3 and packages 8 give newFile; a file at 7 falls
			// through to the else branch.
			if(fileTimeStamp.after(tPackageTimestampView.getOpportunityTimestamp()) 
					&& fileTimeStamp.after(tPackageTimestampView.getFormDialectTimestamp())
					&& fileTimeStamp.after(tPackageTimestampView.getPackagesTimestamp())) {
					retval = newFile;
			}
			else {
				// Continuing with the file at 7: packages 8 is later than both 5 and 3, so the
				// result is newPackage and the stored package is copied. If the opportunity
				// timestamp were 9, or equal to 8, this test fails and newOpportunity forces a
				// rebuild.
				if (tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getFormDialectTimestamp())
						&& tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getOpportunityTimestamp())) {
					retval = newPackage;
				}
				else {
					retval = newOpportunity;
				}
			}
        }
        else
		{	// the file does not exist, decide from the stored timestamps
			// With no file on disk, the same rule chooses between copying the stored package and
			// rebuilding it.
			if (tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getFormDialectTimestamp())
					&& tPackageTimestampView.getPackagesTimestamp().after(tPackageTimestampView.getOpportunityTimestamp())) {
				retval = newPackage;
			}
			else {
				retval = newOpportunity;
			}		
		}
		return retval;
	}

	/**
	  * Get the full file name "opp" + opportunity number, followed by "-cfda" + CFDA number
	  * and "-cid" + competition ID when those are present, then "." + extension.
	  */
	public static String getFileName(TOpportunityInfo tOpportunityInfo, String extension)
	{
		String packageFolder = SystemConfiguration.getString("PACKAGEDIR");
		// The folder setting is joined with no separator, so it must end with one. Example: folder
		// "dir/", number "X-1", no CFDA and competition ID "C2" give "dir/oppX-1-cidC2.xfd".
		String fileName = packageFolder + "opp" + tOpportunityInfo.getOppNumber();

        if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCfdaNumber())))
		{
			fileName = fileName+"-cfda"+tOpportunityInfo.getCfdaNumber();
		}
        if(!"".equals(Helper.nullToEmptyString(tOpportunityInfo.getCompetitionID())))
		{
			fileName = fileName+"-cid"+tOpportunityInfo.getCompetitionID();
		}

		fileName = fileName+"."+extension;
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

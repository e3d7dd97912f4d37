package gov.brivonia.webservice.dao;

import gov.brivonia.business.reject.TerrorLog;
import gov.brivonia.business.reject.TerrorLogDAO;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.commons.util.DateUtil;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.webservice.ApplicationInfo;
import gov.brivonia.webservice.valueobject.TFile;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * This class is a data access object for Grants.gov S2S functionality.
 * 
 */
public class GrantS2SDao {
	
	private static final Logger log = Logger.getLogger (GrantS2SDao.class.getName());
	
	private static JdbcTemplate jt = (JdbcTemplate) SpringServiceLocator.get("jdbcTemplate");
	
	/**
	 * Retrieves list of ApplicationInfo objects based on the submitted sql statement.
	 * 
	 * @param sql Database SQL statement
	 * @return List of ApplicationInfo objects based on the submitted sql statement.
	 * @throws Exception
	 */
	public static List<ApplicationInfo> getAORApplicationList(String sql) 
	throws Exception {
		List<ApplicationInfo> appList = null;
	
		log.debug ("Execute sql=" + sql);
		List<Map<String, String>> result = jt.queryForList(sql);
		appList = processAORApplicationList(result);
		log.debug ("Returning agency application list count=" + appList.size());
		return appList;
	}
	
	/**
	 * Retrieves list of ApplicationInfo objects based on the submitted sql statement.
	 * 
	 * @param sql Database SQL statement
	 * @return List of ApplicationInfo objects based on the submitted sql statement.
	 * @throws Exception
	 */
	public static List<ApplicationInfo> getAgencyApplicationList (
			String sql) 
	throws Exception {
		List<ApplicationInfo> appList = null;
		
		log.debug ("Execute sql=" + sql);
		List<Map<String, String>> result = jt.queryForList(sql);
		appList = processAgencyApplicationList(result);
		log.debug ("Returning agency application list count=" + appList.size());
		return appList;
	}
	
	/**
	 * Retrieves the application status details for the submitted tracking number.
	 * @param trackingNumber
	 * @return String
	 * @throws Exception
	 */
	public static String getApplicationStatusDetails (String trackingNumber) 
	throws Exception {
		StringBuffer errorDetails = new StringBuffer();
		try {
			log.debug ("Going to 2007 system [TERROR_LOG] for error message");
			
			TerrorLog tel = null;
			TerrorLogDAO telDao = GrantS2SDao.getTerrorLogDAO(trackingNumber);
			List list = telDao.findByTrackingNum(trackingNumber);
			
			if (list == null || list.size() == 0) {
				log.error ("Cannot find record in TERROR_LOG");
				errorDetails.append("Unable to find error message");
			}
			else {
				log.debug ("Found [" + list.size() + "] entries in TERROR_LOG");
				tel = (TerrorLog) list.get(list.size() - 1);
				errorDetails.append(tel.getErrorMessage());
			}
		}
		catch (Exception e) {
			log.error ("Exception caught for tracking number [" + trackingNumber + "]:\n" + e.getMessage());
			throw e;
		}
		log.debug ("Returning errorDetails=" + errorDetails);
		return errorDetails.toString();
	}
	
	/**
	 * Load TStatus Obj by tracking number
	 * 
	 * @param trackingNumber
	 * @return Status
	 * @throws Exception
	 */
	public static Status loadTstatus(String trackingNumber) 
	throws Exception {
		Status status = null;
		
		try {
			log.info ("Loading Tstatus for tracking number=" + trackingNumber);
			HibernateGenericsDAO<Status, String> tstatusDao = new HibernateGenericsDAO
																		(Status.class);
			status = tstatusDao.findById (trackingNumber);
		}
		catch (Exception e) {
			log.error ("Exception caught trying to load from TSTATUS for tracking number=" + trackingNumber + ":\n" + e.getMessage());
			throw e;
		}
		log.debug ("Returing TSTATUS obj: " + status);
		
		return status;
	}
	
	/**
	 * Retrieve the status for the submitted tracking number.
	 * 
	 * @param trackingNumber Grants.gov tracking number
	 * @return String application status
	 * @throws Exception
	 */
	public static String getApplicationStatus (String trackingNumber) 
	throws Exception {
		String appStatus = null;
		Status status = null;
		
		try {
			status = GrantS2SDao.loadTstatus (trackingNumber);
			appStatus = status.getStatus();
		}
		catch (Exception e) {
			log.error ("Exception caught trying to load from TSTATUS for tracking number=" + trackingNumber + ":\n" + e.getMessage());
			throw e;
		}
		log.debug ("Returing appStatus: " + appStatus);
		return appStatus;
	}
	
	/**
	 * Retrieve the owner for the submitted tracking number.
	 * 
	 * @param trackingNumber Grants.gov tracking number
	 * @return String application owner
	 * @throws Exception
	 */
	public static String getOwner (String trackingNumber) 
	throws Exception {
		String owner = null;
		Status status = null;
		
		try {
			status = GrantS2SDao.loadTstatus (trackingNumber);
			owner = status.getOwner();
		}
		catch (Exception e) {
			log.error ("Exception caught trying to load from TSTATUS for tracking number=" + trackingNumber + ":\n" + e.getMessage());
			throw e;
		}
		log.debug ("Returing owner: " + owner);
		return owner;
	}
	
	/**
	 * Retrieves the Grants.gov Grant Application ZIP file from the database.  The ZIP 
	 * file will contain XML and any attachments in a .zip format.
	 * 
	 * @param trackingNumber
	 * @return TFile obj
	 * @throws Exception
	 */
	public static TFile getApplicationZip (String trackingNumber) 
	throws Exception {
		// Build the HQL query.
		String hql = "FROM " + TFile.class.getName() + " tf "
					+ "WHERE tf." + GrantS2SSql.HQL_PARAM_PROCESS_ID + " = '" + escapeHql(trackingNumber) + "'"
					+ " AND " + GrantS2SSql.HQL_PARAM_ID + " = '" + "AgencyApplicationDownload.zip" + "'";
		
		// Retrieve from the database by calling a generic HQL query method.
		HibernateGenericsDAO<TFile, String> dao = new HibernateGenericsDAO<TFile, String>(TFile.class);
		List<TFile> tfileList = dao.find (hql);
		TFile tfile = null;
		
		// Return the first record found, if any.
		if (tfileList.size() > 0) {
			log.debug ("Returning first record found");
			tfile = (TFile) tfileList.get(0);
		}
		return tfile;
	}
	
	/**
	 * Retrieve the TERROR_LOG DAO reference.
	 * 
	 * @throws Exception
	 */
	public static TerrorLogDAO getTerrorLogDAO(String trackingNumber) 
	throws Exception {
		TerrorLogDAO dao = null;
		try {
			log.debug ("Loading:TerrorLogDAO");
			dao = (TerrorLogDAO) SpringServiceLocator.get ("TerrorLogDAO");
		}
		catch (Exception e) {
			String errorMsg = "Exception caught loading TerrorLogDAO:\n" + e.getMessage();
			log.error (errorMsg);
			throw new Exception (errorMsg);
		}
		log.debug ("Returning dao=" + dao);
		return dao;
	}
	
	/**
	 * Closes the given ResultSet, logging any SQLException.
	 * 
	 * @param rs
	 */
	public static void close(ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			rs = null;
		} 
		catch (SQLException e) { 
			log.error ("SQLException caught trying to close ResultSet:\n" + e.getMessage());
		}
	}
	
	/**
	 * Retrieves the Grants.gov Grant Application XML file from the database.
	 * 
	 * @param trackingNumber
	 * @return TFile obj containing grant application xml.
	 * @throws Exception
	 */
	public static TFile getAgencyGrantXML (String trackingNumber) 
	throws Exception {
		// Build the HQL query.
		String hql = "FROM " + TFile.class.getName() + " tf "
					+ "WHERE tf." + GrantS2SSql.HQL_PARAM_PROCESS_ID + " = '" + escapeHql(trackingNumber) + "'"
					+ " AND tf." + GrantS2SSql.HQL_PARAM_NATURE + " = '" + "grant application xml" + "'";
		
		// Retrieve from the database by calling a generic HQL query method.
		HibernateGenericsDAO<TFile, String> dao = new HibernateGenericsDAO<TFile, String> (TFile.class);
		List<TFile> tfileList = dao.find (hql);
		TFile tfile = null;
		
		// Exactly one record is expected; none or several are logged as a warning 
		// and nothing is returned.
		int count = tfileList.size();
		log.debug ("tfile record count=" + count);
		if (count == 0) {
			log.warn ("Could not find GrantApplication XML from TFILE for tracking number=" + trackingNumber);
		}
		else if (count > 1) {
			log.warn ("Found multiple GrantApplication XML records in TFILE for tracking number=" + trackingNumber);
		}
		else {
			log.debug ("Exactly 1 record found in TFile");
			tfile = (TFile) tfileList.get(0);
		}
		return tfile;
	}
	
	/**
	 * Retrieves the Grants.gov Grant Application attachments from the database.
	 * 
	 * @param trackingNumber
	 * @return List of TFile objs, or null if none are found
	 * @throws Exception
	 */
	public static List<TFile> getGrantAttachments (String trackingNumber) 
	throws Exception {
		// Build the HQL query.
		String hql = "FROM " + TFile.class.getName() + " tf "
					+ "WHERE tf." + GrantS2SSql.HQL_PARAM_PROCESS_ID + " = '" + escapeHql(trackingNumber) + "'"
					+ " AND tf." + GrantS2SSql.HQL_PARAM_NATURE + " = '" + "attachment" + "'";
		
		// Retrieve from the database by calling a generic HQL query method.
		HibernateGenericsDAO<TFile, String> dao = new HibernateGenericsDAO<TFile, String> (TFile.class);
		List<TFile> tfileList = dao.find (hql);
		
		// There could be one or more records.
		int count = tfileList.size();
		log.debug (count + " Attachments found!");
		if (count == 0) {
			return null;
		}
		return tfileList;
	}
	
	/**
	 * Escapes single quotes so a value can be used inside an HQL string literal.
	 * 
	 * @param value
	 * @return the escaped value, or null if value is null
	 */
	private static String escapeHql (String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Process result rows
	 * 
	 * @param resultRows
	 * @return List<ApplicationInfo>
	 */
	private static List<ApplicationInfo> processAORApplicationList (List<Map<String, String>> resultRows) 
	throws Exception {
		log.debug ("processing result map: " + resultRows);
		List<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();

		try {
			ApplicationInfo info = null;
			for(Map<String, String> result : resultRows) {
				info = new ApplicationInfo();
				info.setCfdaNumber((String)result.get("CFDANUMBER"));
				info.setCompetitionId(result.get("COMPETITIONID"));
				info.setOpportunityNumber(result.get("FUNDOPPNUMBER"));
				info.setStatus((String)result.get("STATUS"));
				info.setTrackingNumber((String)result.get("PROCESSID"));
				info.setSubmissionTitle((String)result.get("SUBMISSIONNAME"));
				info.setAgencyTrackingId((String)result.get("AGENCYTRACKINGNUMBER"));
				
				// When converting these 2 String values to Date objects, 
				// handle parsing exceptions.
				try {
					info.setTimestamp (DateUtil.stringToDate ((String)result.get("UPDATE_TIME"), SystemConfiguration.getValue ("DBDATEFORMAT")));
				}
				catch (Exception e) {
					info.setTimestamp (null);
				}
				
				try {
					info.setReceivedDate (DateUtil.stringToDate (result.get("TIMESTAMP"), SystemConfiguration.getValue ("DBDATEFORMAT")));
				}
				catch (Exception e) {
					info.setReceivedDate (null);
				}
				appList.add(info);
			}
		}
		catch (Exception e) {
			String msg = "Exception caught processing AOR Application ResultSet:\n" + e.getMessage();
			log.error (msg);
			throw e;
		} 
		
		log.debug ("Returning appList size=" + appList.size());
		return appList;
	}
	
	
	/**
	 * Process result rows
	 * 
	 * @param resultRows
	 * @return List<ApplicationInfo>
	 */
	private static List<ApplicationInfo> processAgencyApplicationList (List<Map<String, String>> resultRows) 
	throws Exception {
		log.debug ("processing result map: " + resultRows);
		List<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();

		ApplicationInfo app = null;
		try {
			for(Map<String, String> result : resultRows) {
				app = new ApplicationInfo();
				app.setOpportunityNumber((String)result.get("FUNDOPPNUMBER"));
				app.setCompetitionId(result.get("COMPETITIONID"));
				app.setCfdaNumber((String)result.get("CFDANUMBER"));
				app.setTrackingNumber((String)result.get("PROCESSID"));
				
				try {
					Date inDate = DateUtil.stringToDate (result.get("TIMESTAMP"), SystemConfiguration.getValue ("DBDATEFORMAT"));
					app.setReceivedDate (inDate);
				}
				catch (Exception e) {
					log.error ("Exception parsing received date: " + e.getMessage());
				}
				
				app.setStatus((String)result.get("STATUS"));
				appList.add(app);
			}
		}
		catch (Exception e) {
			log.error ("Exception caught processing Agency Application List:\n" + e.getMessage());
			throw e;
		} 
		
		log.debug ("Returning application count=" + appList.size());
		return appList;
	}
}

package gov.brivonia.webservice.dao;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.BasicWorkflowManager.ActivityID;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.business.reject.TerrorLog;
import gov.brivonia.business.reject.TerrorLogDAO;
import gov.brivonia.business.services.Tstatus;
import gov.brivonia.business.services.TstatusDAO;
import gov.brivonia.server.GrantApplication;
import gov.brivonia.server.dao.JDBC2006;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.webservice.ApplicationListInfo;
import gov.brivonia.webservice.valueobject.ActivityInstance_2006;
import gov.brivonia.webservice.valueobject.ProcessInstance_2006;
import gov.brivonia.webservice.valueobject.TFile;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GrantS2SDao {
    
    private static final Logger log = Logger.getLogger(GrantS2SDao.class.getName());
    
    private static final JDBC jdbc = JDBC.getInstance();
    private static final JDBC2006 jdbc2006 = JDBC2006.getInstance();
    
    /**
     * Obtain a list of applications from both the 2006 and the current system.
     * @param sql the pre-built sql used to query application list information
     * @return a {@link List} of applications found
     * @throws SQLException
     */
    public static List getAORApplicationList(String sql) throws SQLException 
    {
        List appList = new ArrayList();
        ResultSet rs = null;
        try
        {
            // get the list of applications from the old GRANT2006 system first
            log.debug("Retrieving from 2006 system");
            rs = jdbc2006.query(sql.toString());
            appList.addAll(processAORApplicationList(rs));
            
            // get the list of applications from the current system (current as in 2007+)
            close(rs);
            log.debug("Retrieving from current system");
            rs = jdbc.query(sql.toString());
            appList.addAll(processAORApplicationList(rs));
        }
        catch(SQLException e)
        {
            String errorMsg = "SQLException caught during getAORApplicationList:\n" + e.getMessage();
            log.error(errorMsg);
            throw e;
        }
        finally
        {
            close(rs);
        }
        return appList;
    }
    
    /**
     * Query both the 2006 and the current system for the list of applications.
     * @param sql
     * @return a {@link Vector} of application rows, each one a {@link Vector} of column values
     * @throws SQLException
     */
    public static Vector getAgencyApplicationList(String sql) throws SQLException {
        Vector appList = new Vector();
        log.debug("Execute sql=" + sql);
        ResultSet rs = null;
        try {
            // get the list of applications from the old GRANT2006 system first
            log.info("Retrieving from 2006 system");
            rs = jdbc2006.query(sql);
            appList.addAll(processAgencyApplicationList(rs));
            
            log.debug("Closing/clearing ResultSet for next call");
            close(rs);
            
            // get the list of applications from the current system (current as in 2007+)
            log.info("Retrieving from current system");
            rs = jdbc.query(sql);
            appList.addAll(processAgencyApplicationList(rs));
            
            if(rs!=null) { rs.close(); }
        } catch (SQLException e) {
            log.error("SQLException while querying for application list:\n"+e.getLocalizedMessage());
            throw e;
        } finally {
            close(rs);
        }
        log.debug("Returning agency application list count="+appList.size()); 
        return appList;
    }
    
    /**
     * Return the error message recorded for an application.
     * @param trackingNumber the tracking number of the application in error
     * @return the error message of the application
     * @throws Exception thrown if an error occurs while trying to retrieve the error message
     */
    public static String getApplicationStatusDetails(String trackingNumber) throws Exception 
    {
        StringBuffer errorDetails = new StringBuffer();
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Going to 2007 system [TERROR_LOG] for error message");
            
                // retrieve the error details from the current system
                TerrorLog tel = null;
                TerrorLogDAO telDao = getTerrorLogDAO(trackingNumber);
                List list = telDao.findByTrackingNum(trackingNumber);
                if(list==null || list.size()==0) {
                    log.error("Cannot find record in TERROR_LOG");
                    errorDetails.append("Unable to find error message");
                } else {
                    log.debug("Found [" + list.size() + "] entries in TERROR_LOG");
                    // only get the latest one
                    tel = (TerrorLog) list.get(list.size()-1);
                    errorDetails.append(tel.getErrorMessage());
                }
            } else {
                log.debug("Going to 2006 system [TATTACHMENTS] for error message");
                // retrieve the error details from the 2006 system
                byte[] details = null;
                ResultSet rs = null;
                StringBuffer sql = new StringBuffer();
                sql.append("select XMLOBJ from TATTACHMENTS where NAME = 'Message_Log.xml' ")
                   .append(" AND PROCESSID='")
                   .append(escapeSql(trackingNumber))
                   .append("'");
     
                try {
                    log.info("SQL=" + sql);
                    log.info("Execute query to retrieve error details from 2006 system");
                    rs = jdbc2006.query(sql.toString());
                    
                    if(rs!=null && rs.next()) {
                        Blob blob = rs.getBlob("XMLOBJ");
                        int len = new Long(blob.length()).intValue();
                        details = blob.getBytes(1, len);
                        errorDetails.append(new String(details));
                    }
                } catch(SQLException e) {
                    log.error("SQLException caught for 2006 tracking number="+trackingNumber+":\n"+e.getMessage());
                    throw e;
                } finally {
                    close(rs);
                }
            
            }

        } catch (Exception e) {
            log.error("Exception caught for tracking number ["+ trackingNumber + "]:\n" + e.getMessage());
            throw e;
        }
        
        log.debug("Returning errorDetails="+errorDetails);
        return errorDetails.toString();
    }
    
    /**
     * Query the 2006/2007 system for the application's current status.
     * @param trackingNumber
     * @return the application's current status
     */
    public static String getApplicationStatus(String trackingNumber) throws Exception {
        String appStatus = null;
        Tstatus status = null;
        
        try
        {
            log.info("Load Tstatus for tracking number="+trackingNumber);
            TstatusDAO tsDao = getTstatusDAO(trackingNumber);
            status = tsDao.getById(trackingNumber);
            log.debug("status loaded=" + status);
            appStatus = status.getStatus();
        }
        catch (Exception e) {
            log.error("Exception caught trying to load from TSTATUS for tracking number="+trackingNumber+":\n"+e.getMessage());
            throw e;
        }
        
        log.debug("Returing appStatus="+appStatus);
        return appStatus;
    }
    
    /**
     * Query the 2006/2007 system for the application's current owner.
     * @param trackingNumber
     * @return the application's current owner
     * @throws Exception
     */
    public static String getOwner(String trackingNumber) throws Exception {
        String owner = null;
        Tstatus status = null;
        
        try
        {
            log.info("Load Tstatus for tracking number="+trackingNumber);
            TstatusDAO tsDao = getTstatusDAO(trackingNumber);
            status = tsDao.getById(trackingNumber);
            log.debug("status loaded=" + status);
            owner = status.getOwner();
        }
        catch (Exception e) {
            log.error("Exception caught trying to load from TSTATUS for tracking number="+trackingNumber+":\n"+e.getMessage());
            throw e;
        }
        
        log.debug("Returing owner="+owner);
        return owner;
    }
    
    /**
     * Convenience method to return the proper TStatusDAO dao instance - for 2006 or
     * the current system.
     * @param trackingNumber - retrieve the TStatusDAO instance for this tracking number
     * @return the dao to retrieve a Tstatus value object
     */
    public static TstatusDAO getTstatusDAO(String trackingNumber) throws Exception {
        TstatusDAO dao = null;
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Loading:TstatusDAO");
                dao = (TstatusDAO)SpringServiceLocator.get("TstatusDAO");
            } else {
                log.debug("Loading:TstatusDAO2006");
                dao = (TstatusDAO)SpringServiceLocator.get("TstatusDAO2006");
            }
        }
        catch (Exception e) {
            String errorMsg = "Exception caught loading TstatusDAO:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Returning dao="+dao);
        return dao;
    }
    
    /**
     * Convenience method to return the proper TStatusHybridDAO dao instance - for 2006 or
     * the current system.
     * @param trackingNumber - retrieve the TStatusHybridDAO instance for this tracking number
     * @return the dao to retrieve a TStatusHybrid value object
     */
    public static TStatusHybridDAO getTStatusHybridDAO(String trackingNumber) throws Exception {
        TStatusHybridDAO dao = null;
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Loading:TStatusHybridDAO");
                dao = (TStatusHybridDAO)SpringServiceLocator.get("TStatusHybridDAO");
            } else {
                log.debug("Loading:TStatusHybridDAO2006");
                dao = (TStatusHybridDAO)SpringServiceLocator.get("TStatusHybridDAO2006");
            }
        }
        catch (Exception e) {
            String errorMsg = "Exception caught loading TStatusHybridDAO:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Returning dao="+dao);
        return dao;
    }
    
    /**
     * Convenience method to return the proper TFormData dao instance - for 2006 or
     * the current system.
     * @param trackingNumber - retrieve the TFormData instance for this tracking number
     * @return the dao to retrieve a TFormData value object
     */
    public static TFormDataDao getTFormDataDao(String trackingNumber) throws Exception {
        TFormDataDao dao = null;
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Loading:TFormDataDao");
                dao = (TFormDataDao)SpringServiceLocator.get("TFormDataDao");
            } else {
                log.debug("Loading:TFormDataDao2006");
                dao = (TFormDataDao)SpringServiceLocator.get("TFormDataDao2006");
            }
        }
        catch (Exception e) {
            String errorMsg = "Exception caught loading TFormDataDao:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Returning dao="+dao);
        return dao;
    }
    
    /**
     * Convenience method to return the proper TSubmission dao instance - for 2006 or
     * the current system.
     * @param trackingNumber - retrieve the TSubmission instance for this tracking number
     * @return the dao to retrieve a TSubmission value object
     */
    public static TSubmissionDao getTSubmissionDao(String trackingNumber) throws Exception {
        TSubmissionDao dao = null;
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Loading:TSubmissionDao");
                dao = (TSubmissionDao)SpringServiceLocator.get("TSubmissionDao");
            } else {
                log.debug("Loading:TSubmissionDao2006");
                dao = (TSubmissionDao)SpringServiceLocator.get("TSubmissionDao2006");
            }
        }
        catch (Exception e) {
            String errorMsg = "Exception caught loading TSubmissionDao:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Returning dao="+dao);
        return dao;
    }
    
    /**
     * Convenience method to return the proper TFileDao instance - for 2006 or
     * the current system.
     * @param trackingNumber - retrieve the TFile instance for this tracking number
     * @return the dao to retrieve a TFile value object
     */
    public static TFileDao getTFileDao(String trackingNumber) throws Exception {
        TFileDao dao = null;
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Loading:TFileDao");
                dao = (TFileDao)SpringServiceLocator.get("TFileDao");
            } else {
                log.debug("Loading:TFileDao2006");
                dao = (TFileDao)SpringServiceLocator.get("TFileDao2006");
            }
        }
        catch (Exception e) {
            String errorMsg = "Exception caught loading TFileDao:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Returning dao="+dao);
        return dao;
    }

    
    /**
     * Fetch the Grant Application zip file for the given tracking number.
     * @param trackingNumber
     * @return the Grant Application zip file, or null if none is found
     * @throws Exception
     */
    public static TFile getApplicationZip(String trackingNumber) throws Exception {
        
        // get the grant application zip file from TFILE
        String sql = "SELECT fileid, processid, nature, id, mimetype, name, filelob" +
                     " FROM TFILE" +
                     " WHERE processid = '" + escapeSql(trackingNumber) + "'" +
                     " AND id = '" + GrantApplication.AGENCYZIP_ID + "'";
        
        TFile tfile = null;
        List tfileList = loadFromTFile(trackingNumber, sql);
        if(tfileList.size()>0) {
            log.debug("Returning first record found");
            tfile = (TFile) tfileList.get(0);
        }
        
        return tfile;
    }
    
    /**
     * Convenience method to return the proper TerrorLogDAO instance depending on 2006 or the current system.
     * @param trackingNumber
     * @return the dao to retrieve TerrorLog value objects
     * @throws Exception
     */
    public static TerrorLogDAO getTerrorLogDAO(String trackingNumber) throws Exception {
        TerrorLogDAO dao = null;
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                log.debug("Loading:TerrorLogDAO");
                dao = (TerrorLogDAO)SpringServiceLocator.get("TerrorLogDAO");
            } else {
                log.debug("Loading:TerrorLogDAO2006");
                dao = (TerrorLogDAO)SpringServiceLocator.get("TerrorLogDAO2006");
            }
        }
        catch (Exception e) {
            String errorMsg = "Exception caught loading TerrorLogDAO:\n" + e.getMessage();
            log.error(errorMsg);
            throw new Exception(errorMsg);
        }
        log.debug("Returning dao="+dao);
        return dao;
    }

    /**
     * Check if the application is in the current 2007+ system.
     * @param trackingNumber
     * @return true if the application is in the 2007+ system, false otherwise
     */
    public static boolean inCurrentSystem(String trackingNumber) {
        try {
            // determine if exists in new system - by checking TSTATUS
            log.debug("Checking in TSTATUS for tracking number=" + trackingNumber);
            log.debug("Loading:TstatusDAO");
            TstatusDAO dao = (TstatusDAO)SpringServiceLocator.get("TstatusDAO");
            log.debug("TstatusDAO=" + dao);
            Tstatus status = dao.getById(trackingNumber);
            if(status==null) {
                log.debug("Not in current system");
                return false;
            }
        }
        catch (Exception e) {
            log.error("StatusException caught trying to get status for receiptId=" + trackingNumber + ":\n" + e.getMessage());
        }
        
        log.debug("In current system");
        return true;
    }
    
    /**
     * Helper method to close an SQL ResultSet, logging any error.
     * @param rs the ResultSet to close
     */
    public static void close(ResultSet rs) {
        try {
            if(rs!=null) {
                rs.close();
            }
            rs=null;
        } catch(SQLException e) {
            log.error("SQLException caught trying to close ResultSet:\n"+e.getMessage());
        }
    }

    /**
     * Escape single quotes so a value can be embedded in a quoted SQL literal.
     * @param value the value to escape, may be null
     * @return the escaped value, or null if the value was null
     */
    private static String escapeSql(String value) {
        if(value == null) {
            return null;
        }
        return value.replace("'", "''");
    }
    
    // ---------------------------------------------------------------------------------
    //                     *** HYBRID 2006/2007 Queries ***
    // ---------------------------------------------------------------------------------

    /**
     * Fetch the current Grant Application XML file for the given tracking number.
     * @param trackingNumber
     * @return the Grant Application XML file, or null if none or more than one is found
     * @throws Exception
     */
    public static TFile getGrantApplicationXML(String trackingNumber) throws Exception
    {
        // get the grant application xml file
        String sql = "SELECT fileid, processid, nature, id, mimetype, name, filelob" +
                     " FROM TFILE" +
                     " WHERE processid = '" + escapeSql(trackingNumber) + "'" +
                     " AND nature = '" + GrantApplication.GRANT_APPLICATIONXML_NATURE + "'";
                     
        TFile tfile = null;

        // load the TFile
        List tfileList = loadFromTFile(trackingNumber, sql);             
        
        int count = tfileList.size();
        log.debug("tfile record count="+count);
        
        if(count == 0) {
            String warnMsg = "Could not find GrantApplication XML from TFILE for tracking number="+trackingNumber;
            log.warn(warnMsg);
        } else if(count > 1) {
            String warnMsg = "Found multiple GrantApplication XML records in TFILE for tracking number="+trackingNumber;
            log.warn(warnMsg);
        } else {
            log.debug("Exactly 1 record found in TFile");
            tfile = (TFile) tfileList.get(0);
        }
        
        return tfile;
    }
    
    /**
     * Obtain all attachments related to the given tracking number.
     * @param trackingNumber
     * @return the attachments, or null if there are none
     */
    public static List getGrantAttachments(String trackingNumber) throws Exception {
        // get all the attachments
        String sql = "SELECT fileid, processid, nature, id, mimetype, name, filelob" +
                     " FROM TFILE" +
                     " WHERE processid = '" + escapeSql(trackingNumber) + "'" +
                     " AND nature = '" + GrantApplication.ATTACHMENT_NATURE + "'";

        // load the TFile
        List tfileList = loadFromTFile(trackingNumber, sql);
        
        int count = tfileList.size();
        log.debug(count + " Attachments found!");

        if(count == 0)
            return null;

        return tfileList;
    }
    
    
    // ---------------------------------------------------------------------------------
    //                               *** 2006 ONLY ***
    // ---------------------------------------------------------------------------------

    /**
     * Close the current ConfirmReceiptActivity 
     * and start the next AssignTrackingNum activity 
     * of the 2006 System.
     * Note: this won't affect the new System.
     * @param trackingNum
     */
    public static void complete2006ConfirmProcess(String trackingNum) throws Exception {
        log.debug("Begin --- complete 2006 confirm application delivery process");
        
        String project = "GRANT";
        // complete the confirm receipt process of 2006 - if applicable - i.e. the activity is ongoing.
        ActivityID activityID = new ActivityID(project, trackingNum, "0", "RetrieveApplications", "0");
        log.debug("--- activityID="+activityID);
        ActivityInstance_2006 activity = ActivityInstanceDao_2006.getActivityForActivityID(activityID);
        log.debug("Loaded ActivityInstance_2006=" + activity);
        if(activity == null) {
            log.warn("Could not load activity instance for tracking number="+trackingNum);
        } else {
            // close the activity
            log.debug("Close current activity");
            activity.complete();
        }
        
        // create an new activity for assigning the tracking number - 
        // regardless of whether there is an existing Confirm Receipt activity ongoing.
        log.debug("Create new activity");
        String resource = ';' + "AgencyAssigner" + ";";
        String assignee = "egrantsuser1";
        
        activityID = new ActivityID(project, trackingNum, "1", "AssignTrackingNumber", "0");
        ActivityInstanceDao_2006.createActivity(activityID, resource, assignee);
        activity = new ActivityInstance_2006(activityID, resource, assignee, "new", new Date().getTime(), 0L);
        // set TIMEOPENED for the new activity
        log.debug("Set TIMEOPENED for new TACTIVITYINSTANCE");
        ActivityInstanceDao_2006.updateStatus(activity);
        
        // close the current RetrieveApplications process
        log.debug("Close TPROCESSINSTANCE for WFPROCESSID='0'");
        ProcessInstance_2006 process = ProcessInstanceDao_2006.retrieveProcess(project, trackingNum, "0");
        log.debug("Loaded ProcessInstance_2006=" + process);
        if(process==null) {
            String warnMsg = "Could not load process instance for tracking number="+trackingNum;
            log.warn(warnMsg);
        } else {
            // close the process
            log.debug("Close complete current process");
            process.completeProcess();
        }
        
        // create a new process
        log.debug("Create new process");
        ProcessInstanceDao_2006.createNewProcess(project, trackingNum, 1);
        
        log.debug("End --- complete 2006 confirm application delivery process");
    }
    
    /**
     * Hook for completing the assign tracking number process of the 2006 System; currently does nothing.
     * @param trackingNum
     */
    public static void complete2006AssignTrackingNumProcess(String trackingNum) throws Exception {
        
    }
    
    /**
     * Process the given ResultSet into a list of {@link ApplicationListInfo} entries.
     * @param rs
     * @return the list of applications, empty if the ResultSet is null
     */
    private static List processAORApplicationList( ResultSet rs) throws SQLException {
        List appList = new ArrayList();
        if(rs == null)
            return appList;
        
        log.debug("ResultSet not null ... processing");
        ApplicationListInfo info = null;
        try {
            while(rs.next()) {
                info = new ApplicationListInfo();
                info.setCfdaNumber(rs.getString("CFDANUMBER"));
                info.setCompetitionId(rs.getString("COMPETITIONID"));
                info.setOpportunityNumber(rs.getString("FUNDOPPNUMBER"));
                info.setStatus(rs.getString("STATUS"));
                info.setTrackingNumber(rs.getString("PROCESSID"));
                info.setSubmissionTitle(rs.getString("SUBMISSIONNAME"));
                info.setAgencyTrackingId(rs.getString("AGENCYTRACKINGNUMBER"));
                info.setTimestamp(DateConversion.convertByName("DBDATEFORMAT", rs.getString("UPDATE_TIME")));
                info.setReceivedDate(DateConversion.convertByName("DBDATEFORMAT", rs.getString("TIMESTAMP")));
                // add the entry to the list
                appList.add(info);
            }
        } catch(SQLException e) {
            String msg = "SQLException caught processing AOR Application ResultSet:\n" + e.getMessage();
            log.error(msg);
            throw e;
        }
        log.debug("Returning appList size="+appList.size());
        return appList;
    }
    
    /**
     * Process the populate the given ResultSet into a Vector collection
     * @param rs
     */
	private static Vector processAgencyApplicationList(ResultSet rs) throws SQLException {
        Vector appList = new Vector();
        Vector app = null;
        if(rs == null)
            return appList;
        
        log.debug("ResultSet not null ... processing");
        
		try {
            while(rs!= null && rs.next()) {
                app = new Vector();
                app.add(rs.getString(1));
                app.add(rs.getString(2));
                app.add(rs.getString(3));
                app.add(rs.getString(4));
                app.add(DateConversion.convertByName("DBDATEFORMAT", rs.getString(5), "XSDATETIMEFORMAT"));
                app.add(rs.getString(6));
				appList.add(app);
			}
		} catch (SQLException e) {
			log.error("SQLException caught processing Agency Application List:\n"+e.getMessage());
			throw e;
		}
        
        log.debug("Returning application count="+appList.size());
		return appList;
	}
    
    /**
     * Convenience method to load one or more TFile records from the database based on the given SQL.
     * @param trackingNumber used to detect whether to query the 2006 or current system.
     * @param sql the full query to execute
     * @return the list of loaded TFile records
     * @throws Exception
     */
    public static List loadFromTFile(String trackingNumber, String sql) throws Exception {
        ResultSet rs = null;
        TFile tfile = null;
        List tfileList = new ArrayList();
        log.debug("--- execute sql=" + sql);
        
        try {
            if(inCurrentSystem(trackingNumber)) {
                rs = jdbc.query(sql);
            } else {
                rs = jdbc2006.query(sql);
            }
            
            int count = 0;

            while(rs.next()) {
                count++;
                tfile = new TFile();
                tfile.setFileId(new Long(rs.getLong("FILEID")));
                tfile.setProcessId(rs.getString("PROCESSID"));
                tfile.setNature(rs.getString("NATURE"));
                tfile.setId(rs.getString("ID"));
                tfile.setMimetype(rs.getString("MIMETYPE"));
                tfile.setName(rs.getString("NAME"));
                
                log.debug("--- tfile w/out BLOB=" + tfile);
                
                // set the blob content
                log.debug("Process filelob");
                Object obj = rs.getObject("FILELOB");
                if(obj instanceof Blob) {
                    log.debug("filelob is a BLOB");
                    // cast to Blob
                    Blob filelob = (Blob)obj;

                    log.debug("Setting filelob ... size="+filelob.length());
                    // attach the filelob to the TFile
                    tfile.setFilelob(filelob);
                } else {
                    String errorMsg = "FILELOB in TFILE [" + (obj == null ? null : obj.getClass()) + "] is not a Blob -- cannot convert to byte[]";
                    log.error(errorMsg);
                    throw new Exception(errorMsg);
                }
                
                log.debug("Adding record ["+count+"] to tfileList");
                tfileList.add(tfile);
            }
        }
        catch (SQLException e) {
            log.error("SQLException caught while loading TFILE data:\n"+e.getMessage());
            throw new Exception(e.getMessage());
        } finally {
            close(rs);
        }
        return tfileList;
    }

}

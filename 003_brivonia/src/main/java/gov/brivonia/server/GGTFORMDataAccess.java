/*
 * Stores agency tracking numbers in TFORMDATA, moves the matching TSTATUS row to "Agency Tracking
 * Number Assigned" and emails the applicant. updateTFormData walks a map whose keys carry a
 * process id and a legacy flag, looks up the applicant's contact through GrantS2SDao, and hands
 * each entry to handleLegacySystem or handleCurrentSystem. Each handler runs a chain of updates in
 * which every step runs only if the previous one touched exactly one row. Each handler returns
 * true only when the final TSTATUS update hit one row. On an SQLException a handler rolls back and
 * throws IllegalStateException. The constructor copies the static display metadata into the
 * inherited fields, and getDbColumnNames builds its column list lazily.
 */
package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.ActivityDisplayData;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess;
import com.trw.InFlowSuite.DataManagement.DataStorage.SortInfo;

import gov.brivonia.apply.ifs.util.DateUtil;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.business.vo.AgencyTrackingNumAssignedEmailVO;
import gov.brivonia.webservice.dao.GrantS2SDao;
import gov.brivonia.webservice.valueobject.TStatusHybrid;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Handles access to the TFORMDATA table.
 */
public class GGTFORMDataAccess extends JDBCDataAccess 
{

    private static Logger logger = Logger.getLogger(GGTFORMDataAccess.class);

    /**
     * Display metadata handed to the base class by the constructor; every entry is null except
     * computedFields, which holds one empty string, and linkIndex, which is -1.
     */
    private static String[] mycolumnLinks = null;
	private static String[] mycolumnNames = null;
	private static String[] mydbColumnTags = null;					
	private static String[] mycomputedFields = { "" };
	private static int[] mycolumnWidths = null;
	private static int mylinkIndex = -1;
	private static SortInfo[] myColumnSorts = null;
	private static SortInfo myDefaultSortInfo = null;


    /**
     * Column used to build the WHERE clause for each entry, giving text such as PROCESSID = 'ABC'.
     */
    private static String queryName = "PROCESSID";
    private static String queryNumField = "";
    
    /**
     * Cached column list, filled by getDbColumnNames and replaceable through setDbColumnNames.
     */
    private Vector dbColumnNames_ = null;

	/**
	 * Constructor for GGTFORMDataAccess.
	 */
	public GGTFORMDataAccess() 
	{
		super();
		dbTableName = "TFORMDATA";
		columnNames = mycolumnNames;
		dbColumnTags = mydbColumnTags;
		computedFields = mycomputedFields;
		columnWidths = mycolumnWidths;
		linkIndex = mylinkIndex;
		columnLinks = mycolumnLinks;
		defaultSortInfo = myDefaultSortInfo;
		columnSorts = myColumnSorts;
	}

	/**
	 * @see com.trw.InFlowSuite.DataManagement.DataStorage.JDBCDataAccess#getDbColumnNames()
	 */
	public Vector getDbColumnNames() 
	{
		// The list is built on the first call and reused by later calls on this instance.
		if(dbColumnNames_ == null)
		{
			dbColumnNames_ = new Vector();
			dbColumnNames_.add("PROCESSID");
			dbColumnNames_.add("FORMTYPE");
			dbColumnNames_.add("RECEIPTID");
			dbColumnNames_.add("DATERECEIVED");
			dbColumnNames_.add("SUBMISSIONAME");
			dbColumnNames_.add("APPLICANTNAME");
			dbColumnNames_.add("OWNER");
			dbColumnNames_.add("DUNSNUMBER");
			dbColumnNames_.add("CFDANUMBER");
			dbColumnNames_.add("FUNDOPPNUMBER");
			dbColumnNames_.add("AORNAME");
			dbColumnNames_.add("PROJECTNAME");
			dbColumnNames_.add("AGENCYRCVDDATE");
			dbColumnNames_.add("AGENCYACCPTDATE");
			dbColumnNames_.add("AGENCYNAME");
			dbColumnNames_.add("AGENCYID");
			dbColumnNames_.add("AGENCYTRACKINGNUMBER");
		}
		return dbColumnNames_;

	}
    	/**
    	 * 
     * @param hm HashMap where keys are "pid-is2006flag" and values are the agency tracking numbers;
     *           the user id is stored under ActivityDisplayData.UserTag
     */
    public void updateTFormData(HashMap hm) 
	{
		String activityId = "AssignTrackingNumber";
	    // The user entry is removed so that the loop below sees only process entries; if the tag
	    // is absent, userID is null.
	    String userID = (String)hm.remove(ActivityDisplayData.UserTag);

        String pid;
        String trackingNumber;
        Iterator iterator = hm.keySet().iterator();
        StringTokenizer st;
        while (iterator.hasNext()) 
		{
            pid = (String) iterator.next();

            trackingNumber = (String) hm.get(pid);

            // A fresh 14-digit timestamp is taken for each entry, so entries in one call can get
            // different accept dates.
            String acceptDate = DateUtil.currentTimeStamp("yyyyMMddHHmmss");
            
            // key is "<pid>-<true|false>", the flag marking a legacy (2006) submission
            st = new StringTokenizer(pid, "-");
		    // For a key ABC-true, pid becomes ABC and is2006 becomes true. Any second token other
		    // than "true" counts as false, and a key without a hyphen makes nextToken throw
		    // NoSuchElementException.
		    pid = st.nextToken();
            boolean is2006 = "true".equals(st.nextToken());
            // Single quotes are doubled, so O'X becomes 'O''X' inside the clause.
            String keySelect = queryName + " = '" + pid.replace("'", "''") + "'";
            
	        int rowCount = 0;          
            boolean shouldSendMail = false;
            TStatusHybrid tStatus = null;
            String userEmailID = null;
            try {
				 // A failed lookup is only logged and leaves userEmailID null, which later
				 // suppresses the mail for this entry.
				 tStatus = GrantS2SDao.getTStatusHybridDAO(pid).getById(pid);
				 userEmailID = tStatus.getContact();
            }
            catch (Exception ex) {
               logger.debug ("Unable to get applicant user email id " + ex.getMessage());
            }
            
            // The flag decides which table chain runs; both handlers receive the same keySelect
            // and acceptDate.
            if (!is2006)
            {
			    shouldSendMail = handleCurrentSystem(userID, pid, trackingNumber, acceptDate, keySelect);
            }
            else 
            {
				shouldSendMail = handleLegacySystem(userID, pid, trackingNumber, acceptDate, activityId, keySelect);
            }
            
			logger.debug(rowCount + "Records Updated with: Process Id = " + pid + " AgencyId = " + trackingNumber + " Accept Date = " + acceptDate);
			

            // Mail goes out only when the TSTATUS update touched exactly one row and the
            // applicant's address was found.
            if (shouldSendMail && userEmailID != null)
            {
                sendEmailNow(pid, userEmailID);
            }
        }
    }

    /**
     * Runs three updates on one connection from OpportunitiesDataAccess_2007: TFORMDATA, then the
     * matching TACTIVITYINSTANCE row, then TSTATUS. The commit runs even when the chain stops
     * early, so a single TFORMDATA change is still saved.
     */
    private boolean handleLegacySystem(String userID, String pid, String trackingNumber, String acceptDate,
            String activityId, String keySelect)
    {
        boolean shouldSendMail = false;
        int rowCount = 0;
        Connection conn = null;
        PreparedStatement ps = null;
        
        try {
			    conn = OpportunitiesDataAccess_2007.getConnection();
			    
			 	// Update the TFORMDATA table with agency-tracking-number and the accept-date
	        	StringBuffer query = new StringBuffer();
	        	query.append("UPDATE ").append(dbTableName).append(" SET AGENCYTRACKINGNUMBER=?, AGENCYACCPTDATE=? WHERE ").append(keySelect);
	        	ps = conn.prepareStatement(query.toString());
				ps.setString(1, trackingNumber);
				ps.setString(2, acceptDate);
	            rowCount = ps.executeUpdate();

	            // Zero or several matching form rows skip both later steps, and no mail is sent.
	            if (rowCount == 1) {
	            // Close the activity
	            ps = conn.prepareStatement("UPDATE TACTIVITYINSTANCE SET STATUS=?, TIMECLOSED=? WHERE WORKITEMID=? AND ACTIVITYNAME=?");
	            ps.setString(1, "closed");
	            // TIMECLOSED is written as epoch milliseconds in text form.
	            ps.setString(2, String.valueOf(System.currentTimeMillis()));
	            ps.setString(3, pid);
	            ps.setString(4, activityId);
	            rowCount = ps.executeUpdate();
	            }

	            // rowCount now comes from the activity update, so TSTATUS changes only if exactly
	            // one activity row was closed.
	            if (rowCount == 1) {
				ps = conn.prepareStatement("UPDATE TSTATUS SET STATUS=? WHERE PROCESSID=?");
			    ps.setString(1, "Agency Tracking Number Assigned");
				ps.setString(2, pid);
				rowCount = ps.executeUpdate();
				shouldSendMail = rowCount == 1;
            }
            
            // the updates should occur as one. Hence use transactions to provide integrity.
            conn.commit();
        }
        catch (SQLException e)
        {
            // The IllegalStateException thrown below is not caught in updateTFormData, so any
            // remaining map entries are not processed; entries handled earlier stay committed.
            logger.error(e.getMessage() + " Rolling back connection. No data will be saved");
            try
            {
                if (conn != null)
                    conn.rollback();
            }
            catch (SQLException e1)
            {
                logger.error(e.getMessage());
            }
            throw new IllegalStateException(e.getMessage());
        }
        finally
        {
            try
            {
                if (ps != null)
                    ps.close();
                // The connection is closed after the statement.
                if (conn != null)
                    conn.close();
            }
            catch (SQLException e)
            {
                throw new IllegalStateException(e.getMessage());
            }
        }
        
        return shouldSendMail;
    }
    
    /**
     * Uses the JDBC instance for two updates, TFORMDATA then TSTATUS, with no activity step. The
     * first statement's connection is closed before the second update. The commit is made only on
     * the TSTATUS statement's connection, and only when the form update hit one row.
     */
    private boolean handleCurrentSystem(String userID, String pid, String trackingNumber, String acceptDate, String keySelect)
    {
        int rowCount = 0;
        jdbc = JDBC.getInstance();
        PreparedStatement ps = null;
        
        boolean shouldSendMail = false; 
        try {
        	// Update the TFORMDATA table with agency-tracking-number and the accept-date
        	StringBuffer query = new StringBuffer();
        	query.append("UPDATE ").append(dbTableName).append(" SET AGENCYTRACKINGNUMBER=?, AGENCYACCPTDATE=? WHERE ").append(keySelect);
            ps = jdbc.prepareStatement(query.toString());
            ps.setString(1, trackingNumber);
            ps.setString(2, acceptDate);
            rowCount = ps.executeUpdate();
            
            /** No activity instance is closed here;
             * only TSTATUS is updated
             */
            jdbc.closeAll(ps.getConnection(), ps, null);
            // Clearing ps keeps the catch and finally blocks from touching the closed statement if
            // preparing the TSTATUS update fails.
            ps = null;
            if (rowCount == 1) 
			{
				ps = jdbc.prepareStatement("UPDATE TSTATUS SET STATUS=? WHERE PROCESSID=?");
				ps.setString(1, "Agency Tracking Number Assigned");
				ps.setString(2, pid);
				rowCount = ps.executeUpdate();
				shouldSendMail = rowCount == 1;
				// The commit covers the TSTATUS update only; the TFORMDATA update ran on a
				// connection already closed above.
				ps.getConnection().commit();
            }    
        }
        catch (SQLException e)
        {
            logger.error(e.getMessage());
            // With no open statement there is no connection to roll back.
            if (ps != null)
            {
                try
                {
                    ps.getConnection().rollback();
                }
                catch (SQLException e1)
                {
                    // rollback failure is ignored
                }
            }
            throw new IllegalStateException(e.getMessage());
        }
        finally 
        {
            if (ps != null)
            {
                try
                {
                    // Releases the TSTATUS statement and its connection on success or failure.
                    jdbc.closeAll(ps.getConnection(), ps, null);                    
                }
                catch (SQLException e)
                {
                    throw new IllegalStateException(e.getMessage());
                }
            }
        }
        return shouldSendMail;
    }

    /**
     * Sends the tracking-number-assigned email to the applicant.
     * 
     * @param pid the process id
     * @param userEmailID the recipient's email address
     */
    private void sendEmailNow(String pid, String userEmailID)
    {
        // The mail carries the process id, not the agency tracking number, as its tracking number.
        AgencyTrackingNumAssignedEmailVO emailVO = new AgencyTrackingNumAssignedEmailVO();
        emailVO.setRecipientEmail(userEmailID);
        emailVO.setTrackingNum(pid);
        new MailUtil().sendMail(emailVO);
        logger.info("Email sent [AgencyTrackingNumAssigned] - Tracking Number [" + pid + "] to [" + emailVO + "]");
    }

	
	/**
	 * After a replacement, getDbColumnNames returns the given list; passing null makes the next
	 * call rebuild the default list.
	 */
	public void setDbColumnNames(Vector newDbColumnNames) 
	{
		dbColumnNames_ = newDbColumnNames;
	}

}

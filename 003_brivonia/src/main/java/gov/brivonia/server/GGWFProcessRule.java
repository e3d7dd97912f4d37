package gov.brivonia.server;

import com.trw.InFlowSuite.BEEFServices.ReceiptServices.SubmissionStatusManager;
import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.WorkflowManagement.WFProcessRule;
import com.trw.InFlowSuite.DistributedSystemSupport.Messaging.JMSProducer;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.OperationalData.MessageDocument;
import com.trw.InFlowSuite.Operational.OperationalData.WorkItem;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplicationPreference;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.dao.appsys.GrantApplicationDAO;
import gov.brivonia.server.dao.appsys.GrantApplicationDAOFactory;
import gov.brivonia.server.pe.nodes.FormFactory;
import gov.brivonia.server.pe.nodes.FormFactoryConfiguration;
import gov.brivonia.server.valueObject.opportunity.TGroups;

import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.NDC;

/**
 * Workflow rule that prepares a submitted application for agency download
 * and notifies the agency that it is available.
 */
public class GGWFProcessRule extends WFProcessRule {
	private static Logger _log = Logger.getLogger(GGWFProcessRule.class);
	/**
	 * Static, created once by the first instance and shared by all instances.
	 */
	private static JMSProducer jmsProNotificationQ = null;

	private GGApplicationDataAccess da = null;
	private FormFactory formFactory = new FormFactory(FormFactoryConfiguration.loadFromSystemConfiguration("WFProcessRule"));
	private GrantApplicationDAO grantAppDAO = GrantApplicationDAOFactory.getGrantApplicationDAO();
	private FormDAO formDAO = FormDAOFactory.getFormDAO();
	/**
	 * Shared by all instances; set on first use in sendNotifyEmail.
	 */
	private static JDBC jdbc = null;

	public GGWFProcessRule() {
		da = new GGApplicationDataAccess();
		da.init("RetrieveApplications");
		try {
			// If this fails the producer is left unset, and the send in sendNotifyEmail fails and
			// is only logged.
			synchronized (GGWFProcessRule.class) {
				if (jmsProNotificationQ == null) {
					jmsProNotificationQ = new JMSProducer(SystemConfiguration.getString("NOTIFYQUEUE"));
				}
			}
		}
		catch (Exception e) {
			_log.fatal("GGWFProcessRule(): Could not create notify manager objects: Exception: " + e.getLocalizedMessage(), e);
		}
	}
	
	/**
	 * Returns 0 whether it succeeds or fails; errors are only logged. The submitted application is
	 * saved before the zipped one is built from it. The status becomes ReadyForDownload only after
	 * both inserts, so an earlier failure leaves the status unchanged.
	 */
	public int getWFProcess(String workItemID) {
		// Paired with the pop in finally so the context is removed on every path.
		NDC.push("getWFProcess(" + workItemID + ")");
		try {
			_log.debug("Loading WorkItem");
			// Get application information from process
			WorkItem wi = new WorkItem(workItemID);
			// Create a SubmissionMetaData
			_log.debug("Loading SubmissionMetaData from WorkItem");
			// The received date is parsed with the format configured under DBDATEFORMAT.
			SubmissionMetaData subMtDt = new SubmissionMetaData(wi.getString("aorname"), wi.getString("submissionname"), wi.getString("processid"), DateConversion.convertByName("DBDATEFORMAT", wi.getString("datereceived")));
			// Load ApplicantsApplication
			_log.debug("Getting ApplicantsApplication from DB");
			ApplicantsApplication applApp = grantAppDAO.getApplicantsApplication(subMtDt.getReceiptId());
			// Create a new SubmittedApplication object
			_log.debug("Creating SubmittedApplication from ApplicantsApplication & SubmissionMetaData");
			SubmittedApplication subApp = new SubmittedApplication(applApp, subMtDt);
			_log.debug("Saving SubmittedApplication");
			grantAppDAO.insertSubmittedApplication(subApp);
			_log.debug("Creating ZippedApplication");
			// Load the agency object, grab the download format preference and
			// set up the zipped application
			gov.brivonia.server.security.Agency agency = getOwningAgency(wi);
			//get the agency download preference. If it exists at the agency level, that
			//overrides the agency's default download preference
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
			String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG"); 
			// Key is "<GROUPINGTAG>-<agency code>-AgencyDownload". With tag "G" and code "ABC"
			// that is "G-ABC-AgencyDownload". If a row exists, its value replaces the agency
			// preference even when blank.
			TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG  + "-" + agency.getCode() + "-AgencyDownload", false);
			if (tGroups != null) {
				agency.setDownloadPreference(tGroups.getValue());
				_log.debug("Download Preference to " + tGroups.getValue());
			}
			ZippedApplicationPreference zipPref = new ZippedApplicationPreference(agency.getDownloadPreference());
			ZippedApplication zippedApp = new ZippedApplication(subApp, zipPref, formDAO);
			// Persist it in our database
			_log.debug("Saving the ZippedApplication");
			grantAppDAO.insertZippedApplication(zippedApp);
			// Set the status to ReadyForDownload!
			_log.debug("Setting status to ReadyForDownload");
			SubmissionStatusManager subMan = new SubmissionStatusManager();
			subMan.processStatus(wi.getSubmission(), "ReadyForDownload", null);
			String userID = wi.getString("OWNER");
			// send notify email
			sendNotifyEmail(userID, agency, wi.getWorkItemID());
		}
		catch (Exception e) {
			_log.error("GGWFProcessRule.getWFProcessRule: Exception. " + e.getLocalizedMessage() + " Returning 0", e);
			return 0;
		}
		finally {
			NDC.pop();
		}
		return 0;
	}

	/**
	 * Gets the agency that owns the process
	 * 
	 * @param wi
	 *            the current work item
	 * @return Agency returns the appropriate agency
	 */
	private gov.brivonia.server.security.Agency getOwningAgency(WorkItem wi) {
		// The agency is built from the AGENCYID code alone.
		String agencyCode = wi.getString("AGENCYID");
		gov.brivonia.server.security.Agency agency = new gov.brivonia.server.security.Agency(agencyCode);
		return agency;
	}

	/**
	 * Sends a notification email to the agency for the process
	 * 
	 * @param agency
	 *            the agency to send the mail to
	 */
	private void sendNotifyEmail(String userID, gov.brivonia.server.security.Agency agency, String processId) {
		//get the agency contact information
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
		
		//check to see whether never notify has been set for the agency
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG"); 
		// The preference defaults to "1". A row with a null or blank value keeps that default.
		TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG  + "-" + agency.getCode() + "-AgencyNotify", false);
		//set default value as on every submission
		agency.setNotificationPreference("1");
		if (tGroups != null)
		{
			//if agency notification preference value is blank or null , then it is on every submission
			if (tGroups.getValue() != null && !tGroups.getValue().equals(""))
			{
				agency.setNotificationPreference(tGroups.getValue());
			}
			_log.debug("Agency Notify is " + agency.getNotificationPreference());
		}
		
		// The agency's own contact is the default. A matching TGroups row replaces it even when
		// its value is null or empty, which then falls into the no-email branch.
		String agencyEmail = agency.getContact().getEmail();
		String agencyName = agency.getContact().getName();
		
		tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG  + "-" + agency.getCode() + "-AgencyContactEMail", false);
		if (tGroups != null)
		{
			 agencyEmail = tGroups.getValue();
			_log.debug("Sending ready for download to " + agencyEmail);
		}
		tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG  + "-" + agency.getCode() + "-AgencyContactName", false);
		if (tGroups != null)
		{
			 agencyName = tGroups.getValue();
			_log.debug("Sending ready for download to agency POC: " + agencyName);
		}

		// email is required!
		if (agencyEmail != null && !"".equals(agencyEmail)) {
			
			//check whether never notify has been set for the agency
			tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG  + "-" + agency.getCode() + "-AgencyNotify", false);
			//set default value as on every submission
			agency.setNotificationPreference("1");
			if (tGroups != null)
			{
				//if agency notification preference value is blank or null , then it is on every submission
				if (tGroups.getValue() != null && !tGroups.getValue().equals(""))
				{
					agency.setNotificationPreference(tGroups.getValue());
				}
				_log.debug("Agency Notify is " + agency.getNotificationPreference());
			}
			// if Never notify is set
			if (agency.isNeverNotify())
            {
                // do nothing
                return;
            }
			// The count includes applications already marked ready. More than one skips the mail,
			// so only a single pending application triggers it.
			if (agency.isNotifyOnFirst())
            {
                Vector totalApps = da.getDisplayData(userID, null);
				_log.debug("Agency " + agency + " user " + userID + " already has a total of "+ totalApps.size() + " applications ready for download."); 
                if (totalApps.size() > 1)
                    return;
            }
            // get the connection to be used by all agency queries
            if (jdbc == null) {
            	jdbc = JDBC.getInstance();
            }
            // CFDA number and competition id are matched null-to-null, so rows without them still
            // join. A null processId becomes the literal 'null'.
            String sql = "select " +
            "d.dunsnumber, " +
            "d.submissionname, " +
            "a.oppnumber, " +
            "a.opptitle, " +
            "c.competitionid, " +
            "c.competitiontitle, " +
            "To_char(c.closingdate,'mm/dd/yyyy') " +
            "from " +
            "topportunity a, " +
            "topportunity_cfda b, " +
            "tcompetition c, " +
            "tformdata d  " +
            "where " +
            "d.fundoppnumber=a.oppnumber and " +  
            "a.opportunity_id=b.opportunity_id and " +
            "((d.cfdanumber= b.cfdanumber) or (d.cfdanumber is null and b.cfdanumber is null)) and " +
            "b.opp_cfda_id =c.opp_cfda_id and ((d.competitionid=c.competitionid) or (d.competitionid is null and c.competitionid is null)) and " +
            "d.processid='" + (processId == null ? null : processId.replace("'", "''")) + "'";
            _log.debug("GGWFProcessRule sql=" + sql + "=");
                        
            ResultSet rs = jdbc.query(sql);
            String[] fields;
            
            // Seven columns, in select order. If there is no row, all stay null; only the
            // competition fields are turned into empty text in the message. If the read throws,
            // no mail is sent.
            int length=7;
            fields = new String[length];
            
            try {
            	if(rs.next())
	        	for (int i=0;i<length;i++) {
	        	fields[i] = rs.getString(i+1);
	        	}
	        	
	        } catch(Exception e) {
              _log.error("GGWFProcessRule: Query exception ",e);    	
              fields = null;
            }
            		  
            try {
              	// A close failure is logged and the mail is still built.
              	if(rs!=null) rs.close();
            } catch(Exception e) {
              	_log.error("GGWFProcessRule: Could not create ResultSet ",e);
            }       
            if (fields == null) {
            	return;
            }
			HashMap hashM = new HashMap();
			
			hashM.put(FieldNames.CONTENT, "Dear " + agencyName + "'s Agency:" + "\n" + "\n" + "Your agency has received an application at Grants.gov and is ready for retrieval.\n"
					+ "\nType: " + "GRANT" 
					+ "\n\nGrants.gov Tracking Number: " + processId 
					+ "\n\nDUNS Number: " + fields[0] 
					+ "\n\nApplication Name: " + fields[1] 
					+ "\n\nOpportunity Number: " + fields[2] 
					+ "\n\nOpportunity Name: " + fields[3] 
					+ "\n\nCompetition ID: " + Helper.nullToEmptyString(fields[4])
					+ "\n\nCompetition Name: " + Helper.nullToEmptyString(fields[5])
					+"\n\nClosing Date: " + fields[6] 
					+ "\n\nIf you have further questions regarding this matter, please contact your Program Advisor at Grants.gov."
					+ "\n\nThank you,"
					+  "\n\nGrants.gov Customer Support" 
					+  "\nwww.support@brivonia.gov" 
					+  "\n800.518.4726 (7 a.m. - 9 p.m. ET)"
					);
			hashM.put(FieldNames.SUBJECT, "Grants.gov Applications are Ready for Retrieval for " + processId);
			
			hashM.put(FieldNames.EMAILADDRESS, agencyEmail);
			MessageDocument mailDoc = new MessageDocument("notification", "", hashM);
			try {
				if (_log.isDebugEnabled()) {
					_log.debug("Sending agency email to :" + agencyEmail);
				}
				// Failures are logged and not rethrown, so getWFProcess still completes after the
				// status change.
				jmsProNotificationQ.send(mailDoc);
			}
			catch (Exception pe) {
				_log.fatal("!!!! Cannot request to send error Email because JMS error. ProcessingException: " + pe.getLocalizedMessage(), pe);
			}
		}
		else {
			_log.warn("Agency appears to have no Contact E-mail.  Sending no notification");
		}
	}
	
	/**
	 * Manual run against one fixed work item id.
	 */
	public static void main(String[] args) {
		try {
			GGWFProcessRule pr = new GGWFProcessRule();
			int result = pr.getWFProcess("GRANT00004995");
			if (_log.isDebugEnabled()) {
				_log.debug("Result: " + result);
			}
		}
		catch(Exception e) {
			if (_log.isDebugEnabled()) {
				_log.debug("Exception: " + e.getMessage());
			}

		}
	}
}

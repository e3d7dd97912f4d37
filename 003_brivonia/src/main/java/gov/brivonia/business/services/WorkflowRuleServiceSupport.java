/*
 * Runs the workflow that follows a grant application's submission, keyed by its receipt id, and
 * tells the owning agency that the application can be downloaded. obtainWFProcess sets a status
 * and loads the TFORMDATA row through getTformData. It then stores a submitted application and,
 * after that, a zipped one built with the agency's download preference from TGroups. Finally it
 * sets a second status and calls sendNotification. Both notification methods read TGroups rows
 * whose id joins the configured grouping tag, the agency code and a suffix, decide whether to
 * send, and query opportunity and competition details for the email. Failures in obtainWFProcess
 * set a fallback status, record an Error and rethrow; notification failures are only logged.
 */
package gov.brivonia.business.services;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.Operational.BusinessClasses.FieldNames;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;
import com.trw.InFlowSuite.Operational.UtilityClasses.DateConversion;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.BusunessFactoryService;
import gov.brivonia.business.interfaces.GrantApplicationDAO;
import gov.brivonia.business.interfaces.WorkflowRuleService;
import gov.brivonia.business.vo.ReadyForDownloadEmailVO;
import gov.brivonia.business.vo.WorkflowEmailVO;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.GGApplicationDataAccess;
import gov.brivonia.server.appsys.processing.ApplicantsApplication;
import gov.brivonia.server.appsys.processing.SubmissionMetaData;
import gov.brivonia.server.appsys.processing.SubmittedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplication;
import gov.brivonia.server.appsys.processing.ZippedApplicationPreference;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.dao.TFormDataDao;
import gov.brivonia.server.dao.application.DAOFactory;
import gov.brivonia.server.dao.application.TGroupsDAO;
import gov.brivonia.server.dao.appsys.FormDAO;
import gov.brivonia.server.dao.appsys.FormDAOFactory;
import gov.brivonia.server.security.Agency;
import gov.brivonia.server.valueObject.TFormData;
import gov.brivonia.server.valueObject.opportunity.TGroups;
import gov.brivonia.webservice.dao.GrantS2SDao;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class WorkflowRuleServiceSupport implements WorkflowRuleService {

	/**
	 * The logger name comes from a lazily filled static Class field. The first evaluation loads
	 * the class by name and caches it in workflowRuleServiceSupportClass, and later evaluations
	 * reuse it. Because loadClass turns ClassNotFoundException into NoClassDefFoundError, a failed
	 * lookup aborts class initialization.
	 */
	private static Logger log = Logger.getLogger((WorkflowRuleServiceSupport.workflowRuleServiceSupportClass == null?
			WorkflowRuleServiceSupport.workflowRuleServiceSupportClass = loadClass("gov.brivonia.business.services.WorkflowRuleServiceSupport"):
				WorkflowRuleServiceSupport.workflowRuleServiceSupportClass).getName());

	/**
	 * Returns 0 on success, and no path returns anything else, since every failure ends in a
	 * GrantsBusinessException. The order is required: the submitted application must be inserted
	 * before the zipped one is built from it, and the second status update runs only after both
	 * inserts succeed.
	 */
	public int obtainWFProcess(String receiptId) throws GrantsBusinessException {
		log.error("In obtainWFProcess method of WorkflowRuleServiceSupport ");
		
		System.currentTimeMillis();
		
		// Null and empty ids are rejected before any status is written; a string of spaces passes
		// this check.
		if (receiptId==null || "".equals(receiptId)) {
			throw new GrantsBusinessException("Cannot obtain workflow process -- Receipt Id cannot be null or blank");
		}
		
		BusunessFactoryService factory = BusinessFactory.getInstance();	
		GrantApplicationDAO grantAppDAO=null;
		FormDAO formDAO=null;
		// Declared before the try so that both catch blocks can fill in and log the same record.
		gov.brivonia.framework.shared.persistence.Error error=new gov.brivonia.framework.shared.persistence.Error();
		String aorname=null;
		String submissionname=null;
		Date datereceived=null;	
		TFormData formData=null;
		
		try {		
			// This status is set before any lookup, so if a later step fails, the catch blocks
			// overwrite it with "PackagingProcess".
			ServiceUtil.updateApplicationStatus("Processed",receiptId,"","");	
			
			grantAppDAO = factory.getGrantApplicationDAO();
			formDAO=  FormDAOFactory.getFormDAO();
			ApplicantsApplication applApp=null;
			formData= getTformData(receiptId);
			// getTformData returns null when no GRANT row matches. Throwing here sends that case
			// through the same status reset and error logging as any other failure.
			if(formData==null){
				throw new Exception("Unable to obtain TFormData for receipt id:"+receiptId);
			}
			aorname=formData.getAORNAME();
			submissionname=formData.getSUBMISSIONNAME();
			// DATERECEIVED is parsed with the date format configured under the name DBDATEFORMAT.
			datereceived=DateConversion.convertByName("DBDATEFORMAT",formData.getDATERECEIVED());
			SubmissionMetaData subMtDt = new SubmissionMetaData(aorname,submissionname,receiptId, datereceived);
			applApp = grantAppDAO.getApplicantsApplication(receiptId);
			SubmittedApplication subApp = new SubmittedApplication(applApp,subMtDt);
			 grantAppDAO.insertSubmittedApplication(subApp);
			
			// The Agency is built only from the agency id on the form data, through the Agency
			// constructor.
			Agency agency = getOwningAgency(formData.getAGENCYID());
			//get agency download preference
			DAOFactory daoFactory = DAOFactory.getDAOFactory();
			TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO(); 
			String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
			// For grouping tag "GT" and agency code "ABC" the id is "GT-ABC-AgencyDownload". When
			// no row exists, the agency keeps whatever download preference it had after
			// construction.
			TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + agency.getCode() + "-AgencyDownload",false);
			
			if (tGroups!=null) {
				agency.setDownloadPreference(tGroups.getValue());
			} 
			ZippedApplicationPreference zipPref = new ZippedApplicationPreference
			(agency.getDownloadPreference());
			
			log.error("After ZippedApplicationPreference");
			
			ZippedApplication zippedApp = new ZippedApplication
			(subApp,zipPref,formDAO);
			
			grantAppDAO.insertZippedApplication(zippedApp); 
			log.error("Setting status to ReadyForDownload");
			ServiceUtil.updateApplicationStatus("Validated",receiptId.toString(),"","");
			String userID = formData.getOWNER();
			// The mail query and send steps catch their own exceptions inside sendNotification.
			// Anything else it throws, such as a failing TGroups lookup, reaches the catch blocks
			// below and resets the status to "PackagingProcess".
			sendNotification(userID, agency, receiptId);

			return 0;

		} catch(Exception e) {
			log.error("GGWFProcessRule.getWFProcessRule: Exception. "+ 
					e.getLocalizedMessage()+" Returning 0", e);
			// A failure of the fallback status update is only logged, so the Error record and the
			// rethrow still happen.
			try{
				ServiceUtil.updateApplicationStatus("PackagingProcess",receiptId.toString(),"","");
			}catch(Exception ex){
				log.error(ex.getMessage());
			}
			error.setErrorDate(new Date());
			error.setItemId("Workflow Service Problem");
			error.setErrorCode(new Long(1L));
			if(e.getMessage()!=null){
				error.setErrorMessage(e.getMessage());
			}else{
				error.setErrorMessage(" Unable to obtain error message from exception in workflow:");
			}
			error.setServiceCode("svcworkstation");
			error.setSystemId("WORKFLOW");
			error.setTrackingNumber(receiptId);
			
			ServiceUtil.logError(error);
			// The original exception is kept as the cause, so callers get both its message and its
			// stack.
			throw new GrantsBusinessException(e.getMessage(), e);

		} catch(Throwable ex){
			// Receives Errors and other Throwables that the Exception block does not catch. It
			// handles them the same way and converts them into the checked
			// GrantsBusinessException.
			log.error("GGWFProcessRule.getWFProcessRule: Exception. "+ 
					ex.getLocalizedMessage()+" Returning 0", ex);
			try{
				ServiceUtil.updateApplicationStatus("PackagingProcess",receiptId.toString(),"","");
			}catch(Exception e){
				log.error(e.getMessage());
			}
			error.setErrorDate(new Date());
			error.setItemId("Workflow Service Problem");
			error.setErrorCode(new Long(1L));
			if(ex.getMessage()!=null){
				error.setErrorMessage(ex.getMessage());
			}else{
				error.setErrorMessage(" Unable to obtain error message from exception in workflow:");
			}
			error.setServiceCode("svcworkstation");
			error.setSystemId("WORKFLOW");
			error.setTrackingNumber(receiptId);
			
			ServiceUtil.logError(error);
			throw new GrantsBusinessException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Sends at most one ready-for-download email for processId. It stops without sending when the
	 * agency never notifies, when notify-on-first is set and the user already has more than one
	 * application ready, when no contact email is stored, or when the detail query finds no row or
	 * fails.
	 */
	public void sendNotification(String userId, Agency agency, String processId) {
		log.info("ReadyForDownload email process -- begin");
		GGApplicationDataAccess da = new GGApplicationDataAccess();
		JDBC jdbc=null; 
		
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		String TGROUPS_ID_PREFIX = AGENCY_GROUPINGTAG + "-" + agency.getCode();
		
		//get agency notification preference
		String tGroupsId = TGROUPS_ID_PREFIX + "-AgencyNotify";
		log.debug("Load tGroups by id=" + tGroupsId);
		TGroups tGroups = tGroupsDAO.getTGroupsById(tGroupsId,false);
		// "1" is the default and is replaced only by a non-null, non-empty stored value, so a
		// missing or blank row leaves "1" in place.
		agency.setNotificationPreference("1");
		if (tGroups != null && tGroups.getValue() != null && !tGroups.getValue().equals("")) {
			agency.setNotificationPreference(tGroups.getValue());
		}
		log.debug("Agency notification preference=" + agency.getNotificationPreference());
		if (agency.isNeverNotify()) {
			log.info("Agency notification preference is set to '1' [Never notify] -- not sending notification");
			return;
		}
		if (agency.isNotifyOnFirst()) {
			log.debug("loading available applications for download");
			Vector totalApps = da.getDisplayData(userId, null);
			int count = totalApps.size();
			log.info("Agency [" + agency + 
					"] user [" + userId +
					"] has a total of " + count + " application(s) ready for download.");
			// Only checked under notify-on-first. A count of 1 goes on to send; a count of 2 or
			// more returns here.
			if (count > 1) {
				log.info("Agency should have already been notified to download applications -- not sending notification");
				return;
			}
		}
		log.info("Prepare ReadyForDownloadEmailVO for sending notification");
		ReadyForDownloadEmailVO email = new ReadyForDownloadEmailVO();
		email.setTrackingNum(processId);
		//get agency contact email
		log.debug("Get agency contact email");
		tGroupsId = TGROUPS_ID_PREFIX + "-AgencyContactEMail";
		tGroups = tGroupsDAO.getTGroupsById(tGroupsId,false);
		if (tGroups!=null) {
			email.setRecipientEmail(tGroups.getValue());
		} 
		log.debug("ReadyForDownloadEmailVO will be sent to:"+email.getRecipientEmail());
		// The contact email is required. The contact name below is optional, and a missing row
		// leaves the name unset.
		if (!email.hasRecipientEmail()) {
			log.warn("Cannot load [" + tGroupsId + "] value from TGROUPS");
			return;
		}
		//get agency contact name
		log.debug("Get agency contact name");
		tGroupsId = TGROUPS_ID_PREFIX + "-AgencyContactName";
		tGroups = tGroupsDAO.getTGroupsById(tGroupsId,false);
		if (tGroups!=null) {
			email.setAgencyName(tGroups.getValue());
		} 
		log.debug("Agency POC="+email.getAgencyName());
		//get application information for email
		if (jdbc==null) {
			jdbc = JDBC.getInstance();
		}
		// Looks in two sets of opportunity tables, the plain ones and the _2006 ones, joined by
		// UNION, which also drops duplicate rows. The OR clauses let a null cfda number or
		// competition id match a null on the other side. Only the first returned row is read.
		String sql="SELECT d.dunsnumber, " +
					"d.submissionname, " +
					"a.oppnumber, a.opptitle, " +
					"c.competitionid, c.competitiontitle, " +
					"To_char(c.closingdate,'mm/dd/yyyy') " +
					"FROM topportunity a, topportunity_cfda b, tcompetition c, tformdata d " +
					"WHERE d.fundoppnumber = a.oppnumber " +
					"AND a.opportunity_id = b.opportunity_id " +
					"AND ((d.cfdanumber = b.cfdanumber) " +
					"OR (d.cfdanumber is null AND b.cfdanumber is null)) " +
					"AND b.opp_cfda_id = c.opp_cfda_id " +
					"AND ((d.competitionid = c.competitionid) " +
					"OR (d.competitionid is null AND c.competitionid is null)) " +
					"AND d.processid='" + quoteSql(processId) + "' " + 
					"UNION " +
					"SELECT d.dunsnumber, " +
					"d.submissionname, " +
					"a.oppnumber, a.opptitle, " +
					"c.competitionid, c.competitiontitle, " +
					"To_char(c.closingdate,'mm/dd/yyyy') " +
					"FROM topportunity_2006 a, topportunity_cfda_2006 b, tcompetition_2006 c, tformdata d " +
					"WHERE d.fundoppnumber = a.oppnumber " +
					"AND a.opportunity_id = b.opportunity_id " +
					"AND ((d.cfdanumber = b.cfdanumber) " +
					"OR (d.cfdanumber is null AND b.cfdanumber is null)) " +
					"AND b.opp_cfda_id = c.opp_cfda_id " +
					"AND ((d.competitionid = c.competitionid) " +
					"OR (d.competitionid is null AND c.competitionid is null)) " +
					"AND d.processid='" + quoteSql(processId) + "'";
		
		log.debug("ReadyForDownloadEmailVO info sql="+sql+"=");
		ResultSet rs=null;
		try {
			rs = jdbc.query(sql);
			// Columns are read by position, in the order of the select list: DUNS, submission
			// name, opportunity number and title, competition id and title, and the closing date
			// formatted as mm/dd/yyyy.
			if (rs.next()) {
				email.setDuns(rs.getString(1));
				email.setApplicationName(rs.getString(2));
				email.setOpportunityNumber(rs.getString(3));
				email.setOpportunityName(rs.getString(4));
				email.setCompetitionId(rs.getString(5));
				email.setCompetitionName(rs.getString(6));
				email.setClosingDate(rs.getString(7));
			}
			else {
				log.error("Could not load ReadyForDownloadEmailVO information -- not sending notification");
				return;
			}
		} 
		catch (Exception e) {
			log.error("Exception caught retrieving ReadyForDownloadEmailVO info:\n"+e.getMessage());
			return;
		}
		finally {
			// Runs on every path, including both early returns above, so the result set is always
			// handed to GrantS2SDao.close.
			GrantS2SDao.close(rs);
		}
		// send ready for download email to agency
		log.error("Before sending to Email service ");
		try {
			log.debug("Sending agency email to:"+email.getRecipientEmail());
			MailUtil mail = new MailUtil();
			// Mail failures are logged and swallowed, so the caller sees no error from sending.
			mail.sendMail(email);
		} catch (Exception pe) {
			log.fatal("Exception caught trying to send notification:\n" + pe.getMessage());
		}
	}
	
	/**
	 * Builds the message text itself and sends it as a WorkflowEmailVO. Email and name start from
	 * the agency's contact and are replaced by TGroups rows when present. The notification
	 * preference is read again after the email check, and that later value drives the never-notify
	 * and notify-on-first decisions.
	 */
	public void sendNotifyEmail(String userID, Agency agency, String processId) {
		GGApplicationDataAccess da = new GGApplicationDataAccess();
		JDBC jdbc=null; 
		
		DAOFactory daoFactory = DAOFactory.getDAOFactory();
		TGroupsDAO tGroupsDAO = daoFactory.getTGroupsDAO();
		String AGENCY_GROUPINGTAG = SystemConfiguration.getString("GROUPINGTAG");
		
		//get agency notification preference
		TGroups tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + agency.getCode() + "-AgencyNotify",false);
		agency.setNotificationPreference("1");
		if (tGroups!=null){
			if (tGroups.getValue()!=null && (!tGroups.getValue().equals(""))){
				agency.setNotificationPreference(tGroups.getValue());
			}
		}
		log.debug("Agency notification preference=" + agency.getNotificationPreference());
		
		//get agency email and name  
		String agencyEmail = agency.getContact().getEmail();
		String agencyName = agency.getContact().getName();
		tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + agency.getCode() + "-AgencyContactEMail",false);
		if (tGroups!=null){
			// Any matching row replaces the contact email, even one whose value is null or empty;
			// the check below then stops the method.
			agencyEmail = tGroups.getValue();
			log.debug("Sending ready for download to:"+agencyEmail);
		}
		tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + agency.getCode() + "-AgencyContactName",false);
		if (tGroups!=null){
			agencyName = tGroups.getValue();
			log.debug("Sending ready for download to agency POC: "+agencyName);
		}
		
		
		if (agencyEmail == null || "".equals(agencyEmail)){
			
			log.warn("Agency appears to have no Contact E-mail.  Sending no notification");
			return;
		}
		tGroups = tGroupsDAO.getTGroupsById(AGENCY_GROUPINGTAG + "-" + agency.getCode() + "-AgencyNotify",false);
		agency.setNotificationPreference("1");
		if (tGroups!=null){
			if (tGroups.getValue()!=null && (!tGroups.getValue().equals(""))){
				agency.setNotificationPreference(tGroups.getValue());
			}
			log.debug("Agency Notify is "+agency.getNotificationPreference());
		}
		if (agency.isNeverNotify()) {
			return;
		}
		if (agency.isNotifyOnFirst()) {
			Vector totalApps = da.getDisplayData(userID, null);
			log.debug("Agency "+agency+ " user " +userID+" already has a total of "+totalApps.size()+" applications ready for download.");
			if (totalApps.size() > 1) {

				return;
			}
		}
		// fetch application information for email
		if (jdbc==null) {
			jdbc = JDBC.getInstance();
		}
		String sql="select d.dunsnumber, d.submissionname, a.oppnumber, a.opptitle, c.competitionid, c.competitiontitle, To_char(c.closingdate,'mm/dd/yyyy') " +
		"from topportunity a, topportunity_cfda b, tcompetition c, tformdata d " +
		" where d.fundoppnumber=a.oppnumber " +
		"and a.opportunity_id=b.opportunity_id " +
		"and ((d.cfdanumber= b.cfdanumber) or (d.cfdanumber is null and b.cfdanumber is null)) " +
		"and b.opp_cfda_id =c.opp_cfda_id " +
		"and ((d.competitionid=c.competitionid) or (d.competitionid is null and c.competitionid is null)) " +
		"and d.processid='"+quoteSql(processId)+"'";
		
		log.debug("GGWFProcessRule sql="+sql+"=");
		// The query runs outside the try, so an exception it throws propagates to the caller
		// instead of being logged.
		ResultSet rs = jdbc.query(sql);
		int length=7;
		String[] fields = new String[length];
		try {
			// If no row matches, fields stays an array of seven nulls and the method goes on to
			// send. Only an exception while reading sets fields to null.
			if (rs.next()) {
				for (int i=0;i<length;i++) {
					fields[i] = rs.getString(i+1);
				}
			}
		}
		catch (Exception e) {
			log.error("GGWFProcessRule: Query exception ",e);
			fields = null;
		}
		try {
			if (rs!=null) {
				rs.close();
			}
		}
		catch (Exception e) {
			log.error("GGWFProcessRule: Could not create ResultSet ",e);
		}
		// Past this point fields holds seven entries. The two competition values go through
		// Helper.nullToEmptyString; other null entries are concatenated as the text "null".
		if (fields == null) {
			return;
		}
		// send ready for download email to agency
		String content ="Dear "+agencyName+"'s Agency:\n\n" +
		"Your agency has received an application at Grants.gov " +
		"and is ready for retrieval.\n" +
		"\nType: GRANT"+
		"\n\nGrants.gov Tracking Number: " + processId +
		"\n\nDUNS Number: "+fields[0]+
		"\n\nApplication Name: "+fields[1]+
		"\n\nOpportunity Number: "+fields[2]+
		"\n\nOpportunity Name: "+fields[3]+
		"\n\nCompetition ID: "+Helper.nullToEmptyString(fields[4])+
		"\n\nCompetition Name: "+Helper.nullToEmptyString(fields[5])+
		"\n\nClosing Date: "+fields[6]+
		
		"\n\nIf you have further questions regarding this matter, please contact your Program Advisor at Grants.gov.\n\n"+
		"Thank you,"+
		"\n\nGrants.gov Customer Support\n"+
		"www.support@brivonia.gov\n"+
		"800.518.4726 (7 a.m. - 9 p.m. ET)";
		String subject = "Grants.gov Applications are Ready for Retrieval for "+processId;
		
		HashMap hashM = new HashMap();
		hashM.put(FieldNames.CONTENT, content);
		hashM.put(FieldNames.SUBJECT, "Grants.gov Applications are Ready for Retrieval for "+processId);
		hashM.put(FieldNames.EMAILADDRESS, agencyEmail);
		log.error("Before sending to Email service ");

		
		WorkflowEmailVO vo = new WorkflowEmailVO();
		vo.setApplicantEmailAddress(agencyEmail);
		vo.setEmailHeader(subject);
		vo.setEmailBody(content);
		vo.setEmailSubject(subject);
		vo.setReceiptId(processId);
		// "Validated" is the status obtainWFProcess sets just before it notifies.
		vo.setStatus("Validated");
		
		try {
			if (log.isDebugEnabled()){
				log.debug("Sending agency email to :" + agencyEmail);
			}
			MailUtil mail = new MailUtil();
			mail.sendMail(vo);
			
		} catch (Exception pe) {
			// Send failures are logged at fatal level only; the method still returns normally.
			log.fatal("!!!! Cannot request to send error Email because JMS error. ProcessingException: " + pe.getLocalizedMessage(), pe);
		} 
	}

	/**
	 * Builds the Agency from its id alone; no lookup happens beyond the constructor.
	 */
	private Agency getOwningAgency(String agencyId){

		Agency agency = new Agency(agencyId);
		return agency;
	}
	/**
	 * Returns the first TFORMDATA row whose PROCESSID and RECEIPTID both equal the receipt id and
	 * whose FORMTYPE is GRANT, or null when none match. With several matches, the row that comes
	 * first is whatever the database returns first, since the query has no ORDER BY.
	 */
	public TFormData getTformData(String receiptId) throws Exception {
		if (receiptId == null || "".equals(receiptId)){
			throw new Exception("Cannot load application info -- Receipt id cannot be null or blank");
		}
		TFormDataDao dao = new TFormDataDao();
		StringBuffer query;
		TFormData formdata=null;
		query = new StringBuffer("SELECT ");
		query.append(" * "); 
		query.append(" from ");
		query.append("TFORMDATA");
		query.append(" WHERE ");
		query.append("PROCESSID");
		query.append(" = ");
		query.append("'");
		query.append(quoteSql(receiptId));
		query.append("'");
		query.append(" AND ");
		query.append("RECEIPTID");
		query.append(" = ");
		query.append("'");
		query.append(quoteSql(receiptId));
		query.append("'");
		query.append(" AND FORMTYPE = 'GRANT' ");

		JDBC jdbc = JDBC.getInstance();
		ResultSet rs = jdbc.query(query.toString());
		// TFormDataDao.getResultList maps the rows of the result set into the list; only its first
		// element is used.
		List list = dao.getResultList(rs);
		if(!list.isEmpty()){
			formdata=(TFormData)list.get(0);
		}
		return  formdata;
	}

	// doubles single quotes so the value cannot leave its SQL string literal
	private static String quoteSql(String value) {
		// For example, O'Brien becomes O''Brien. A null value stays null, and when concatenated
		// into SQL it becomes the text null inside the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	
	/**
	 * Filled on first use by the logger initializer and reused afterwards.
	 */
	static Class workflowRuleServiceSupportClass;

	/**
	 * Turns the checked ClassNotFoundException into an Error, so it can be used inside a static
	 * field initializer.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

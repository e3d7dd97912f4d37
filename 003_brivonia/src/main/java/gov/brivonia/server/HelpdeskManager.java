package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.JDBC;
import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.apply.ifs.audit.AuditService;
import gov.brivonia.apply.ifs.audit.bo.AuditEvent;
import gov.brivonia.apply.ifs.exception.DataAccessException;
import gov.brivonia.apply.ifs.reports.exceptions.SubmissionStatusRetrievalException;
import gov.brivonia.apply.ifs.reports.web.bean.SubmissionReport;
import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.server.TableBeans.CCRBean;
import gov.brivonia.server.appsys.util.Helper;
import gov.brivonia.server.bo.OrgReportFormBean;
import gov.brivonia.server.ccr.Duns;
import gov.brivonia.server.dao.TFormDataDao;
import gov.brivonia.server.dao.TStatusDao;
import gov.brivonia.server.dao.UserDAO;
import gov.brivonia.server.dao.ldap.LdapUserDAO;
import gov.brivonia.server.ldap.ApplicantInfo;
import gov.brivonia.server.ldap.ApplicantRegistrationLevel;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.valueObject.TFormData;
import gov.brivonia.server.valueObject.TStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/*
 * HelpdeskManager
 * 
 * Helper class to manage data information used by the Helpdesk and other
 * SuperUser functions.
 * 
 */
public class HelpdeskManager
{
	private static Logger _log = Logger.getLogger(HelpdeskManager.class);

	// connection to the database
	private static JDBC jdbc = JDBC.getInstance();

	// dun phrase to search for in roles
	private static final String DUNS_PREFIX = "DUNS_";

	// reject status variables
	private static final String rejectMessage = "RejectMessage";

	public static final String rejectStr = "Rejected with Errors";

	// field not available str
	private static final String NOT_AVAILABLE = "Not Available";

	// orc user prefix to remove
	private static final String ORC_PREFIX = "ORC-";

	/*
	 * getApplicantChecklistForm( String )
	 * 
	 * Create and populate an Applicant Check List Form based on the user id.
	 * 
	 * @param, user : String, a grants user name
	 * 
	 * @param, duns : String, a duns value
	 * 
	 * @return ApplicantChecklistForm object
	 */

	public ApplicantChecklistForm getApplicantChecklistForm(String user, String duns)
	{
		ApplicantChecklistForm checklist = new ApplicantChecklistForm();
		AuditService auditService = new AuditService();		
		checklist.setUid(user);
		int dunsCount = 0;
		// for filling ApplicantChecklistForm
		Date registerDate = null;
		Date AORDate = null;
		String actionId = "";
		String itemtype = "";
		String performedBy = "";
		String ggUser = GgSystemConfig.getORCUSERPREFIX() + user;
		String DUNS_ = "DUNS_";
		
		if (duns == null || ("".equals(duns)) ) {
			duns = "";
			String[] roles = User.getRoles(ggUser);

			for (int i = 0; roles != null && i < roles.length; i++){
				if (roles[i].indexOf(DUNS_) != -1){
					duns = Helper.replace(roles[i], DUNS_, "");
					dunsCount++;
					_log.info("The user with userId=" + ggUser + " has the DUNS of " + duns);
				}
			}			
		}

		checklist.setDuns(duns);

		/*
		 * CHECK THE DUNS - does this DUNS # exist in the DUNS table? Does it
		 * have an mpin and a value for the E-Biz POC E-mail?
		 */
		if (duns.length() == 9)
		{
			duns = duns + "0000";
		}
		CCRBean ccr = getCcrBean(duns);

		if (ccr != null)
		{
			checklist.setValidDuns(true);
			String mpin = ccr.getMpin();
			if (mpin != null && !"".equals(mpin))
			{
				checklist.setMpinExists(true);
			}
			else
			{
				_log.warn("Could not get an mpin for : " + duns);
			}

			String ebizEmail = ccr.getElecbusemail();
			if (ebizEmail != null && !"".equals(ebizEmail))
			{
				checklist.setEbizPOCExists(true);
			}
			else
			{
				_log.warn("Could not get an E-Biz POC E-mail for : " + duns);
			}

		}
		else
		{
			_log.warn("Could not get information from database for : " + duns);
		}

		/*
		 * CHECK THE ORC REGISTRATION CHECK THE GRANTS.GOV REGISTRATION CHECK
		 * THE GRANTS.GOV AO ROLE WITH THIS DUNS #
		 */

		boolean registered = false;

		try
		{
			registered = LdapUtils.isValidORCUser(ggUser);
			if (registered)
			{
				checklist.setRegisteredWithORC(registered);
			}
			else
			{
				_log.warn("User not registered with ORC : " + user);
			}
		}
		catch (GrantsBusinessException e)
		{		
			_log.error(e);
		}

		try { registered = LdapUtils.isValidIFSUser(ggUser); } catch (GrantsBusinessException e) { _log.error(e); registered = false; }
		if (registered)
		{
			checklist.setRegisteredWithGrantsGov(registered);
		}
		else
		{
			_log.warn("User not registered with GrantsGov : " + ggUser);
		}

		// check to make sure they are both of the duns (the duns of their entry) and
		// in the authorized applicant group
		LDAP ldap = new LDAP();
		boolean inDuns;
		try
		{
			inDuns = duns.equals(LdapUtils.getDuns(ggUser));
		}
		catch (GrantsBusinessException e)
		{
			_log.error(e);
			inDuns = false;
		}
		boolean authorized = ldap.isUserInGroup(ggUser, GgSystemConfig.getAUTHORIZEDAPPLICANT());

		if (authorized && inDuns)
		{
			checklist.setAuthorizedSubmitter(true);
		}
		else
		{
			_log.warn("User not authorized for DUNS : " + duns + " User : " + ggUser);
		}

		// get the Date Registered by:
		// searching the audit report for a "User" ITEM TYPE
		// with an ACTION of "Register"
		// use the most recent match of this pair as the DATE REGISTERED
				
		List audits = new ArrayList();
	    try
	    {
	      audits = auditService.getAuditReportList(ggUser);	     
	    }
	    catch (DataAccessException ex)
	    {
	      _log.error("AuditReportSrvlet Exception: ", ex);
	    }
	
	    for (int i = 0; i < audits.size(); i++) {
	      AuditEvent auditEvent = (AuditEvent) audits.get(i);
	      
	      actionId = auditEvent.getActionId();	
	      itemtype = auditEvent.getItemTypeId();
	      performedBy = auditEvent.getPerformedById();
	    
	      if (actionId.equals("Register") && itemtype.equals("User")) {
		        // set the most recent date for action
		        if (registerDate == null || registerDate.compareTo(auditEvent.getTimeStamp()) < 0) {		        	
		          registerDate = auditEvent.getTimeStamp();		        	
		        }
		      }
	      // Setting AOR date
			if (performedBy.indexOf(duns) > -1
			   && ((actionId.equals("Grant") || actionId.equals("Revoke")) && itemtype.equals("AOR Role"))) {
				// set the most recent date for action
					if (AORDate == null || AORDate.compareTo(auditEvent.getTimeStamp()) < 0) {
					  AORDate = auditEvent.getTimeStamp();
				  }
			 } 
	    }	
		checklist.setAORDate(AORDate);
		checklist.setRegisterDate(registerDate);	
		return checklist;
	}

	/***************************************************************************
	 * getSubmissionReport( String )
	 * 
	 * Checks submission via tracking number. Checks DUNS associated with
	 * submission. Checks that user associated with submission matches USERID.
	 * 
	 * @param, trackingNo : String, a processId
	 * 
	 * @return SubmissionReport object
	 */
	public SubmissionReport getSubmissionReport(String trackingNo)
			throws SubmissionStatusRetrievalException
	{		
		trackingNo = trackingNo.toUpperCase();
		SubmissionReport subReport = new SubmissionReport();
		
		TFormDataDao formDao = new TFormDataDao();
		TStatusDao statusDao = new TStatusDao();
		TFormData form = new TFormData();
		TStatus status = new TStatus();
		form.setRECEIPTID(trackingNo);
		List submissionFormDataList = null;
		List statusList = null;

		try
		{
			submissionFormDataList = formDao.searchMatching(form);
		} 
		catch (Exception e) 
		{
			_log.error("Unable to retrieve submission form data for " + trackingNo + ": ", e);
			throw new SubmissionStatusRetrievalException("Unable to retrieve submission form data for "
														+ trackingNo);
		}
		TFormData subform= new TFormData();
		if(submissionFormDataList != null && submissionFormDataList.size() > 0)
			subform = (TFormData) submissionFormDataList.get(0);
		
		/******************************************************************************************
		 * Setting the tracking number and default values for applicationDuns and agency on the
		 * SubmissionReport Bean
		 */		
		subReport.setTrackingNo(trackingNo);
		subReport.setApplicationDuns(NOT_AVAILABLE);
		subReport.setAgency(NOT_AVAILABLE);
		
		/******************************************************************************************
		 * Retrieving application duns and agency from the TFormData Bean value object and setting
		 * on the SubmissionReport.
		 */
		if(subform != null){
			if((subform.getDUNSNUMBER() != null) && !("".equals(subform.getDUNSNUMBER())))
				subReport.setApplicationDuns(subform.getDUNSNUMBER());

			if((subform.getAGENCYNAME() != null) && !("".equals(subform.getAGENCYNAME())))
				subReport.setAgency(subform.getAGENCYNAME());
		}
		
		/******************************************************************************************
		 * Retrieving the Status (rejected, received, etc)
		 */
		status.setPROCESSID(trackingNo);
		
		try
		{
			statusList = statusDao.searchMatching(status);
		} 
		catch (Exception e) 
		{
			_log.error("Exception caught while searching for status data for " + trackingNo + ": ", e);
			throw new SubmissionStatusRetrievalException("Unable to retrieve submission status data for "
														+ trackingNo);
		}
		TStatus statform= new TStatus();
		String owner = "";
		
		if(statusList != null && statusList.size() > 0){
			statform = (TStatus) statusList.get(0);
		
			if(statform != null){
				String recDate = statform.getTIMESTAMP();			
				
				SimpleDateFormat sformat = new SimpleDateFormat(SystemConfiguration.getString("DBDATEFORMAT"));
				SimpleDateFormat displayformat = new SimpleDateFormat(SystemConfiguration.getString("DATETIMEFORMAT"));
	
				try{
					Date subDate = sformat.parse(recDate);
					if(subDate != null)
						recDate = displayformat.format(subDate);
					else
						recDate = NOT_AVAILABLE;
				}
				catch (Exception e){
					_log.error("Exception parsing date " + e);
					recDate = NOT_AVAILABLE;
				}
				subReport.setReceivedDate(recDate);
			
				/******************************************************************************************
				 * Retrieving userId and setting on the SubmissionReport.
				 */		
				owner = statform.getOWNER();			
				if (owner != null)
					owner = owner.trim();
				if ( owner != null && !"".equals(owner)){
					if(owner.startsWith(ORC_PREFIX)){
						subReport.setUserId(owner.substring(ORC_PREFIX.length()));
					}
					else{
						subReport.setUserId(owner);
					}
				}
				else{
					subReport.setUserId(NOT_AVAILABLE);
				}
			}
			
			/******************************************************************************************
			 * Retrieving status and setting on the SubmissionReport.
			 */
			subReport.setStatus(statform.getSTATUS());
			
			if(rejectStr.equals(statform.getSTATUS())){
				subReport.setStatus("<a href=\""+rejectMessage+"?processID="+encodeQueryValue(trackingNo)+"\">"
						+rejectStr+"</a>");
			}
			
			/******************************************************************************************
			 * Retrieving duns, name of applicant setting on the SubmissionReport.
			 */		
			if (owner != null && !"".equals(owner))
			{
				subReport.setUserDuns(getUserDuns(owner)); 
	
				String userDuns = getUserDuns(owner);
				if ( userDuns != null && !"".equals(userDuns)){
					subReport.setUserDuns(userDuns);
				}	
				else{
					subReport.setUserDuns(NOT_AVAILABLE);				
				}
					
				String name = getCommonName(owner);				
				if ( name != null && !"".equals(name)){
					subReport.setApplicantName(name);
				}
				else{
					subReport.setApplicantName(NOT_AVAILABLE);				
				}
			}			
		}
		else{
			_log.error("Unable to retrieve the status for tracking number " + trackingNo);
			throw new SubmissionStatusRetrievalException("Unable to retrieve the status for tracking number "
					+ trackingNo);
		}
		return subReport;
	}

	/**
	 * encodeQueryValue(String value)
	 * 
	 * returns the value encoded for use as a URL query parameter
	 * 
	 * @param String
	 */
	private static String encodeQueryValue(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/***************************************************************************
	 * getCcrBean ( )
	 * 
	 * Returns CCR information
	 * @param duns
	 */
	private CCRBean getCcrBean(String duns)
	{
		duns = duns.trim();
		String duns9 = "";
		String plus4 = "0000";

		if (duns.length() > 8)
		{
			duns9 = duns.substring(0, 9);
		}
		if (duns.length() == 13)
		{
			plus4 = duns.substring(9);
		}

		CCRBean bean = CCRBean.queryForDuns(duns9, plus4);

		return bean;
	}

	/**
	 * getUserListFormBean(Duns duns)
	 * 
	 * retrieves the user information from LDAP
	 * 
	 * @param Duns
	 * 
	 * @return Collection of OrgReportFormBean
	 */
	public Collection getUserListFormBean(Duns duns) throws gov.brivonia.server.dao.DataAccessException
	{
		return toUserList(getUserDAO().getUsersInfoForDuns(duns));
	}

	/**
	 * As getUserListFormBean(Duns), keeping only the users that match the LDAP filter (a complete
	 * filter such as "(mail=*x)"; null keeps all).
	 */
	public Collection getUserListFormBean(Duns duns, String ldapFilter) throws gov.brivonia.server.dao.DataAccessException
	{
		return toUserList(getUserDAO().getUsersInfoForDunsReport(duns, ldapFilter));
	}

	private Collection toUserList(ApplicantInfo[] person)
	{
		String YES = "Yes";
		String NO = "No";
		String prefix = GgSystemConfig.getGGUSERPREFIX();
		ArrayList list = new ArrayList(person.length);

		for (int i = 0; i < person.length; i++)
		{
			OrgReportFormBean user = new OrgReportFormBean();

			user.setUserId(person[i].getUid());

			if (!person[i].getUid().startsWith(prefix))
			{
				if (person[i].getRegistrationLevel() == ApplicantRegistrationLevel.AOR)
				{
					user.setRegistered(YES);
					user.setAor(YES);
				}
				else if (person[i].getRegistrationLevel() == ApplicantRegistrationLevel.REGISTERED)
				{
					user.setRegistered(YES);
					user.setAor(NO);
				}
				else
				{
					_log
							.warn("Excluding "
									+ person[i].getUid()
									+ " registration -- status is unknown");
					continue;
				}

				user.setEmail(person[i].getEmail());
				user.setTelephoneNum(person[i].getTelephoneNumber());
				user.setLastName(person[i].getSurName());
				user.setFirstName(person[i].getGivenName());

				list.add(user);
			}
		}
		return list;
	}

	/**
	 * getUserDAO()
	 * 
	 * returns a UserDAO object
	 */
	private UserDAO getUserDAO()
	{
		return new LdapUserDAO();
	}

	/**
	 * getCommonName(String userId)
	 * 
	 * returns CommonName from LDAP
	 * 
	 * @param String
	 */
	private String getCommonName(String userId)
	{
		LDAP ldap = new LDAP();
		try
		{
			return ldap.getCommonName(userId);
		}
		catch (Exception e)
		{
			_log.error("While retrieving common name for " + userId, e);
			return null;
		}
	}

	/**
	 * getUserDuns(String userId)
	 * 
	 * returns Username DUNS from LDAP
	 * 
	 * @param String
	 */
	private String getUserDuns(String userId)
	{
		StringBuffer sb = new StringBuffer();
		LDAP ldap = new LDAP();
		if (userId != null && !userId.equals(""))
		{
			String[] roles = ldap.getUserGroups(userId);
			int len = roles.length;

			for (int i = 0; i < len; i++)
			{
				if ((roles[i].indexOf("DUNS_")) > -1)
				{
					sb.append(roles[i].substring(5, roles[i].length()));
					if (i < len - 1)
						sb.append(", ");
				}
			}
		}
		if (sb.length() > 0
				&& ",".equals(sb.substring(sb.length() - 2, sb.length() - 1)))
			return sb.substring(0, sb.length() - 2).toString();
		else
			return sb.toString();
	}

}

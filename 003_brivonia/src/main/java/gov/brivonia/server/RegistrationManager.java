package gov.brivonia.server;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.EFilingServices.Notification.SendEmail;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.ldap.IFSOrgPerson;
import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.util.UserUtils;

import org.apache.log4j.Logger;

public class RegistrationManager {

  /**
   * Generic logger
   */
  private static Logger _log = Logger.getLogger(RegistrationManager.class);


  // ------------------------------------------------------------------------------------------
  // ------------------------------------------------------------------------------------------
  // --------------------------------------- Application ------------------------------------
  // ------------------------------------------------------------------------------------------
  // ------------------------------------------------------------------------------------------




  // ------------------------------------------------------------------------------------------
  // - addApplicant

  /**
   * Sets up an application. If application under an ebiz DUNS, than an
   * authorized application is created, and an email is sent to the ebiz POC.
   * If an individual, than an authorized application is created and direct
   * notification is sent to the applicant.
   *
   * @param user User that creates the application
   * @param applicantID DUNS for the applicant
   */
  public void addApplicant(IFSOrgPerson user, String applicantID)
      throws IFSException, ProcessingException, InFlowSuiteException {

    IFSOrgPerson pocUser = new IFSOrgPerson();

    if (_log.isDebugEnabled())
      _log.debug("Validating user" + user.getUid());
    //Check the password only if it was passed in.
    if((user.getPassword() != null) && (user.getPassword().length() != 0))
    {   
      LdapUtils.checkOrcLogin(user.getUid(), user.getPassword());
    }

    if (_log.isDebugEnabled())
      _log.debug("Registering user : " + user.getUid() + " for DUNS : " + applicantID);

    boolean indvApplicant = false;
	//The following findes to see if the registration is for an Individual apps
	//based on the INDIVIDUALAPPLICANTDUNS.
    indvApplicant = GgSystemConfig.getINDIVIDUALAPPLICANTDUNS().equals(applicantID);
    boolean sendingIndvEmail = false;

    if (! indvApplicant)
      UserUtils.addDunsUserFromDb(applicantID);

    UserUtils.addApplicant(user, applicantID);
	//If this is not an individual applicant, send mail to notify the POC.
    if (! indvApplicant){
      try {
        notifyEbizPOC(applicantID, user.getEmail());
      } catch (InFlowSuiteException ex) {
        _log.error("Notify Ebiz POC failed: ", ex);
      }
    }
	else
    {
    //Here we take an individual who has registered. The UID gets the ORC
    //user prefix if it does not start with ORC- yet, and the user is added
    //to the authorized applicant group.
    	LDAP ldap = new LDAP();
    	String authorizedApplicant = GgSystemConfig.getAUTHORIZEDAPPLICANT();
    	String uid = user.getUid();
    	try {
			_log.debug("RegistrationManager uid starts with 'ORC-' for uid : " + uid + "is:"+ uid.startsWith("ORC-",0));
    		if(!uid.startsWith("ORC-",0)) {
				uid = GgSystemConfig.getORCUSERPREFIX() + user.getUid();
			}
    		
    		ldap.addUserToGroup(authorizedApplicant, uid);
        sendingIndvEmail = true;
        sendAuthorizationEmail(user);
    	} catch (ProcessingException pe) {
          if (ldap.isUserInGroup(uid, authorizedApplicant)) {
            if (sendingIndvEmail)
              _log.error("Failed to send authorization email to " + user.getEmail(), pe);
            else {
              if (_log.isDebugEnabled())
                _log.warn("User already exist in : " + authorizedApplicant, pe);
            }
          }
          else
            throw pe;
    	}
    }
  }


  // ------------------------------------------------------------------------------------------
  // - notifyEbizPOC


  /**
   * Sends email to the ebiz POC to notify, of a request for an authorized
   * application.
   *
   * @param appID DUNS of the applicant
   * @param aorEmailAddr Email supplied by the user
   */
  public void notifyEbizPOC(String appID, String aorEmailAddr)
      throws InFlowSuiteException {
    if (_log.isDebugEnabled()) {
      _log.debug("Sending Email to Ebiz POC for " + appID);
    }
    // Retrieve the email address of Ebiz POC
    String uid = UserUtils.dunsToUid(appID);
    IFSOrgPerson ebiz = LdapUtils.getIFSOrgPerson(uid);
    String to = ebiz.getEmail();
    String cc = aorEmailAddr;
    String bcc = "";

    if ( (to != null) && (to.length() > 0)) { //if there is one send an email

      String from = "support@helpdesk.example";

      // Get Properties from SystemConfiguration File

      from = getFromSystemConfig("AORREQUESTFROM", from);

      String subject = "Request for AOR Status";

      subject = getFromSystemConfig("AORREQUESTSUBJECT", subject);

      String text = "An applicant from request AOR status";
      
      text = getFromSystemConfig("AORREQUESTTEXT", text);

      // Print Email to confirm

      if (_log.isDebugEnabled()) {
        _log.debug("Sending Request Email to:" + to + " from:" + from + " subject: " +
                  subject + " text: " + text + " cc:" + cc + " bcc:" + bcc);
      }

      // Send the email through the notification service
      SendEmail.doSend(to, from, subject, text, cc, bcc);

    }
  }


  // ------------------------------------------------------------------------------------------
  // - sendAuthorizationEmail


  /**
   * Sends email to the applicant, for an authorized application.
   *
   * @param user User that creates the application
   */
  public void sendAuthorizationEmail(IFSOrgPerson user) throws ProcessingException{

    if (_log.isDebugEnabled())
      _log.debug("Sending Authorization email to :  " + user.getEmail());

    String to = user.getEmail();

    if ((to != null) && (to.length() > 0)) { //if there is one send an email

      String from = GgSystemConfig.getAORREQUESTFROM();
      String subject = GgSystemConfig.getAUTHORIZEDINDVSUBJECT();
      String text = GgSystemConfig.getAUTHORIZEDINDVTEXT();

      // Print Email to confirm

      if (_log.isDebugEnabled())
        _log.debug("Sending Request Email to:" + to + " from:" + from +
                  " subject: " + subject + " text: " + text );

      // Send the email through the notification service
      SendEmail.doSend(to, from, subject, text);

    }
    // If there isn't an email log the failure
    else
      _log.warn("Missing email. No authorization email sent for : " + user.getUid());
  }


  // ------------------------------------------------------------------------------------------
  // - getFromSystemConfig


  /**
   * Retrieve properties from the SystemConfiguration file, if available, other
   * wise return defaultVal. This provides overall default values that can be updated.
   *
   * @param lookup Keyword to search for in SystemConfiguration file
   * @param defaultVal default value to use if lookup is not found
   */
  private String getFromSystemConfig(String lookup, String defaultVal){
    String retval = defaultVal;
    String tmpVal = SystemConfiguration.getString(lookup);
    if ((tmpVal != null) && (!tmpVal.trim().equals(""))){
      retval = tmpVal;
    }
    return retval;
  }



}

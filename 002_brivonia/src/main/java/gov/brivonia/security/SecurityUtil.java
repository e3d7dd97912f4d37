/*
 * Runs the security policy enforcer on a user profile, turns its result string into user-facing
 * messages, and queues audit events for login attempts and locked accounts. A static initializer
 * loads the message bundle and the login URL prefix once, when the class loads. Overloads without
 * a TextResources argument use that shared bundle. Callers get the result string back, and the
 * messages are written into the map they pass in. The class also maps numeric user types to the
 * keys used in message names and login URLs.
 */
package gov.brivonia.security;

import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.TextResources;
import gov.brivonia.security.event.AuditEvent;
import gov.brivonia.security.event.LoginAttemptEvent;
import gov.brivonia.server.rules.drools.SecurityPolicyEnforcer;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.service.jms.SecurityPolicyJmsUtil;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class SecurityUtil {

	private static final transient Logger log = Logger.getLogger(SecurityUtil.class.getName());

	/**
	 * Stays null if the bundle fails to load in initMsgResources; that error is only logged.
	 */
	private static TextResources MSG_RESOURCES = null;
	private static String RESOURCE_PATH = "gov.brivonia.jsf.speResultMsgs";
	
	public static final int LOGGED_IN = 1;
	public static final int LOGGED_OUT = 2;
	
	/**
	 * Built once as ROOTURL plus LOGIN_URI_ROOT plus "&userType=", so appending a user type key
	 * completes the URL.
	 */
	private static String LOGIN_URL_ROOT = null;
	
	static
	{
		initMsgResources();
		initLoginUrlRoot();
	}
	
	/**
	 * A null profile yields "GGUSER_EMPTY" without consulting the enforcer; otherwise a new
	 * enforcer is built on each call. A blank result means every policy passed.
	 */
	public static String checkSecurityPolicies(GGUser profile)
	{
		String speResult = "GGUSER_EMPTY";
		if (profile != null)
		{
			SecurityPolicyEnforcer spe = new SecurityPolicyEnforcer();
			speResult = spe.checkPolicies(profile);		
		}
		
		log.debug("return spe result: " + speResult);
		return speResult;
	}

	public static String checkSecurityPolicies(GGUser profile, String userType, Map<String, String> messagesMap, boolean isLoggedIn)
	{
		return checkSecurityPolicies(profile, userType, messagesMap, isLoggedIn, MSG_RESOURCES);
	}
	
	public static String checkSecurityPolicies(GGUser profile, String userType, Map<String, String> messagesMap, boolean isLoggedIn, TextResources msgResources)
	{
		String speResult = checkSecurityPolicies(profile);
		setSpeMsgs(speResult, profile, userType, messagesMap, isLoggedIn, msgResources);
		return speResult;		
	}
	
	public static String checkSecurityPolicies(GGUser profile, String userType, Map<String, String> messagesMap, boolean isLoggedIn, Collection<String> selectedSpeResults)
	{		
		return checkSecurityPolicies(profile, userType, messagesMap, isLoggedIn, selectedSpeResults, MSG_RESOURCES);
	}
	
	public static String checkSecurityPolicies(GGUser profile, String userType, Map<String, String> messagesMap, boolean isLoggedIn, Collection<String> selectedSpeResults, TextResources msgResources)
	{
		String speResult = checkSecurityPolicies(profile);
		log.debug("selected SPE results: " + selectedSpeResults);
		// selectedSpeResults must be non-null. When the result is not in it, no message is set and
		// no audit event is queued, but the result is still returned.
		if (selectedSpeResults.contains(speResult))
		{
			setSpeMsgs(speResult, profile, userType, messagesMap, isLoggedIn, msgResources);
		}
		return speResult;
	}
	
	/**
	 * A successful login is action id 8 and a failed one is 9. Both use category 1 and source 1
	 * and are stamped with the current time before being queued.
	 */
	public static void auditLoginAttempt(GGUser profile, boolean isSuccessful)
	{
		LoginAttemptEvent event = new LoginAttemptEvent();
		
		if (isSuccessful)
		{
			log.debug("register successful login");
			event.setAuditActionId(8);
			event.setAuditDetails("Successfully logged into Grants.gov");			
		}
		else
		{
			log.debug("register unsuccessful login attempt");
			event.setAuditActionId(9);
			event.setAuditDetails("Invalid login attempt");			
		}

		// The profile must be non-null here; setSpeMsgs does no auditing for GGUSER_EMPTY, the
		// case where no profile exists.
		event.setAuditPerformedByUid(profile.getAuditUid());
		event.setAuditActionCategoryId(1);		
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);		
		event.setAuditTimestamp(new Date());
		
		log.debug("set login attempt event on queue: " + event);		
		SecurityPolicyJmsUtil.addToQueue(event);
		
	}

	/**
	 * Queues a plain AuditEvent with action id 12, otherwise filled the same way as a login
	 * attempt event.
	 */
	public static void auditLockedAccount(GGUser profile)
	{
		AuditEvent event = new AuditEvent();
		
		log.debug("audit locked account");
		event.setAuditActionId(12);
		event.setAuditDetails("Account locked");			

		event.setAuditPerformedByUid(profile.getAuditUid());
		event.setAuditActionCategoryId(1);		
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);		
		event.setAuditTimestamp(new Date());
		
		log.debug("set login attempt event on queue: " + event);		
		SecurityPolicyJmsUtil.addToQueue(event);
		
	}
	
	/**
	 * Types 1 and 2 both map to "applicant", 3 to "agency" and 4 to "ebiz"; any other value
	 * returns null.
	 */
	public static String getSecurityUserType(GGUser profile)
	{
		String key = null;
		switch (profile.getUserType())
		{
			case 2:
				key = "applicant";
				break;
				
			case 3:
				key = "agency";
				break;
				
			case 4:
				key = "ebiz";
				break;

			case 1:
				key = "applicant";
				break;

		}
		return key;
	}

	public static String getLoginUrl(GGUser profile)
	{
		return getLoginUrl(getSecurityUserType(profile));
	}
	
	/**
	 * For example, the user type key "agency" gives the stored prefix with agency appended.
	 */
	public static String getLoginUrl(String userType)
	{
		String loginUrl = LOGIN_URL_ROOT + userType;
		log.debug("login URL: " + loginUrl);
		
		return loginUrl;
	}
		
	private static void setSpeMsgs(String speResult, GGUser profile, String userType, Map<String, String> messagesMap, boolean isLoggedIn, TextResources msgResources)
	{
		log.debug("User Type: " + userType);
		log.debug("msgs map: " + messagesMap);
		log.debug("SPE Result: " + speResult);
		log.debug("is logged in: " + isLoggedIn);
		log.debug("msg resources: " + msgResources);
		
		// A blank result is treated as a fully successful login and is only audited.
		if (StringUtils.isNotBlank(speResult))
		{			
			// No profile exists here, so the message key comes from the caller's userType and
			// nothing is audited. An unrecognized userType sets no message.
			if ("GGUSER_EMPTY".equals(speResult))
			{
				if ("applicant".equals(userType))
				{
					messagesMap.put("invalidLoginAttempt_outside_applicant", msgResources.getText("invalidLoginAttempt_outside_applicant"));
				}
				else
				if ("agency".equals(userType))
				{
					messagesMap.put("invalidLoginAttempt_outside_agency", msgResources.getText("invalidLoginAttempt_outside_agency"));
				}
				else
				if ("ebiz".equals(userType))
				{
					messagesMap.put("invalidLoginAttempt_outside_ebiz", msgResources.getText("invalidLoginAttempt_outside_ebiz"));
				}
			}
			else
			if ("invalidLoginAttempt".equals(speResult))
			{
				// The message key combines the result, the login state and the profile's type, and
				// the text is filled with the failure count. For example, a type 3 user who is not
				// yet logged in gets invalidLoginAttempt_outside_agency.
				if (isLoggedIn)
				{
					messagesMap.put(speResult, msgResources.getText(speResult + "_inside_" + getSecurityUserType(profile),profile.getPwdFailureCountAsStr()));
				}
				else
				{
					messagesMap.put(speResult, msgResources.getText(speResult + "_outside_" + getSecurityUserType(profile),profile.getPwdFailureCountAsStr()));
				}
				auditLoginAttempt(profile, false);
			}
			else
			if ("pwdExpiring".equals(speResult))
			{
				messagesMap.put(speResult, msgResources.getText(speResult, String.valueOf(profile.getPwdExpiringInDays())));
				auditLoginAttempt(profile, true);									
			}
			else
			if ("pwdExpiring_secretQuestionRequired".equals(speResult))
			{
				// This combined result sets two separate entries: pwdExpiring with the day count,
				// and secretQuestionRequired.
				messagesMap.put("pwdExpiring", msgResources.getText("pwdExpiring", profile.getPwdExpiringInDaysAsStr()));
				messagesMap.put("secretQuestionRequired", msgResources.getText("secretQuestionRequired"));
				auditLoginAttempt(profile, true);									
			}
			else
			if ("legacyEbiz".equals(speResult))
			{
				messagesMap.put("legacyEbiz", msgResources.getText("legacyEbiz"));
				auditLoginAttempt(profile, true);									
			}
			else			
			if ("lockedUser".equals(speResult))
			{
				if (isLoggedIn)
				{
					messagesMap.put(speResult, msgResources.getText("lockedUser_inside_" + getSecurityUserType(profile)));
				}
				else
				{
					messagesMap.put(speResult, msgResources.getText("lockedUser_outside_" + getSecurityUserType(profile)));					
				}
				// Locked accounts get the lockout audit event instead of a login attempt event.
				auditLockedAccount(profile);													
			}
			else
			{
				//set all non-error rules
				messagesMap.put(speResult, msgResources.getText(speResult));
				// Any other result is looked up under its own name and counted as a successful
				// login.
				auditLoginAttempt(profile, true);									
			}			
		}
		else
		{
			//everything succeeded
			auditLoginAttempt(profile, true);
		}
		
		log.debug("SPE Messages set: " + messagesMap);
	}
	
	private static void initMsgResources()
	{
		try 
		{
			log.debug("Initializing message resources");
			ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_PATH);
			MSG_RESOURCES = new TextResources(bundle);
			// Reading the "test" key checks the bundle at once; a failure lands in the catch and
			// leaves MSG_RESOURCES null.
			log.info("Loaded message resources test: " + MSG_RESOURCES.getText("test"));	
		} 
		catch (Exception e) 
		{
			log.error("Error loading resources from [" + RESOURCE_PATH + "]:\n" + e.getMessage()); 
		}			
	}
	
	private static void initLoginUrlRoot()
	{
		StringBuilder loginUrl = new StringBuilder();
	
		loginUrl.append(SystemConfiguration.getString("ROOTURL"))
		        .append(SystemConfiguration.getString("LOGIN_URI_ROOT"))
		        .append("&userType=");
		LOGIN_URL_ROOT = loginUrl.toString();
		log.info("login url root: " + LOGIN_URL_ROOT);
	}
	
}

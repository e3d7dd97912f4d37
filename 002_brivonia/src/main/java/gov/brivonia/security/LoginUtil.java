/*
 * Loads a user's profile and runs it through the security policy check, returning the check's
 * result string. The login overloads differ only in which optional arguments they forward to the
 * matching SecurityUtil.checkSecurityPolicies variant. getUserProfile first tries the user id with
 * the password. If that finds nothing, it loads the profile by user id alone and may update the
 * profile's failure or lockout state from a directory account check.
 */
package gov.brivonia.security;

import gov.brivonia.commons.util.TextResources;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;
import gov.brivonia.server.util.LdapUtils;

import java.util.Collection;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class LoginUtil {

	private static final transient Logger log = Logger.getLogger(LoginUtil.class.getName());
	
	/**
	 * Returns the policy result; when getUserProfile yields null, the check reports it as
	 * GGUSER_EMPTY.
	 */
	public static String login(String userId, String pwd, String userType, Map<String, String> messages, boolean isLoggedIn)
	{
		GGUser profile = getUserProfile(userId, pwd);
		return SecurityUtil.checkSecurityPolicies(profile, userType, messages, isLoggedIn);		
	}
	
	public static String login(String userId, String pwd, String userType, Map<String, String> messages, boolean isLoggedIn, Collection<String> selectedSpeResults)
	{
		GGUser profile = getUserProfile(userId, pwd);
		return SecurityUtil.checkSecurityPolicies(profile, userType, messages, isLoggedIn, selectedSpeResults);				
	}

	public static String login(String userId, String pwd, String userType, Map<String, String> messages, boolean isLoggedIn, TextResources msgResources)
	{
		GGUser profile = getUserProfile(userId, pwd);
		return SecurityUtil.checkSecurityPolicies(profile, userType, messages, isLoggedIn, msgResources);		
	}
	
	public static String login(String userId, String pwd, String userType, Map<String, String> messages, boolean isLoggedIn, Collection<String> selectedSpeResults, TextResources msgResources)
	{
		GGUser profile = getUserProfile(userId, pwd);
		return SecurityUtil.checkSecurityPolicies(profile, userType, messages, isLoggedIn, selectedSpeResults, msgResources);				
	}	
	
	/**
	 * Returns null only when neither lookup finds a profile. Any exception on the id-only path is
	 * logged and swallowed, and whatever profile was already loaded is returned.
	 */
	public static GGUser getUserProfile(String userId, String pwd)
	{
		log.info("load profile for: " + userId);
		GGUser profile = WeblogicSecurityUtil.getUserProfile(userId, pwd);
		log.debug("profile by username/pwd:\n" + profile);
		if (profile == null)
		{
			log.info("Invalid user/pwd - get profile by userId: " + userId);
			try
			{
				profile = WeblogicSecurityUtil.getUserProfile(userId);
				log.debug("profile by username:\n" + profile);
				
				// The account check runs only when the profile has no recorded password failures
				// and no lockout time. Its outcome is read from the NamingException message and
				// recorded by changing the profile, not by a return value.
				if (profile != null && profile.isPwdFailuresAndLockoutTimeEmpty())
				{
					try
					{
						LdapUtils.verifyAccount(userId, pwd);
					}
					catch(NamingException e)
					{
						String errorMsg = e.getMessage();
						log.error("Exception caught: " + e.getMessage());
						if (errorMsg.contains("Account locked"))
						{
							profile.setUserLockout(true);
						}
						else
						if (errorMsg.contains("Invalid Credentials"))
						{
							profile.addPwdFailureAttempt();
						}
					}
				}
			}
			catch(Exception e)
			{
				log.error("Exception caught loading user profile with just userId:\n" + e.getMessage());
			}	
		}
		return profile;	
	}
	
}

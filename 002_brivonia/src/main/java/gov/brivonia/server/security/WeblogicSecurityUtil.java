/*
 * Builds GGUser profiles for the WebLogic security layer from a Subject, from LDAP, or from a
 * login against the "myrealm" realm. Each path fetches the base profile through
 * LdapUtils.getGGUser and then adds roles and an agency code. Roles are the names that
 * RoleUtil.isRole accepts, taken from the subject's principals or from the user's LDAP groups. The
 * agency code is the first name that is neither a role nor the user id. A non-individual
 * AuthorizedApplicant also gets the AORManager role.
 */
package gov.brivonia.server.security;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.security.auth.callback.UserIdPwdCallbackHandler;
import gov.brivonia.commons.util.RoleUtil;
import gov.brivonia.server.util.LdapUtils;

import java.security.Principal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

import weblogic.security.Security;
import weblogic.security.SubjectUtils;
import weblogic.security.services.Authentication;

public class WeblogicSecurityUtil {


    private static final Logger log = Logger.getLogger(WeblogicSecurityUtil.class.getName());

	public static Subject getCurrentSubject() {
		return Security.getCurrentSubject();
	}
	
	public static String getCurrentUserId() {
		return SubjectUtils.getUsername(getCurrentSubject());
	}
	
	public static String getUserId(Subject s) {
		return SubjectUtils.getUsername(s);
	}
	
	public static GGUser getUserProfile() {
		Subject s = getCurrentSubject();
		String username = SubjectUtils.getUsername(s);
		// An unauthenticated subject yields the literal user name "<anonymous>", and no profile is
		// built for it.
		if (username.equals("<anonymous>")){
			log.error("\n\n\n ERROR: Could not get current subject.\n\n\n");
			return null;
		}
		// getUserId runs the same SubjectUtils lookup, so userId equals username here.
		String userId = getUserId(s);
		return createProfile(userId, s);
	}
	

	/**
	 * Builds the profile from LDAP alone, so no Subject is attached. If loading the groups fails,
	 * the profile is still returned, but without roles or an agency code.
	 */
	public static GGUser getUserProfile(String userId) {
		log.debug("get user profile for userId: "+ userId );
		GGUser profile = LdapUtils.getGGUser(userId);
		if (profile != null){
			String[] groups = null;
			try{
			  groups = LdapUtils.getUserGroups(userId);	
			} catch (GrantsBusinessException e) {
				log.error("Exception caught loading groups" + userId  + " message :" + e.getMessage());
				e.printStackTrace();
			}
			
			if (groups != null){
				// Roles and agency code both come from the same group array, and the DUNS decides
				// whether AORManager is added.
				profile.setRoles(getRoles(groups,profile.getDuns()));
				profile.setAgencyCode(getAgencyCode(userId,groups));
			}
		}
		log.debug("returning profile: " + profile);
		return profile;
	
	}
	
	/**
	 * Logs in against the "myrealm" realm. A LoginException returns null. Any other exception is
	 * logged at error level, and whatever profile was built by then is returned, which may be
	 * null.
	 */
	public static GGUser getUserProfile(String userId, String password) {
		Subject s = null;
		GGUser profile = null;
		try {
			UserIdPwdCallbackHandler handler = new UserIdPwdCallbackHandler(userId, password);  
			log.debug("--- get subject --- logging in");
			s = Authentication.login("myrealm", handler);					
			   
			log.debug("--- subject="+ s);
			profile = createProfile(userId, s);
		} catch (LoginException e) {
			log.error("LoginException caught getting subject:" + e.getMessage());
			e.printStackTrace();
			log.error("Cannot create GGUser --- returning 'null'" );
			return null;
		}catch (Exception e) {
			log.error("Exception caught:" + e.getMessage(), e);
		}

			
		return profile;
		
	}
	
	public static String[] getRoles() {
		List<String> roles = getRoles(getCurrentSubject());
		return roles.toArray(new String[roles.size()]);
	}
	
	
	/**
	 * Returns the raw LDAP groups without the isRole filter. On any exception it returns a
	 * one-element array holding an empty string, not null.
	 */
	public static String[] getRoles(String userId) {
		try {
			return LdapUtils.getUserGroups(userId);
		} catch (Exception e) {
			String[] s ={""};
			return s;
		}
	}
	
	/**
	 * Keeps only principal names that RoleUtil.isRole accepts, in the Set's iteration order.
	 */
	public static List<String> getRoles(Subject s) {
		log.debug("Getting roles from principals");
		List<String> roles = new ArrayList<String>();
		
		Set<Principal> principals = s.getPrincipals();
		log.debug("Principals from subject=" + principals);
		String name = null;
		for (Principal p : principals) {
			name = p.getName();
			if (RoleUtil.isRole(name)) {
				roles.add(name);
			}
		}
		log.debug("Returning user roles=" + roles);
		return roles;
	}
	
	/**
	 * Any exception from the LDAP check is logged and reported as a failed login.
	 */
	public static boolean checkLogin(String uid, String password) {
		try {
			return LdapUtils.isValidAccount(uid, password);
		} catch (Exception e) {
			log.error("Exception while performing checkLogin=" + e);
			return false;
		}
	}
	
	/**
	 * Shared by the current-subject and login paths. It returns null when LDAP has no entry for
	 * the user. Example: principals {jdoe, AuthorizedApplicant, X}, where only AuthorizedApplicant
	 * is a role and the DUNS is not "000000000INDV", give roles [AuthorizedApplicant, AORManager]
	 * and agency code X.
	 */
	private static GGUser createProfile(String userId, Subject s) {
		log.debug("Creating user profile for userId=" + userId);
		GGUser profile = LdapUtils.getGGUser(userId);
		if (profile == null) {
			log.error("Could not get profile from LDAP for userID=" + userId);
			return null;
		}
			
		profile.setSubject(s);
		profile.setUid(userId);
		List<String> roles = getRoles(s);
		// Here an exact, case-sensitive contains decides AORManager. The group-based getRoles
		// instead compares the role name ignoring case.
		if (roles.contains("AuthorizedApplicant") && !profile.getDuns().equalsIgnoreCase("000000000INDV")) {
			//if user has role auth applicant and not an "individual" auth applicant, add in AORManager role
			roles.add("AORManager");

		}
		profile.setRoles(roles);
		profile.setAgencyCode(getAgencyCode(userId, s));
		log.debug("Returning user profile=" + profile);
		return profile;
	}

	/**
	 * Sets only the uid, leaving subject, roles and agency code unset.
	 */
	public static GGUser createProfileWithoutGroups(String userId) {
		log.debug("Create user profile for userId=" + userId);
		GGUser profile = LdapUtils.getGGUser(userId);
		if (profile == null) {
			log.error("Could not get profile from LDAP for userID=" + userId);
			return null;
		}
			
		profile.setUid(userId);
		log.debug("Returning user profile=" + profile);
		return profile;
	}

	
	
	/**
	 * The caller has already checked groups for null. AORManager is inserted right after the
	 * matching AuthorizedApplicant entry, so the list order follows the group order.
	 */
	private static List<String> getRoles(String[] groups, String duns) {
		log.debug("Getting roles from LDAP groups");
		List<String> roles = new ArrayList<String>();
		if (groups.length == 0) return roles;
		String name = null;
		for (int i = 0; i < groups.length; i++ ) {
			name = groups[i];
			log.debug("Checking if [" + name + "] is role");
			
			if (RoleUtil.isRole(name)) {
				roles.add(name);
				if (name.equalsIgnoreCase("AuthorizedApplicant") && !duns.equalsIgnoreCase("000000000INDV")){
					//if user has role auth applicant and not an "individual" auth applicant, add in AORManager role
					roles.add("AORManager");
				}
			}
		}
		log.debug("Returning user roles=" + roles);
		return roles;
	}
	
	
	/**
	 * When several principals qualify, the Set's iteration order decides which one is returned. If
	 * none qualifies, the result is null.
	 */
	private static String getAgencyCode(String userId, Subject s) {
		log.debug("Getting agency code from principals");
		
		Set<Principal> principals = s.getPrincipals();
		log.debug("Principals from subject=" + principals);
		String name = null;
		for (Principal p : principals) {
			name = p.getName();
			// the agency code is the first principal that is neither a role nor the user id
			if (!RoleUtil.isRole(name) && !userId.equalsIgnoreCase(name)) {
				log.debug("Returning agency code=" + name);
				return name;
			}
		}
		log.error("Agency code not found in principals");
		return null;
	}
	
	/**
	 * Scans in array order, so the earliest qualifying group wins. An empty array gives null.
	 */
	private static String getAgencyCode(String userId, String[] groups) {
		log.debug("Getting agency code from LDAP groups");
		if (groups.length == 0) return null;
		for (String name : groups) {
			log.debug("Checking if [" + name + "] is agency code");
			// the agency code is the first group that is neither a role nor the user id
			if (!RoleUtil.isRole(name) && !userId.equalsIgnoreCase(name)) {
				log.debug("Returning agency code=" + name);
				return name;
			}
		}
		log.error("Agency code not found in user groups");
		return null;
	}
	
	
	public static void main(String args[]) {
	}

}

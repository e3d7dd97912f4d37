package gov.brivonia.business.user;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.services.MailUtil;
import gov.brivonia.commons.util.RandomUtil;
import gov.brivonia.service.SpringServiceLocator;
import gov.brivonia.security.event.ActivateUserEvent;
import gov.brivonia.security.event.AuditEvent;
import gov.brivonia.security.event.ChangePwdEvent;
import gov.brivonia.security.event.ResetPwdEvent;
import gov.brivonia.security.handler.AsyncEventHandler;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.service.jms.SecurityPolicyJmsUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class UserManager {
	
	private static final Logger log = Logger.getLogger(UserManager.class.getName());
	
	private UserManager() {		
	}
	
	public static String createRandomPassword() {
		StringBuilder password	= new StringBuilder();
		int i = RandomUtil.getRandomInt();
		i = (i % 26) + 65;
		char c = (char)i;
		i = RandomUtil.getRandomInt();
		password.append(c).append(Integer.toString(i).substring(0, 3));
		i = RandomUtil.getRandomInt();
		i = (i % 26) + 97;
		c = (char)i;
		i = RandomUtil.getRandomInt();
		password.append(c).append(Integer.toString(i).substring(0, 3));
		return password.toString();
	}
	
	public static void createAOREbizAuthorizeAudit(GGUser profile, boolean valid) {
		AuditEvent event = new AuditEvent();
		event.setUserId(profile.getUid());
		event.setAuditPerformedByUid(profile.getAuditUid());
		event.setAuditActionCategoryId(1);
		event.setAuditActionId(13);
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);
		if (valid) {
			event.setAuditDetails("Correct MPIN entered");
		} else {
			event.setAuditDetails("Incorrect MPIN entered");
		}
		event.setAuditTimestamp(new Date());
		log.debug("send event to queue: " + event);
		SecurityPolicyJmsUtil.addToQueue(event);				
	}
	
	public static void grantAOREbiz(GGUser profile) {
		try {
			Hashtable<String, String> attributes = new Hashtable<String, String>();
			attributes.put("uid", profile.getUid());
			attributes.put("ebizpoc", "YES");
			attributes.put("validatempin", "NA");
			LdapUtils.updateUser(attributes);
			AuditEvent event = new AuditEvent();
			event.setUserId(profile.getUid());
			event.setAuditPerformedByUid(profile.getAuditUid());
			event.setAuditActionCategoryId(2);
			event.setAuditActionId(5);
			event.setAuditPerformedOnUid(profile.getUid());
			event.setAuditSourceId(1);
			event.setAuditDetails("EBIZ Role Granted");
			event.setAuditTimestamp(new Date());
			log.debug("send event to queue: " + event);
			SecurityPolicyJmsUtil.addToQueue(event);				
		} catch (Exception e) {
			log.error("Exception: " + e.getMessage());
		}
	}
	
	public static void revokeAOREbiz(GGUser profile, String performedBy) {
		try {
			Hashtable<String, String> attributes = new Hashtable<String, String>();
			attributes.put("uid", profile.getUid());
			attributes.put("ebizpoc", "NO");
			LdapUtils.updateUser(attributes);
			AuditEvent event = new AuditEvent();
			event.setUserId(profile.getUid());
			event.setAuditPerformedByUid(performedBy);
			event.setAuditActionCategoryId(2);
			event.setAuditActionId(6);
			event.setAuditPerformedOnUid(profile.getUid());
			event.setAuditSourceId(1);
			event.setAuditDetails("EBIZ Role Revoked");
			event.setAuditTimestamp(new Date());
			log.debug("send event to queue: " + event);
			SecurityPolicyJmsUtil.addToQueue(event);				
		} catch (Exception e) {
			log.error("Exception revoking EBIZ role: " + e.getMessage(), e);
		}
	}
	
	public static void createPwdChangeAudit(GGUser profile) {
		log.debug("create pwd change event");		
		ChangePwdEvent event = new ChangePwdEvent();
		event.setUserId(profile.getUid());
		event.setAuditPerformedByUid(profile.getAuditUid());
		event.setAuditActionCategoryId(3);
		event.setAuditActionId(10);
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);
		event.setAuditDetails("Password changed");
		event.setAuditTimestamp(new Date());
		log.debug("send event to queue: " + event);
		SecurityPolicyJmsUtil.addToQueue(event);				
	}

	public static void createPwdResetAudit(GGUser profile) {
		log.debug("create pwd reset event");		
		ResetPwdEvent event = new ResetPwdEvent();
		event.setUserId(profile.getUid());
		event.setAuditPerformedByUid(profile.getAuditUid());
		event.setAuditActionCategoryId(3);
		event.setAuditActionId(11);
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);
		event.setAuditDetails("Password reset");
		event.setAuditTimestamp(new Date());
		log.debug("send event to queue: " + event);
		SecurityPolicyJmsUtil.addToQueue(event);				
	}
	
	public static void createPwdResetAudit(GGUser profile, String password) {
		log.debug("create pwd reset event");		
		ResetPwdEvent event = new ResetPwdEvent(password);
		event.setUserId(profile.getUid());
		event.setAuditPerformedByUid("Grants.gov System");
		event.setAuditActionCategoryId(3);
		event.setAuditActionId(11);
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);
		event.setAuditDetails("Password reset");
		event.setAuditTimestamp(new Date());
		log.debug("send event to queue: " + event);
		SecurityPolicyJmsUtil.addToQueue(event);				
	}
	
	public static void deactivateUser(String deactivateUid,String performedByAuditUid, boolean donotRemoveRoles) throws GrantsBusinessException {
		log.info("Working on deactivating User " + deactivateUid);
		log.info("donotRemoveRoles is  " + donotRemoveRoles);
		if(donotRemoveRoles) {
		 LdapUtils.deactivateInactiveUser(deactivateUid);
		} else if(! donotRemoveRoles) {
		 LdapUtils.deactivateUser(deactivateUid);
		}
		AuditEvent event = new AuditEvent();
		event.setUserId(deactivateUid);
		event.setAuditPerformedByUid("Grants.gov System");
		event.setAuditActionCategoryId(1);
		event.setAuditActionId(3);
		event.setAuditPerformedOnUid(deactivateUid);
		event.setAuditSourceId(1);
		event.setAuditDetails("User deactivated");
		event.setAuditTimestamp(new Date());
		log.debug("send event to eventHandler: " + event);
	    AsyncEventHandler handler = (AsyncEventHandler) SpringServiceLocator.get(event.getHandlerKey());
	    handler.process(event);
	    log.info("Successfully deactivatted User " + deactivateUid);
	}
	
	public static void reactivateUser(GGUser profile) {
		try {
			//adding the user to appropriate group depending on user type
			switch(profile.getUserType()) {
			case 1:
				if(!profile.hasRole("AuthorizedApplicant")) {
					LdapUtils.addUserToGroup("AuthorizedApplicant", profile.getUid());
				}
				break;
			case 4:
				if(!profile.hasRole("AORManager")) {
					LdapUtils.addUserToGroup("AORManager", profile.getUid());
				}
				break;
			default:
				break;
			}
			ActivateUserEvent event = createActivateUserEvent(profile);
			log.debug("send event to queue: " + event);
			SecurityPolicyJmsUtil.addToQueue(event);				
		} catch (Exception e) {
			log.error("Exception reactivating user: " + e.getMessage());

		}
	}

	public static void deactivateUser(GGUser performedByProfile, String performedOnUid) {
		try {
			log.debug("performed on uid: " + performedOnUid);
			LdapUtils.deactivateUser(performedOnUid);
			AuditEvent event = new AuditEvent();
			event.setUserId(performedByProfile.getUid());
			event.setAuditPerformedByUid(performedByProfile.getAuditUid());
			event.setAuditActionCategoryId(1);
			event.setAuditActionId(3);
			event.setAuditPerformedOnUid(performedOnUid);
			event.setAuditSourceId(1);
			event.setAuditDetails("User deactivated");
			event.setAuditTimestamp(new Date());
			log.debug("send event to queue: " + event);
			SecurityPolicyJmsUtil.addToQueue(event);				
		} catch (Exception e) {
			log.error("Exception: " + e.getMessage(), e);
		}
	}
	
	private static ActivateUserEvent createActivateUserEvent(GGUser profile) {
		log.debug("creating reactivating  event");		
		ActivateUserEvent event = new ActivateUserEvent(profile.getUid());
		event.setUserId(profile.getUid());
		event.setAuditPerformedByUid(profile.getAuditUid());
		event.setAuditActionCategoryId(1);
		event.setAuditActionId(7);
		event.setAuditPerformedOnUid(profile.getUid());
		event.setAuditSourceId(1);
		event.setAuditDetails("User activated");
		event.setAuditTimestamp(new Date());
		return event;
	}

	public static List<String> getAllAOREmails(GGUser profile) {
		List<String> emailList = new ArrayList<String>();
		String filter = "(&(duns=" + escapeFilterValue(profile.getDuns()) + ")(ebizpoc=YES)(uid=orc-*))";
		List<GGUser> userList = LdapUtils.getGGUserList(filter.toString(), null);
		for (GGUser user: userList) {
				emailList.add(user.getEmail());
		}
		return emailList;
	}

	private static String escapeFilterValue(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char ch : value.toCharArray()) {
			switch (ch) {
			case '\\':
				sb.append("\\5c");
				break;
			case '*':
				sb.append("\\2a");
				break;
			case '(':
				sb.append("\\28");
				break;
			case ')':
				sb.append("\\29");
				break;
			case '\u0000':
				sb.append("\\00");
				break;
			default:
				sb.append(ch);
			}
		}
		return sb.toString();
	}

	public static List<String> getAgencySuperUserEmails(String agencyCode) {
		String[] managers = LdapUtils.getGroupMembers("ManageAgencies");
		List<String> managersList = Arrays.asList(managers);
		String[] members = LdapUtils.getGroupMembers(agencyCode);

		List<String> contactList=new ArrayList <String> ();
		for (int i=0; i< members.length ; i ++) {
			if(managersList.contains(members[i])) {
				try {
					log.debug("Grants Super USer :" + members[i]);
					String toEmailAddr = LdapUtils.getInfo(members[i], "mail");
					if (MailUtil.isValidEmailAddress(toEmailAddr)) {
						contactList.add(toEmailAddr);
					}
				} catch (GrantsBusinessException e) {
						e.printStackTrace();
				}
			}
		}
		
		return contactList;
	}

	public static String updatePassword(String uid, String pwd, boolean active) throws GrantsBusinessException {
		Hashtable<String, String> ht = new Hashtable<String, String>();		
		ht.put("uid", uid);
		ht.put("userPassword", pwd);
		ht.put("active", "true");
		LdapUtils.updateUser(ht);
		GGUser user = LdapUtils.getGGUser(uid);
		if (StringUtils.isNotBlank(user.getLegacyUser())) {
			// remove the legacy attribute!
			ht = new Hashtable<String, String>();		
			ht.put("uid", uid);
			ht.put("legacyuser", "yes");
			LdapUtils.removeUserAttributes(ht);
			
			// set validatempin attribute to na
			ht = new Hashtable<String, String>();		
			ht.put("uid", uid);
			ht.put("validatempin", "NA");
			LdapUtils.updateUser(ht);
		}
		
		if (!active) {
			reactivateUser(user);
		}
		return "";
	}
}

/*
 * Decides whether a submission process should use a third-party email. It finds the single contact
 * record for the process id and reads the owning user's email preference from LDAP. Both methods
 * repeat the same lookup, and getEmailByLDAPEmailPref adds a fallback to the contact stored on the
 * process Status record. Neither throws: failures are logged and turned into false or null.
 */
package gov.brivonia.server.util;

import gov.brivonia.business.vo.contactinfo.TContactInfo;
import gov.brivonia.commons.dao.HibernateGenericsDAO;
import gov.brivonia.framework.shared.persistence.Status;
import gov.brivonia.server.security.GGUser;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ThirdPartySubmissionUtil {

	private static final String CLASSNAME = ThirdPartySubmissionUtil.class.getName();
	private static final Logger log = Logger.getLogger( CLASSNAME );

	private ThirdPartySubmissionUtil() {
		super();
	}

	public static boolean isThirdPartyPref(String processId) {
		log.debug("check LDAP email pref for processId: " + processId);

		boolean isThirdPartyPref = false;
		try {
			String userId = null;
			GGUser profile = null;
			String emailPref = null;
			HibernateGenericsDAO<TContactInfo, Long> tcontactInfoDao = new HibernateGenericsDAO<TContactInfo, Long>(
					TContactInfo.class);
			TContactInfo example = new TContactInfo();
			example.setProcessId(processId);
			log.debug("find by example: " + example);
			List<TContactInfo> results = tcontactInfoDao.findByExample(example);
			// Only exactly one match is used; no match or several matches leave the result false.
			if (results.size() == 1) {
				TContactInfo tcontact = results.get(0);
				log.debug("found S2S TContactInfo: " + tcontact);
				// The contact record's id is used as the LDAP user id.
				userId = tcontact.getId();
				log.debug("userId: " + userId);
				profile = LdapUtils.getGGUser(userId);
				emailPref = profile.getEmailPreference();
				log.debug("email pref: " + emailPref);
				// The preference must equal ThirdParty, ignoring case; any other value, including
				// null, keeps the result false.
				if ("ThirdParty".equalsIgnoreCase(emailPref)) {
					isThirdPartyPref = true;
					log.info("is third party preference");
				}
			}

		} catch (Exception e) {
			log.error("Exception caught checking LDAP email preference for " + processId + ": " + e.getMessage());
		}
		log.info("isThirdPartyPref: " + isThirdPartyPref);
		return isThirdPartyPref;
	}

	/**
	 * Returns the contact record's email when the preference is ThirdParty, otherwise the Status
	 * contact. Returns null when neither is found or any step throws.
	 */
	public static String getEmailByLDAPEmailPref(String processId) {
		log.debug("check LDAP email pref for processId: " + processId);

		String preferredEmail = null;
		try {
			String userId = null;
			GGUser profile = null;
			String emailPref = null;
			HibernateGenericsDAO<TContactInfo, Long> tcontactInfoDao = new HibernateGenericsDAO<TContactInfo, Long>(
					TContactInfo.class);
			TContactInfo example = new TContactInfo();
			example.setProcessId(processId);
			log.debug("find by example: " + example);
			List<TContactInfo> results = tcontactInfoDao.findByExample(example);
			if (results.size() == 1) {
				TContactInfo tcontact = results.get(0);
				log.debug("found S2S TContactInfo: " + tcontact);
				userId = tcontact.getId();
				log.debug("userId: " + userId);
				profile = LdapUtils.getGGUser(userId);
				emailPref = profile.getEmailPreference();
				log.debug("email pref: " + emailPref);
				if ("ThirdParty".equalsIgnoreCase(emailPref)) {
					preferredEmail = tcontact.getEmail();
					log.info("setting preferredEmail to third-party email: " + preferredEmail);
				}
			}
			// A blank third-party email also falls through here, so a ThirdParty user with no
			// stored email gets the AOR contact instead.
			if (StringUtils.isBlank(preferredEmail)) {
				HibernateGenericsDAO<Status, String> tstatusDao = new HibernateGenericsDAO<Status, String>(Status.class);
				// The process id doubles as the Status primary key.
				Status status = tstatusDao.findById(processId);
				if (status != null) {
					preferredEmail = status.getContact();
					log.info("setting preferredEmail to AOR email: " + preferredEmail);
				}
			}

		} catch (Exception e) {
			log.error("Exception caught checking LDAP email preference for " + processId + ": " + e.getMessage());
			return null;
		}
		log.debug("returning preferred email: " + preferredEmail);
		return preferredEmail;
	}
}

package gov.brivonia.apply.ifs.security;

import gov.brivonia.server.util.LdapUtils;

import java.util.Arrays;
import java.util.List;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Role checks are membership tests against the LDAP groups named by the role constants.
 */
public class Authorization {
	private static Logger _log = Logger.getLogger(gov.brivonia.apply.ifs.security.Authorization.class);

	// LDAP group names
	private static final String PUBLISH_SYNOPSIS_ROLE = "ManageSynopsis";
	private static final String PUBLISH_PACKAGE_ROLE = "ManagePackages";

	/**
	 * Returns true if the user is authorized to Publish synopsis.
	 *
	 * @param userId id of a user
	 * @return true if the user can publish synopsis else false
	 */
	public boolean canUserPublishSynopsis(String userId) {
		return userHasRole(userId, PUBLISH_SYNOPSIS_ROLE);
	}

	/**
	 * A naming failure is logged and counts as not authorized, so callers get false rather than an
	 * exception.
	 */
	private boolean userHasRole(String userId, String targetRole) {
		LdapUtils ldap = new LdapUtils();
		boolean userRole = false;

		// Look up all members of the role's group
		String[] users = null;
		try {
			users = ldap.getUniqueMembers(targetRole);

			List usersList = Arrays.asList(users);
			if (usersList != null ) {
				// The match is exact and case-sensitive on the user id string.
				userRole = usersList.contains(userId);
			}
		}
		catch ( NamingException e ) {
			_log.error("Naming exception in Authorization", e);
		}

		return userRole;
	}
	
	public boolean canUserPublishPackages(String userId) {
		return userHasRole(userId, PUBLISH_PACKAGE_ROLE);
	}
}

package gov.brivonia.apply.ifs.security;

import gov.brivonia.server.security.GGUser;
import gov.brivonia.server.security.WeblogicSecurityUtil;

import org.apache.log4j.Logger;

public class Authorization {

  	private static Logger _log = Logger.getLogger(Authorization.class);

  	/**
  	 * These strings are passed to hasRole and must match the role names carried by the user
  	 * profile.
  	 */
  	final static private String PUBLISH_SYNOPSIS_ROLE = "ManageSynopsis";
  	final static private String PUBLISH_PACKAGE_ROLE = "ManagePackages";

    /**
     * Uses the profile on the current security context, or else loads it by userId. If that load
     * throws, the error is logged at debug level and access is denied.
     */
    public boolean canUserPublishSynopsis(String userId) {
        return userHasRole(userId, PUBLISH_SYNOPSIS_ROLE);
    }

    /**
     * The lookup and check behind both public methods, for any role name given.
     */
    private boolean userHasRole(String userId, String targetRole) {

        GGUser gguser = WeblogicSecurityUtil.getUserProfile();

        // If the GGUser profile was not set in the Security Realm then we need to load it here
        if ( gguser == null ) {
	        try {
				gguser = WeblogicSecurityUtil.getUserProfile(userId);
	        } catch (Exception ex) {
    			_log.debug("Unable to get GGUser " + ex.getMessage());
    			return false;
			}
		}

        // Check the user roles
        _log.info("GG User :" + gguser.toString());
    	return gguser.hasRole(targetRole);
    }

	// Check for Package Publishing
    public boolean canUserPublishPackages(String userId) {
        return userHasRole(userId, PUBLISH_PACKAGE_ROLE);
    }


}

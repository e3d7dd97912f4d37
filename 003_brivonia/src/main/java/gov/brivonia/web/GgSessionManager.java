package gov.brivonia.web;

import gov.brivonia.server.security.AgencyUser;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This provides the interface from GG to the Session information
 * so that the session can be manage from a central object.
 *
 */
public class GgSessionManager {
	Logger _log = Logger.getLogger(GgSessionManager.class);
	
	HttpSession session = null;
	
	private static String UserTag = "UserID";
	private static String AGENCY_USER_TAG = "agencyuser";
	
	/**
	 * Constructor for the class. This gets the session
	 * passed to it and then handles all the session
	 * data from there.
	 * @param s get HttpSession to manage
	 */
	public GgSessionManager(HttpSession s){
		// The session must be non-null, since every method dereferences it.
		this.session = s;
	}
	
	/**
	 * This returns the currently loaded AgencyUser
	 * object. If it isn't there, then it is
	 * created and then returned.
	 * @return an AgencyUser object
	 */
	public AgencyUser getAgencyUser(){
		// Falls back to building the user from the UserID attribute and caching it under
		// agencyuser, so later calls skip the build. Returns null when neither attribute is set.
		AgencyUser au = (AgencyUser) session.getAttribute(AGENCY_USER_TAG);
		
		if(au == null){
			_log.warn("Create Agency User from UserTag () in the session");
			String userid = (String) session.getAttribute(UserTag);
			
			if(userid == null){
				return null;
			}
			
			
			au = new AgencyUser(userid);
			setAgencyUser(au);
		}
		
		return au;
	}
	
	/**
	 * This loads the AgencyUser into the session at
	 * the specified tag.
	 * @param au the AgencyUser object to set in the session
	 */
	public void setAgencyUser(AgencyUser au){
		session.setAttribute(AGENCY_USER_TAG, au);
	}
}

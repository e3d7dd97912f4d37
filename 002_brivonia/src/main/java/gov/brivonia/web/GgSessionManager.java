package gov.brivonia.web;

import gov.brivonia.server.security.AgencyUser;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/** Utility class to manage grants web gateway session tasks
 */
public class GgSessionManager {

  Logger _log = Logger.getLogger(GgSessionManager.class);

  // Encapsulated HttpSession object
  HttpSession session = null;

  // Name for UserID tag to be stored in the session
  private static String UserTag = "UserID";
  // Name for AgencyUser object tag to be stored in the session
  private static String AGENCY_USER_TAG = "agencyuser";

  /** Constructor
   */
  public GgSessionManager(HttpSession session){
    // The session must not be null; every method dereferences it.
    this.session = session;
  }

  /** get the AgencyUser object based on the UserID tag (UserID) stored in the session
   * @return AgencyUser object
   */
  public AgencyUser getAgencyUser(){
    // get Agency User in the session
    AgencyUser au = (AgencyUser) session.getAttribute(AGENCY_USER_TAG);

    // if there is no Agency user tag (agencyuser), then we need to create
    // Agency User from the User Tag (UserID)
    if (au == null) {
      _log.warn("Create Agency User from UserTag () in the session");

      // Get User ID (UserID)
      String userid = (String) session.getAttribute(UserTag);
      // Without a UserID there is no user: null is returned and nothing is stored.
      if (userid == null) return null;

      // Built from the UserID alone and stored, so later calls find it under "agencyuser" and skip
      // this path.
      au = new AgencyUser(userid);

      // store to the session
      this.setAgencyUser(au);
    }
    return au;
  }


  /** store the AgencyUser object into the session
   * @param au - Agency User object to be stored in the session
   */
  public void setAgencyUser(AgencyUser au){
    session.setAttribute(AGENCY_USER_TAG, au);
  }


}

/*
 * Creates and removes LDAP directory entries for two kinds of users: an eBiz POC user tied to a
 * DUNS, and an applicant user. addDunsUser builds its uid and group names from configured prefixes
 * plus the DUNS and plus-four. It then creates the group, the user and both group memberships,
 * skipping each piece that already exists. Each LDAP write has its own catch block that re-queries
 * the directory, and it throws IFSException only if the wanted state is still missing.
 * addDunsUserFromDb loads and checks the database record before calling the same creation path,
 * and the remove methods follow the same pattern in reverse.
 */
package gov.brivonia.server.util;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;

import gov.brivonia.server.DuplicateUserException;
import gov.brivonia.server.IFSException;
import gov.brivonia.server.IncompleteCCRException;
import gov.brivonia.server.InvalidDunsException;
import gov.brivonia.server.TableBeans.CCRBean;
import gov.brivonia.server.ccr.CCRRecord;
import gov.brivonia.server.ldap.Duns;
import gov.brivonia.server.ldap.IFSOrgPerson;

import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * 
 * Helper functions for adding and removing users from the LDAP directory
 * Supported users: eBiz POC, Applicant
 * 
 **/
public class UserUtils {
  private static Logger _log = Logger.getLogger(UserUtils.class);

  /**
   * Creates a new DUNS user if it is not already in the directory
   * 
   * @param dunsData
   * @throws IFSException
   */
  static public void addDunsUser(CCRBean dunsData) throws IFSException {
    // Copies the bean's DUNS, plus-four, business name, email and mpin into a CCRRecord, so both
    // addDunsUser overloads share one creation path.
    CCRRecord rec = new CCRRecord(dunsData.getDuns(), dunsData.getDunsplus());
    rec.setBusinessName(dunsData.getLegalbusname());
    rec.setEBizEmail(dunsData.getElecbusemail());
    rec.setMpin(dunsData.getMpin());

    addDunsUser(rec);
  }

  /**
   * Creates a new DUNS user if it is not already in the directory
   * 
   * @param dunsData
   * @throws IFSException
   */
  static public void addDunsUser(CCRRecord dunsData)
    throws IFSException {
    if (_log.isDebugEnabled())
      _log.debug(
        "Adding duns : "
          + dunsData.getDuns()
          + dunsData.getDunsplus()
          + " to the directory");

    // The key is the nine-digit DUNS followed directly by the plus-four, with no separator. For
    // example, "123456789" and "0001" give "1234567890001", so the group is the group prefix plus
    // that key and the uid is the user prefix plus that key.
    String groupPrefix = GgSystemConfig.getDUNSROLEPREFIX();
    String userPrefix = GgSystemConfig.getGGUSERPREFIX();
    String aorMgr = GgSystemConfig.getAORMGRGROUP();
    String duns =
      new StringBuffer().append(dunsData.getDuns()).append(
        dunsData.getDunsplus()).toString();

    String dunsGroup = new StringBuffer().append(groupPrefix).append(duns).toString();

    String uid = new StringBuffer().append(userPrefix).append(duns).toString();
    String errorMsg =
      new StringBuffer().append(
        "Error encountered whiled adding eBiz POC for: ")
        .append(
        duns)
        .toString();

    LDAP ldap = new LDAP();

    // All four checks run before any write, and the later steps act on these snapshots. If the
    // directory changes in between, the write fails and the catch blocks query the directory
    // again.
    boolean userExists = LdapUtils.isValidIFSUser(uid);
    boolean groupExists = LdapUtils.groupExists(dunsGroup);
    boolean inGroup = ldap.isUserInGroup(uid, dunsGroup);
    boolean inAorGroup = ldap.isUserInGroup(uid, aorMgr);

    // if all components are already in the directory then return
    if (userExists && groupExists && inGroup && inAorGroup) {
      if (_log.isEnabledFor(Priority.WARN))
        _log.warn("DUNS already in directory : " + duns);

      return;
    }

    // The group is created first and the user second, so that both exist before the membership
    // steps below try to link them.
    try {
      if (!groupExists) {
        if (_log.isDebugEnabled())
          _log.debug(
            "Creating group : " + dunsGroup + " to the directory");

        ldap.addGroup(dunsGroup);
      }
    }
    catch (Exception x) {
      // problem occured. Lets see if the group was added
      _log.error(x.getMessage(), x);

      // After a failure, the group is checked again. If it exists anyway, the error becomes a
      // warning and processing continues; otherwise the original exception is wrapped and thrown.
      if (!LdapUtils.groupExists(dunsGroup)) {
        _log.error(
          "Failed to create eBiz POC group  : " + dunsGroup);

        throw new IFSException(x);
      }
      else {
        if (_log.isEnabledFor(Priority.WARN))
          _log.warn("DUNS group already exists : " + dunsGroup);
      }
    }

    try {
      // The attribute table is built even when the user exists, but it is passed to addUser only
      // when the user is absent. Both cn and givenName hold the key, sn is a single space, and the
      // mpin becomes userPassword.
      Hashtable ht = new Hashtable();
      ht.put("cn", duns);
      ht.put("sn", " ");
      ht.put("uid", uid);
      ht.put("mail", dunsData.getEBizEmail());
      ht.put("givenName", duns);
      ht.put("title", "Ebiz POC");
      ht.put("userPassword", dunsData.getMpin());

      if (!userExists) {
        if (_log.isDebugEnabled())
          _log.debug(
            "Creating eBiz POC user : " + uid + " to the directory");

        ldap.addUser(ht);
      }
    }
    catch (Exception x) {
      // problem occured. Lets see if person was added
      _log.error(x.getMessage(), x);

      // This uses the same recheck as the group step: an existing uid after a failure counts as
      // success.
      if (!LdapUtils.isValidIFSUser(uid)) {
        _log.error(
          "Failed to create eBiz POC user  : " + uid);

        throw new IFSException(x);
      }
      else {
        if (_log.isEnabledFor(Priority.WARN))
          _log.warn(
            "DUNS "
              + duns
              + " group already exists in the Directory");
      }
    }

    // The AOR manager group comes from configuration and is shared by all DUNS users. Membership
    // in it is added before membership in the per-DUNS group, and a failure is forgiven only if
    // the membership is present afterwards.
    try {
      if (!inAorGroup) {
        if (_log.isDebugEnabled()) {
          _log.debug(
            "Adding eBiz POC user : " + uid + " to group : " + aorMgr);
        }

        ldap.addUserToGroup(aorMgr, uid);
      }
    }
    catch (Exception x) {
      // problem occured. Lets see if person was added to the group
      _log.error(x.getMessage(), x);

      if (!ldap.isUserInGroup(uid, aorMgr)) {
        _log.error(
          "Failed to add eBiz POC user : "
            + uid
            + " to group : "
            + aorMgr);
        throw new IFSException(x);
      }
      else {
        if (_log.isEnabledFor(Priority.WARN)) {
          _log.warn(
            "eBiz POC user : "
              + uid
              + " already exists in : "
              + aorMgr);
        }
      }
    }

    try {
      if (!inGroup) {
        if (_log.isDebugEnabled()) {
          _log.debug(
            "Adding eBiz POC user : " + uid + " to group : " + dunsGroup);
        }

        // Adding the user to the DUNS group is the last step, so it runs only after the group and
        // user steps have succeeded or been forgiven.
        ldap.addUserToGroup(dunsGroup, uid);
      }
    }
    catch (Exception x) {
      // problem occured. Lets see if person was added to the group
      _log.error(x.getMessage(), x);

      if (!ldap.isUserInGroup(uid, dunsGroup)) {
        _log.error(
          "Failed to add eBiz POC user : "
            + uid
            + " to group : "
            + dunsGroup);
        throw new IFSException(x);
      }
      else {
        if (_log.isEnabledFor(Priority.WARN))
          _log.warn(
            "eBiz POC user : "
              + uid
              + " already exists in : "
              + dunsGroup);
      }
    }
  }

  /**
   * Adds a Duns user to the directory. The Duns information is retrieved from
   * the database.
   * 
   * @param duns
   * @throws IFSException
   */
  static public void addDunsUserFromDb(String duns)
    throws IFSException {
    if (_log.isDebugEnabled())
      _log.debug(
        "Adding duns : " + duns + " to the directory");

    // Duns splits the input into the nine-digit part and the plus-four (getOrgDuns). If either
    // part is null, the method returns without touching the directory and without raising an
    // error.
    Duns d = new Duns(duns);

    String duns9 = d.getDuns9();
    String plus4 = d.getOrgDuns();

    if (duns9 != null && plus4 != null) {
      if (_log.isDebugEnabled())
        _log.debug(
          "Retrieving information for duns : "
            + duns
            + " from the database");

      // A missing record raises InvalidDunsException. An empty mpin or email raises
      // IncompleteCCRException. All of these checks run before any LDAP call, so a bad record
      // never leaves partial entries behind.
      CCRBean ccr = CCRBean.queryForDuns(duns9, plus4);

      if (ccr == null) {
        _log.error(
          "Could not get information from database for : " + duns);

        throw new InvalidDunsException(duns);
      }

      String mpin = ccr.getMpin();
      if (mpin == null || "".equals(mpin)) {
        _log.warn("Could not get an mpin for : " + duns);
        throw new IncompleteCCRException(duns);
      }

      String ebizEmail = ccr.getElecbusemail();

      if (ebizEmail == null || "".equals(ebizEmail)) {
        if (_log.isEnabledFor(Priority.WARN))
          _log.warn(
            "Could not get an E-Biz POC E-mail for : " + duns);
        throw new IncompleteCCRException(duns);
      }

      addDunsUser(ccr);
    }
  }

  /**
   * Removes the Duns from the directory
   * 
   * @param duns
   * @throws IFSException
   */
  static public void removeDunsFromDirectory(String duns)
    throws IFSException {
    // Here the names come from Duns.toGroupName and Duns.toUid rather than from the configured
    // prefixes that addDunsUser concatenates.
    Duns d = new Duns(duns);

    String dunsGroup = d.toGroupName();

    String ebizUid = d.toUid();
    String aorGroup = GgSystemConfig.getAORMGRGROUP();

    LDAP ldap = new LDAP();

    // Steps run in this order: remove the user, remove the AOR membership, remove the group. Each
    // failure throws only if the entry still exists, so removing an already-removed DUNS completes
    // without error.
    try {
      ldap.removeUser(ebizUid);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      if (LdapUtils.isValidIFSUser(ebizUid))
        throw new IFSException(x);
    }

    try {
      ldap.removeUserFromGroup(aorGroup, ebizUid);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      if (ldap.isUserInGroup(ebizUid, aorGroup))
        throw new IFSException(x);
    }

    try {
      ldap.removeGroup(dunsGroup);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      if (LdapUtils.groupExists(dunsGroup))
        throw new IFSException(x);
    }
  }

  /**
   * adds an applicant to the directory and adds the applicant to the "Duns"
   * group
   */
  static public void addApplicant(IFSOrgPerson user, String duns)
    throws IFSException {
    String applicantGroup = "Applicant";

    String dunsGroup = dunsToGroup(duns);
    String uid = user.getUid(); 
    _log.debug("UserUtil: uid starts with 'ORC-' for  " 
            + uid + " is:"
            + uid.startsWith("ORC-", 0));
    
    uid = new StringBuffer().append(GgSystemConfig.getORCUSERPREFIX()).append(user.getUid()).toString();

    if (_log.isDebugEnabled())
      _log.debug(
        "Creating applicant user : " + uid + " for group : " + dunsGroup);
            		
    // An existing uid is rejected before any write, so an applicant is never overwritten.
    if (LdapUtils.isValidIFSUser(uid)) {
      throw new DuplicateUserException(uid);
    }

    LDAP ldap = new LDAP();

    if (_log.isDebugEnabled())
      _log.debug("Creating applicant user : " + user);
    
    Hashtable ht = new Hashtable();
    // Null optional attributes are replaced with a single space. givenName and password are passed
    // through unchanged, even when null.
    ht.put("cn", user.getCommonName() == null ? " " : user.getCommonName());
    ht.put("sn", user.getSurName() == null ? " " : user.getSurName());
    ht.put("uid", uid);
    ht.put("mail", user.getEmail() == null ? " " : user.getEmail());
    ht.put("givenName", user.getGivenName());
    ht.put("title", user.getTitle() == null ? " " : user.getTitle());
    ht.put("userPassword", user.getPassword());
    ht.put("telephoneNumber", user.getTelephoneNumber() == null ? " " : user.getTelephoneNumber());
    ht.put("seealso", user.getSeeAlso() == null ? " " : user.getSeeAlso());

    try {
      ldap.addUser(ht);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      // addDunsUser treats an existing user after a failure as success, but here an existing user
      // after a failure is reported as DuplicateUserException.
      if (LdapUtils.isValidIFSUser(uid)) {
        _log.error(
          "User already registered : " + uid);

        throw new DuplicateUserException(x);
      }
      else {
        throw new IFSException(x);
      }
    }

    try {
      if (_log.isDebugEnabled())
        _log.debug(
          "Adding user : "
            + uid
            + " to group "
            + dunsToGroup(duns));

      // dunsToGroup(duns) builds the same name already held in dunsGroup.
      ldap.addUserToGroup(dunsToGroup(duns), uid);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      // If the membership is missing, the user just created is deleted to roll back. Exceptions
      // during this rollback are swallowed, so the caller receives the original exception x.
      if (!ldap.isUserInGroup(uid, dunsGroup)) {
        try {
          _log.error(
            "Removing user after failing to add user : "
              + uid
              + " to group : "
              + dunsGroup);

          ldap.removeUser(uid);
        }
        catch (Exception x1) {
          // NOP -- we're erroring out already
        }

        throw new IFSException(x);
      }
      else {
        if (_log.isDebugEnabled()) {
          _log.debug("User already exists in : " + dunsGroup);
        }
      }
    }

    try {
      if (_log.isDebugEnabled()) {
        _log.debug(
          "Adding user : "
            + uid
            + " to group "
            + applicantGroup);
      }

      ldap.addUserToGroup(applicantGroup, uid);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      // The rollback removes the user and then its DUNS-group membership. Both calls share one
      // try, so if removeUser throws, the membership removal is skipped.
      if (!ldap.isUserInGroup(uid, applicantGroup)) {
        _log.warn("Removing user : " + uid);

        try {
          ldap.removeUser(uid);

          ldap.removeUserFromGroup(dunsGroup, uid);
        }
        catch (Exception x1) {
          // NOP - we are erroring out already
        }

        _log.error(
          "Removing user after failing to add user : "
            + uid
            + " to group : "
            + applicantGroup);

        throw new IFSException(x);
      }
      else {
        if (_log.isDebugEnabled()) {
          _log.debug(
            "User already an Applicant : " + uid);
        }
      }
    }
  }

  /**
   * Converts a duns to a valid LDAP user name
   * 
   * @param duns
   *            The duns of the user
   * @return An LDAP user name for this user
   */
  static public String dunsToUid(String duns) {
    Duns d = new Duns(duns);
    return d.toUid();
  }

  /**
   * Converts a duns to a valid LDAP duns group name
   * 
   * @param duns
   *            The duns of the user
   * @return An LDAP duns group names for this user
   */
  static public String dunsToGroup(String duns) {
    Duns d = new Duns(duns);
    return d.toGroupName();
  }

  /**
   * Returns the plus 4 part of a duns
   * 
   * @param duns
   *            A duns
   * @return The plus 4 part of the duns
   */
  static public String plus4FromDuns(String duns) {
    // getOrgDuns is the same getter addDunsUserFromDb uses for the plus-four value.
    Duns d = new Duns(duns);
    return d.getOrgDuns();
  }

  /**
   * Removes an applicant from the directory
   */
  static public void removeApplicant(String uid, String duns)
    throws IFSException {
    Duns d = new Duns(duns);
    String dunsGroup = d.toGroupName();
    // The same ORC prefix as in addApplicant is applied here, so callers pass the bare uid that
    // they passed when adding.
    uid = new StringBuffer().append(GgSystemConfig.getORCUSERPREFIX()).append(uid).toString();

    LDAP ldap = new LDAP();

    try {
      ldap.removeUser(uid);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      if (LdapUtils.isValidIFSUser(uid))
        throw new IFSException(x);
    }

    // The three removals share one try, so a failure on one skips the ones after it. The catch
    // then checks each group in turn and throws if any membership remains. For example, if the
    // Applicant removal fails, the DUNS-group removal never runs, and that leftover membership
    // causes a throw.
    try {
      ldap.removeUserFromGroup("Applicant", uid);
      ldap.removeUserFromGroup("AuthorizedApplicant", uid);
      ldap.removeUserFromGroup(dunsGroup, uid);
    }
    catch (Exception x) {
      _log.error(x.getMessage(), x);

      if (ldap.isUserInGroup(uid, "Applicant"))
        throw new IFSException(x);

      if (ldap.isUserInGroup(uid, "AuthorizedApplicant"))
        throw new IFSException(x);

      if (ldap.isUserInGroup(uid, dunsGroup))
        throw new IFSException(x);
    }
  }
}

package gov.brivonia.server.ccr;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.UtilityClasses.IFSLogger;

import gov.brivonia.server.util.GgSystemConfig;
import gov.brivonia.server.util.StringUtils;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * CCRAccess accesses the Grant's Gov internally CCR extracted LDAP repository.
 */
public class CcrLdap implements CCRStore {

    private LDAP ldap = new LDAP();

    /**
     * The prefixes are read once when the class loads. managers is read per instance, unless the
     * constructor overrides it.
     */
    private static String EBIZ_POC_PREFIX = GgSystemConfig.getGGUSERPREFIX();
    private String managers = GgSystemConfig.getAORMGRGROUP();
    private static final String DUNS_GRP_PREFIX = GgSystemConfig.getDUNSROLEPREFIX();

    static Logger _log = Logger.getLogger(CcrLdap.class);

    /**
     * Creates a new CcrLdap using the default LDAP Group for managers of this system.
     */
    public CcrLdap() {
    }

    /**
     * Creates a new CcrLdap using the specified LDAP Group for managers of this system.
     *
     * @param groupName LDAP Group Name of managers of this system
     */
    public CcrLdap(String groupName) {
        managers = groupName;
    }

    /**
     * Build the CCR record from the ht sent back from LDAP.
     */
    public static CCRRecord ldapHtToCcrRecord(Hashtable ht) {
        // uid must be non-null and at least 13 characters long, or substring throws. Characters
        // 0-8 become DUNS and characters 9-12 become DUNS+4.
        String UID = (String) ht.get("uid");
        String email = (String) ht.get("mail");
        String businessName = (String) ht.get("title");

        // Build the return object, set the values, and return it.
        if (UID.startsWith(EBIZ_POC_PREFIX)) UID = UID.substring(EBIZ_POC_PREFIX.length());
        String duns = UID.substring(0, 9);
        String dp = UID.substring(9, 13);

        // A "0000" DUNS+4 reads back as empty, the same as a record written with a blank DUNS+4.
        if ("0000".equals(dp)) dp = "";
        CCRRecord ccrR = new CCRRecord(duns, dp);

        ccrR.setEBizEmail(email);
        ccrR.setBusinessName(businessName);

        // Both warnings are logged on every call, because mpin is never filled from ht.
        IFSLogger.getLogger().warn("Unable to set the CCRRecord's GOVTBUSEMAIL from the LDAP Hashtable - value not present");
        _log.warn("Unable to set the CCRRecord's MPIN from the LDAP Hashtable - value not available");

        return ccrR;
    }

    /**
     * Hashtable throws NullPointerException on a null value. Null fields are therefore skipped
     * with a warning, and the entry lacks that attribute.
     */
    private static void putHashtableVal(Hashtable ht, Object key, Object val) {
        if (val == null) {
            _log.warn("Cannot insert \"" + key + "\"=null in Hashtable");
        } else {
            ht.put(key, val);
        }
    }

    /**
     * Append two String values together.
     *
     * @param ccrR
     * @return String
     */
    private static String concatDUNStoDUNSPLUS(CCRRecord ccrR) {
        // cn, uid and the DUNS group ID all derive from this string. Changing it moves every entry
        // and group to a new name.
        return ccrR.getDuns() + StringUtils.padWithZeros(ccrR.getDunsplus(), 4);
    }

    /**
     * Convert DUNS + DUNSPLUS to String UID.
     *
     * @param ccrR
     * @return String
     */
    private static String ccrRecordtoUID(CCRRecord ccrR) {
        return EBIZ_POC_PREFIX + concatDUNStoDUNSPLUS(ccrR);
    }

    /**
     * Returns the groupID associated with the given CCR Record.
     *
     * @param ccrR CCRRecord to use
     * @return Group ID (aka UID) of the CCR Record
     */
    private static String ccrRecordtoGroupID(CCRRecord ccrR) {
        return DUNS_GRP_PREFIX + concatDUNStoDUNSPLUS(ccrR);
    }

    /**
     * Convert the CCR Record to a Hashtable for LDAP.
     * @param ccrR CCR Record to Convert
     * @return Hashtable of LDAP-formatted attributes in this record
     */
    public static Hashtable ccrRecordToLdapHt(CCRRecord ccrR){
        String email = ccrR.getEBizEmail();
        String org =  ccrR.getBusinessName();
        String mpin =  ccrR.getMpin();
        Hashtable ht = new Hashtable();

        // cn holds the unprefixed DUNS + DUNS+4. uid and givenName both hold the prefixed value.
        putHashtableVal(ht, "cn", concatDUNStoDUNSPLUS(ccrR));
        // sn gets a single space, so the entry always has a non-null value for it.
        putHashtableVal(ht, "sn", " ");
        putHashtableVal(ht, "uid", ccrRecordtoUID(ccrR));
        putHashtableVal(ht, "mail", email);
        putHashtableVal(ht, "givenName", ccrRecordtoUID(ccrR));
        putHashtableVal(ht, "title", org);
        // userPassword is the MPIN. A null MPIN, as on records built from file lines, leaves the
        // attribute out.
        putHashtableVal(ht, "userPassword", mpin);

        return ht;
    }

    /**
     * Add an LDAP entity.
     *
     * @param   ccrR - CCR Record of the LDAP entity
     */
    public boolean add(CCRRecord ccrR) {
        Hashtable ht = ccrRecordToLdapHt(ccrR);
        String uid = (String) ht.get("uid");

        _log.info("Adding LDAP (uid=" + uid + ") ...");
        boolean added = true;
        try {
            // An existing uid goes through update, which also sets group membership. The
            // isUserInGroup checks below keep the user from being added twice.
            if (ldap.isThisAPerson(uid)) {
                _log.info("Updating LDAP (uid=" + uid + ") ...");
                update(ccrR);
            }
            else {
                boolean status = ldap.addUser(ht);
                _log.info((status)?"Added ":"Not Added");
                added = status;
            }

            // Add the Grantor to the AOR Manager, and DUNS or AOR Groups...
            String dunsGroup = ccrRecordtoGroupID(ccrR);

            // Both groups are created before membership is added. update creates only the DUNS
            // group.
            ldap.addGroup(dunsGroup);
            ldap.addGroup(managers);

            // Manager
            if (!ldap.isUserInGroup(uid, managers))
                ldap.addUserToGroup(managers, uid);

            // DUNS group
            if (!ldap.isUserInGroup(uid, dunsGroup))
                ldap.addUserToGroup(dunsGroup, uid);
        }
        catch (ProcessingException pe) {
            _log.error("ProcessingException: " + pe.getLocalizedMessage() + " while adding.", pe);
            added = false;
        }
        catch (Exception e) {
            _log.error("Exception: " + e.getLocalizedMessage() + " while adding.", e);
            added = false;
        }
        // Returns false when addUser returns false or an exception was logged.
        return added;
    }

    /**
     * Delete an LDAP entity.
     *
     * @param   ccrR - this points to the entity to delete
     */
    public void delete(CCRRecord ccrR) {
        String uid = ccrRecordtoUID(ccrR);
        String gid = ccrRecordtoGroupID(ccrR);

        _log.info("Deleting LDAP (uid=" + uid + " gid=" + gid + ") ...");
        try {
            // The user is removed before the group. If removeUser throws, the group is not
            // removed.
            ldap.removeUser(uid);
            ldap.removeGroup(gid);
        }
        catch (ProcessingException pe) {
            _log.error("ProcessingException: " + pe.getLocalizedMessage() + " while deleting.", pe);
        }
    }

    /**
     * Expire an LDAP entity.
     * @param ccrR to delete
     */
    public void expire(CCRRecord ccrR) {
        delete(ccrR);
    }

    /**
     * Modify an LDAP entity.
     *
     * @param   ccrR  this points to the entity to modify
     */
    public void update(CCRRecord ccrR) {
        Hashtable ht = ccrRecordToLdapHt(ccrR);
        String uid = (String) ht.get("uid");

        try {
            // Only existing entries are updated. A missing uid is logged and not created, unlike
            // CCRDb.update, which falls back to insert.
            if (ldap.isThisAPerson(uid)) {
                ldap.updateUser(ht);

                // Add the Grantor to the managers and DUNS Group...
                String dunsGroup = ccrRecordtoGroupID(ccrR);
                ldap.addGroup(dunsGroup);

                // Manager
                if (!ldap.isUserInGroup(uid, managers))
                    ldap.addUserToGroup(managers, uid);

                // DUNS group
                if (!ldap.isUserInGroup(uid, dunsGroup))
                    ldap.addUserToGroup(dunsGroup, uid);
            }
            else {
                _log.warn("Can't update -- DUNS " + uid + " doesn't exist in the directory!");
            }
        }
        catch (ProcessingException pe) {
            _log.error("ProcessingException: " + pe.getLocalizedMessage() + " while updating.", pe);
        }
    }

}

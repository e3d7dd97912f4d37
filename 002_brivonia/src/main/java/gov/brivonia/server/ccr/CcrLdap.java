package gov.brivonia.server.ccr;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.util.GGStringUtils;
import gov.brivonia.server.util.LdapUtils;

import java.util.Hashtable;

import org.apache.log4j.Logger;

/**
 * Handles adding, updating and deleting CCR records
 * from an LDAP server.
 */
public class CcrLdap implements CCRStore {
	private static String EBIZ_POC_PREFIX = "GG-";
	private static final String DUNS_GRP_PREFIX = "DUNS_";
    static Logger _log = Logger.getLogger(CcrLdap.class);

	/** Default constructor. */
	public CcrLdap() {}
	
	/** Convert an LDAP Hashtable to a CCRRecord */
	public static CCRRecord ldapHtToCcrRecord(Hashtable ht) {
		String uid = (String) ht.get("uid");
		String email = (String) ht.get("mail"); 
		String org = (String) ht.get("title");
		//To get DUNS & DUNS+4 parse the uid
		String dunsUid = uid.startsWith(EBIZ_POC_PREFIX) ? uid.substring(EBIZ_POC_PREFIX.length()) : uid;
		String duns = dunsUid.substring(0, 9);
        String dunsplus = dunsUid.substring(9, 13);
        //If the DUNS+4 is zeros remove
        if ("0000".equals(dunsplus)) dunsplus="";
        //Create the record
        CCRRecord ccrR = new CCRRecord(duns, dunsplus);
        //Set everything we have
        ccrR.setEBizEmail(email);
        ccrR.setBusinessName(org);
        // Both warnings are logged on every call, whatever the Hashtable holds.
        _log.warn("Unable to set the CCRRecord's GOVTBUSEMAIL from the LDAP Hashtable"
        		+ " - value not present");
        _log.warn("Unable to set the CCRRecord's MPIN from the LDAP Hashtable"
        		+ " - value not available");
		return ccrR;
	}

	/**
	 * Hashtable rejects null values with NullPointerException, so null fields are logged and left
	 * out instead.
	 */
	private static void putHashtableVal(Hashtable ht, Object key, Object val) {
		if (val==null) {
			_log.warn("Cannot insert \""+key+"\"=null in Hashtable");
			return;
		}
		ht.put(key, val);
	}

	private static String concatDUNStoDUNSPLUS(CCRRecord ccrR) {
		// The cn, the uid and the group ID all derive from this one string, so a change here
		// changes all three.
		return ccrR.getDuns() + GGStringUtils.padWithZeros(ccrR.getDunsplus(), 4);
	}
	
	private static String ccrRecordtoUID(CCRRecord ccrR) {
		return EBIZ_POC_PREFIX + concatDUNStoDUNSPLUS(ccrR);
	}

	private static String ccrRecordtoGroupID(CCRRecord ccrR) {
		return DUNS_GRP_PREFIX + concatDUNStoDUNSPLUS(ccrR);
	}
	
	public static Hashtable ccrRecordToLdapHt(CCRRecord ccrR) {
		String email = (ccrR.getEBizEmail());
		String org = (ccrR.getBusinessName());
		String mpin = (ccrR.getMpin());
		Hashtable ht = new Hashtable();
		//If the non-null parts of the CCRRecord are populated,
		//put in values for the corresponding fields.
		putHashtableVal(ht, "cn", concatDUNStoDUNSPLUS(ccrR));
		putHashtableVal(ht, "sn", " ");
		putHashtableVal(ht, "uid", ccrRecordtoUID(ccrR));
		putHashtableVal(ht, "mail", email);
		// givenName repeats the uid value.
		putHashtableVal(ht, "givenName", ccrRecordtoUID(ccrR));
		putHashtableVal(ht, "title", org);
		//The password is assigned to LDAP attribute "userPassword".
		putHashtableVal(ht, "userPassword", mpin);
		return ht;
	}

	private String managers="AORManager";
    /**
     * Every user added or updated joins this group. The no-arg constructor keeps "AORManager".
     */
    public CcrLdap(String groupName) {
		managers=groupName;
	}

	/** Adds the new record to the ccr store.
	 * @return always true
	 */
	public boolean add(CCRRecord ccrR) {
		Hashtable ht=ccrRecordToLdapHt(ccrR);
		String uid=(String)ht.get("uid");
        _log.info("Adding LDAP (uid="+uid+") ...");
		try {
			if (LdapUtils.isValidIFSUser(uid)) {
				//If the user exists, then update instead
		        _log.info("Updating LDAP (uid="+uid+") ...");
		        this.update(ccrR);
			} else {
				boolean status=LdapUtils.addUser(ht);
		        _log.info(status ? "Added ":"Not Added");
			}
				//And set up their associated group
			ccrRecordtoGroupID(ccrR);
			// addGroup runs on every add, before the membership check, so the group exists before
			// addUserToGroup.
			LdapUtils.addGroup(managers);
			//Set them up in the group. 
			if (!LdapUtils.isUserInGroup(uid, managers)) {
				LdapUtils.addUserToGroup(managers, uid);  
			}
		} catch (GrantsBusinessException pe) {
			_log.error("ProcessingException: "+pe.getLocalizedMessage()+" while adding.",pe);
		} catch (Exception e) {
			_log.error("Exception: "+e.getLocalizedMessage()+" while adding.",e);
		}
		return true;
	}

	/** Deletes the numeric DUNS code from the ldap server.
	 *  Every DUNS has an associated DUNS GROUP.
	 */
	public void delete(CCRRecord ccrR) {
		String uid=ccrRecordtoUID(ccrR);
		String gid=ccrRecordtoGroupID(ccrR);
        _log.info("Deleting LDAP (uid="+uid+" gid="+gid+") ...");
		try {
			LdapUtils.removeUser(uid);
			LdapUtils.removeGroup(gid);
		} catch (Exception pe) {
			_log.error("Exception: "+pe.getLocalizedMessage()+" while deleting.",pe);
		}
	}

	/** Expiring a record is the same as deleting it. */
	public void expire(CCRRecord ccrR) {
		delete(ccrR);
	}

	/** Update the OrgName and eBizEmail fields.  */
	public void update(CCRRecord ccrR) {
		Hashtable ht=ccrRecordToLdapHt(ccrR);
		String uid=(String)ht.get("uid");
		try {
			//Is this a valid IFS user?
			if (LdapUtils.isValidIFSUser(uid)) {
				//If so, go ahead and update
				LdapUtils.updateUser(ht);
				ccrRecordtoGroupID(ccrR);
				//Make sure they are in the right place
				if (!LdapUtils.isUserInGroup(uid, managers)) {
					LdapUtils.addUserToGroup(managers, uid);
				} 
			} else {
				_log.warn("Can't update -- DUNS "+uid+" doesn't exist in the directory!");
			}
		} catch (Exception pe) {
			_log.error("Exception: "+pe.getLocalizedMessage()+" while updating.",pe);
		}
	}

}

/*
 * Adds LDAP naming to Duns. The group name and the user id are the 13-character DUNS+4 behind a
 * group or user prefix, each read once from GgSystemConfig when the class loads.
 */
package gov.brivonia.server.ccr;

import gov.brivonia.server.util.GgSystemConfig;

/**
 * A Duns with ldap attributes.
 */
public class LdapDuns extends Duns {
	private static final String DUNS_GROUP_PREFIX=GgSystemConfig.getDUNSROLEPREFIX();
	private static final String DUNS_USER_PREFIX=GgSystemConfig.getGGUSERPREFIX();

    public LdapDuns(String duns) {
    	super(duns);
    }

    public LdapDuns(Duns duns) {
    	super(duns);
    }
    
    public String getDunsGroupName() {
    	return (DUNS_GROUP_PREFIX+getDuns());
    }
    
    public String getDunsUid() {
    	return (DUNS_USER_PREFIX+getDuns());
    }

}

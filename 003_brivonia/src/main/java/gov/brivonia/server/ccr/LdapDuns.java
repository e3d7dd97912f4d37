package gov.brivonia.server.ccr;

import gov.brivonia.server.util.GgSystemConfig;

/**
 * Represenation of a Duns Number.  This class encapsulates the rules around the naming
 * of LDAP objects in relation to their Duns Number.
 */
public class LdapDuns extends Duns
{
	/**
	 * Prefix for all DUNS Role names.  This prefix is put before the DUNS number, so
	 * a role name contains the prefix and the DUNS number.
	 */
	private static final String DUNS_GROUP_PREFIX = GgSystemConfig.getDUNSROLEPREFIX();
	
	/**
	 * Prefix for all User UIDs.  This prefix is put before the DUNS number, so
	 * a UID contains the prefix and the DUNS number.
	 */
	private static final String DUNS_USER_PREFIX = GgSystemConfig.getGGUSERPREFIX();

	/**
	 * Constructor.
	 * 
	 * @param duns number
	 */
	public LdapDuns(String duns)
	{
		super(duns);
	}
	
	/**
	 * Constructor.
	 * 
	 * @param duns the Duns to copy
	 */
	public LdapDuns(Duns duns)
	{
		super(duns);
	}
	
	/**
	 * The name of the ROLE created for each DUNS number in the CCR file
	 * 
	 * @return the DUNS role prefix with the Duns' number appended to the end
	 */	
	public String getDunsGroupName()
	{
		// The prefixes are read from configuration once, when the class loads. Prefix and number
		// are joined with no separator: prefix "R" and number 123456789 give "R123456789".
		return new StringBuffer().append(DUNS_GROUP_PREFIX).append(getDuns()).toString();
	}

	/**
	 * The UID created for each DUNS number in the CCR file
	 * 
	 * @return the user prefix with the Duns' number appended to the end
	 */	
	public String getDunsUid()
	{
		// This follows the same rule as the group name, with the user prefix. A changed prefix
		// changes every derived UID.
		return new StringBuffer().append(DUNS_USER_PREFIX).append(getDuns()).toString();
	}
}

package gov.brivonia.server.appsys.opps;

/**
 * An object which can provide an OpportunityKey.
 *
 */
public interface OpportunityKeyed{
	/**
	 * Lets OpportunityKey.equals compare an implementor's key directly.
	 */
	OpportunityKey getOpportunityKey();
}

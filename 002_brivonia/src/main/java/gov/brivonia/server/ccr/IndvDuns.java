package gov.brivonia.server.ccr;

import gov.brivonia.server.util.GgSystemConfig;

/**
 * An individual applicant 13-number code designated by Grants.gov,
 * since they do not have a DUNS of their own.
 */
public class IndvDuns extends Duns {
	/**
	 * Read once at class load. It must have 9 or 13 characters or every constructor throws
	 * IllegalArgumentException.
	 */
	private static final String INDV_DUNS=GgSystemConfig.getINDIVIDUALAPPLICANTDUNS();

    public IndvDuns() { super(INDV_DUNS); }

}

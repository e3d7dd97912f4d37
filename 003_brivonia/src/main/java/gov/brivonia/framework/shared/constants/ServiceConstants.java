/*
 * Holds system and service codes, property names for agent settings paired with default values,
 * and the name of the named query that fetches the next process id.
 */
package gov.brivonia.framework.shared.constants;

/**
 * Service Constants
 * 
 */
public class ServiceConstants {

	public static final String serviceASystemCode = "devworkstation01";
	public static final String serviceAServiceCode = "RECEIPT";
	public static final String workflowServiceCode = "WORKFLOW";
	public static final String formInFormServiceCode = "FORMINFORM";
	
	public static final String serviceBSystemCode = "SYSTEMB";
	public static final String serviceBServiceCode = "SERVICEB";	

	public static final String S2S_RECEIPT_SYSTEM_CODE = "AT07";
	public static final String S2S_RECEIPT_SERVICE_CODE = "S2SRECEIPT";
	public static final String S2S_SUBMISSION_SERVICE_CODE = "S2S_SUBMISSION";

	// Agent settings
	public static final String DEFAULT_CONCURRENCY_LEVEL = "DEFAULT_CONCURRENCY_LEVEL";
	/**
	 * Default paired with the DEFAULT_CONCURRENCY_LEVEL property name above.
	 */
	public static final int DEFAULT_CONCURRENCY_LEVEL_VAL = 0;

	public static final String CONCURRENCY_LEVEL = "CONCURRENCY_LEVEL";
	public static final String MAX_ALLOWED_CONCURRENCY_LEVEL = "MAX_ALLOWED_CONCURRENCY_LEVEL";
	public static final int DEFAULT_MAX_ALLOWED_CONCURRENCY_LEVEL_VAL = 0;

	public static final String PROCESS_INITIAL_DELAY = "PROCESS_INITIAL_DELAY";
	/**
	 * Per ProcessInitializer, the delay and poll interval are counted in seconds.
	 */
	public static final int DEFAULT_PROCESS_INITIAL_DELAY = 5;

	/**
	 * The stored property name is "POLL_INTERVAL", which differs from this constant's own name.
	 */
	public static final String PROCESS_POLL_INTERVAL = "POLL_INTERVAL";
	public static final int DEFAULT_PROCESS_POLL_INTERVAL = 4;

	public static final String QUERY_WHERE_CLAUSE = "QUERY_WHERE_CLAUSE";

	/**
	 * Passed to Session.getNamedQuery in StatusDAOImpl, so a query with this exact name must be
	 * declared in the Hibernate mapping, or the lookup fails.
	 */
	public static final String GET_NEXT_PROCESS_ID = "getNextProcessId";


}

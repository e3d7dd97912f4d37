/*
 * Shared codes and keys: system and service codes, configuration parameter names with int
 * defaults, a database routine name, and the bean names that ObjectFactory resolves to DAOs.
 */
package gov.brivonia.framework.shared.constants;

public class ServiceConstants {

    public static final String serviceASystemCode = "devhost.example";
    public static final String serviceAServiceCode = "RECEIPT";
    public static final String workflowServiceCode = "WORKFLOW";
    public static final String formInFormServiceCode = "FORMINFORM";
    public static final String serviceBSystemCode = "SYSTEMB";
    public static final String serviceBServiceCode = "SERVICEB";

    public static final String S2S_RECEIPT_SYSTEM_CODE = "AT07";
    public static final String S2S_RECEIPT_SERVICE_CODE = "S2SRECEIPT";
    public static final String S2S_SUBMISSION_SERVICE_CODE = "S2S_SUBMISSION";

    /**
     * The key text can differ from the constant name, e.g. PROCESS_POLL_INTERVAL holds
     * POLL_INTERVAL, so refer to the constant rather than its spelling.
     */
    public static final String DEFAULT_CONCURRENCY_LEVEL = "DEFAULT_CONCURRENCY_LEVEL";
    public static final int DEFAULT_CONCURRENCY_LEVEL_VAL = 0;
    public static final String CONCURRENCY_LEVEL = "CONCURRENCY_LEVEL";
    public static final String MAX_ALLOWED_CONCURRENCY_LEVEL = "MAX_ALLOWED_CONCURRENCY_LEVEL";
    public static final int DEFAULT_MAX_ALLOWED_CONCURRENCY_LEVEL_VAL = 0;
    public static final String PROCESS_INITIAL_DELAY = "PROCESS_INITIAL_DELAY";
    public static final int DEFAULT_PROCESS_INITIAL_DELAY = 5;
    public static final String PROCESS_POLL_INTERVAL = "POLL_INTERVAL";
    public static final int DEFAULT_PROCESS_POLL_INTERVAL = 4;
    public static final String QUERY_WHERE_CLAUSE = "QUERY_WHERE_CLAUSE";
    /**
     * Same routine name that StatusDAO writes out directly in its call string.
     */
    public static final String GET_NEXT_PROCESS_ID = "GET_NEXT_APP_ID";
    /**
     * These three must match bean names in spring-config-apply-dao.xml; ServiceUtil and LogUtil
     * cast each bean to the matching DAO class.
     */
    public static final String LOG_UTIL_DAO = "LogUtilDAO";
    public static final String PROPERTY_DAO = "PropertyDAO";
    public static final String STATUS_DAO = "StatusDAO";

    /**
     * Constant variables for use in control flags
     */
    public final static String Y = "Y";
    public final static String N = "N";

}

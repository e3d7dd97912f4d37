/*
 * Holds shared string and numeric constants for roles, session and request keys, workflow
 * statuses, XML namespaces, XPath expressions and file suffixes, plus a few values computed when
 * the class is initialized. Static initializers run in the order they appear in the file. First
 * the logger is created, then the root, configuration and forms directories are built from system
 * properties, and then the submission-details effective date is parsed from system configuration.
 * HOSTNAME is the only value set by an instance: it keeps its default until the constructor runs.
 * Most members are static final, but several are plain statics that can be reassigned at runtime.
 */
package gov.brivonia.business.util;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.bizobj.SystemConfiguration;
import gov.brivonia.commons.util.DateUtil;

import java.io.File;
import java.net.InetAddress;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Contains constant values used across projects.
 */
public class CommonConstants {
    /**
     * Writes the static HOSTNAME, so the lookup is repeated each time an instance is created.
     * Until the first instance exists, readers see the default "Unknown Host". If the lookup
     * throws, the error is logged and the earlier value is kept.
     */
    public CommonConstants() {
        try {
            HOSTNAME = InetAddress.getLocalHost().getHostName();
            log.debug("Successfully set HOSTNAME using java.net.InetAddress.getLocalHost().getHostName() to: "
                    + HOSTNAME);
        } catch (Exception e) {
            log.error("Failed to set HOSTNAME using java.net.InetAddress.getLocalHost().getHostName(); HOSTNAME remains unchanged: "
                    + HOSTNAME);
        }
    }

    /**
     * Declared ahead of the static block and of SUBMISSION_DETAILS_EFFECTIVE_DATE, so it is
     * already set when initEffectiveDate logs during class initialization.
     */
    private static final Logger log = Logger.getLogger(CommonConstants.class.getName());

    /**
     * Static final Strings and primitives with constant initializers are compile-time constants,
     * which Java inlines into the classes that use them. Changing one therefore means recompiling
     * those classes.
     */
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String YES = "YES";
    public static final String NO = "NO";
    /**
     * These mixed-case values sit beside the upper-case YES/NO and the single-letter Y/N, so
     * callers must choose the spelling that matches the text they compare against.
     */
    public static final String Yes = "Yes";
    public static final String No = "No";
    public static final String Y = "Y";
    public static final String N = "N";
    public static final String SINGLE = "Single";
    public static final String MULTI = "Multi";
    //Used to specify maxOccurs of a multi-form in the SelectableForms document
    public static final String UNBOUNDED = "unbounded";
    public static final String AGENCY_ROLE = "AgencyUser";
    public static final String AGENCY_VIEWER_ROLE = "AgencyViewer";
    public static final String AGENCY_GRANT_RETRIEVER_ROLE = "AgencyGrantRetriever";
    public static final String ASSIGN_TRACKING_NUMBER_ROLE = "AgencyAssigner";
    public static final String APPLICANT_ROLE = "Applicant";
    public static final String AUTHORIZED_APPLICANT_ROLE = "AuthorizedApplicant";
    /**
     * Has the same value as AUTHORIZED_APPLICANT_ROLE, so a check against either name matches the
     * same role.
     */
    public static final String AOR_ROLE = "AuthorizedApplicant";
    public static final String MANAGE_PACKAGE_ROLE = "ManagePackages";
    public static final String THIRD_PARTY_SUBMITTER_ROLE = "ThirdPartySubmitter";
    public static final String THIRD_PARTY_SUBMITTER_ROLE_TITLE = "Third Party Submitter";
    public static final String EBIZ_ROLE = "AORManager";

    public static final String LDAP_ERROR_PWD_EXPIRED = "password expired";
    public static final String LDAP_ERROR_INVALID_CREDENTIALS = "Invalid Credentials";
    public static final String LDAP_ERROR_ACCOUNT_LOCKED = "Account locked";
    public static final String LDAP_ERROR_PWD_IN_HISTORY = "password in history";
    public static final String LDAP_ERROR_PWD_TOO_SHORT = "Password too short";
    public static final String LDAP_ERROR_PWD_SYNTAX = "invalid password syntax";

    /**
     * Session variable constant
     */
    public static final String OPP_STATUS_INFO = "Opp_Status_Info";
    public static final String OPP_ID = "oppId";

    /**
     * Request parameter for retaining opportunity id
     */
    public static final String OPP_FORM_BEAN = "Opp_Form_Bean";
    public static final String ACTION = "action";
    public static final String ADD = "add";
    public static final String MODIFY = "modify";
    public static final String DELETE = "delete";

    /**
     * Setup password expired page related request attributes
     */
    public static final String SPE_RESULT = "SPE_RESULT";
    public static final String SPE_AGENCY = "agency";
    public static final String SPE_APPLICANT = "applicant";
    public static final String SPE_EBIZ = "ebiz";

    /**
     * Setup password expired page related session attributes
     */
    public static final String SPE_MSGS_MAP= "SPE_MSGS_MAP";


    /**
     * Reset password page related request attributes
     */
    public static final String FROM_LOGIN_PAGE= "FROM_LOGIN_PAGE";
    /**
     * Each of these values names a page target. The trailing notes tell which user context each
     * reset page serves.
     */
    public static final String CHANGE_PASSWORD_PAGE = "changePassword"; //based on logged in user role
    public static final String USER_RESET_PASSWORD_PAGE = "userResetPwd"; //reset pwd page for RA user in agency context
    public static final String EBIZ_RESET_PASSWORD_PAGE = "ebizResetPwd"; //reset pwd page for RA user in applicant context
    public static final String EMAIL_PASSWORD_PAGE = "emailPassword";


    public static final String LOGIN_PAGE = "login";
    public static final String USER_TYPE = "userType";
    public static final String USERNAME = "username";
    public static final String USER_ID= "UserID";
    public static final String DISPLAY_ID = "DisplayID";

    public static final String CURRENT_AGENCY = "currentAgency";
    public static final String ORIGINAL_AGENCY = "originalAgency"; //for agency roles

    public static final String ACTIVITY_ID = "activityID";
    /**
     * A prefix string kept apart from AGENCY_CODE and CURRENT_AGENCY, which are key names.
     */
    public static final String AGENCY_PREFIX = "Agency-";
    
    public static final String BREADCRUMBS_APPLICANTS = "For Applicants";
    public static final String BREADCRUMBS_APPLICANTS_DELEGATE = "Manage Applicants Delegate";
    public static final String BREADCRUMBS_AGENCY = "For Agencies";
    public static final String BREADCRUMBS_EBIZ = "For E-Business Point of Contact";

    //User exists in main user account but not in assigned to the agency in policies in GGUSER table
    public static final String GGUSER_EMPTY = "GGUSER_EMPTY";

    /**
     * Upload limit in bytes: 1024 * 96 * 1024 = 100,663,296, which is 96 MiB. The product fits
     * comfortably in an int.
     */
    public static final int MAX_UPLOAD_SIZE=1024 * 96 * 1024;
    
    public static final String SCOPE = "GRANT";
    public static final String VIRUSDETECT = "VIRUSDETECT";
    public static final String SUBMISSION_EXT_WS = ".submission";
    public static final String SUBMITTER_EXT_WS = ".submitter";

    public static final String SUB_EXT = ".pdf";
    public static final String XML = ".xml";
    public static final String XDP = "Xdp";
    public static final String XDP_VALUE = "http://ns.adobe.com/xdp/";
    public static final String XDPA = "xdp";
    public static final String MTD_EXT = ".metadata";
    /**
     * Copies the value from CommonsGlobals when this class is initialized, so both names hold the
     * same directory string.
     */
    public static final String RECEIPT_TEMP_DIR = CommonsGlobals.RECEIPT_TEMP_DIR;
    public static final String ATTACHMENT_PLACEHOLDER = "<ATTACHMENT_NUM>";
    /**
     * Each attachment key embeds ATTACHMENT_PLACEHOLDER. For example, CID_KEY is
     * "attachment.<ATTACHMENT_NUM>.cid" and FILENAME_KEY is
     * "attachment.<ATTACHMENT_NUM>.filename".
     */
    public static final String CID_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".cid";
    public static final String MIME_TYPE_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".mimetype";
    public static final String TEMP_FILE_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".tempfile";
    public static final String FILENAME_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".filename";
    public static final String ATTACHMENT_COUNT_KEY = "NumberOfAttachments";
    public static final String CONFIRMATION_PAGE = "/jsp/Confirmation.jsp";
    public static final String RECEIPTIDLABEL = "Grants.gov Tracking Number";

    //Applicant Registration Types
    public static final String APPLICANT_GET_ID = "/ApplicantGetID";
    /**
     * Registration and user types run from 1 to 6. The two applicant kinds are 1 and 2, and the
     * serial variants take 5 and 6.
     */
    public static final int    APPLICANT_INDV   =  1;
    public static final int    APPLICANT_ORG    =  2;

    public static final int    AGENCY           =  3;
    public static final int    EBIZ             =  4;
	public static final int    SERIAL_APPLICANT =  5;
	public static final int    SERIAL_AGENCY    =  6;


    /**
     * Both flags are compile-time constants, so branches that test them are fixed when callers are
     * compiled.
     */
    public static final boolean debug = true;
    public static final String loginFwd = "/Timeout";
    public static final String badLoginFwd = "/Timeout";
    public static final String portalPgFwd = "/PEReceiptServlet";
    public static final String invalidRolePage = "/jsp/InvalidRole.jsp";

    public static final boolean CAMACTIVE = false;
    public static final String ERROR_JSP = "/ErrorDetail";
    /**
     * Not final, so unlike the neighbouring constants it can be reassigned at runtime.
     */
    public static String XMLWELLFORMATERROR="XMLWELLFORMATERROR";


    /** Flag that indicates whether an application is an s2s application or not.
     **/
    public static final String IS_S2S = "Y";
    public static final String NOT_S2S = "N";

    /** Flag that indicates whether an application is a form-in-form application or not.
     **/
    public static final String FORM_IN_FORM = "Y";
    public static final String NOT_FORM_IN_FORM = "N";

    /** Constant(s) for various statuses during application processing workflow
     **/
    public static final String SAVING = "Saving";
    public static final String RECEIVING = "Receiving";
    public static final String FIF_RECEIVING = "FIFReceiving";
    public static final String S2S_RECEIVING = "S2SReceiving";
    public static final String S2S_RECEIVED = "S2SReceived";
    public static final String RECEIVED_BY_AGENCY = "Received by Agency";

    public static final String AGENCY_TRACKING_NUMBER_ASSIGNED = "Agency Tracking Number Assigned";
    public static final String RECEIVED = "Received";
    public static final String ACCEPTING = "Accepting";
    public static final String ACCEPTANCE = "AcceptingProcess";
    public static final String REJECTING = "Rejecting";
    public static final String REJECTED = "Rejected with Errors";
    public static final String RECEIPT_SERVICE = "RECEIPT";
    public static final String REJECTION_SERVICE = "REJECTION";
    public static final String REJECTION_QUEUED = "QUEUED";
    public static final String PACKAGING_ERROR = "PackagingProcess";
    public static final String PROCESSED = "Processed";
    /**
     * READY_FOR_DOWNLOAD and VALIDATED share the value "Validated", so a status string cannot tell
     * them apart.
     */
    public static final String READY_FOR_DOWNLOAD = "Validated";
    public static final String VALIDATED = "Validated";

    public static final String AGENCY_CODE = "agencyCode";
    public static final String AssignAgencyTrackingLink = "AssignTrackingNumberAndNotes";   //opportunity servlet and edit submission servlet interface
    public static final String ViewAgencyTrackingLink = "ViewTrackingNumberAndNotes";

    /**
     * These file name and XPath fields are non-final statics. The expressions rely on the xdp,
     * xfa, grantwrapper, grant and header prefixes, whose URIs are declared below.
     */
    public static String SCHEMA_VALIDATION_ERRORS   = "SubmissionSchemaErrorList.xml";
    public static String HEADER_INFO              = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grant:GrantApplication/header:GrantSubmissionHeader";
    public static String MANDATORY_FORMS          = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:SelectedMandatoryForms/grantwrapper:Form";
    public static String OPTIONAL_FORMS           = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:SelectedOptionalForms/grantwrapper:Form";
    public static String XML_XPATH                = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grant:GrantApplication";
    /**
     * Begins at xfa:data rather than at the xdp root, for XPath evaluated against a node already
     * inside the datasets.
     */
    public static String XML_FROM_RAW_XDP_XPATH   = "/xfa:data/grantwrapper:GrantApplicationWrapper/grant:GrantApplication";


    /**
     * System property names read by the static block to place the configuration and forms
     * directories.
     */
    public static final String CONFIGDIR_PROP_NAME = "com.trw.inflowsuite.configdir";
    public static final String ROOT_PROP_NAME = "com.trw.inflowsuite.rootdir";
    public static final String FORM_PROP_NAME = "com.trw.inflowsuite.formdir";
    public static final String VIRUS_SCANNER_CLASS = "gov.brivonia.server.vscan.VS_McAfee_Unix";
    public static final String VIRUS_NOTICE_EMAIL_BODY = "One or more viruses were detected in attachments to your grant application, causing it to be rejected by Grants.gov.  The names of the infected files are listed below.  Please remove these files from your application by using the delete attachment button on the forms to which they are attached, clean them " +
        " up using your anti-virus software and reattach the files before resubmitting your grant application.  (We recommend that you verify that your anti-virus software has the latest virus profiles before doing so). If you have any questions, please contact Grants.gov by email at support@brivonia.gov, or " +
        " by phone at 800-518-GRANTS.  The following attachments were found to contain viruses:";
    public static final String VIRUS_NOTICE_ERROR = "Viruses detected in the attachments: ";
    public static final String SUBMISSION_TYPE_GRANT = "GRANT";
    public static final String GRANT_NS_PREFIX = "grant";
    public static final String GRANT_NS_URI = "http://apply.brivonia.gov/system/MetaGrantApplication";
    public static final String XFA_VALUE = "http://www.xfa.org/schema/xfa-data/1.0/";
    public static final String GRANTWRAPPER_NS_PREFIX = "grantwrapper";
    public static final String GRANTWRAPPER_NS_URI = "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper";
    public static final String XFA = "xfa";
    public static final String NAME_VERSION = "Name-Version";
    public static final String HEADER_NS_PREFIX = "header";
    public static final String HEADER_NS_URI = "http://apply.brivonia.gov/system/Header-V1.0";
    public static final String GLOBAL_NS_PREFIX = "glob";
    public static final String GLOBAL_NS_URI = "http://apply.brivonia.gov/system/Global-V1.0";
    /**
     * Default host name. It is replaced only when a CommonConstants instance is constructed and
     * the local host lookup succeeds.
     */
    public static String HOSTNAME = "Unknown Host";
    public static final String PROFILE_CATEOGRY = "profile";
    public static final String INTAKE_EMAIL_SUBJECT = "Grants.gov Application being Received";
    public static final String INTAKE_EMAIL_BODY = "Your submission is being received";
    public static final String FILE_UPLOAD_STATS = "FILE_UPLOAD_STATS";
    public static final String FILE_UPLOAD_SUMMARY = "FILE_UPLOAD_SUMMARY";
    /**
     * The quoted parts of the pattern are emitted literally, so every formatted time ends with the
     * fixed text -04:00 whatever the actual zone.
     */
    public static final String DATE_FORMAT    = "yyyy-MM-dd'T'HH':'mm':'ss'-04:00'";
    public static final String GGUSER               =   "GGUSER";
    public static final String LDAP_AGENCY_USER_PREFIX      = "GG-";
    public static final String LDAP_APPLICANT_USER_PREFIX   = "ORC-";
    /** Prefix of applicant user names (the LDAP applicant user prefix). */
    public static final String USER_PREFIX = LDAP_APPLICANT_USER_PREFIX;

    public static final String LDAP_ERROR_GETGGUSER_NULL    = "Unable to determine if Duns is Active; hence failing the DunsActiveRule check, please check the System Configuration";

    public static final String AUTHORIZED_EBIZ_POC  = "AUTHORIZED_EBIZ_POC";
    public static final String INDVDUNS             = "000000000INDV";
    //Custom Constants
    public static final String INVALID_CHARS_MSG_SUBSTR = "invalid characters";

    /**
     * Platform file separator, such as "/" on Unix. The static block uses it to end directory
     * paths.
     */
    private static String SEPARATOR = System.getProperty("file.separator");
    /**
     * Stays null when the root property is unset. The static block then skips all its work,
     * leaving DATATOP and FORMS null.
     */
    public static String APPLICATION_ROOT = System.getProperty(ROOT_PROP_NAME);
    public static String DATATOP;
    public static String FORMS;

    // Derive the configuration and forms directories from the application root
    static {
        if (APPLICATION_ROOT != null) {
            // A separator is appended unless the first separator in the string is its last
            // character. For example, "/opt/app" has its first separator at index 0 and length 8,
            // so it becomes "/opt/app/".
            if (APPLICATION_ROOT.indexOf(SEPARATOR) != (APPLICATION_ROOT.length() -1)) {
                APPLICATION_ROOT += SEPARATOR;
            }
            if (System.getProperty(CONFIGDIR_PROP_NAME) != null) {
                // The config directory property is appended as given after the root. Without it,
                // the default is root + "conf" + separator.
                DATATOP = APPLICATION_ROOT + System.getProperty(CONFIGDIR_PROP_NAME);
            } else {
                DATATOP = APPLICATION_ROOT + "conf" + SEPARATOR;
            }
            // The same first-separator test as for the root, applied to the configuration path.
            if (DATATOP.indexOf(SEPARATOR) != (DATATOP.length() -1)) {
                DATATOP += SEPARATOR;
            }
            if (System.getProperty(FORM_PROP_NAME) != null) {
                File testDirectory = new File(System.getProperty(FORM_PROP_NAME));
                // If the forms property names a path that exists as given, it is used unchanged.
                // Otherwise it is treated as relative to the root. So "forms2" with no such path
                // from the working directory becomes root + "forms2".
                if (! testDirectory.exists()) {
                    FORMS = APPLICATION_ROOT + System.getProperty(FORM_PROP_NAME);
                } else {
                    FORMS = System.getProperty(FORM_PROP_NAME);
                }
            } else {
                // Unlike DATATOP, no separator check is applied to a FORMS value taken from the
                // property.
                FORMS = APPLICATION_ROOT +  "forms" + SEPARATOR;
            }
        }
    }

    /** Used to inform user over GUI that an error occurred
     **/
    public static final String ProblemInformer_Subject = "The Application has been experienced a problem that require attention." ;

    /** Used to log error message when a JMS queue operation fails
     **/
    public static final String ProblemInformer_JMSQueueErrorEventId = "JMSQueueErrorEvent" ;
    /**
     * The host_server_name property is read once, at class initialization. If the property is
     * unset, the message contains the text null.
     */
    public static final String ProblemInformer_JMSQueueErrorMsg = "Message writing on JMS queue failed" +
            "\nPlease check if " + java.lang.System.getProperty("host_server_name") + " needs restart." ;

    /** Used to log error message when a CCR request fails
     **/
    public static final String ProblemInformer_CCRErrorEventId = "CCRErrorEvent" ;
    /**
     * CCR and SAM messages follow the same event-id plus message pattern as the JMS one, each with
     * a newline before the hint.
     */
    public static final String ProblemInformer_CCRErrorMsg = "XmlRequest to CCR failed" +
            "\nPlease check if ccr.gov website is available." ;

    /** Used to log error message when a SAM request fails
     **/
    public static final String ProblemInformer_SAMErrorEventId = "SAMErrorEvent" ;
    public static final String ProblemInformer_SAMErrorMsg = "XmlRequest to SAM failed" +
            "\nPlease check if SAM.gov website is available." ;

    public static final String AOR_STATUS_AUTHORIZED = "AUTHORIZED";
    public static final String AOR_STATUS_UNAUTHORIZED = "UNAUTHORIZED";

    /**
     * Computed once at class initialization, because initEffectiveDate runs in this field's
     * initializer. A parse failure leaves it null.
     */
    public static Date SUBMISSION_DETAILS_EFFECTIVE_DATE = initEffectiveDate();
    private static Date initEffectiveDate() {
        // The configuration value is expected to hold a date string and a date pattern joined by
        // "|".
        String configValue = SystemConfiguration.getString("SUBMISSION_DETAILS_EFFECTIVE_DATE");
        log.debug("SUBMISSION_DETAILS_EFFECTIVE_DATE value=" + configValue);
        // StringUtils.split drops empty tokens and returns null for null input. A null value or
        // one without "|" makes the index reads below throw outside the try, which fails class
        // initialization.
        String[] dateDetails = StringUtils.split(configValue, "|");
        String dateStr = dateDetails[0];
        log.debug("effective date string=" + dateStr);
        String dateFormatStr = dateDetails[1];
        log.debug("date format string=" + dateFormatStr);
        Date effectiveDate = null;
        // Only the parse is guarded. Any exception from DateUtil yields a null date instead of
        // stopping initialization.
        try {
            effectiveDate = DateUtil.stringToDate(dateStr, dateFormatStr);
        } catch(Exception e) {
            effectiveDate = null;
        }
        log.debug("effective date=" + effectiveDate);
        return effectiveDate;
    }

}

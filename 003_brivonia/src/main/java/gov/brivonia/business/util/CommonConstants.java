/*
 * Holds the shared values of the receipt application: file extensions, session attribute keys,
 * forward paths, status names, XML namespace prefixes with their URIs, XPath expressions, lookup
 * keys and mail text. Most members are static final constants. A few are plain static fields that
 * any code may reassign, and HOSTNAME is also rewritten each time an instance is constructed.
 * Readers of HOSTNAME see "Unknown Host" until a construction succeeds.
 */
package gov.brivonia.business.util;

import java.net.InetAddress;

import org.apache.log4j.Logger;

/**
 * All Constant Values common to the Receipt Application are bound here
 */
public class CommonConstants {
	
    private final static Logger log = Logger.getLogger(CommonConstants.class);

    // Resolves the local host name into HOSTNAME; keeps the previous value on failure
    public CommonConstants() {
        try {
            // Writes a static field from an instance constructor, so each new instance repeats the
            // lookup and overwrites the one value that all callers share.
            HOSTNAME = InetAddress.getLocalHost().getHostName();
            log.debug("Successfully set HOSTNAME using java.net.InetAddress.getLocalHost().getHostName() to: "
                    + HOSTNAME);
        } catch (Exception e) {
            // The logged value is either the initializer or a name set by an earlier instance.
            log.error("Failed to set HOSTNAME using java.net.InetAddress.getLocalHost().getHostName(); HOSTNAME remains unchanged: "
                    + HOSTNAME);
        }
    }

    ////////// File Name Extensions
	public final static int MAX_UPLOAD_SIZE = -100663296;

    /**
     * Same value as SUBMISSION_TYPE_GRANT, but it is a separate constant, so changing one leaves
     * the other as it is.
     */
    public final static String SCOPE = "GRANT";
    /**
     * Extensions carry their leading dot so they can be appended directly to a base name; for
     * example, "app" + SUB_EXT gives "app.pdf".
     */
    public final static String SUBMISSION_EXT_WS = ".submission";
    public final static String SUBMITTER_EXT_WS  = ".submitter";
    public final static String SUB_EXT  = ".pdf";
    public final static String XML  = ".xml";

    /**
     * XDP and XDPA differ only in case. XDPA is the prefix that the XPath expressions below use,
     * and XDP_VALUE is its namespace URI.
     */
    public final static String XDP      = "Xdp";
    public final static String XDP_VALUE     = "http://ns.adobe.com/xdp/";
    public final static String XDPA     = "xdp";
    public final static String MTD_EXT  = ".metadata";

    /**
     * An absolute path, not resolved against any working directory.
     */
    public final static String TEMP_DIR = "/Products_Grants_gov/conf/ReceiptTempDirectory";
    
    ////////// Constants for maintaining attachment cid, mimetypes and filenames in HttpSession
    public final static String ATTACHMENT_PLACEHOLDER = "<ATTACHMENT_NUM>"; 
    
    // maps from attachment number to the Adobe FormServer CID representing that attachment's data
    //    (an actual Strings value has <ATTACHMENT_NUM> replaced by an actual attachment number, e.g. 1, 2, 3... )
    public final static String CID_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".cid";
    
    // maps from attachment number to that attachment's mime type string:
    public final static String MIME_TYPE_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".mimetype";
    
    // maps from attachment number to the absolute path to the temporary file assigned 
    // to hold that attachment's contents:
    public final static String TEMP_FILE_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".tempfile";
    
    // maps from attachment number to that attachment's file name:
    public final static String FILENAME_KEY = "attachment." + ATTACHMENT_PLACEHOLDER + ".filename";

    // maps to the number of attachments total:
    public final static String ATTACHMENT_COUNT_KEY = "NumberOfAttachments";

    ////////// JSPs
    public final static String CONFIRMATION_PAGE      = "/jsp/Confirmation.jsp";
    
    ////////// Submission Process Information
    public final static String RECEIPTIDLABEL = "Grants.gov Tracking Number";
    /**
     * Forward and page paths all start with a slash.
     */
    public final static String APPLICANT_GET_ID = "/ApplicantGetID";
    
    /**
     * A static final boolean or String set to a constant is copied into each class that reads it.
     * Changing one of these therefore only takes effect in classes rebuilt afterwards.
     */
    public static final boolean debug = true;
    /**
     * Both login forwards share the same target but are separate constants, so changing one does
     * not move the other.
     */
    public static final String loginFwd = "/Timeout";
    public static final String badLoginFwd = "/Timeout";
    public static final String portalPgFwd = "/PEReceiptServlet";
    public static final String invalidRolePage = "/jsp/InvalidRole.jsp";
    public static final boolean CAMACTIVE = false;
    public static final String ERROR_JSP = "/ErrorDetail";

    /**
     * Not final, so any code can reassign it. The same holds for SCHEMA_VALIDATION_ERRORS, the
     * four XPath strings, HOSTNAME and USER_PREFIX.
     */
    public static String XMLWELLFORMATERROR = "XMLWELLFORMATERROR";
    /**
     * Single-letter flag values, Y and N.
     */
    public static final String IS_S2S="Y";
    public static final String NOT_S2S="N";
    /**
     * Status values differ from their constant names in places: READY_FOR_DOWNLOAD holds
     * "Validated", ACCEPTANCE holds "AcceptingProcess" and PACKAGING_ERROR holds
     * "PackagingProcess". Some values, such as RECEIVED_BY_AGENCY and REJECTED, contain spaces.
     * Use the constant rather than a guess from its name.
     */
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
    public static final String REJECTING ="Rejecting";
    public static final String REJECTED = "Rejected with Errors";
    public static final String RECEIPT_SERVICE = "RECEIPT";
    public static final String REJECTION_SERVICE = "REJECTION";
    public static final String PACKAGING_ERROR = "PackagingProcess";
    public static final String PROCESSED = "Processed";
    public static final String READY_FOR_DOWNLOAD = "Validated";

    //Valid form process constants
    public static final String AGENCY_CODE = "agencyCode";
    
    //filenames
    public static String SCHEMA_VALIDATION_ERRORS = "SubmissionSchemaErrorList.xml";

    //xpath expressions
    public static String HEADER_INFO = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grant:GrantApplication/header:GrantSubmissionHeader";
    /**
     * The XPath strings use the prefixes xdp, xfa, grantwrapper, grant and header, each defined in
     * this class with its URI. A namespace context binding those prefixes must therefore be in
     * place before they are evaluated. MANDATORY_FORMS and OPTIONAL_FORMS differ only in the
     * wrapper element that lists the forms.
     */
    public static String MANDATORY_FORMS = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:SelectedMandatoryForms/grantwrapper:Form";
    public static String OPTIONAL_FORMS = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grantwrapper:SelectedOptionalForms/grantwrapper:Form";
    public static String XML_XPATH = "/xdp:xdp/xfa:datasets/xfa:data/grantwrapper:GrantApplicationWrapper/grant:GrantApplication";

    //Virus Scan Constants
    public static final String VIRUS_SCANNER_CLASS = "gov.brivonia.server.vscan.VS_McAfee_Unix";
    /**
     * The fragments join into one paragraph that ends at "viruses:" with no trailing space or line
     * break, so any appended text starts right after the colon.
     */
    public static final String VIRUS_NOTICE_EMAIL_BODY =
    "One or more viruses were detected in attachments to your grant application, " +
    "causing it to be rejected by Grants.gov.  The names of the infected files are " +
    "listed below.  Please remove these files from your application by using the " +
    "delete attachment button on the forms to which they are attached, clean them " +
    " up using your anti-virus software and reattach the files before " +
    "resubmitting your grant application.  (We recommend that you verify " +
    "that your anti-virus software has the latest virus profiles before doing "+
    "so). If you have any questions, please contact Grants.gov by email at "+
    "support@brivonia.gov, or  by phone at 800-518-GRANTS.  The following " +
    "attachments were found to contain viruses:";

    /**
     * Ends with a colon and a space, so text appended to it is separated by one space.
     */
    public static final String VIRUS_NOTICE_ERROR = "Viruses detected in the attachments: ";

    //XFA Constants
    public static final String GRANT_VALUE = "http://apply.brivonia.gov/system/MetaGrantApplication";
    public static final String SUBMISSION_TYPE_GRANT = "GRANT";

    public static final String GRANT = "grant";

    /**
     * Each prefix constant pairs with the URI constant of the same stem ending in _VALUE:
     * grantwrapper, grant, xfa, header and glob.
     */
    public static final String GRANTWRAPPER_VALUE = "http://apply.brivonia.gov/system/MetaGrantApplicationWrapper";
    public static final String GRANTWRAPPER = "grantwrapper";

    public static final String XFA_VALUE = "http://www.xfa.org/schema/xfa-data/1.0/";
    public static final String XFA = "xfa";

    public static final String NAME_VERSION = "Name-Version";

    public static final String HEADER = "header";
    public static final String HEADER_VALUE = "http://apply.brivonia.gov/system/Header-V1.0";

    public static final String GLOBAL  = "glob";
    public static final String GLOBAL_VALUE = "http://apply.brivonia.gov/system/Global-V1.0";

    /**
     * Shared mutable state, written by the constructor and readable by any class at any time.
     */
    public static String HOSTNAME = "Unknown Host";	
	public static String USER_PREFIX = "ORC-";
	
	//Profile Constants
	public static final String PROFILE_CATEOGRY = "profile";
	
    //Intake email constants
    public static final String INTAKE_EMAIL_SUBJECT = "Grants.gov Application being Received";
    public static final String INTAKE_EMAIL_BODY = "Your submission is being received";
    
    //Form Family Constants
    public static final String FORM_FAMILY_BEAN_MANAGER = "FormFamilyBeanManager";
    
    //Data Access Object Keys
    public static final String TFORMDATA_DAO_KEY = "TFormDataDao";
    /**
     * Lookup keys come in pairs, a base key and one ending in 2006, six pairs in all. Their
     * capitalisation varies, as with TstatusDAO beside TStatusHybridDAO, so copy them exactly.
     */
    public static final String TFORMDATA_DAO_2006_KEY = "TFormDataDao2006";
    public static final String TSTATUS_DAO_KEY = "TstatusDAO";
    public static final String TSTATUS_DAO_2006_KEY = "TstatusDAO2006";
    public static final String TSTATUS_HYBRID_DAO_KEY = "TStatusHybridDAO";
    public static final String TSTATUS_HYBRID_DAO_2006_KEY = "TStatusHybridDAO2006";
    public static final String TSUBMISSION_DAO_KEY = "TSubmissionDao";
    public static final String TSUBMISSION_DAO_2006_KEY = "TSubmissionDao2006";
    public static final String TFILE_DAO_KEY = "TFileDao";
    public static final String TFILE_DAO_2006_KEY = "TFileDao2006";
    public static final String TERROR_LOG_DAO_KEY = "TerrorLogDAO";
    public static final String TERROR_LOG_DAO_2006_KEY = "TerrorLogDAO2006";
    
    /**
     * The offset is quoted literal text, so every formatted value ends in -04:00 whatever the
     * formatter's time zone, unlike a zone pattern letter such as XXX.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH':'mm':'ss'-04:00'";
}

package gov.brivonia.business.util;

/**
 * Stores field names that are used in the package.
 * Eventually those fields should be moved to appropriate SIDs
 * @TODO Need to move these fields to appropriate places
 */
public final class FieldNames {
    /**
     * None of these fields is final. Any code can reassign them, every later reader sees the
     * change, and their values are not compiled into other classes.
     */
    public static String DEFDOC_ST_ELEMENT = "SUBMISSION";
    public static String DEFDOC_ST_ATTRIBUTE = "subType";
    public static String STDOC_PID_ELEMENT = "REF_NUM";
    /**
     * A null attribute name means no attribute is defined for this element, so users of these
     * fields must handle null.
     */
    public static String STDOC_PID_ATTRIBUTE = null;
    public static String DEFDOC_URL_ELEMENT = "DOCUMENT";
    public static String DEFDOC_URL_ATTRIBUTE = "docID";
    public static String STDOC_MT_ELEMENT = "formname";
    public static String STDOC_MT_ATTRIBUTE = null;
    public static String STDOC_TL_ELEMENT = "FORM";
    public static String JFDOC_TL_ELEMENT = "Page2";
    public static String MSGDOC_TL_ELEMENT = "MESSAGE";
    /**
     * DEFDOC_TL_ELEMENT and DEFDOC_ST_ELEMENT are both "SUBMISSION". Reassigning one does not
     * change the other.
     */
    public static String DEFDOC_TL_ELEMENT = "SUBMISSION";
    public static String JFDOC_MT_ELEMENT = "jfxpf:Resource";
    public static String JFDOC_MT_ATTRIBUTE = "Location";
    public static String DEFDOC_CONTACT_ELEMENT = "SUB_CONTACT";
    public static String DEFDOC_CONTACT_ATTRIBUTE = null;
    /**
     * This has the same value as MSGDOC_TL_ELEMENT, "MESSAGE".
     */
    public static String MSGDOC_MT_ELEMENT = "MESSAGE";
    public static String MSGDOC_MT_ATTRIBUTE = "type";

    /**
     * new strings that needs to be added
     */
    public static String EMAILADDRESS   = "EMAILADDRESS";
    /**
     * The value is "SUBMITTER", whatever the field name says.
     */
    public static String PERSON         = "SUBMITTER";
    public static String ROLE           = "ROLE";
    public static String CONTENT        = "CONTENT";
    public static String SUBJECT        = "SUBJECT";
    /**
     * This equals STDOC_PID_ELEMENT, "REF_NUM".
     */
    public static String REF_NUM        = "REF_NUM";
    public static String VERSION        = "VersionNumber";
    public static String RECIPIENT_EMAIL= "RECIPIENT_EMAIL";
    public static String RECIPIENT_NAME = "RECIPIENT_NAME";

    public static String DB_PROCESSNUMBER = "PROCESSID";
    public static String DB_RECEIPTNUMBER = "RECEIPTID";
    public static String DB_TIMESTAMP     = "DATERECEIVED";
    public static String DB_OWNER         = "OWNER";
    //-------------------------------------------------------------------------------------//
    // Custom fields to be externalized later
    //

    /***
     * Getting the information regarding the PE SID page information
     */
    public static String PE_SUBMISSION_PAGE_SID = "SubmissionDef";
    /**
     * Name within the PE SID page SubmissionDef that holds submission name
     */
    public static String PE_SUBMISSION_NAME ="SUBMISSION_NAME";
    /**
     * Name within the PE SID page SubmissionDef that holds submission type
     */
    public static String PE_SUBMISSION_TYPE ="SUBMISSION_TYPE";
    /**
     * Name within the PE SID page SubmissionDef that holds signatures count
     */
    public static String PE_SIGNATURE_COUNT ="SIGNATURE_COUNT";
    /**
     * Name within the PE SID page SubmissionDef that holds signatures prefix
     */
    public static String PE_SIGNATURE_PREFIX="SIGNATURE_";
    /**
     * Name within the PE SID page SubmissionDef that holds attachment count
     */
    public static String PE_ATTACHMENT_COUNT="ATTACHMENT_COUNT";
    /**
     * Name within the PE SID page SubmissionDef that holds attachments prefix
     */
    public static String PE_ATTACHMENT_PREFIX="ATTACHMENT_";
    /**
     * Name within the PE SID page SubmissionDef that holds the validity of the format
     */
    public static String PE_VALID_FORMAT="ValidFormat";
    /**
     * Name within the PE SID page SubmissionDef that holds the work item ID
     */
    public static String PE_WORKITEMID  = "WORKITEMID";
    /**
     * Name within the PE SID page SubmissionDef that holds the work flow ID
     */
    public static String PE_WORKFLOWID  = "WORKFLOWID";
    /**
     * Name within the PE SID page SubmissionDef that holds the user id
     */
    public static String SESSION_USERID = "UserID";
    /**
     * SESSION_USERID matches CommonConstants.USER_ID ("UserID"). SESSION_USERNAME "UserName"
     * differs in case from CommonConstants.USERNAME "username", and lookups by key are case
     * sensitive.
     */
    public static String SESSION_USERNAME = "UserName";
    public static String SESSION_EMAIL = "UserEMAIL";
    /**
     * Name within the PE SID page SubmissionDef that holds roles
     */
    public static String PE_ROLES = "Roles";
    /**
     * Name within the PE SID page SubmissionDef that holds users
     */
    public static String PE_USERS = "Users";


}

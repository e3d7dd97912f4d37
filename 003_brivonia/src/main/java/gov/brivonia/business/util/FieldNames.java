/*
 * Holds, as public static strings, the element, attribute and field names used to read incoming
 * submission and message documents and session values. None of them is final, so any code can
 * reassign a name at run time and every later reader sees the change.
 */
package gov.brivonia.business.util;

/**
 * Description: This class holds the names of incoming doc fields on a per form-base
 */
public final class FieldNames {

    // Definition Experession tags
    public static String DEFDOC_ST_ELEMENT      = "SUBMISSION";
    /**
     * Element and attribute names go in pairs by prefix. STDOC_PID_ATTRIBUTE, STDOC_MT_ATTRIBUTE
     * and DEFDOC_CONTACT_ATTRIBUTE are null, so code reading an attribute name can receive null.
     */
    public static String DEFDOC_ST_ATTRIBUTE    = "subType";

    // Standard Document Experession tags
    public static String STDOC_PID_ELEMENT      = "REF_NUM";
    public static String STDOC_PID_ATTRIBUTE    = null;
    public static String DEFDOC_URL_ELEMENT     = "DOCUMENT";
    public static String DEFDOC_URL_ATTRIBUTE   = "docID";
    public static String STDOC_MT_ELEMENT       =  "formname";
    public static String STDOC_MT_ATTRIBUTE     =  null;
    public static String STDOC_TL_ELEMENT       =  "FORM";
    public static String JFDOC_TL_ELEMENT       =  "Page2";
    public static String MSGDOC_TL_ELEMENT      =  "MESSAGE";
    /**
     * Shares its value with DEFDOC_ST_ELEMENT, just as MSGDOC_TL_ELEMENT and MSGDOC_MT_ELEMENT
     * share "MESSAGE".
     */
    public static String DEFDOC_TL_ELEMENT      =  "SUBMISSION";

    // JetForm Document Expression tags
    public static String JFDOC_MT_ELEMENT       =  "jfxpf:Resource";
    public static String JFDOC_MT_ATTRIBUTE     =  "Location";

    // Metadata Experession tags
    public static String DEFDOC_CONTACT_ELEMENT =  "SUB_CONTACT";
    public static String DEFDOC_CONTACT_ATTRIBUTE=  null;
    public static String MSGDOC_MT_ELEMENT      =  "MESSAGE";
    public static String MSGDOC_MT_ATTRIBUTE    =  "type";

    //JetForm Message fields
    public static String EMAILADDRESS           = "EMAILADDRESS";
    /**
     * The value is "SUBMITTER", not the constant's name.
     */
    public static String PERSON                 = "SUBMITTER";
    public static String ROLE                   = "ROLE";
    public static String CONTENT                = "CONTENT";
    public static String SUBJECT                = "SUBJECT";

    /**
     * Same value as STDOC_PID_ELEMENT, held as a separate field, so reassigning one leaves the
     * other unchanged.
     */
    public static String REF_NUM                = "REF_NUM";
    public static String VERSION                = "VersionNumber";
    public static String RECIPIENT_EMAIL        = "RECIPIENT_EMAIL";
    public static String RECIPIENT_NAME         = "RECIPIENT_NAME";


    //Instant filing tabular print fields
    public static String DB_PROCESSNUMBER       = "PROCESSID";
    public static String DB_RECEIPTNUMBER       = "RECEIPTID";
    public static String DB_TIMESTAMP           = "DATERECEIVED";
    public static String DB_OWNER               = "OWNER";

    //PE specific fields
    public static String PE_SUBMISSION_PAGE_SID = "SubmissionDef";
    public static String PE_SUBMISSION_NAME     = "SUBMISSION_NAME";
    public static String PE_SUBMISSION_TYPE     = "SUBMISSION_TYPE";
    public static String PE_SIGNATURE_COUNT     = "SIGNATURE_COUNT";
    /**
     * A prefix joined with a number gives an indexed name; for example, "SIGNATURE_" + 2 gives
     * "SIGNATURE_2", and "ATTACHMENT_" + 1 gives "ATTACHMENT_1".
     */
    public static String PE_SIGNATURE_PREFIX    = "SIGNATURE_";
    public static String PE_ATTACHMENT_COUNT    = "ATTACHMENT_COUNT";
    public static String PE_ATTACHMENT_PREFIX   = "ATTACHMENT_";
    public static String PE_VALID_FORMAT        = "ValidFormat";
    public static String PE_WORKITEMID          = "WORKITEMID";
    public static String PE_WORKFLOWID        = "WORKFLOWID";

    public static String SESSION_USERID         = "UserID";
    public static String SESSION_USERNAME       = "UserName";
    public static String SESSION_EMAIL          = "UserEMAIL";
    /**
     * Class names are held as plain strings, so nothing checks them against a compiled type.
     */
    public static String SUBMISSION_OBJECT_CLASS= "com.trw.InFlowSuite.Operational.OperationalData.Submission";
    public static String MESSAGE_OBJECT_CLASS   = "com.trw.InFlowSuite.Operational.OperationalData.MessageDocument";

    public static String PE_ROLES = "Roles";
    public static String PE_USERS = "Users";
}

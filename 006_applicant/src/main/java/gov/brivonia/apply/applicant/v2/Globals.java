/*
 * Carries the same command-line keys and XML element names, with identical string values, as the
 * v1 Globals class, but in a separate package. Each is a compile-time constant copied into the
 * classes that read it, so those classes must be recompiled before a changed value reaches them.
 */
package gov.brivonia.apply.applicant.v2;

public class Globals  {
    
    /* Config Constants */
    public static final String URL_PREFIX_CMD_LINE_KEY = "url_prefix";
    public static final String CONFIG_XML_CMD_LINE_KEY = "config_xml";
    /* Search options Constants */
    public static final String CFDA_CMD_LINE_KEY = "cfda";
    public static final String OPP_ID_CMD_LINE_KEY = "oppid";
    public static final String COMP_ID_CMD_LINE_KEY = "compid";
    public static final String GG_TRACKING_NUM_CMD_LINE_KEY = "gg_tracking_num";
    public static final String FILTER_CMD_LINE_KEY = "filter";
    public static final String FILTER_VALUE_CMD_LINE_KEY = "filter_value";
    /* Submission Constants (passed as arguments) */
    public static final String CLIENT_CMD_LINE_KEY = "client";
    /* Generic XML Element Name Constants */
    public static final String AOR_USER_ID_ELEMENT_NAME = "aor-user-id";
    public static final String AOR_PASSWORD_ELEMENT_NAME = "aor-password";
    public static final String GG_TRACKING_NUM_ELEMENT_NAME = "gg-tracking-num";
    public static final String SUBMISSION_DIR_ELEMENT_NAME = "submission-dir";
    public static final String SUBMISSION_XML_ELEMENT_NAME = "submission-xml";
    public static final String ATTACHMENT_ELEMENT_NAME = "attachment";
    public static final String FILE_NAME_ELEMENT_NAME = "file-name";
    public static final String CID_ELEMENT_NAME = "cid";
}

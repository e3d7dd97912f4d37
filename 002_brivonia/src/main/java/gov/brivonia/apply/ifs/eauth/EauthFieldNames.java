package gov.brivonia.apply.ifs.eauth;

/**
 * Shared names of eauth session attributes, LDAP attributes
 * and seeAlso prefixes, so each string is defined only once.
 */
public class EauthFieldNames {
    public static final String SEEALSO_VECTOR = "seeAlsoVector";
    public static final String CSID = "csid";
    public static final String UID = "uid";
    public static final String CSP = "csp";
    public static final String TOKEN = "token";
    public static final String AGENCY = "agency";
    public static final String SUBJECT_NAME = "subjectName";
    public static final String AGENCY_EQUAL_STR = "agency=";
    public static final String TOKEN_EQUAL_STR = "token=";
    public static final String UID_EQUAL_STR = "uid=";
    public static final String CSP_EQUAL_STR = "csp=";
    public static final String CSID_EQUAL_STR = "csid=";
    public static final String DISPLAYID = "DisplayID";
    
}

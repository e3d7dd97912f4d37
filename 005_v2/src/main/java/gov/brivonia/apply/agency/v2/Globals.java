/*
 * Holds the constants the agency clients share: the attachment content-id prefix and its length,
 * the keys under which parsed command-line arguments are looked up in the argument map, a property
 * key for the download directory, and groups of string constants prefixed MANAGE_PKG and SYNOPSIS.
 * The length is derived from the prefix, so it is 4 and follows any change to it. The class has no
 * methods and no mutable state. The String fields are compile-time constants, so classes using
 * them copy the values in when compiled and must be recompiled when one changes.
 */
package gov.brivonia.apply.agency.v2;

/**
 * Class for storing client globals such as configurable values that might vary from client to client
 *
 *
 */
public class Globals {

    /**
     * This prefix precedes the content id of an attachment.
     */
    public static final String CID_PREFIX = "cid:";

    /**
     * The length of the cid prefix.
     */
    public static final int CID_PREFIX_LENGTH = CID_PREFIX.length();
                           
    /**
     * Values ending in _CMD_LINE_KEY are looked up with getArgMap().get. DeleteAdobeSynopsisClient
     * reads opp_num and opp_xml_user_id this way, and GetApplicationClient reads gg_tracking_num.
     */
    public static final String URL_PREFIX_CMD_LINE_KEY = "url_prefix";
    public static final String CONFIG_XML_CMD_LINE_KEY = "config_xml";
    public static final String OPP_XML_CMD_LINE_KEY = "opp_xml";
    public static final String OPP_NUM_CMD_LINE_KEY = "opp_num";
    public static final String OPP_XML_USER_ID_CMD_LINE_KEY = "opp_xml_user_id";
    public static final String GG_TRACKING_NUM_CMD_LINE_KEY = "gg_tracking_num";
    public static final String AGENCY_TRACKING_NUM_CMD_LINE_KEY = "agency_tracking_num";
    public static final String STATUS_CMD_LINE_KEY = "status";
    /**
     * These two are hyphenated lower-case strings, unlike the CamelCase values below.
     * agency-tracking-num differs from the agency_tracking_num argument key only in hyphen versus
     * underscore, so the two are not interchangeable.
     */
    public static final String AGENCY_TRACKING_NUM_ELEMENT_NAME = "agency-tracking-num";
    public static final String AGENCY_NOTES_ELEMENT_NAME = "agency-notes";

    public static final String MANAGE_PKG_DIR_ELEMENT_NAME = "manage-pkg-dir";
    public static final String MANAGE_PKG_XML_ELEMENT_NAME = "manage-pkg-xml";
    /**
     * MANAGE_PKG_USER_ID and MANAGE_PKG_OPP_NUM carry the same strings as SYNOPSIS_USER_ID and
     * SYNOPSIS_FUNDING_OPP_NUM but are separate fields, so editing one group leaves the other
     * unchanged.
     */
    public static final String MANAGE_PKG_ROOT = "ManagePackage";
    public static final String MANAGE_PKG_USER_ID = "UserID";
    public static final String MANAGE_PKG_OPP_NUM = "FundingOpportunityNumber";

    public static final String MANAGE_PKG_CREATE_OPP_INFO = "CreateOpportunityInfo";
    /**
     * FundingOpportunityTitle and CFDANumber here are likewise duplicated in the SYNOPSIS group.
     */
    public static final String MANAGE_PKG_OPP_TITLE = "FundingOpportunityTitle";
    public static final String MANAGE_PKG_OPP_CAT = "OpportunityCategory";
    public static final String MANAGE_PKG_OPP_CAT_EXP = "OpportunityCategoryExplanation";
    public static final String MANAGE_PKG_CFDA_NUM = "CFDANumber";

    public static final String MANAGE_PKG_CREATE_PKG_INFO = "CreatePackageInfo";
    public static final String MANAGE_PKG_UPDATE_PKG_INFO = "UpdatePackageInfo";
    public static final String MANAGE_PKG_DELETE_PKG_INFO = "DeletePackageInfo";

    public static final String MANAGE_PKG_COMP_INFO = "CompetitionInfo";
    public static final String MANAGE_PKG_COMP_ID = "CompetitionID";
    public static final String MANAGE_PKG_COMP_TITLE = "CompetitionTitle";
    public static final String MANAGE_PKG_ELECT_REQ = "ElectronicSignatureRequired";
    public static final String MANAGE_PKG_EXP_APP_COUNT = "ExpectedApplicationCount";
    public static final String MANAGE_PKG_EXP_APP_SIZE = "ExpectedApplicationSizeMB";
    public static final String MANAGE_PKG_OPENING_DATE = "OpeningDate";
    /**
     * ClosingDate is also the value of SYNOPSIS_ClOSING_DATE.
     */
    public static final String MANAGE_PKG_CLOSING_DATE = "ClosingDate";
    public static final String MANAGE_PKG_GRACE_PERIOD = "GracePeriodDays";

    public static final String MANAGE_PKG_CONTACT_INFO = "AgencyContactInfo";

    public static final String MANAGE_PKG_TMPL_NAME = "TemplateName";
    public static final String MANAGE_PKG_INST_FILE_INFO = "InstructionFileInfo";
    public static final String MANAGE_PKG_FILE_NAME = "FileName";
    public static final String MANAGE_PKG_FILE_EXT = "FileExtension";
    public static final String MANAGE_PKG_CID = "FileContentId";

    public static final String MANAGE_PKG_OPEN_TO_APP_TYPE = "OpenToApplicant";

    public static final String MANAGE_PKG_EMAIL_INFO = "EmailInfo";
    /**
     * These two strings match SYNOPSIS_MOD_SEND_EMAIL and SYNOPSIS_MOD_EMAIL_COMMENTS.
     */
    public static final String MANAGE_PKG_SEND_EMAIL = "SendChangeNotificationEmail";
    public static final String MANAGE_PKG_EMAIL_COMMENTS = "ModificationComments";

    public static final String CREATE_ADOBE_OPP_INFO = "CreateAdobeOpportunityInfo";
    public static final String UPDATE_ADOBE_OPP_INFO = "UpdateAdobeOpportunityInfo";
    /**
     * SYNOPSIS_XML and SYNOPSIS_MOD_XML differ only by the Mod infix, and both end in _2_0.
     */
    public static final String SYNOPSIS_XML = "FundingOppSynopsis_2_0";
    public static final String SYNOPSIS_MOD_XML = "FundingOppModSynopsis_2_0";
    /**
     * The SYNOPSIS_ values from here on are plain name strings; SYNOPSIS_USER_ID and
     * SYNOPSIS_PASSWORD hold the literal words UserID and Password, not credentials.
     */
    public static final String SYNOPSIS_POST_DATE = "PostingDate";
    public static final String SYNOPSIS_USER_ID = "UserID";
    public static final String SYNOPSIS_PASSWORD = "Password";
    public static final String SYNOPSIS_FUNDING_INST = "FundingInstrument";
    public static final String SYNOPSIS_FUNDING_ACT_CAT = "FundingActivityCategory";
    public static final String SYNOPSIS_OTHER_FUNDING_CAT_EXP = "OtherFundingCategoryExplanation";
    public static final String SYNOPSIS_EXPECTED_NUM_OF_AWARDS = "ExpectedNumberOfAwards";
    public static final String SYNOPSIS_ESTIMATED_FUNDING = "EstimatedFunding";
    public static final String SYNOPSIS_AWARD_CEILING = "AwardCeiling";
    public static final String SYNOPSIS_AWARD_FLOOR = "AwardFloor";
    public static final String SYNOPSIS_FUNDING_OPP_TITLE = "FundingOpportunityTitle";
    public static final String SYNOPSIS_FUNDING_OPP_NUM = "FundingOpportunityNumber";
    public static final String SYNOPSIS_FUNDING_OPP_DESC = "FundingOpportunityDescription";
    public static final String SYNOPSIS_ClOSING_DATE = "ClosingDate";
    public static final String SYNOPSIS_CLOSING_DATE_EXP = "ClosingDateExplanation";
    public static final String SYNOPSIS_ARCHIVE_DATE = "ArchiveDate";
    public static final String SYNOPSIS_CFDA_NUM = "CFDANumber";
    public static final String SYNOPSIS_ELIGIBILE_APP_TYPE = "EligibleApplicantTypes";
    public static final String SYNOPSIS_OTHER_ELIGIBILE_APP_EXP = "OtherEligibleApplicantExplanation";
    public static final String SYNOPSIS_COST_SHARING_OR_MATCHING_REQ = "CostSharingOrMatchingRequirement";
    public static final String SYNOPSIS_AGENCY_CONTACT = "AgencyContact";
    public static final String SYNOPSIS_AGENCY_CONTACT_DESC = "AgencyContactDescription";
    public static final String SYNOPSIS_AGENCY_EMAIL_ADDR = "AgencyEmailAddress";
    public static final String SYNOPSIS_AGENCY_EMAIL_DESC = "AgencyEmailDescription";
    public static final String SYNOPSIS_ADD_INFO = "AdditionalInformation";
    public static final String SYNOPSIS_ADD_INFO_URL = "AdditionalInformationURL";
    public static final String SYNOPSIS_ADD_INFO_URL_DESC = "URLDescription";

    /**
     * Same values as MANAGE_PKG_SEND_EMAIL and MANAGE_PKG_EMAIL_COMMENTS.
     */
    public static final String SYNOPSIS_MOD_SEND_EMAIL = "SendChangeNotificationEmail";
    public static final String SYNOPSIS_MOD_EMAIL_COMMENTS = "ModificationComments";
    /**
     * Unlike the command-line keys, this names a property read through SoapUtil.getProperty.
     * GetApplicationClient appends a slash and the tracking number to its value to form each
     * download folder.
     */
    public static final String DOWNLOAD_DIR__KEY = "DIR_TO_WRITE_APPS";
}

/*
 * Holds string constants whose values are the names of parameters or attributes passed along with
 * page forwards. A writer and a reader that both use the same constant agree on the key, and
 * changing a value here changes that key for both of them.
 */
package gov.brivonia.server;

/**
 * Page forward parameter names related to Agencies.
 */
public class PageFwdParams {

    public static final String FORMFAMILYNAMES = "FormFamilyNames";
    public static final String FORMCATEGORIES = "FormCategories";
    public static final String FORMCATTEXT = "FormCatText";

    /**
     * Several constant names differ from their values, for example APPLICANT_TYPES holds
     * EligibleApplicants, so search by value as well as by name when tracing a key.
     */
    public static final String INSTRUMENT_TYPES = "FundingInstrumentTypes";
    public static final String ACTIVITY_CATEGORIES = "ActivityCategories";
    public static final String APPLICANT_TYPES = "EligibleApplicants";
    public static final String FUNDING_OPPID = "FundingOppId";
    public static final String SYNOPSIS_BEAN = "synopsisBean";
    public static final String OPPNUMBER = "OppNumber";
    public static final String OPPTITLE = "OppTitle";
    public static final String OPPID = "OpportunityId";
    public static final String OPPCATEGORY = "Category";
    public static final String OPPINFO = "OppInfo";
    public static final String CFDANUMBERS = "CfdaNumbers";
    public static final String CATEGORYEXPLANATION = "CategoryExplanation";
    public static final String INVALIDCFDAS = "InvalidCfdas";
    public static final String OPPNUMBER_EXISTS = "OppNumberExists";
    public static final String SYNOPSIS_EXISTS = "SynopsisExists";
    public static final String SYNOPSIS_ATTACHMENTS = "SynopsisAttachments";
    public static final String SYNOPSIS_ATT_LIST_BEAN = "SynopsisAttList";
    public static final String SYNOPSIS_ATT_ID = "SynopsisAttId";
    public static final String SYNOPSIS_ATT_BEAN = "SynopsisAtt";
    public static final String NUMBER_TO_ATTACH = "NumberToAttach";
    public static final String ATTACH_FIELDS = "AttachmentFields";
    /**
     * The key text is TypeRevisionKey even though the constant is named for the attachment type.
     */
    public static final String SYN_ATT_TYPE_KEY = "TypeRevisionKey";
} // end class PageFwdParams

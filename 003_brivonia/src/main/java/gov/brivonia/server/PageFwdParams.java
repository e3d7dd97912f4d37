/*
 * Defines the string keys under which servlets and pages pass values to each other. The quoted
 * value, not the Java name, is the key, so changing a value changes what every reader must look
 * up.
 */
package gov.brivonia.server;

/**
* This file contains the names of some of the parameters that are
* used to pass values between the servlets and pages.
*/
public class PageFwdParams
{
  public static final String FORMFAMILYNAMES = "FormFamilyNames";
  public static final String FORMCATEGORIES = "FormCategories";
  public static final String FORMCATTEXT = "FormCatText";
  
  /**
   * Here the constant names and their values differ; for example, APPLICANT_TYPES holds
   * "EligibleApplicants". Search by value when tracing where a key is read.
   */
  public static final String INSTRUMENT_TYPES = "FundingInstrumentTypes";
  public static final String ACTIVITY_CATEGORIES = "ActivityCategories";
  public static final String APPLICANT_TYPES = "EligibleApplicants";
  
  public static final String SYNOPSIS_BEAN = "synopsisBean";
  public static final String OPPNUMBER = "OppNumber";
  public static final String OPPTITLE = "OppTitle";
  public static final String OPPID = "OpportunityId";
  public static final String OPPCATEGORY = "Category";
  public static final String OPPINFO = "OppInfo";
  public static final String CFDANUMBERS = "CfdaNumbers";
  public static final String CATEGORYEXPLANATION = "CategoryExplanation";

  public static final String INVALIDCFDAS = "InvalidCfdas";

  /**
   * These two keys are named as existence checks for an opportunity number and a synopsis, and
   * their values mirror the constant names.
   */
  public static final String OPPNUMBER_EXISTS = "OppNumberExists";
  public static final String SYNOPSIS_EXISTS = "SynopsisExists";
  public static final String SYNOPSIS_ATTACHMENTS = "SynopsisAttachments"; // the variable that holds the list of attachments for an opportunity
  public static final String SYNOPSIS_ATT_LIST_BEAN = "SynopsisAttList";
  public static final String SYNOPSIS_ATT_ID = "SynopsisAttId";
  public static final String SYNOPSIS_ATT_BEAN = "SynopsisAtt";
  
  public static final String NUMBER_TO_ATTACH = "NumberToAttach";
  public static final String ATTACH_FIELDS = "AttachmentFields";
  public static final String SYN_ATT_TYPE_KEY = "TypeRevisionKey";
}

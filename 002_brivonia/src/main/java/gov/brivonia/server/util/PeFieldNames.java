/*
 * Holds field-name string constants only, with no behaviour. The XSL_ group uses different
 * spellings for some keys, such as "OpportunityNumber" and "DUNS".
 */
package gov.brivonia.server.util;

public class PeFieldNames {
    static public final String CFDA_NUMBER = "CFDANumber";
    static public final String OPPORTUNITY_ID = "OpportunityID";
    static public final String SUBMISSION_DEF = "SubmissionDef";
    static public final String SF424 = "SF424";
    static public final String ORG_DUNS = "OrgDuns";
    /**
     * Built from the two constants above, giving "SF424.OrgDuns".
     */
    static public final String LEGACY_DUNS = SF424 +"."+ORG_DUNS;
    static public final String DUNSNUMBER = "SubmissionDef.DUNSNUMBER";
    
    static public final String XSL_CFDA_NUMBER = "CFDANumber";
    static public final String XSL_OPPORTUNITY_ID = "OpportunityNumber";
    static public final String XSL_DUNSNUMBER = "DUNS";
    static public final String XSL_COMPETITION_ID = "CompetitionID";

}

package gov.brivonia.server.rules;

import com.trw.InFlowSuite.Operational.RuleClasses.FVRule;

import java.util.HashMap;
import java.util.Vector;

/**
 * This rule reads the CFDA and opportunity number of the form
 * and always passes.
 */
public class OpportunityValidationRule  extends FVRule {
    
    /**
     * Keys looked up in the rule set's ruleInfo. Their values override the two field names below.
     */
    private final String OPPORTUNITY_FIELD = "OpportunityFieldName";
    private final String CFDA_FIELD = "CfdaFieldName";
    private String cfdaFieldName = "SubmissionDef.CFDANumber";
    private String opportunityFieldName = "SubmissionDef.OpportunityID";
    
    /**
     * This init() method reads the configuration file of the rule set that this rule is a part of
     * and modifies the default attributes to the values specified in the configuration file.
     */
    public void init(HashMap ruleInfo){
        // For each key the last entry of its Vector wins. An empty Vector keeps the default.
        ruleInfo_ = ruleInfo;
        Vector values = null;
        if(ruleInfo.containsKey(OPPORTUNITY_FIELD)) {
            values = (Vector)ruleInfo.get(OPPORTUNITY_FIELD);
            for(int i = 0; i < values.size(); i++) {
                opportunityFieldName = (String)values.get(i); 
            }
        }
        if(ruleInfo.containsKey(CFDA_FIELD)) {
            values = (Vector)ruleInfo.get(CFDA_FIELD);
            for(int i = 0; i < values.size(); i++) {
                cfdaFieldName = (String)values.get(i);
            }
        } 
        }
    
    
    
    /**
     * Reads the CFDA and opportunity number from the form;
     * the rule always succeeds.
     */
    public boolean checkRule(String parentType, HashMap formInfo, String[] childrenTypes, HashMap[] childFormInfo){     
        String cfda = "";
        String opportunity = "";
        // A null formInfo or a missing key leaves the value empty, which does not change the
        // result.
        if( formInfo != null ) {
            if(formInfo.containsKey("CFDANumber")) {
                cfda = (String)formInfo.get("CFDANumber");
            }
            if(formInfo.containsKey("OpportunityNumber")) {
                opportunity = (String)formInfo.get("OpportunityNumber");
            }
        }
       
        // Returns true even when formInfo is null, so this rule never fails its rule set.
        return true;
    }

   
}

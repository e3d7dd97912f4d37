package gov.brivonia.server.rules;

import com.trw.InFlowSuite.Operational.RuleClasses.FVRule;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This is the Opportunity Validation Rule Implementation.  This Rule checks to see if the 
 * CFDA,Opportunity,and Competition ID combination exists as an AppSys Opportunity asset.
 */
public class OpportunityExistenceValidationRule extends FVRule {
    
    /**
     * Keys looked up in the rule set's ruleInfo. Their values override the three field names
     * below.
     */
    private final String OPPORTUNITY_FIELD = "OpportunityFieldName";
    private final String CFDA_FIELD = "CfdaFieldName";
    private final String CID_FIELD = "CidFieldName";
    private String cfdaFieldName = "CFDANumber";
    private String opportunityFieldName = "OpportunityNumber";
    private String cidFieldName  = "CompetitionID";
    private static Logger log = Logger.getLogger(OpportunityExistenceValidationRule.class);
    private  OpportunityManagerHybrid mgr = new OpportunityManagerHybrid();
    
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
        if(ruleInfo.containsKey(CID_FIELD)) {
        	values = (Vector)ruleInfo.get(CID_FIELD);
        	for(int i = 0; i < values.size(); i++) {
        		cidFieldName = (String)values.get(i);
        	}
        }
    }
    
    /**
     * This method checks that the opportunity of the submission
     * exists.
     */
    public boolean checkRule(String parentType, HashMap formInfo, String[] childrenTypes, HashMap[] childFormInfo){
        log.debug("Validating Existence of Submission Opportunity");

        
        
        // A null formInfo fails the rule instead of passing it.
        if( formInfo == null ) {
            log.warn("Opportunity Existence Validation failed: no formInfo");
            return false;
        }
       
        String cfda = (String)formInfo.get(cfdaFieldName);
        String oppN = (String)formInfo.get(opportunityFieldName);
        String cid = (String)formInfo.get(cidFieldName);
        
        // Argument order is opportunity number, CFDA, competition ID, the same order
        // OpenOpportunityValidationRule uses.
        OpportunityKey oppKey = new OpportunityKey(oppN, cfda, cid);
        boolean found = false;
        // Any exception from the lookup leaves found false. An unreachable store is therefore
        // reported as a missing opportunity and fails the rule.
        try {
        	log.error("Checking if opportunity exists");
        	found = mgr.opportunityExists(oppKey);
        } catch(Exception e) {
        	log.error("Failed to check if opportunity exists " + oppKey,e);
        }
        if(!found) {
            log.warn("Opportunity Existence Validation failed: No Opportunity "  + oppKey);
            return false;
        } else {
        	log.debug("Submission Opportunity Existence Validated!!");
        	return true;
        }
    }
}

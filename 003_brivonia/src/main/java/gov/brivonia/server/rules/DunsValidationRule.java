package gov.brivonia.server.rules;

import com.trw.InFlowSuite.Operational.RuleClasses.FVRule;

import gov.brivonia.server.util.LdapUtils;
import gov.brivonia.server.util.StringUtils;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * This class is used to validate the user's Organization infomation
 * against the e-Grants user database.  We extend the FVRule object here
 * so that a proper implementation of init can be set and some variables can be 
 * staticly set (instead of dynamically set per ruleset).
 */
public class DunsValidationRule  extends FVRule {

	private Logger _log = Logger.getLogger(gov.brivonia.server.rules.DunsValidationRule.class);

	/**
	 * Default prefix for the group name. The group looked up is this prefix followed by the
	 * normalized DUNS number. init replaces it when the rule set supplies DunsRolePrefix.
	 */
	private String prefix = "DUNS_";
    private String dunsFieldName = "DUNS";
    
    /* (non-Javadoc)
     * @see com.trw.InFlowSuite.Operational.RuleClasses.FVRule#init(java.util.HashMap)
     */
    public void init(HashMap ruleInfo) {
        ruleInfo_ = ruleInfo;
        Vector values = null;
        _log.debug("Initializing DunsValidationRule ...");
        // Each configured key maps to a Vector, and the last entry wins. An empty Vector leaves
        // the default in place.
        if(ruleInfo.containsKey(RuleSetsElements.DUNS_ROLE_PREFIX)) {
            values = (Vector)ruleInfo.get(RuleSetsElements.DUNS_ROLE_PREFIX);
            for(int i = 0; i < values.size(); i++) {
            	this.prefix = (String)values.get(i);
                _log.debug("Found prefix : " + this.prefix);
            }
        }
        if(ruleInfo.containsKey(RuleSetsElements.DUNS_FIELD)) {
            values = (Vector)ruleInfo.get(RuleSetsElements.DUNS_FIELD);
            for(int i = 0; i < values.size(); i++) {
            	this.dunsFieldName = (String)values.get(i);
                _log.debug("Found dunsFieldName : " + this.dunsFieldName);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.trw.InFlowSuite.Operational.RuleClasses.FVRule#checkRule(java.lang.String, java.util.HashMap, java.lang.String[], java.util.HashMap[])
     */
    public boolean checkRule(
        String parentType,
        HashMap formInfo,
        String[] childrenTypes,
        HashMap[] childFormInfo) {
        
        String dunsNumber = "";
        boolean dunsExists = false;
        boolean isDebug = true;
        String formattedDuns = "";
        _log.debug("Checking the DUNS number in field : " + dunsFieldName);
        if (formInfo != null) {
        	// We do just a bit of DUNS manipulation before checking.
        	if (formInfo.containsKey(this.dunsFieldName)) { 
        		formattedDuns = (String)formInfo.get(this.dunsFieldName);
        	} else if (formInfo.containsKey("SF424.OrgDuns")) {
        		// Reached only when the configured field is absent. The configured field always
        		// takes precedence over this fallback.
        		_log.warn("Using legacy DUNS field for Rules Validation!");
        		formattedDuns = (String)formInfo.get("SF424.OrgDuns");      		
        	} else {
        		_log.error("Unable to locate DUNS");
        		// If neither field is present, the rule fails at once without any lookup.
        		return false;
        	}
        	
        	// Dashes are stripped before trimming, so "12-345-6789" becomes "123456789".
        	dunsNumber = StringUtils.stripChars(formattedDuns,'-');
        	dunsNumber = dunsNumber.trim();
        	
        	//If the dunsNumber is less than 10 then add the "0000" suffix
        	if(dunsNumber.length() < 10){
        		// A value shorter than 10 characters gets four zeros appended, so "123456789"
        		// becomes "1234567890000". A value of 10 or more characters is left as is.
        		dunsNumber += "0000";
        	}
        	
        	_log.debug(" Validating DUNS number : " + dunsNumber);
            // The number is valid only if a group with this name exists. With the default prefix
            // this is "DUNS_1234567890000".
            dunsExists = LdapUtils.groupExists(this.prefix + dunsNumber);
            if (isDebug) {
                if (dunsExists) {
                    _log.debug(" Found DUNS number : " + dunsNumber);
                } else {
                    _log.debug(" Invalid DUNS number : " + dunsNumber);
                }
            }
        } else {
        	_log.error("Unable to validate DUNS - forminfo null");
        }
        
        // Stays false when formInfo is null, so a missing form fails the rule.
        return dunsExists;
        
        }
}

/*
 * Rejects a submission when the target opportunity is open only to organizations and the applicant
 * is identified as the configured individual-applicant DUNS. The opportunity is resolved from the
 * document's CFDA number, opportunity number and competition ID through OpportunityManagerHybrid.
 * The applicant's DUNS comes from the document when no user ID is available and from LDAP groups
 * otherwise. An applicant that is not recognised as an individual passes, so an unknown DUNS is
 * not rejected. init overrides the DUNS prefix and field name from rule info before checkRule uses
 * them.
 */
package gov.brivonia.server.rules;

import com.trw.InFlowSuite.DataManagement.DataStorage.LDAP;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.SValidationRule;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.bo.OpportunityFormBean;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ApplicantTypeOrganizationRule extends SValidationRule {
	private static Logger log = Logger.getLogger(ApplicantTypeOrganizationRule.class);
	/**
	 * Static, so one LDAP object is shared by all instances of this rule.
	 */
	protected static LDAP ldap = new LDAP();
	
	protected String prefix = "DUNS_";
	
	protected String dunsFieldName = "DUNS";
	
	protected String rulename = this.getClass().getName();
	
	protected OpportunityManagerHybrid mgr = new OpportunityManagerHybrid();
	
	public boolean checkRule(Submission currentSubmission) {
		log.debug("Validating applicant is an organization if opportunity open to applicant type is Organizations Only");
		
		HashMap doc = currentSubmission.getDocumentDefinition().getHashMap();
		
		// A missing document map counts as a failure rather than as not applicable.
		if(doc == null) {
			log.debug("Exiting " + rulename + " without verifying applicant type." +
					" Unable to get opportunity type because Submission HashMap is null.");
			return false;
		}
		
		String cfda = (String)doc.get("CFDANumber");
		String oppN = (String)doc.get("OpportunityNumber");
		String cid = (String)doc.get("CompetitionID");
		
		Integer openToAppType = new Integer(0);
		
		OpportunityKey oppKey = 
				new OpportunityKey(oppN, cfda, cid);
		
		Long oppNLong = new Long(0);
		try {
			log.error("Get Opportunity ID --- is2006=" + mgr.isFlag2006());
			// A failed ID lookup returns false here, before the applicant's groups are examined.
			oppNLong = mgr.getOpportunityId(oppKey);
		} catch (Exception e) {
			log.error("Exception caught while getting opportunityID: " + e);
			log.debug("Exiting " + rulename + " without verifying applicant type." +
					" Unable to get opportunity id.");
			return false;
		
		}
		
		// Built as prefix plus the configured value. Only an exact case-insensitive match against
		// this string marks the applicant as an individual.
		String dunsIndvGroup = prefix + SystemConfiguration.getString("INDIVIDUALAPPLICANTDUNS");
		String dunsNumber = "";
		String formattedDuns = "";
		String duns = "";		
		boolean isIndividual = false;
		boolean openToOrgOnly = false;
		boolean validType = true;

        if (log.isEnabledFor(Priority.INFO)) {
            log.info("Checking to see if opportunity type matches applicant type: " + oppKey);
        }
        
        // The first contact is taken as the submitter; an empty or null id_ switches to the DUNS
        // field in the document.
        ContactInfo submittingUser = (ContactInfo)currentSubmission.getContacts().get(0);
		String userId = (submittingUser == null) ? null : submittingUser.id_;
		if (submittingUser == null || userId == null || userId.equals("")) {
			// No user id available: take the DUNS from the submission document.
			if(doc.containsKey(dunsFieldName)) {
				// The prefix is added so that the document value can be compared in the same form
				// as an LDAP group name.
				formattedDuns = prefix + (String)doc.get(dunsFieldName);
			}
			
			if(formattedDuns.equalsIgnoreCase(dunsIndvGroup)) {
				isIndividual = true;
			}		
		} 
		else {
			String[] groups = ldap.getUserGroups(userId);
			for(int j = 0; j < groups.length; j++) {
				// The prefix may appear anywhere in the group name. Any matching group can set
				// isIndividual, but dunsNumber keeps only the last matching group.
				if(groups[j].indexOf(prefix) != -1) {
					dunsNumber = groups[j];				
					if(dunsNumber.equalsIgnoreCase(dunsIndvGroup)) {
						isIndividual = true;
					}
				}
			}
		}
		
		// The document-derived DUNS takes priority for logging; duns plays no part in the
		// decision.
		if(!formattedDuns.equals("")) {
			duns = formattedDuns;
		}
		else if(!dunsNumber.equals("")) {
			duns = dunsNumber;
		}
		
		try {
			log.error("Get OpportunityFormBean --- is2006=" + mgr.isFlag2006());
			OpportunityFormBean opportunity = mgr.getOpportunity(oppNLong);
			openToAppType = opportunity.getOpenToApplicantType();
			
			
			if(openToAppType.equals(new Integer(1))) { // 1 = organizations
				openToOrgOnly = true;
			}
			
			log.debug("User " + userId + " belongs to the DUNS " + duns +
				" and submitted to " + oppKey + " open to type: " + openToAppType);
			
			
			if(openToOrgOnly) {
				// The check is the reverse of the individual rule: a rejection needs a positive
				// individual match, not a missing organization match.
				if(isIndividual) {
					validType = false;
					log.info("Rejecting submission: user " + userId +
						" belongs to the DUNS " + duns + " BUT submitted to " + oppKey + 
						" that is open to organizations only");
				}
			}
			else {
                log.info("Rule not applicable for opportunity " + oppKey);
			}
		} catch (Exception e) {
			log.error("Exception caught in checkRule: " + e);
			// Any exception while loading the opportunity, such as a null bean or a null applicant
			// type, fails the rule.
			validType = false;
		}
		
		if(validType && openToOrgOnly) {
			log.debug("Valid applicant type for organization opportunity.");
		}
		else if(!validType) {
			log.debug("Invalid applicant type for organization opportunity.");
		}
		
		return validType;
	}
	
	public void init(HashMap ruleInfo) {
		ruleInfo_ = ruleInfo;
		Vector values = null;
		
		log.debug("Initializing  " + rulename);
		
		if(ruleInfo.containsKey("DunsRolePrefix")) {
			values = (Vector)ruleInfo.get("DunsRolePrefix");
			// Each element replaces the previous one, so the last Vector entry becomes the prefix;
			// an empty Vector keeps the default.
			for(int i = 0; i < values.size(); i++) {
				prefix = (String)values.get(i);
			}
		}
		
        if(ruleInfo.containsKey("DunsFieldName")) {
			values = (Vector)ruleInfo.get("DunsFieldName");
			for(int i = 0; i < values.size(); i++) {
				dunsFieldName = (String)values.get(i);
			}
		}
	}
}

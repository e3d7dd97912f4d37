package gov.brivonia.server.rules;

import com.trw.InFlowSuite.Operational.BusinessClasses.User;
import com.trw.InFlowSuite.Operational.OperationalData.ContactInfo;
import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.SValidationRule;

import gov.brivonia.server.util.StringUtils;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Rule to determine if this submitter has permission to submit for the
 * applicant DUNS number given in the submission.
 * 
 * The submitter role name, the DUNS role prefix and the DUNS field name can be
 * configured through the rule information.
 * This Rule will verify that this user has the submitter role and will check for a role
 * that matches prefix + dunsNumber (ex. DUNS_123456789).  If both roles are found the submitter
 * is allowed to submit.
 * 
 *
 */
public class AuthorizedApplicantRule extends SValidationRule {

	private static final Logger log = Logger.getLogger(AuthorizedApplicantRule.class.getName());
	private String prefix = "DUNS_";
	private String roleName = "AuthorizedApplicant";
	private String dunsFieldName = "DUNS";
	
	/* (non-Javadoc)
	 * @see com.trw.InFlowSuite.Operational.RuleClasses.SValidationRule#checkRule(com.trw.InFlowSuite.Operational.OperationalData.Submission)
	 */
	public boolean checkRule(Submission currentSubmission) {
	    
        log.debug("Authorized Applicant Check");

		HashMap doc = currentSubmission.getDocumentDefinition().getHashMap();
		
		String dunsNumber = "";
		boolean authorized = false;
		boolean inGroup = false;
		
		String formattedDuns = "";

		// find the DUNS number in HashMap
		if(doc != null && doc.containsKey(dunsFieldName)) {
			formattedDuns = (String) doc.get(dunsFieldName);
	        log.debug("formatedDuns=" + formattedDuns);
		}
		else if(doc != null && doc.containsKey("SF424.OrgDuns")) {
		    log.error("Using legacy DUNS field for Rules Validation!");
			formattedDuns = (String) doc.get("SF424.OrgDuns");
		}
		else {
			log.error("Unable to verify submitter authorization: ");
			return false;
		}
		
		dunsNumber = StringUtils.stripChars(formattedDuns, '-');
		dunsNumber = dunsNumber.trim();
		
		if(dunsNumber.length() < 10) {
			dunsNumber += "0000";
		}		
		
		ContactInfo submittingUser = (ContactInfo)currentSubmission.getContacts().get(0);
        String[] userRoles = User.getRoles(submittingUser.id_);
		
        log.info("Verifying authorization for submitter : " + submittingUser.id_ 
    			+ " DUNS : " + dunsNumber);
		String userRole = null;
		for(int j = 0; j < userRoles.length; j++) {
			userRole = userRoles[j];
            log.info("userRoles[" + j + "]=" + userRole);
			if(userRole.equalsIgnoreCase(roleName)){
				authorized = true;
			}
			else if(userRole.equalsIgnoreCase(prefix + dunsNumber)) {
				inGroup = true;
			}
		}

		if(inGroup && authorized) {
			log.info("User " + submittingUser.id_ + " has permission to submit for DUNS : " + dunsNumber);
			return true;
		}
		
		log.error("User " + submittingUser.id_ + " doesn't have permission to submit for DUNS : " + dunsNumber);
		
        return false;
	}

	
	/* (non-Javadoc)
	 * @see com.trw.InFlowSuite.Operational.RuleClasses.SValidationRule#init(java.util.HashMap)
	 */
	public void init(HashMap ruleInfo) {
		ruleInfo_ = ruleInfo;
		Vector values = null;
		
		if(ruleInfo.containsKey("SubmitterRole")) {
			values = (Vector)ruleInfo.get("SubmitterRole");
			for(int i = 0; i < values.size(); i++) {
				roleName = (String)values.get(i);
                if (log.isDebugEnabled()) log.debug("Found submitter role : " + roleName);
			}
		}
		
		if(ruleInfo.containsKey("DunsRolePrefix")) {
			values = (Vector)ruleInfo.get("DunsRolePrefix");
			for(int i = 0; i < values.size(); i++) {
				prefix = (String)values.get(i);
                if (log.isDebugEnabled()) log.debug("Found prefix : " + prefix);
			}
		}
		
        if(ruleInfo.containsKey("DunsFieldName")) {
			values = (Vector)ruleInfo.get("DunsFieldName");
			for(int i = 0; i < values.size(); i++) {
				dunsFieldName = (String)values.get(i);
                if (log.isDebugEnabled()) log.debug("Found dunsFieldName : " + dunsFieldName);
			}
		}
	}
	
}

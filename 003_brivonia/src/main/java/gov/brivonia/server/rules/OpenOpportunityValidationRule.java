package gov.brivonia.server.rules;

import com.trw.InFlowSuite.Operational.OperationalData.Submission;
import com.trw.InFlowSuite.Operational.RuleClasses.SValidationRule;

import gov.brivonia.server.appsys.opps.OpportunityKey;
import gov.brivonia.server.business.appsys.OpportunityManagerHybrid;
import gov.brivonia.server.dao.ObjectNotFoundException;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * This is the Opportunity Validation Rule Implementation.  This Rule checks whether the
 * CFDA, Opportunity and Competition ID of the submission were still OPEN
 * at the time the submission was made.
 */
public class OpenOpportunityValidationRule extends SValidationRule {
    
    private static Logger log = Logger.getLogger(OpenOpportunityValidationRule.class.getName());
    protected OpportunityManagerHybrid mgr = new OpportunityManagerHybrid();
    
    /**
     * The return indicates whether or not to fail submission..so it fails if you return false.
     */
    public boolean checkRule(Submission currentSubmission) {
        log.debug("Validating Open Opportunity");
        boolean isOpen = false;
        // Any key that is missing from the document definition becomes a null part of the key.
        HashMap doc = currentSubmission.getDocumentDefinition().getHashMap();  
        String cfda = (String)doc.get("CFDANumber");
        String oppN = (String)doc.get("OpportunityNumber");
        String cid = (String)doc.get("CompetitionID");
        OpportunityKey oppKey = new OpportunityKey(oppN, cfda, cid);
        
        log.info("Checking to see if opportunity is open :" + oppKey);
        // Openness is judged at the submission's own timestamp, not at the time this rule runs.
        Date subDate = currentSubmission.getTimeStamp();  
        
        
        // Any exception, including ObjectNotFoundException, is logged and leaves isOpen false. A
        // failed lookup therefore fails the submission.
        try {
        	  log.error("Check if opportunity is open --- is2006="+mgr.isFlag2006());
              if(!mgr.opportunityIsOpen(oppKey, subDate)) {
                  log.error("Application was submitted on '"+subDate+". Validation of Open Opportunity Failed for " + oppKey);
              } else {
                  isOpen = true;
                  log.error("Validation of Open Opportunity succeeded!! " + oppKey);
              }   	
        } catch(ObjectNotFoundException oe) {
        	log.error("Unable to find opporunity : " + oppKey );
        	
        }  catch(Exception e) {     	
        	log.error(e.getLocalizedMessage() + " "  + oppKey,e);
        }
        return isOpen;
    }

    /**
     * This rule reads no configuration keys, so init only stores ruleInfo.
     */
    public void init(HashMap ruleInfo) {
        this.ruleInfo_ = ruleInfo;
    }
    
   
}

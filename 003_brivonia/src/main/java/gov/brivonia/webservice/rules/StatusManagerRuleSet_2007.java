/*
 * Routes an internal status change to the status rule registered for a submission type. Rules come
 * from the inherited map hm, keyed by submission type, and each value is a Vector of IStatusRule.
 * When no rule matches, the change is logged and dropped.
 */
package gov.brivonia.webservice.rules;

import com.trw.InFlowSuite.Operational.RuleClasses.IStatusRule;
import com.trw.InFlowSuite.Operational.RuleClasses.StatusManagerRuleSet;

import gov.brivonia.webservice.WorkflowServiceController;

import java.util.Vector;

import org.apache.log4j.Logger;

public class StatusManagerRuleSet_2007 extends StatusManagerRuleSet {

	private static Logger log = Logger.getLogger(WorkflowServiceController.class);
	
	public StatusManagerRuleSet_2007() {
		super();
	}
	
	public void newStatusProcessing(String subType, String receiptID, String iStat, String updateTime){
		IStatusRule inStsRule = getIStatusRule(subType, iStat);
		if( inStsRule == null ){
			log.debug("StatusRuleSet.newStatusProcessing could not find any IStatusRules");
			return;
		}
		// The rule takes its arguments in the order receipt, time, status, which differs from this
		// method's own parameter order.
		inStsRule.statusUpdate(receiptID, updateTime, iStat);
	}
	
	/**
	 * This is a linear scan in Vector order, and the first rule whose internal status equals
	 * iStatus wins, so any later rule with the same status is never reached.
	 */
	private IStatusRule getIStatusRule(String subType,String iStatus){
		Vector ruleSubset;
		IStatusRule inStsRule;
		if(super.hm.containsKey(subType))  {
			ruleSubset = (Vector) super.hm.get(subType);
			for(int x = 0; x < ruleSubset.size(); x++){
				inStsRule = (IStatusRule) ruleSubset.get(x);
				if(inStsRule.getInternalStatus().equals(iStatus)){
					return inStsRule;
				}
			}
		}
		return null;
	}	
}

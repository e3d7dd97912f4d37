/*
 * Runs the security policy rules for one user by inserting the user and a fresh SPEResult as
 * facts, then returns the result string the rules left in that SPEResult.
 */
package gov.brivonia.server.rules.drools;

import gov.brivonia.server.security.GGUser;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * POJO that executes the drools rules base on an Object and returns a String.
 */
public class SecurityPolicyEnforcer {

	private static final transient Logger log = Logger
			.getLogger(SecurityPolicyEnforcer.class.getName());

	public SecurityPolicyEnforcer() {
	}

	public String checkPolicies(GGUser gguser) {

		List<Object> factList = new ArrayList<Object>();
		factList.add(gguser);

		SPEResult result = new SPEResult();

		factList.add(result);

		SecurityPolicyEnforcerRulesEngine engine = null;

		try {

			engine = SecurityPolicyEnforcerRulesEngine.instance();
		} catch (Exception e) {
			log.error("Cannot execute rules: " + e.getMessage());
			// If the engine cannot be built, no rules fire and the value of the untouched result
			// is returned instead of an error.
			return result.getResult();
		}

		log.debug("execute rules");

		engine.executeRules(factList);

		log.debug("result: " + result);

		return result.getResult();
	}
}

/*
 * Single shared engine for the security policy rules, loading spe.drl once through the parent
 * constructor on first use. Each executeRules call opens its own stateful session, inserts the
 * facts in list order, fires all rules and disposes the session, so no facts carry over between
 * calls.
 */
package gov.brivonia.server.rules.drools;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.util.Timer;

import java.util.List;

import org.apache.log4j.Logger;
import org.drools.runtime.StatefulKnowledgeSession;

/**
 * Class that uses Drools Rules to check the SPE Rules. This uses the
 * Singleton Pattern.
 */
public class SecurityPolicyEnforcerRulesEngine extends DroolsEngine {

	private static final Logger log = Logger
			.getLogger(SecurityPolicyEnforcerRulesEngine.class.getName());

	/**
	 * Volatile so that the double-checked test in instance() sees a fully built engine created by
	 * another thread.
	 */
	private static volatile SecurityPolicyEnforcerRulesEngine instance = null;

	private static String DROOLS_RULES = "spe.drl";

	/**
	 * Private constructor singleton pattern
	 */
	private SecurityPolicyEnforcerRulesEngine() throws GrantsBusinessException {
		super(DROOLS_RULES);

	}

	public static SecurityPolicyEnforcerRulesEngine instance()
			throws GrantsBusinessException {
		if (instance == null) {

			log.info("create SecurityPolicyEnforcerRulesEngine instance");

			synchronized (SecurityPolicyEnforcerRulesEngine.class) {
				if (instance == null) {
					instance = new SecurityPolicyEnforcerRulesEngine();
				}
			}
		}
		return instance;
	}		

	@Override
	public void executeRules(List<Object> factList) {
		log.debug("checking security policies");

		Timer t = new Timer();
		t.start();

		StatefulKnowledgeSession ksession = kbase
				.newStatefulKnowledgeSession();

		t.stop();

		log.info("time to init StatefulKnowledgeSession: " + t.toMilliseconds());

		try {

			log.debug("add all facts");

			// Insert every fact into the session
			for (Object fact : factList) {
				log.debug("adding fact: " + fact.getClass().getName());
				ksession.insert(fact);
			}

			log.debug("fire all rules");

			ksession.fireAllRules();
		} catch (Throwable e) {

			// Errors while inserting or firing are printed and not rethrown, so callers get no
			// signal and read whatever the facts hold.
			e.printStackTrace();
		} finally {
			// Disposing in finally releases the session even when a rule throws.
			ksession.dispose();
		}     

	}
}

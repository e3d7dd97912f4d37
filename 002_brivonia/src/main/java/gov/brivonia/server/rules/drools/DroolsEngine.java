/*
 * Base class for rules engines that compile one DRL rule file from the classpath into a knowledge
 * base at construction, leaving subclasses to run facts against it through executeRules. The
 * constructor first builds and checks the rule packages, then adds them to a new knowledge base,
 * timing and logging each phase. Any failure during loading is logged and rethrown as a
 * GrantsBusinessException, so a successfully constructed engine always holds a knowledge base.
 */
package gov.brivonia.server.rules.drools;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.commons.util.Timer;

import java.util.List;

import org.apache.log4j.Logger;
import org.drools.KnowledgeBase;
import org.drools.KnowledgeBaseFactory;
import org.drools.builder.KnowledgeBuilder;
import org.drools.builder.KnowledgeBuilderError;
import org.drools.builder.KnowledgeBuilderErrors;
import org.drools.builder.KnowledgeBuilderFactory;
import org.drools.builder.ResourceType;
import org.drools.io.ResourceFactory;

/**
 * Drools Rules implementation class. 
 */
public abstract class DroolsEngine {

	private static final transient Logger log = Logger
			.getLogger(DroolsEngine.class.getName());

	protected KnowledgeBuilder kbuilder = null;

	protected KnowledgeBase kbase = null;

	public DroolsEngine(String droolsFile) throws GrantsBusinessException {
		Timer t = new Timer();
		t.start();

		try {

			log.info("create KnowledgeBuilderFactory instance");

			kbuilder = KnowledgeBuilderFactory.newKnowledgeBuilder();

			log.info("initialize resource: " + droolsFile);

			// The path is resolved relative to the runtime class, so a subclass's rule file is
			// looked up in that subclass's package.
			kbuilder.add(ResourceFactory.newClassPathResource(droolsFile,
					getClass()), ResourceType.DRL);

			log.info("check for errors");

			KnowledgeBuilderErrors errors = kbuilder.getErrors();

			log.info("KnowledgeBuilderErrors: " + errors);

			if (errors.size() > 0) {
				for (KnowledgeBuilderError error : errors) {
					log.error(error);
				}
				// Thrown inside the try, so the catch below turns it into a
				// GrantsBusinessException like any other load failure.
				throw new IllegalArgumentException("Could not parse knowledge: "
						+ droolsFile);
			}

			t.stop();

			log.info("time to load KnowledgeBuilder: " + t.toMilliseconds());

			t = new Timer();
			t.start();

			kbase = KnowledgeBaseFactory.newKnowledgeBase();

			kbase.addKnowledgePackages(kbuilder.getKnowledgePackages());

		} catch (Exception e) {
			log.error("Exception caught initializing DroolsEngine: "
					+ e.getMessage());
			log.error("Exception cause: " + e.getCause());
			e.printStackTrace();
			throw new GrantsBusinessException(
					"Exception caught initializing DroolsEngine: "
							+ e.getMessage());
		}
		t.stop();

		log.info("time to init KnowledgeBase: " + t.toMilliseconds());
	}		

	public abstract void executeRules(List<Object> factList);

}

package gov.brivonia.commons.test;

import gov.brivonia.commons.util.SpringServiceLocator;

import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * 
 * Base test case with supporting functionality
 * 
 */
public class BaseTestCase extends TestCase {

	private final static Logger log = Logger.getLogger(BaseTestCase.class.getName());

	static {
		// initialize logging
		DOMConfigurator config = new DOMConfigurator();
		// Runs once when the class loads, before any test; the relative name "log4j.xml" is looked
		// up in AppTest's package.
		config.doConfigure(
			AppTest.class.getResourceAsStream("log4j.xml"),
			log.getLoggerRepository());
		log.info("logger initialized");
	}

	public BaseTestCase(String arg0) {
		super(arg0);
	}

	/**
	 * 
	 * Initializes the Spring context(s).
	 * 
	 * @param ctxFiles list of spring context files
	 * @throws Exception if there is a problem initializing the context
	 */
	protected void initSpring(List<String> ctxFiles) throws Exception {
		log.debug("Initilizing SpringServiceLocator");
		// Any failure starting the contexts propagates to the calling test.
		SpringServiceLocator.init(ctxFiles);
		log.debug("SpringServiceLocator initialized successfully");
	}
}

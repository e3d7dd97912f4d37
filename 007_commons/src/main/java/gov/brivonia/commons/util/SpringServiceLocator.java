package gov.brivonia.commons.util;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Holds the application's Spring context: init loads it once from classpath context files, get
 * looks beans up by name.
 */
public final class SpringServiceLocator {

	private static final Logger log = Logger.getLogger(SpringServiceLocator.class.getName());

	private static ClassPathXmlApplicationContext context = null;

	private SpringServiceLocator() {
	}

	/**
	 * Loads the context from the given classpath resource names (each trimmed and prefixed with
	 * "classpath:"). Only the first successful call loads; later calls are ignored.
	 */
	public static synchronized void init(List<String> ctxList) throws Exception {
		if (ctxList == null || ctxList.isEmpty()) {
			throw new Exception("Spring app context list is empty");
		}
		if (context != null) {
			log.info("SpringServiceLocator already initialized");
			return;
		}
		String[] contexts = new String[ctxList.size()];
		for (int i = 0; i < contexts.length; i++) {
			contexts[i] = "classpath:" + ctxList.get(i).trim();
			log.debug("Context[" + i + "]: " + contexts[i]);
		}
		context = new ClassPathXmlApplicationContext(contexts);
		log.info("SpringServiceLocator initialized");
	}

	public static boolean isInitialized() {
		return context != null;
	}

	/**
	 * The bean with this name, or null (logged) when there is none or the context is not loaded.
	 */
	public static Object get(String name) {
		if (context == null) {
			log.error("SpringServiceLocator not initialized; cannot get bean " + name);
			return null;
		}
		try {
			return context.getBean(name);
		} catch (Exception e) {
			log.error("Error getting bean " + name + " from spring context", e);
			return null;
		}
	}
}

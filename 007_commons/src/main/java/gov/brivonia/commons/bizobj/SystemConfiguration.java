package gov.brivonia.commons.bizobj;

import gov.brivonia.commons.CommonsGlobals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang.text.StrSubstitutor;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Static, lazily loaded parameter store read from SystemConfiguration.xml. The file is
 * <code>&lt;SystemConfiguration&gt;&lt;NAME&gt;value&lt;/NAME&gt;...&lt;/SystemConfiguration&gt;</code>:
 * every child element of the root is one parameter, its text (trimmed, ${system.property} references
 * replaced) the value. When a name
 * <p>
 * The file is CommonsGlobals.SYSTEM_CONFIG_DIR/SystemConfiguration.xml unless a command-line
 * tool names another file with setDEFAULT_SYS_CONFIG.
 */
public final class SystemConfiguration {

	private static final Logger log = Logger.getLogger(SystemConfiguration.class.getName());

	public static final String SYSTEM_CONFIG_FILE = "SystemConfiguration.xml";

	/** Full path of the file to read; null means the default under SYSTEM_CONFIG_DIR. */
	private static String DEFAULT_SYS_CONFIG = null;

	private static Map<String, String> parameters = new HashMap<String, String>();

	private static boolean initialized = false;

	private SystemConfiguration() {
	}

	/**
	 * Names the configuration file to read instead of the default one; the parameters are read
	 * again from it on the next lookup.
	 */
	public static synchronized void setDEFAULT_SYS_CONFIG(String configFile) {
		DEFAULT_SYS_CONFIG = configFile;
		initialized = false;
	}

	/**
	 * Returns the value of the parameter, or "" when it is not configured.
	 */
	public static String getString(String parameterName) {
		String value = getValue(parameterName);
		return (value == null) ? "" : value;
	}

	/**
	 * Returns the value of the parameter, or null when it is not configured.
	 */
	public static String getValue(String parameterName) {
		initialize();
		String value = parameters.get(parameterName);
		if (value == null) {
			log.debug("No \"" + parameterName + "\" found in SystemConfiguration.");
		}
		return value;
	}

	/**
	 * True only when the value is "true" in any case; a missing parameter gives false.
	 */
	public static boolean getBoolean(String parameterName) {
		return Boolean.parseBoolean(getString(parameterName));
	}

	/**
	 * Reads the file once. A missing or unreadable file is logged and leaves the store empty;
	 * the next lookup tries again.
	 */
	private static synchronized void initialize() {
		if (initialized) {
			return;
		}
		String fileName = (DEFAULT_SYS_CONFIG != null) ? DEFAULT_SYS_CONFIG
				: CommonsGlobals.SYSTEM_CONFIG_DIR + File.separator + SYSTEM_CONFIG_FILE;
		log.info("Loading System Configuration from \"" + fileName + "\"");
		Map<String, String> params = new HashMap<String, String>();
		try {
			File xmlFile = new File(fileName);
			if (!xmlFile.exists()) {
				log.fatal("SystemConfiguration: NO data source at: " + xmlFile.getCanonicalPath());
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);
			factory.setExpandEntityReferences(false);
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(xmlFile);
			for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				String value = StrSubstitutor.replaceSystemProperties(n.getTextContent().trim());
				if (value.length() > 0 && !params.containsKey(n.getNodeName())) {
					params.put(n.getNodeName(), value);
				}
			}
			parameters = params;
			initialized = true;
			log.info("Loaded " + params.size() + " configuration parameters.");
		} catch (Exception e) {
			log.fatal("While initializing SystemConfiguration: " + e.getMessage(), e);
		}
	}
}

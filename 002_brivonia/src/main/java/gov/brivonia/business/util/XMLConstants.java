package gov.brivonia.business.util;

import gov.brivonia.commons.CommonsGlobals;
import gov.brivonia.commons.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The maps for xml namespaces.
 */
public class XMLConstants {

	private static final Logger log = Logger.getLogger(XMLConstants.class.getName());
	
	private final static String NAMESPACE_MAP_ELEMENT_NAME = "NamespaceMap";
	private final static String NAMESPACE_REGEX_MAP_ELEMENT_NAME = "NamespaceRegexMap";
	
	/**
	 * The three maps are filled lazily. An empty map is taken to mean not yet loaded.
	 */
	private static final Map<String, String> COMMON_XMLNS_MAP = new HashMap<String, String>();
	
	private static final Map<String, String> XMLNS_MAP = new HashMap<String, String>();

	private static final Map<String, String> XMLNS_REGEX_MAP = new HashMap<String, String>();
	
	private XMLConstants() {
		// do not allow instances to be created - only static fields and methods
	}	
	
	public static Map<String, String> getCommonXmlNsMap() {
		if (COMMON_XMLNS_MAP.size() == 0) {
			// lazily initialize the map on first use
			initCommonXmlnsMap();
		}
		return COMMON_XMLNS_MAP;
	}
	
	/**
	 * Return the xml namespace map.
	 * @return
	 */
	public static synchronized Map<String, String> getXmlNsMap() {
		// One load fills both XMLNS_MAP and XMLNS_REGEX_MAP. If the file gives a map no entries,
		// every call to its getter reads the file again.
		if (XMLNS_MAP.size() == 0) {
			// lazily initialize the map on first use
			initXmlConstantsProperties();
		}
		return XMLNS_MAP;
	}
	
	/**
	 * Return the regular-expression xml namespace map.
	 * @return
	 */
	public static synchronized Map<String, String> getXmlNsRegexMap() {
		if (XMLNS_REGEX_MAP.size() == 0) {
			initXmlConstantsProperties();
		}
		return XMLNS_REGEX_MAP;
	}
	
	/**
	 * Initialize XML namespace maps using an external .xml properties file.
	 * Throws an IllegalStateException if the file cannot be loaded.
	 */
	private static void initXmlConstantsProperties() {
		
		// The file is read from SYSTEM_CONFIG_DIR on each load attempt.
		String propsFile = CommonsGlobals.SYSTEM_CONFIG_DIR + File.separator + "XMLConstantsProperties.xml";
		
		try {
			byte[] xmlBytes = FileUtil.readFile(propsFile);
			SAXReader reader = new SAXReader();
			log.debug("Create InputStream");
			InputStream xmlInputStream = new ByteArrayInputStream(xmlBytes);
			log.debug("Read InputStream");
			Document xmlDoc = reader.read(xmlInputStream);
			log.debug("Populate maps");
			
			Element root = xmlDoc.getRootElement();
			// The root must have NamespaceMap and NamespaceRegexMap children. A missing one ends
			// in the catch below. An entry without key or value stores null, and a repeated key
			// keeps the last value.
			List<Element> entries = root.element(NAMESPACE_MAP_ELEMENT_NAME).elements("entry");
			log.debug("NamespaceMap entries=" + entries);
			for (Element entry : entries) {
				log.debug("entry=" + entry);
				XMLNS_MAP.put(entry.elementText("key"), entry.elementText("value"));
			}
			log.debug("XMLNS_MAP=" + XMLNS_MAP);
			
			entries = root.element(NAMESPACE_REGEX_MAP_ELEMENT_NAME).elements("entry");
			log.debug("NamespaceRegexMap entries=" + entries);
			for (Element entry : entries) {
				XMLNS_REGEX_MAP.put(entry.elementText("key"), entry.elementText("value"));
			}
			log.debug("XMLNS_REGEX_MAP=" + XMLNS_REGEX_MAP);
		}
		catch(Exception e) {
			log.error("Exception caught loading [" + propsFile + "]:\n" + e.getMessage());
			// Any failure to read or parse leaves both maps empty and is reported to the caller.
			XMLNS_MAP.clear();
			XMLNS_REGEX_MAP.clear();
			throw new IllegalStateException("Unable to load [" + propsFile + "]", e);
		}
		
	}
	
	/**
	 * Initialize the map for the common xml namespaces:
	 *	att http://apply.brivonia.gov/system/Attachments-V1.0
	 *	glob http://apply.brivonia.gov/system/Global-V1.0
	 *	grant http://apply.brivonia.gov/system/MetaGrantApplication
	 *	header http://apply.brivonia.gov/system/Header-V1.0
	 */
	private static void initCommonXmlnsMap() {
		// Fixed prefixes that need no configuration file.
		COMMON_XMLNS_MAP.put("att", "http://apply.brivonia.gov/system/Attachments-V1.0");
		COMMON_XMLNS_MAP.put("glob", "http://apply.brivonia.gov/system/Global-V1.0");
		COMMON_XMLNS_MAP.put("grant", "http://apply.brivonia.gov/system/MetaGrantApplication");
		COMMON_XMLNS_MAP.put("header", "http://apply.brivonia.gov/system/Header-V1.0");
	}
}

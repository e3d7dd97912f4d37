/*
 * Loads a properties file of XML namespace settings into two static maps that share the same keys,
 * one holding the namespace prefix and one the namespace URI. Each getter loads from the system
 * config directory when its own map is empty, and all loads and reads are synchronized on the
 * class.
 */
package gov.brivonia.web;

import gov.brivonia.commons.CommonsGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AdobeFormConstants {
	private static Map<String, String> NAMESPACE_URI_MAP = new HashMap<String, String>();
	private static Map<String, String> NAMESPACE_MAP = new HashMap<String, String>();
	private static Logger log = Logger.getLogger(AdobeFormConstants.class.getName());

	public static void load(){
		load(CommonsGlobals.SYSTEM_CONFIG_DIR + File.separator);
	}
	
	/**
	 * Entries are added to the existing maps, so a reload overwrites matching keys but keeps keys
	 * missing from the new file. A read failure is only logged, which leaves the maps empty on
	 * first use, so the next getter call tries again.
	 */
	public static synchronized void load(String sysConfigDir){
		Properties prop = new Properties();
		try {
			String filepath = sysConfigDir + "AdobeFormConstants.properties";
			log.debug("filepath: "+filepath);
			
			FileInputStream fis = new FileInputStream(filepath);
			try {
				prop.load(fis);
			} finally {
				fis.close();
			}
			
			Iterator it = prop.entrySet().iterator();
			String key = null;
			String value = null;
			// each value holds "prefix,namespaceUri"
			while (it.hasNext()) {
		        Map.Entry pairs = (Map.Entry)it.next();
		        key = pairs.getKey().toString();
		        value = pairs.getValue().toString();
		        // The value is split at its first comma and both halves are trimmed, so "p1 ,
		        // uri-one" stores p1 as the prefix and uri-one as the URI.
		        int i = value.indexOf(",");
		        NAMESPACE_MAP.put(key, value.substring(0, i).trim());
		        NAMESPACE_URI_MAP.put(key, value.substring(i+1).trim());
		    }
		} catch (IOException e) {
			log.error(e.getMessage());
			
		}
	}
	
	/**
	 * Returns the shared map itself, so callers see later reloads.
	 */
	public static synchronized Map<String, String> getNameSpaceMap() {
		if(NAMESPACE_MAP.isEmpty())
			load();
		return NAMESPACE_MAP;
	}
	
	public static synchronized Map<String, String> getNamespaceUriMap() {
		if(NAMESPACE_URI_MAP.isEmpty())
			load();
		return NAMESPACE_URI_MAP;
	}
	
	
}

/*
 * Loads applicationConfig.properties from the classpath root once, when the class initializes.
 * After that, getProperty reads keys from that shared Properties object.
 */
package gov.brivonia.server.util;

import gov.brivonia.webservice.ApplicantService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ApplicationConfigProperties {
	private final static Logger log = Logger.getLogger(ApplicationConfigProperties.class.getName());
	
	private static final String PROPS_FILE = "applicationConfig.properties";
	
	private static Properties props  =  new Properties();
	static {
		log.debug("Load props file [" + PROPS_FILE + "] from classpath");
		props = new Properties();
		try {
			// When the file is absent the stream is null, so props.load throws
			// NullPointerException. That exception is caught below, and props stays empty, so
			// every lookup then returns null.
			InputStream is = ApplicantService.class.getResourceAsStream("/" + PROPS_FILE );
			try {
				props.load(is);
			} finally {
				if (is != null) is.close();
			}
			log.debug("Loaded properties successfully:" + props);
		} catch (NullPointerException e) {
			log.error("Cannot find property file ["+ PROPS_FILE + "]:\n" + e.getMessage());		
			e.printStackTrace();	
		} catch (IOException e) {
			log.error("Cannot load property file ["+ PROPS_FILE + "]:\n" + e.getMessage());	
			e.printStackTrace();	
		}
	}
	
	public static String getProperty(String key) {
		// A null, empty or whitespace-only key returns null without consulting the properties.
		if (StringUtils.isBlank(key)) return null;
		return props.getProperty(key);
	}

}

/*
 * Loads applicationConfig.properties from the classpath root once, when the class is first
 * initialised, into a private static Properties.
 */
package gov.brivonia.webservice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Utility class used with applicant WS implementation
 *
 */
public class GrantS2SUtil {

	private static final Logger log = Logger.getLogger(GrantS2SUtil.class
			.getName());
	
	private static final String PROPS_FILE = "applicationConfig.properties";
	
	// Static properties for Class
	private static Properties props = null;
	static {								
		props = new Properties();		
		log.debug("Load props file [" + PROPS_FILE + "] from classpath");
		props = new Properties();
		// The leading slash makes the lookup absolute on the classpath. If the file is missing,
		// the stream is null and load throws NullPointerException, which is caught below, so props
		// stays empty and class loading still succeeds.
		try (InputStream is = ApplicantService.class.getResourceAsStream("/" + PROPS_FILE)) {
			props.load( is );			
			log.debug("Loaded properties successfully:" + props);

		} catch(NullPointerException npe) {
			log.error("Cannot find property file [" + PROPS_FILE + "]:\n" + npe.getMessage());
			npe.printStackTrace();
		} catch(IOException ioe) {
			log.error("Cannot load property file [" + PROPS_FILE + "]:\n" + ioe.getMessage());
			ioe.printStackTrace();
		}
	}

	private GrantS2SUtil() {
		
	}
	
	public static void main(String[] args) {
	}
			
	

}

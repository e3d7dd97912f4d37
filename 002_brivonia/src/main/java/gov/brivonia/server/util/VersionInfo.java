/*
 * Lazily reads a build tag from application configuration and derives a version string and a
 * formatted build date from it, cached in static fields. Either getter triggers initialize() until
 * a parse succeeds, and callers may also supply the tag directly.
 */
package gov.brivonia.server.util;

import org.apache.log4j.Logger;

public class VersionInfo{
	private static final Logger log = Logger.getLogger(VersionInfo.class.getName());
	
	private static String BUILD_TAG = null;
	private static String VERSION = "";
	private static String DATE = "";
	private static boolean USE_DOT = false;
	
	/**
	 * Set only after parseBuildTag() finishes, so a failed parse is retried on every later getter
	 * call.
	 */
	private static boolean initialized = false;
	
	
	public static String getVersion() {
		if(!initialized){
			initialize();
		}
		return VERSION;
	}
	
	public static String getDate() {
		if(!initialized){
			initialize();
		}
		return DATE;
	}
	
	
	private static void initialize() {
		log.info("Initializing build version info");
		try {
			BUILD_TAG = ApplicationConfigProperties.getProperty("build.tag"); 
			log.info("Build tag=" + BUILD_TAG);
			// Boolean.parseBoolean yields false for a missing property or any value other than
			// "true" (ignoring case).
			USE_DOT = Boolean.parseBoolean(ApplicationConfigProperties.getProperty("useDot"));
			initialize(BUILD_TAG, USE_DOT);
		} catch (Exception e) {
			log.error("Exception caught setting build tag properties:\n" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	
	public static void initialize(String buildTag, boolean useDot) {
		log.info("Initializing build version info");
		try {
			
			BUILD_TAG = buildTag;
			USE_DOT = useDot;
			log.debug("parse build tag");
			parseBuildTag();
			
			log.info("Build version=" + VERSION);
			log.info("Build date=" + DATE);
			initialized = true;
		} catch (Exception e) {
			log.error("Exception caught setting build tag properties:\n" + e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	private static void parseBuildTag() {
		
		log.debug("Begin parsing build tag");
		
		String[] details = BUILD_TAG.split("_");
		log.debug("count=" + details.length);
		
		String detail = "";
		String versionSeparator = "-";
		int index;
		// Every underscore-separated segment containing a hyphen overwrites VERSION, so the last
		// one wins; e.g. "app_1-2_x" gives "1-2", or "1.2" when USE_DOT is set.
		for(String s : details) {
			
			index = s.indexOf(versionSeparator);
			if(index > -1) {
				log.debug("found version: " + s);
				VERSION = s ;
				if(USE_DOT) {
					VERSION = VERSION.replace("-", ".");
				}
			}
		}
		

		// Set the second last element as the date field
		detail = details[details.length - 2];
		// The segment before the last is used; a tag with fewer than two segments throws here, and
		// initialize(String, boolean) catches it.
		log.debug("date: " + detail);
		// Only an eight-digit segment is accepted, otherwise DATE keeps its prior value; e.g.
		// "12345678" becomes "56/78/1234".
		if((detail.length() == 8) && isNumber(detail)) {
			
			// At this point, the date field should be in the format: yyyymmdd
			// Parse yyyy as year, mm as month, and dd as day
			DATE =	detail.substring(4, 6) +
					"/" + detail.substring(6) +
					"/" + detail.substring(0, 4);
			
			log.debug("-- formatted date=" + DATE);
		}
		
		log.debug("Build tag parsed");
	}
	
	
	
	private static boolean isNumber(String numStr) {
		try {
			// Eight digits always fit in an int, so valid date segments never overflow here.
			new Integer(numStr);
			return true;
		} catch (NumberFormatException nfe) {
			log.warn("NaN -- Not a Number");
			return false;
		}
	}
}

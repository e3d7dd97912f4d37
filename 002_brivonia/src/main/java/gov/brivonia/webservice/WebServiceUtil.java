package gov.brivonia.webservice;

import gov.brivonia.commons.bizobj.SystemConfiguration;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *  Utility methods used to return URL for a service
 *
 */
public class WebServiceUtil {

	private static final Logger log = Logger.getLogger(WebServiceUtil.class
			.getName());
	
	private static String INTERNAL_WS_URL_ROOT = null;
	
	static {
	    INTERNAL_WS_URL_ROOT = SystemConfiguration.getValue("INTERNAL_WS_URL_ROOT");
	    log.info("INTERNAL_WS_URL_ROOT from SystemConfiguration.xml=" + INTERNAL_WS_URL_ROOT);

	    if(StringUtils.isBlank(INTERNAL_WS_URL_ROOT )) {
	    	
	    	String msg = "ERROR: 'INTERNAL_WS_URL_ROOT' element in SystemConfiguration.xml cannot be found";
	    	log.error(msg);
	    	Exception e = new Exception(msg);
	    	e.printStackTrace();
	    }

	}

	/**
	 * Get the URL for the AdobeAssemblerService web service
	 * @return String
	 */
	public static String getAdobeAssemblerServiceUrl() {
		
		String url = INTERNAL_WS_URL_ROOT + "AdobeAssemblerService";
		log.debug("Returning URL=" + url);
		return url;
	}
	
	/**
	 * Get the URL for the AdobeFormServerService web service
	 * @return String
	 */
	public static String getAdobeFormServerServiceUrl() {
		
		String url = INTERNAL_WS_URL_ROOT + "AdobeFormServerService";
		log.debug("Returning URL=" + url);
		return url;
	}

	/**
	 * Get the URL for the AdobeReaderExtensionsService web service
	 * @return String
	 */
	public static String getAdobeReaderExtensionsServiceUrl() {
		
		String url = INTERNAL_WS_URL_ROOT + "AdobeReaderExtensionsService";
		log.debug("Returning URL=" + url);
		return url;
	}

	public static void init(String urlRoot) {

		INTERNAL_WS_URL_ROOT = urlRoot;
	}

}

/*
 * Builds a host identifier of the form hostName:serverName from JVM system properties and writes
 * it back as the HOST_STRING property. getHostName only sees a value once HOST_NAME has been set
 * externally or getHostString has run.
 */
package gov.brivonia.server.util;

import java.net.InetAddress;

import org.apache.log4j.Logger;

public class ServicesUtil {

	static String HOST_NAME = "HOST_NAME";
	static String HOST_STRING = "HOST_STRING";
	static String HOST_SERVER_NAME = "host_server_name";
	private static Logger log = Logger.getLogger(ServicesUtil.class.getName());
	
	public static String getHostString() {
		log.info("About to initialize host entries ...");
		String hostString = null;
		try {

			String hostName = System.getProperty(HOST_NAME);
			String host_server_name = System.getProperty(HOST_SERVER_NAME);
			
			log.debug("HOST_NAME:" + hostName + " host_server_name:" + host_server_name);
			// A missing or whitespace-only HOST_NAME falls back to the local machine name, which
			// is also stored as a property so later calls reuse it. A missing server name becomes
			// default, so host app01 yields app01:default.
			if (isEmpty(hostName)) {
				hostName = InetAddress.getLocalHost().getHostName();
				System.setProperty(HOST_NAME, hostName);
			}

			if (isEmpty(host_server_name)) {
				log.debug("host_server_name is not set as system property");
				log.debug("Set server name as default");
				host_server_name = "default";
			}
            log.debug("HOST_NAME:" + hostName + " host_server_name:" + host_server_name);
			hostString = hostName + ":" + host_server_name;
			System.setProperty(HOST_STRING, hostString);
			log.info("Successfully set HOST_STRING" + hostString);
		} catch (Exception e) {
			log.error("Unable to load host name ", e);
		}
		
		// If resolving the local host throws, the error is logged and null is returned with
		// HOST_STRING left unset.
		return hostString;
	}
	
	public static String getHostName() {
		return System.getProperty(HOST_NAME);
	}
	

	
	public static boolean isEmpty(String str) {
		if (str == null) {
			return true;
		} else {
			return "".equals(str.trim());
		}
	}
	
}

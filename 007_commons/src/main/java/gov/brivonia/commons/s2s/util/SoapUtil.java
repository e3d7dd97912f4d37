package gov.brivonia.commons.s2s.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the web-service clients, read once from the classpath resource
 * /resources/application.properties.
 */
public final class SoapUtil {

	public static final String PROP_FILE = "/resources/application.properties";

	private static Properties props = null;

	private SoapUtil() {
	}

	/**
	 * The trimmed value of the property, or null when it is not set.
	 */
	public static String getProperty(String key) throws IOException {
		String value = getProperties().getProperty(key);
		return (value == null) ? null : value.trim();
	}

	private static synchronized Properties getProperties() throws IOException {
		if (props == null) {
			InputStream stream = SoapUtil.class.getResourceAsStream(PROP_FILE);
			if (stream == null) {
				throw new IOException(PROP_FILE + " not found on the classpath");
			}
			try {
				Properties p = new Properties();
				p.load(stream);
				props = p;
			} finally {
				stream.close();
			}
		}
		return props;
	}
}

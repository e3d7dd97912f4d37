package gov.brivonia.apply.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Reads values from properties files found on the class path (e.g. "resources/application.properties");
 * each file is loaded once.
 */
public class PropertiesLoader {

    private static final Logger log = Logger.getLogger(PropertiesLoader.class);
    private static final Map<String, Properties> FILES = new HashMap<String, Properties>();

    /**
     * The trimmed value of key in the class path resource file, or null when the file or the key is missing.
     */
    public static String getValue(String file, String key) {
        String value = getProperties(file).getProperty(key);
        return (value == null) ? null : value.trim();
    }

    /**
     * The value of key as a URL; MalformedURLException when the key is missing or not a URL.
     */
    public static URL getURLValue(String file, String key) throws MalformedURLException {
        String value = getValue(file, key);
        if (value == null || value.length() == 0) {
            throw new MalformedURLException(key + " is not set in " + file);
        }
        return new URL(value);
    }

    private static synchronized Properties getProperties(String file) {
        Properties props = FILES.get(file);
        if (props == null) {
            props = new Properties();
            InputStream stream = PropertiesLoader.class.getClassLoader().getResourceAsStream(file);
            if (stream == null) {
                log.warn(file + " not found on the class path");
            } else {
                try {
                    props.load(stream);
                } catch (IOException e) {
                    log.error("Could not read " + file + ": " + e.getMessage());
                } finally {
                    try { stream.close(); } catch (IOException e) { }
                }
            }
            FILES.put(file, props);
        }
        return props;
    }
}

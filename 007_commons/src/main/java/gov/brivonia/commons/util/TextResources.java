package gov.brivonia.commons.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Message texts from a resource bundle. Texts taking arguments are MessageFormat patterns
 * ({0}, {1}). A missing key gives "???key???", or "" where the caller hides that error text.
 */
public class TextResources {

	private static final Logger log = Logger.getLogger(TextResources.class.getName());

	private final ResourceBundle bundle;

	public TextResources(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public String getText(String key) {
		return getText(key, false, (Object[]) null);
	}

	public String getText(String key, String arg0) {
		return getText(key, false, arg0);
	}

	public String getText(String key, String arg0, String arg1) {
		return getText(key, false, arg0, arg1);
	}

	/**
	 * With hideErrorMsg set, a missing key gives "" instead of the error text.
	 */
	public String getText(String key, String arg0, boolean hideErrorMsg) {
		return getText(key, hideErrorMsg, arg0);
	}

	private String getText(String key, boolean hideErrorMsg, Object... args) {
		String text;
		try {
			text = bundle.getString(key);
		} catch (MissingResourceException e) {
			if (hideErrorMsg) {
				log.debug("No text for key " + key);
				return "";
			}
			log.error("No text for key " + key);
			return "???" + key + "???";
		}
		return (args == null) ? text : MessageFormat.format(text, args);
	}
}

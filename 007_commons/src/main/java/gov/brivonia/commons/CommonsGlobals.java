package gov.brivonia.commons;

import java.io.File;

/**
 * Directories shared by the applications, derived once at class load from the system properties
 * EnvInitServlet sets: com.trw.inflowsuite.rootdir, com.trw.inflowsuite.configdir and
 * com.trw.inflowsuite.formdir. None of the values ends with a file separator.
 */
public final class CommonsGlobals {

	public static final String ROOT_PROP_NAME = "com.trw.inflowsuite.rootdir";
	public static final String CONFIGDIR_PROP_NAME = "com.trw.inflowsuite.configdir";
	public static final String FORMDIR_PROP_NAME = "com.trw.inflowsuite.formdir";

	/**
	 * The application root; the working directory when the root property is not set (for
	 * example a command-line tool started without it).
	 */
	public static final String APPLICATION_ROOT = stripSeparator(System.getProperty(ROOT_PROP_NAME,
			System.getProperty("user.dir")));

	/**
	 * Directory of the system configuration files (SystemConfiguration.xml, Activity.xml,
	 * CustomerRoles.xml, AuthWSMessages.properties ...): the config directory property taken
	 * relative to the root, "conf" when unset. An absolute config directory is used as given.
	 */
	public static final String SYSTEM_CONFIG_DIR = resolveUnderRoot(System.getProperty(CONFIGDIR_PROP_NAME), "conf");

	/**
	 * Directory of the customer forms (Velocity schema templates and form files): the form
	 * directory property as given when that directory exists, else taken relative to the root;
	 * "forms" under the root when unset.
	 */
	public static final String CUSTOMER_FORMS_DIR = resolve(System.getProperty(FORMDIR_PROP_NAME), "forms");

	/**
	 * Directory holding one sub-directory per received submission (named by its tracking
	 * number): "receipts" under the root.
	 */
	public static final String RECEIPT_TEMP_DIR = APPLICATION_ROOT + File.separator + "receipts";

	private CommonsGlobals() {
	}

	private static String resolve(String dir, String defaultDir) {
		if (dir != null && dir.trim().length() > 0 && new File(dir).exists()) {
			return stripSeparator(dir);
		}
		return resolveUnderRoot(dir, defaultDir);
	}

	private static String resolveUnderRoot(String dir, String defaultDir) {
		if (dir == null || dir.trim().length() == 0) {
			return APPLICATION_ROOT + File.separator + defaultDir;
		}
		if (new File(dir).isAbsolute()) {
			return stripSeparator(dir);
		}
		return APPLICATION_ROOT + File.separator + stripSeparator(dir);
	}

	private static String stripSeparator(String dir) {
		while (dir.length() > 1 && (dir.endsWith("/") || dir.endsWith(File.separator))) {
			dir = dir.substring(0, dir.length() - 1);
		}
		return dir;
	}
}

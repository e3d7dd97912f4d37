package gov.brivonia.commons.s2s.util;

/**
 * String helpers for values read from submissions.
 */
public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * The string, or "" for null.
	 */
	public static String nullToEmptyString(String str) {
		return (str == null) ? "" : str;
	}

	/**
	 * The string, or "" for null.
	 */
	public static String setEmptyStrIfNull(String str) {
		return nullToEmptyString(str);
	}
}

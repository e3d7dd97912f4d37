package gov.brivonia.commons.util;

/**
 * String helpers.
 */
public final class GGStringUtils {

	private GGStringUtils() {
	}

	/**
	 * Left-pads the trimmed string with zeros to size characters; a longer string is returned
	 * trimmed but not cut. Null counts as "", so it gives size zeros.
	 */
	public static String padWithZeros(String str, int size) {
		String s = (str == null) ? "" : str.trim();
		StringBuilder buf = new StringBuilder(size);
		for (int i = s.length(); i < size; i++) {
			buf.append('0');
		}
		return buf.append(s).toString();
	}
}

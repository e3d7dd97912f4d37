/*
 * Shared constants: integer and one-letter codes for optional, mandatory and available, a default
 * DUNS suffix, a listed-opportunity code and YES/NO text.
 */
package gov.brivonia.server;

public class Constants {

	/**
	 * The integer codes 0 to 2 have one-letter counterparts in the _STR constants below.
	 */
	public static final int OPTIONAL = 0;
	public static final int MANDATORY = 1;
	public static final int AVAILABLE = 2;
	public static final String DEFAULT_DUNS_PLUS = "0000";
	public static final String OPTIONAL_STR = "O";
	public static final String MANDATORY_STR = "M";
	public static final String AVAILABLE_STR = "A";
	public static final String OPPORTUNITY_LISTED = "L";
	public static final String YES = "YES";
	public static final String NO = "NO";

}

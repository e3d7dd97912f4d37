package gov.brivonia.server.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class StringUtils {
	static final String ZERO = "0";

	/**
	 * left pad the string with zeros
	 * 
	 * @param str
	 *            - source string
	 * @param size
	 *            - final size of string
	 */
	public static String padWithZeros(String str, int size) {
		StringBuffer buf = new StringBuffer();
		
		// Trimming first means surrounding blanks never count toward the size, so " 42 " with size
		// 5 gives "00042".
		str = str.trim();
		
		// No padding is added and nothing is cut when the trimmed string is already size or
		// longer. A null str throws NullPointerException.
		for (int i = 0 ; i < size - str.length(); i++) {
			buf.append(ZERO);
		}
		
		buf.append(str);
		
		return buf.toString();
	}

	/**
	 * removes every occurrence of the given character from the string.
	 */
	public static String stripChars(String str, char token) {
		StringBuffer newString = new StringBuffer();
		// The char argument widens to the int capacity constructor of StringBuffer, so the
		// delimiter string holds the token character once. StringTokenizer drops empty tokens, so
		// runs of the character vanish too.
		StringTokenizer st = new StringTokenizer(str, 
				new StringBuffer(token)
					.append(token)
					.toString()
				);
		
		while(st.hasMoreTokens()) {
			newString.append(st.nextToken());
		}
		
		return newString.toString();
	}
	
	/**
	 * Add four zeroes to a 9 character duns
	 */
	public static String padDuns(String duns) {
		// Only a value of exactly 9 characters gets "0000", giving 13. Null and any other length
		// come back unchanged.
		if (duns != null && duns.length() == 9) {
			duns = new StringBuffer().append(duns).append("0000").toString();
		}
		
		return duns;
	}
	
	/**
	 * strips out the passed in character from a string 
	 */
	public static String removeCharFromString(String value, char removeChar) {
		
		// Null and "" are returned as given rather than as an empty result.
		if (value == null || value.equals("")) {
    		return value;
    	}
	    
	    StringBuffer retVal = new StringBuffer();
	    char[] removeArray = new char[1];
	    
	    removeArray[0] = removeChar;
	    
	    StringTokenizer st = new StringTokenizer(value, new String(removeArray));
	    
	    while(st.hasMoreTokens()) {
    		retVal.append(st.nextToken());
    	}
	    
	    return retVal.toString();	    
	}
	
	/**
	 * Converts a string with a delimeter into a java list
	 */	
	public static List stringToList(String str, String delimiter) {
		
		// Blank input yields null, not an empty list, so callers must check for null.
		if (str == null || str.trim().length() == 0) {
			return null;
		}
		
		if (delimiter == null) {
			// The default splits on a single space only, not on tabs or newlines.
			delimiter = " ";
		}
		
		List list = new ArrayList();
		StringTokenizer token = new StringTokenizer(str, delimiter);
		String value = null;
		
		while(token.hasMoreTokens()) {
			value = token.nextToken();
			list.add(value);
		}
		
		// This is reached when str holds nothing but delimiter characters, e.g. ",,," with ",".
		if (list.size() == 0) {
			return null;
		}
		
		return list;
		
	}
	
	/**
	 * Converts a list of strings into string with a delimeter
	 */	
	public static String listToString(List list, String delimiter) {
		
		if (list == null || list.size() == 0) {
			return null;
		}
		
		if (delimiter == null) {
			delimiter = " ";
		}

		int listCount = list.size();
		StringBuffer newString = new StringBuffer();
		String value = null;
		
		for (int i=0; i < listCount; i++) {
			// Each element must be a String or this throws ClassCastException. A null element is
			// appended as "null".
			value = (String)list.get(i);
			
			if (i > 0) {
				newString.append(delimiter);
			}
			
			newString.append(value);
		}
		
		return newString.toString();
		
	}
	
	/**
	 * returns true for a null or empty string, returns false otherwise
	 */
	public static boolean isNullOrEmpty(String str) {
		// A string of only whitespace counts as empty.
		if ((str == null) || (str.trim().length() == 0)) {
			return true;
		}
		
		return false;
		
	}
	
    /**
     * adds a OS specific ending file separator to the path.
     */
    public static String addEndingFileSeparator(String directoryPath) {
        // A null path throws NullPointerException. The separator depends on the platform, "/" or
        // "\".
        if (!directoryPath.endsWith(File.separator)) {
            return new StringBuffer().append(directoryPath).append(File.separator).toString();
        }
        return directoryPath;
    }
    
}

package gov.brivonia.apply.ifs.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Helper class for generating Tokens.
 *
 */
public class TokenGenerator {
	private static Logger _log = Logger.getLogger(gov.brivonia.apply.ifs.util.TokenGenerator.class);

	/**
	 * Generates a token from a string.
	 *	take a sha1 hash of the string input
	 *	use the hex form of its first 4 bytes
	 *	append the current time formatted as yyHHmmssMMdd
	 *
	 * @param toDigest some unique string
	 * @return the token, or null if it could not be generated
	 */
	public static String genToken(String toDigest) {
		byte[] hash = null;
		String token = "";
		try {
			// Get the algorithm
			MessageDigest md = MessageDigest.getInstance("SHA-1");

			// Get the bytes from the String to compute digest against
			byte[] buf = toDigest.getBytes();

			// update the digest with those bytes
			md.update(buf);

			// obtain the digest (as a byte array)
			hash = md.digest();

			Date now = new Date();
			SimpleDateFormat formatter = new SimpleDateFormat("yyHHmmssMMdd");
			// The token is 20 characters: 8 hex digits, then 12 time digits in yy HH mm ss MM dd
			// order.
			token = toHex(hash) + formatter.format(now);
		} catch (Exception e) {
			// A null toDigest fails inside the try and returns null like any other error.
			_log.error("TokenGenerator :"  , e);
      return null;
    }
		return token;
	}
	
	/**
	 * Creates the hex representation of the first 4 bytes of the parameter byte array.
	 * 
	 * @param hash
	 */
	private static String toHex(byte[] hash){
		    StringBuffer buf = new StringBuffer(hash.length * 2);
		    // Only the first four of the 20 SHA-1 bytes are used.
		    for (int i = 0; i < 4; i++) {
		    	// Masking keeps negative bytes in 0..255; e.g. byte -1 becomes 255, "ff".
		    	int intVal = ((int) hash[i]) & 0xFF;

		    	// Pads to two characters per byte; e.g. 10 becomes "0a", not "a".
		    	if (intVal < 0x10) {
		    		buf.append("0");
			    }

			    buf.append(Integer.toHexString(intVal));
		    }
		    return buf.toString();
	}
}

/*
 * Builds a 20-character token: eight hex digits from the start of the input's SHA-1 digest, then a
 * twelve-digit timestamp.
 */
package gov.brivonia.apply.ifs.util;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * A class for generating tokens from a SHA-1 digest prefix and a timestamp.
 */
public class TokenGenerator {
	private static Logger _log =	Logger.getLogger(TokenGenerator.class);

	public static String genToken(String toDigest) {
		byte[] hash = null;
		String token = "";
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// getBytes uses the platform default charset, so non-ASCII input can digest
			// differently across platforms.
			byte[] buf = toDigest.getBytes();
			md.update(buf);
			hash = md.digest();
			Date now = new Date();
			// Two digits each of year, hour, minute, second, month and day, in that order.
			SimpleDateFormat formatter = new SimpleDateFormat("yyHHmmssMMdd");
			token = toHex(hash) + formatter.format(now);
			return token;
		} catch (Exception e) {
			// Any exception, including a null input, is logged and null is returned.
			_log.error("TokenGenerator :", e);
		}
		return null;
	}

	// Hex-encodes the first four bytes of the hash
	private static String toHex(byte[] hash) {
		StringBuffer buf = new StringBuffer(hash.length * 2);
		// Reads only the first four bytes; values under 0x10 get a leading zero, so 0x0a gives
		// "0a" and keeps the width at eight.
		for (int i = 0; i < 4; i++) {
			int intVal = hash[i] & 0xff;
			if (intVal < 0x10)
				buf.append("0");
			buf.append(Integer.toHexString(intVal));
		}
		return buf.toString();
	}
}

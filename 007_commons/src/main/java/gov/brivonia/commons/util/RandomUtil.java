package gov.brivonia.commons.util;

import java.security.SecureRandom;

/**
 * Random numbers for generated passwords and unique file names.
 */
public final class RandomUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	private static final int MIN = 100000;

	private RandomUtil() {
	}

	/**
	 * A random int of at least six digits (100000 to Integer.MAX_VALUE - 1), never negative.
	 */
	public static int getRandomInt() {
		return MIN + RANDOM.nextInt(Integer.MAX_VALUE - MIN);
	}
}

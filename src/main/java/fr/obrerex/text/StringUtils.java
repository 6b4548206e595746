/*
 * Holds a static null-or-empty check; the private constructor throws, so no instance can be made.
 */
package fr.obrerex.text;

public final class StringUtils {

	private StringUtils() {
		throw new UnsupportedOperationException();
	}

	public static boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}
}

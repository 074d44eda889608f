/*
 * Stand-in for the maker's argument checks (not served by any registry): only the member this project calls.
 */
package com.ralnoro.util;

public class ValidateArg {

	/**
	 * @throws IllegalArgumentException
	 *             when the value is <tt>null</tt>.
	 */
	public static void notNull(Object value, String name) {
		if (null == value) {
			throw new IllegalArgumentException(name + " must not be null");
		}
	}
}

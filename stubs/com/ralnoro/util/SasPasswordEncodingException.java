/*
 * Stand-in for the maker's password encoding library (not served by any registry): only the members this project calls.
 */
package com.ralnoro.util;

/**
 * An encoded password that cannot be decoded.
 */
public class SasPasswordEncodingException extends Exception {
	private static final long serialVersionUID = 1L;

	public SasPasswordEncodingException(String message, Throwable cause) {
		super(message, cause);
	}
}

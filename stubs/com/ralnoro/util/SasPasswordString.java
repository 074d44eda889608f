/*
 * Stand-in for the maker's password encoding library (not served by any registry): only the members this project calls.
 */
package com.ralnoro.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Decodes passwords written in the <code>{sasNNN}</code> form. The form read here is <code>{sas001}</code> followed by
 * the Base64 of the password's UTF-8 bytes (<code>echo -n 'password' | base64</code>); text without a
 * <code>{sas</code> prefix is a plain password and is returned as it is.
 */
public class SasPasswordString {

	private static final String PREFIX = "{sas001}";

	public static String decode(String encoded) throws SasPasswordEncodingException {
		if (encoded == null || !encoded.startsWith("{sas")) {
			return encoded;
		}
		if (!encoded.startsWith(PREFIX)) {
			throw new SasPasswordEncodingException("Unsupported password encoding: " + encoded, null);
		}
		try {
			return new String(Base64.getDecoder().decode(encoded.substring(PREFIX.length())), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			throw new SasPasswordEncodingException("Malformed encoded password", e);
		}
	}
}

package com.ralnoro.framework.personalization;

import com.ralnoro.text.NLFormats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a date and time format value.
 * <p>
 * This class is immutable.
 * 
 * @see NLFormats#getNLDateTimeFormats(java.util.Locale)
 */
public class TimeDateFormat extends AbstractDateTimeFormat {
	private static final long serialVersionUID = 1L;

	private static Map<String, TimeDateFormat> cache = new HashMap<String, TimeDateFormat>();

	/**
	 * Create a {@code Time Date} format preference value.
	 * 
	 * @param key
	 *            The preferred format key.
	 * @see NLFormats#getNLDateTimeFormats(java.util.Locale)
	 */
	private TimeDateFormat(String key) {
		// Keys are validated against the Locale.US names. getPattern applies the caller's locale
		// later.
		super(NLFormats.getNLDateTimeFormats(Locale.US));
		setKey(key);
	}

	/**
	 * Factory to creates a Time Date format value. Instances are cached.
	 * <p>
	 * This instance is immutable.
	 * 
	 * @param key
	 *            The preferred format key.
	 */
	public static synchronized TimeDateFormat getInstance(String key) {
		// Cached under the raw key, null included. Each unknown key gets its own entry, which
		// resolves to the default.
		TimeDateFormat value = cache.get(key);

		if (null == value) {
			value = new TimeDateFormat(key);
			cache.put(key, value);
		}

		return value;
	}
}

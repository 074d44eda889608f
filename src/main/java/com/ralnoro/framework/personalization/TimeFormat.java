package com.ralnoro.framework.personalization;

import com.ralnoro.text.NLFormats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a time format value.
 * <p>
 * This class is immutable.
 * 
 * @see NLFormats#getNLTimeFormats(java.util.Locale)
 */
public class TimeFormat extends AbstractDateTimeFormat {
	private static final long serialVersionUID = 1L;

	private static Map<String, TimeFormat> cache = new HashMap<String, TimeFormat>();

	/**
	 * Create a {@code Time} format preference value.
	 * 
	 * @param key
	 *            The preferred format key.
	 * @see NLFormats#getNLTimeFormats(java.util.Locale)
	 */
	private TimeFormat(String key) {
		// Keys are validated against the Locale.US names. getPattern applies the caller's locale
		// later.
		super(NLFormats.getNLTimeFormats(Locale.US));
		setKey(key);
	}

	/**
	 * Factory to creates a Time format value. Instances are cached.
	 * <p>
	 * This instance is immutable.
	 * 
	 * @param key
	 *            The preferred format key.
	 */
	public static synchronized TimeFormat getInstance(String key) {
		// Cached under the raw key, null included. Unknown keys each get an entry resolving to the
		// default.
		TimeFormat value = cache.get(key);

		if (null == value) {
			value = new TimeFormat(key);
			cache.put(key, value);
		}

		return value;
	}
}

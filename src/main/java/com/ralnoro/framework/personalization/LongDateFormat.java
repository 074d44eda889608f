package com.ralnoro.framework.personalization;

import com.ralnoro.text.NLFormats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a long format date value.
 * <p>
 * This class is immutable.
 * 
 * @see NLFormats#getNLLongDateFormats(java.util.Locale)
 */
public class LongDateFormat extends AbstractDateTimeFormat {
	private static final long serialVersionUID = 1L;

	private static Map<String, LongDateFormat> cache = new HashMap<String, LongDateFormat>();

	/**
	 * Create a {@code Long Date} format preference value.
	 * 
	 * @param key
	 *            The preferred format key.
	 * @see NLFormats#getNLLongDateFormats(java.util.Locale)
	 */
	private LongDateFormat(String key) {
		// Keys are validated against the Locale.US names. getPattern applies the caller's locale
		// later.
		super(NLFormats.getNLLongDateFormats(Locale.US));
		setKey(key);
	}

	/**
	 * Factory to creates a Long Date format value. Instances are cached.
	 * <p>
	 * This instance is immutable.
	 * 
	 * @param key
	 *            The preferred format key.
	 */
	public static synchronized LongDateFormat getInstance(String key) {
		// Cached under the raw key, null included. Each unknown key gets its own entry, which
		// resolves to the default.
		LongDateFormat value = cache.get(key);

		if (null == value) {
			value = new LongDateFormat(key);
			cache.put(key, value);
		}

		return value;
	}
}

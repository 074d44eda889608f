package com.ralnoro.framework.personalization;

import com.ralnoro.text.NLFormats;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Represents a short format date value.
 * <p>
 * This class is immutable.
 * 
 * @see NLFormats#getNLShortDateFormats(java.util.Locale)
 */
public class ShortDateFormat extends AbstractDateTimeFormat {
	private static final long serialVersionUID = 1L;

	private static Map<String, ShortDateFormat> cache = new HashMap<String, ShortDateFormat>();

	/**
	 * Create a {@code Short Date} format preference value.
	 * 
	 * @param key
	 *            The preferred format key.
	 * @see NLFormats#getNLShortDateFormats(java.util.Locale)
	 */
	private ShortDateFormat(String key) {
		// Keys are validated against the Locale.US names. getPattern applies the caller's locale
		// later.
		super(NLFormats.getNLShortDateFormats(Locale.US));
		setKey(key);
	}

	/**
	 * Factory to creates a Short Date format value. Instances are cached.
	 * <p>
	 * This instance is immutable.
	 * 
	 * @param key
	 *            The preferred format key.
	 */
	public static synchronized ShortDateFormat getInstance(String key) {
		// Cached under the raw key, null included. Each unknown key gets its own entry, which
		// resolves to the default.
		ShortDateFormat value = cache.get(key);

		if (null == value) {
			value = new ShortDateFormat(key);
			cache.put(key, value);
		}

		return value;
	}
}

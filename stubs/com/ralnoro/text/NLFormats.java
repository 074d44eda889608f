/*
 * Stand-in for the maker's national-language formats library (not served by any registry): only the members this
 * project calls, with the date and time patterns taken from the JDK's DateFormat for the locale.
 */
package com.ralnoro.text;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NLFormats {

	/** A named date/time format; <tt>name</tt> is the key stored in the user's preferences. */
	public static class FormatPattern implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;

		private final int dateStyle, timeStyle;

		FormatPattern(String name, int dateStyle, int timeStyle) {
			this.name = name;
			this.dateStyle = dateStyle;
			this.timeStyle = timeStyle;
		}

		String getPattern(Locale locale) {
			DateFormat format = dateStyle < 0 ? DateFormat.getTimeInstance(timeStyle, locale)
					: timeStyle < 0 ? DateFormat.getDateInstance(dateStyle, locale)
					: DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale);
			return ((SimpleDateFormat) format).toPattern();
		}
	}

	private static final int NONE = -1;

	private static List<FormatPattern> formats(String prefix, int first, int second, boolean date, boolean time) {
		List<FormatPattern> list = new ArrayList<FormatPattern>();
		for (int style : new int[] { first, second }) {
			list.add(new FormatPattern(prefix + "." + style, date ? style : NONE, time ? style : NONE));
		}
		return list;
	}

	public static List<FormatPattern> getNLShortDateFormats(Locale locale) {
		return formats("ShortDate", DateFormat.SHORT, DateFormat.MEDIUM, true, false);
	}

	public static List<FormatPattern> getNLLongDateFormats(Locale locale) {
		return formats("LongDate", DateFormat.LONG, DateFormat.FULL, true, false);
	}

	public static List<FormatPattern> getNLTimeFormats(Locale locale) {
		return formats("Time", DateFormat.SHORT, DateFormat.MEDIUM, false, true);
	}

	public static List<FormatPattern> getNLDateTimeFormats(Locale locale) {
		return formats("TimeDate", DateFormat.SHORT, DateFormat.MEDIUM, true, true);
	}

	/**
	 * @return The pattern of the named format for the locale, or <tt>null</tt> for an unknown name.
	 */
	public static String getPattern(String key, Locale locale) {
		List<FormatPattern> all = new ArrayList<FormatPattern>();
		all.addAll(getNLShortDateFormats(locale));
		all.addAll(getNLLongDateFormats(locale));
		all.addAll(getNLTimeFormats(locale));
		all.addAll(getNLDateTimeFormats(locale));
		for (FormatPattern format : all) {
			if (format.name.equals(key)) {
				return format.getPattern(locale);
			}
		}
		return null;
	}
}

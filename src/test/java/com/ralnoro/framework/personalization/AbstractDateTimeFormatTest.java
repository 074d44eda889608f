/*
 * Checks that a preference key, made of a kind and an index, selects a date or time style whose
 * pattern depends on the locale. Instances are shared per key. Unknown, blank or null keys, and
 * keys of another kind, fall back to a default style of the kind.
 */
package com.ralnoro.framework.personalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import org.junit.Test;

public class AbstractDateTimeFormatTest {

	@Test
	public void preferenceKeysGiveThePatternsOfTheLocale() {
		assertEquals("M/d/yy", ShortDateFormat.getInstance("ShortDate.3").getPattern(Locale.US));
		// The same key gives a day-first, dot-separated pattern for the German locale.
		assertEquals("dd.MM.yy", ShortDateFormat.getInstance("ShortDate.3").getPattern(Locale.GERMANY));
		assertEquals("MMM d, y", ShortDateFormat.getInstance("ShortDate.2").getPattern(Locale.US));
		assertEquals("EEEE, MMMM d, y", LongDateFormat.getInstance("LongDate.0").getPattern(Locale.US));
		assertEquals("h:mm:ss a", TimeFormat.getInstance("Time.2").getPattern(Locale.US));
		assertEquals("dd.MM.yy, HH:mm", TimeDateFormat.getInstance("TimeDate.3").getPattern(Locale.GERMANY));
		// The same key returns the same object, so instances are cached rather than built on each
		// call.
		assertSame(TimeFormat.getInstance("Time.2"), TimeFormat.getInstance("Time.2"));
	}

	@Test
	public void anUnknownOrMissingKeyFallsBackToTheFirstFormat() {
		assertEquals("M/d/yy", ShortDateFormat.getInstance("ShortDate.9").getPattern(Locale.US));
		// a key of another kind of format is unknown here too
		assertEquals("MMMM d, y", LongDateFormat.getInstance("ShortDate.2").getPattern(Locale.US));
		// A blank key falls back just as an unknown one does.
		assertEquals("h:mm a", TimeFormat.getInstance(" ").getPattern(Locale.US));
		// A null key falls back without throwing.
		assertEquals("M/d/yy, h:mm a", TimeDateFormat.getInstance(null).getPattern(Locale.US));
	}
}

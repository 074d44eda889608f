/*
 * Checks that a composite sanitizer applies its list of sanitizers in order and matches when any
 * member matches. Null input is neither matched nor changed.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class MultipleSanitizerSupportTest {

	/** A sanitizer that matches one piece of text and replaces it. */
	private static Sanitizer replacing(final String text, final String replacement) {
		return new Sanitizer() {
			@Override
			public boolean matches(String input) {
				// Matching and replacing use the same text, so this sanitizer only claims input it
				// would actually change.
				return input.contains(text);
			}

			@Override
			public String sanitize(String name, String value) {
				return value.replace(text, replacement);
			}
		};
	}

	@Test
	public void runsEverySanitizerInTurnAndMatchesWhenAnyDoes() {
		MultipleSanitizerSupport sanitizer = new MultipleSanitizerSupport();
		sanitizer.setSanitizers(Arrays.asList(replacing("<", "&lt;"), replacing("&", "&amp;")));
		// Order matters: "<" first becomes "&lt;", then the second sanitizer escapes that new
		// ampersand, giving "&amp;lt;b>".
		assertEquals("&amp;lt;b>", sanitizer.sanitize("name", "<b>"));
		assertTrue(sanitizer.matches("a & b"));
		assertTrue(sanitizer.matches("<b>"));
		assertFalse(sanitizer.matches("plain"));
		// The members would throw on null through contains or replace, so the composite must
		// handle null before it delegates.
		assertFalse(sanitizer.matches(null));
		assertNull(sanitizer.sanitize("name", null));
	}
}

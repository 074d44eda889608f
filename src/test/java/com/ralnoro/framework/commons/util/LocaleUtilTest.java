/*
 * Checks two locale parsers: one reads underscore-separated strings, the other hyphen-separated
 * XML language tags. Both turn null into the JVM's default locale.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LocaleUtilTest {

	@Test
	public void readsLocalesFromStringsAndXml() {
		assertEquals(Locale.US, LocaleUtil.getLocaleFromString("en_US"));
		assertEquals(Locale.US, LocaleUtil.getLocaleFromXml("en-US"));
		assertEquals(new Locale("fr"), LocaleUtil.getLocaleFromXml("fr"));
		assertEquals(new Locale("ja", "JP", "JP"), LocaleUtil.getLocaleFromString("ja_JP_JP"));
		// Only the first two hyphens separate language and country; the remainder becomes the
		// variant with its hyphen turned into an underscore, so "Traditional-WIN" gives
		// "Traditional_WIN".
		assertEquals(new Locale("es", "ES", "Traditional_WIN"), LocaleUtil.getLocaleFromXml("es-ES-Traditional-WIN"));
		assertEquals(Locale.getDefault(), LocaleUtil.getLocaleFromString(null));
		assertEquals(Locale.getDefault(), LocaleUtil.getLocaleFromXml(null));
	}
}

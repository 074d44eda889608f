/*
 * Tests the static formatting helpers against one fixed local date and time. It covers dates and
 * times in each preferred style and locale, and currency amounts with a negative style, a symbol
 * or ISO code, and a count of fraction digits. It also covers pattern-based parsing and concurrent
 * use of one shared format by eight threads.
 */
package com.ralnoro.framework.personalization;

import static org.junit.Assert.assertEquals;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class PreferredFormatTest {

	/**
	 * Built in the JVM's default time zone; the parse test compares against it, so parsing must
	 * use the same zone.
	 */
	private static final Date DATE = new GregorianCalendar(2024, Calendar.JANUARY, 5, 14, 30).getTime();

	@Test
	public void formatsDatesAndAmountsAsTheUserPrefers() throws ParseException {
		assertEquals("1/5/24", PreferredFormat.getShortDate(ShortDateFormat.getInstance("ShortDate.3"), DATE, Locale.US));
		assertEquals("05.01.24",
				PreferredFormat.getShortDate(ShortDateFormat.getInstance("ShortDate.3"), DATE, Locale.GERMANY));
		assertEquals("January 5, 2024",
				PreferredFormat.getLongDate(LongDateFormat.getInstance("LongDate.1"), DATE, Locale.US));
		assertEquals("2:30 PM", PreferredFormat.getTime(TimeFormat.getInstance("Time.3"), DATE, Locale.US));
		assertEquals("14:30", PreferredFormat.getTime(TimeFormat.getInstance("Time.3"), DATE, Locale.GERMANY));
		assertEquals("Jan 5, 2024, 2:30:00 PM",
				PreferredFormat.getTimeDate(TimeDateFormat.getInstance("TimeDate.2"), DATE, Locale.US));
		// A positive amount has no parentheses; the negative style affects negative amounts only.
		assertEquals("$1,234.50", PreferredFormat.getCurrencyValue(CurrencyNumberFormat.PARENTHESIS,
				CurrencyDisplay.SYMBOL, 1234.5, "USD", Locale.US));
		assertEquals(DATE, PreferredFormat.parseDate("01/05/2024 14:30", "MM/dd/yyyy HH:mm"));
	}

	@Test
	public void negativeAmountsUseParenthesesOrSignWithSymbolOrIsoCode() {
		assertEquals("($1,234.50)", PreferredFormat.getCurrencyValue(CurrencyNumberFormat.PARENTHESIS,
				CurrencyDisplay.SYMBOL, -1234.5, "USD", Locale.US));
		// The ISO code takes the symbol's place, after the minus sign and with no space.
		assertEquals("-USD1,234.50", PreferredFormat.getCurrencyValue(CurrencyNumberFormat.NEGSIGN,
				CurrencyDisplay.ISOCODE, -1234.5, "USD", Locale.US));
		// Zero fraction digits rounds 1234.56 up to 1,235.
		assertEquals("-$1,235", PreferredFormat.getCurrencyValue(CurrencyNumberFormat.NEGSIGN,
				CurrencyDisplay.SYMBOL, -1234.56, "USD", Locale.US, 0));
		// Three digits pads 7 to 7.000, overriding the currency's usual two.
		assertEquals("$7.000", PreferredFormat.getCurrencyValue(CurrencyNumberFormat.NEGSIGN,
				CurrencyDisplay.SYMBOL, 7, "USD", Locale.US, 3));
	}

	@Test
	public void threadsFormattingAtOnceEachGetTheirOwnDate() throws Exception {
		final LongDateFormat format = LongDateFormat.getInstance("LongDate.1");
		ExecutorService pool = Executors.newFixedThreadPool(8);
		try {
			Future<?>[] results = new Future<?>[8];
			for (int t = 0; t < results.length; t++) {
				// Year, month and day all differ per thread (for t = 3: month index 3, day 13), so
				// a value leaked from another thread cannot match by chance.
				final Date date = new GregorianCalendar(2000 + t, t, 10 + t).getTime();
				// The expected text is computed on the main thread before any worker starts.
				final String expected = PreferredFormat.getLongDate(format, date, Locale.US);
				results[t] = pool.submit(new Callable<Void>() {
					public Void call() {
						for (int i = 0; i < 2000; i++) {
							assertEquals(expected, PreferredFormat.getLongDate(format, date, Locale.US));
						}
						return null;
					}
				});
			}
			for (Future<?> result : results) {
				// get rethrows a worker's assertion error wrapped in ExecutionException, which
				// fails the test.
				result.get();
			}
		} finally {
			// shutdownNow stops the workers even when one has already failed.
			pool.shutdownNow();
		}
	}

	@Test(expected = ParseException.class)
	public void aDateNotInThePatternIsRefused() throws ParseException {
		// Text that does not fit the pattern raises ParseException rather than returning a value.
		PreferredFormat.parseDate("5 Jan 2024", "MM/dd/yyyy");
	}
}

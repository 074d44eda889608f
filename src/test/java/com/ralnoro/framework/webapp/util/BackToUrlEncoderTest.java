/*
 * Round-trips back-link URLs and labels through a query string. encode turns each entry into a
 * URL-encoded parameter wrapped in _bkurl_a/_bkurl_z or _bklabel_a/_bklabel_z markers. A separate
 * decoder then finds and decodes those values again, even with other parameters around them.
 */
package com.ralnoro.framework.webapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BackToUrlEncoderTest {

	@Test
	public void carriesBackLinksThroughAQueryString() {
		BackToUrlEncoder encoder = new BackToUrlEncoder();
		encoder.setBackToUrls(Arrays.asList("/portal/Home.do?tab=1&x=a b", "/reports/List.do"));
		encoder.setBackToLabels(Collections.singletonList("Reports & more"));
		// The encoded part is placed between ordinary parameters, and decoding still picks out
		// only the marked values. The '/', '?', '=' and '&' inside a URL are percent-encoded and
		// spaces become '+', so none of them can split the query.
		String query = "page=2&" + encoder.encode() + "&sort=name";
		assertEquals("page=2&_bkurl_a=%2Fportal%2FHome.do%3Ftab%3D1%26x%3Da+b_bkurl_z&_bkurl_a=%2Freports%2FList.do_bkurl_z"
				+ "&_bklabel_a=Reports+%26+more_bklabel_z&sort=name", query);

		BackToUrlEncoder decoder = new BackToUrlEncoder();
		assertTrue(decoder.containsBackToUrl(query));
		assertEquals(Arrays.asList("/portal/Home.do?tab=1&x=a b", "/reports/List.do"), decoder.decodeBackToUrls(query));
		assertEquals(Collections.singletonList("Reports & more"), decoder.decodeBackToLabels(query));
		// No descriptions were set, so decoding them gives an empty list rather than null.
		assertEquals(Collections.emptyList(), decoder.decodeBackToDescrs(query));
	}

	@Test
	public void noBackLinksGiveNothing() {
		BackToUrlEncoder encoder = new BackToUrlEncoder();
		// With nothing set, encode returns an empty string. A null query counts as having no back
		// links, and decoding it gives an empty list.
		assertEquals("", encoder.encode());
		assertFalse(encoder.containsBackToUrl(null));
		assertFalse(encoder.containsBackToUrl("page=2"));
		assertEquals(Collections.emptyList(), encoder.decodeBackToUrls(null));
	}
}

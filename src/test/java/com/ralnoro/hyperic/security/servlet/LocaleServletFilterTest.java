/*
 * Unit tests of LocaleServletFilter using Spring's mock servlet objects. With a session, a
 * zh/HANS/CN preferred locale must become zh_CN. That locale must then appear in LocaleSetId, in
 * JSTL's session-scoped fmt locale, as a request attribute string, and on the request handed down
 * the chain. Without a session, or on a secure request, the original request object itself must be
 * passed on.
 */
package com.ralnoro.hyperic.security.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Locale;

import javax.servlet.jsp.jstl.core.Config;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class LocaleServletFilterTest {

	private final LocaleServletFilter filter = new LocaleServletFilter();

	@Test
	public void simplifiedChineseLocaleIsMappedAndStoredForJstl() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		MockHttpSession session = new MockHttpSession();
		request.setSession(session);
		// This constructor gives language zh, country HANS and variant CN; the filter is expected
		// to reduce it to the plain zh_CN locale.
		request.addPreferredLocale(new Locale("zh", "HANS", "CN"));
		MockFilterChain chain = new MockFilterChain();

		filter.doFilter(request, new MockHttpServletResponse(), chain);

		Locale expected = new Locale("zh", "CN");
		assertEquals(expected, LocaleSetId.getLocale());
		assertEquals(expected, Config.get(session, Config.FMT_LOCALE));
		// JSTL's Config.set for a session stores under the name plus ".session", so this reads the
		// same value as the line above, by its raw name.
		assertEquals(expected, session.getAttribute("javax.servlet.jsp.jstl.fmt.locale.session"));
		assertEquals("zh_CN", request.getAttribute("javax.servlet.jsp.jstl.fmt.locale"));
		// The forwarded request reports zh_CN, which shows the filter wrapped the request instead
		// of passing the original.
		assertEquals(expected, chain.getRequest().getLocale());
	}

	@Test
	public void secureRequestOrNoSessionIsPassedOnUnwrapped() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addPreferredLocale(Locale.GERMANY);
		MockFilterChain chain = new MockFilterChain();

		filter.doFilter(request, new MockHttpServletResponse(), chain);

		assertEquals(Locale.GERMANY, LocaleSetId.getLocale());
		// assertSame checks object identity, so the request must not have been wrapped.
		assertSame(request, chain.getRequest());

		// The same request is reused, now with a session but marked secure. A new chain is needed
		// so that getRequest reflects only the second call.
		request.setSession(new MockHttpSession());
		request.setSecure(true);
		chain = new MockFilterChain();

		filter.doFilter(request, new MockHttpServletResponse(), chain);

		assertSame(request, chain.getRequest());
	}
}

/*
 * Unit tests of SecurityServletFilter, which is expected to add its cache and framing headers only
 * when the code downstream sets a content type. The first test passes a lambda as the FilterChain
 * that does only that. The second passes an empty MockFilterChain, which writes nothing, so no
 * header is expected.
 */
package com.ralnoro.hyperic.security.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class SecurityServletFilterTest {

	private final SecurityServletFilter filter = new SecurityServletFilter();

	@Test
	public void settingTheContentTypeAddsTheSecurityHeaders() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();

		// FilterChain has a single doFilter method, so a lambda can serve as the chain. It sets
		// the content type on the response it receives, which may be a wrapper around the mock.
		filter.doFilter(new MockHttpServletRequest(), response, (request, chained) -> chained.setContentType("text/html"));

		assertEquals("text/html", response.getContentType());
		// Only the presence of Last-Modified is checked, because its value is a time.
		assertNotNull(response.getHeader("Last-Modified"));
		assertEquals("0", response.getHeader("Expires"));
		assertEquals("private, no-cache, no-store, must-revalidate, max-age=1, proxy-revalidate",
				response.getHeader("Cache-Control"));
		assertEquals("no-cache", response.getHeader("Pragma"));
		assertEquals("SAMEORIGIN", response.getHeader("X-Frame-Options"));
		assertEquals("1; mode=block", response.getHeader("X-XSS-Protection"));
	}

	@Test
	public void responseWithoutContentTypeGetsNoHeaders() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();

		filter.doFilter(new MockHttpServletRequest(), response, new MockFilterChain());

		// X-Frame-Options is checked alone, as a marker that none of the headers were added.
		assertFalse(response.containsHeader("X-Frame-Options"));
	}
}

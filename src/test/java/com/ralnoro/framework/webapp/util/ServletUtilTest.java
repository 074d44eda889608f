/*
 * Checks the lookup order of ServletUtil.findAttribute. A request attribute wins over a session
 * attribute, which wins over a context attribute. A name that is set in none of the three gives
 * null.
 */
package com.ralnoro.framework.webapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class ServletUtilTest {

	@Test
	public void findsAnAttributeInRequestThenSessionThenContext() {
		MockServletContext context = new MockServletContext();
		MockHttpServletRequest request = new MockHttpServletRequest(context);
		request.setSession(new MockHttpSession(context));
		// Each step sets the same name one scope closer to the request, so each assertion shows
		// the nearer scope hiding the farther one.
		context.setAttribute(WebKey.DISPLAY_THEME, "context");
		assertEquals("context", ServletUtil.findAttribute(request, WebKey.DISPLAY_THEME));
		request.getSession().setAttribute(WebKey.DISPLAY_THEME, "session");
		assertEquals("session", ServletUtil.findAttribute(request, WebKey.DISPLAY_THEME));
		request.setAttribute(WebKey.DISPLAY_THEME, "request");
		assertEquals("request", ServletUtil.findAttribute(request, WebKey.DISPLAY_THEME));
		assertNull(ServletUtil.findAttribute(request, WebKey.USER_NAME));
	}
}

/*
 * Tests AbstractAppReturnAction against a session that holds a stack of BackToLink entries under
 * WebKey.BACK_URL_STACK. backStack attaches the session and also stores a report attribute and a
 * user context, so the tests can see which session attributes survive. Going back out of the
 * application redirects and invalidates the session. Going back within it redirects, pops the top
 * link, drops the report attribute and keeps the user. An empty stack returns a forward to
 * /PortalReturn.do.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.framework.commons.util.BackToLink;
import com.ralnoro.framework.webapp.util.WebKey;

import java.util.Stack;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class AbstractAppReturnActionTest {

    private final MockHttpServletRequest request = new MockHttpServletRequest();
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final MockHttpSession session = new MockHttpSession();

    /**
     * Links are pushed in argument order, so the last argument ends up on top of the stack.
     */
    private Stack<BackToLink> backStack(BackToLink... links) {
        Stack<BackToLink> stack = new Stack<BackToLink>();
        for (BackToLink link : links) {
            stack.push(link);
        }
        request.setSession(session);
        session.setAttribute(WebKey.BACK_URL_STACK, stack);
        session.setAttribute("ds_report", "dumped");
        session.setAttribute(WebKey.USER_CONTEXT, "user");
        return stack;
    }

    @Test
    public void leavingTheApplicationRedirectsBackAndEndsTheSession() throws Exception {
        backStack(new BackToLink("http://localhost:8080/portal/Home.do", false));

        // Null is expected because the action has already answered with a redirect; the mapping
        // and form can be null in all three tests.
        assertNull(new AbstractAppReturnAction().execute(null, null, request, response));
        // The URL has no query, so "fromBack=true" is joined with "?".
        assertEquals("http://localhost:8080/portal/Home.do?fromBack=true", response.getRedirectedUrl());
        assertTrue(session.isInvalid());
    }

    @Test
    public void goingBackWithinTheApplicationKeepsTheSession() throws Exception {
        Stack<BackToLink> stack = backStack(new BackToLink("/portal/Home.do", false),
            new BackToLink("/app/List.do?page=2", true));

        new AbstractAppReturnAction().execute(null, null, request, response);
        // This URL already has the query "page=2", so "fromBack=true" is joined with "&"; the
        // stack shrinks from 2 links to 1.
        assertEquals("/app/List.do?page=2&fromBack=true", response.getRedirectedUrl());
        assertFalse(session.isInvalid());
        assertEquals(1, stack.size());
        assertNull(session.getAttribute("ds_report"));
        assertEquals("user", session.getAttribute(WebKey.USER_CONTEXT));
    }

    @Test
    public void withNothingToGoBackToReturnsToThePortal() throws Exception {
        backStack();
        // With an empty stack the forward comes back even though the mapping is null, so it is not
        // looked up in a mapping.
        assertEquals("/PortalReturn.do", new AbstractAppReturnAction().execute(null, null, request, response).getPath());
    }
}

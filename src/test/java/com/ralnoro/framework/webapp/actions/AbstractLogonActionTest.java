/*
 * Tests what AbstractLogonAction returns for a good, a failed, a quiesced and a redirecting logon.
 * TestLogonAction supplies the login, default domain and quiesce hooks, and the form holds only a
 * user name and password. A good logon succeeds only if the action passes the default domain
 * "corp" to login. The mapping offers "appcontent" and "quiesced" forwards and "/logon.jsp" as its
 * input, and each test checks which of these the action picks or whether it redirects instead.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.forms.LogonForm;
import com.ralnoro.framework.webapp.util.Messages;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AbstractLogonActionTest {

    /** Accepts alice with password "secret" in the default domain. */
    private static class TestLogonAction extends AbstractLogonAction {
        /**
         * Left false except in the quiesce test, which sets it before calling execute.
         */
        boolean quiesced;

        @Override
        protected Messages login(HttpServletRequest request, String user, String pword, String domain) {
            // An empty Messages means success; any error in it makes the action go back to the
            // mapping's input, as the failed logon test shows.
            Messages messages = new Messages();
            if (!("alice".equals(user) && "secret".equals(pword) && "corp".equals(domain))) {
                messages.addError("logon.failed");
            }
            return messages;
        }

        @Override
        protected String getDefaultDomain(HttpServletRequest request) {
            return "corp";
        }

        @Override
        protected boolean isQuiesced(HttpServletRequest request) {
            return quiesced;
        }
    }

    private final TestLogonAction action = new TestLogonAction();
    private final MockHttpServletRequest request = new MockHttpServletRequest("POST", "/app/Logon.do");
    private final MockHttpServletResponse response = new MockHttpServletResponse();
    private final LogonForm form = new LogonForm();
    private ActionMapping mapping;

    @Before
    public void setUp() {
        mapping = WebTestSupport.mapping(WebTestSupport.moduleConfig(), new ActionMapping(), "/Logon",
            TestLogonAction.class, WebTestSupport.forward("appcontent", "/welcome.jsp"),
            WebTestSupport.forward("quiesced", "/quiesced.jsp"));
        // The input is where a failed logon sends the user back to.
        mapping.setInput("/logon.jsp");
        form.setUsername("alice");
        form.setPassword("secret");
    }

    @Test
    public void aGoodLogonForwardsToTheApplication() throws Exception {
        // A good logon without a redirect request goes to the "appcontent" forward.
        assertEquals("/welcome.jsp", action.execute(mapping, form, request, response).getPath());
    }

    @Test
    public void aGoodLogonWithRedirectGoesToTheDirectorWithoutTheCredentials() throws Exception {
        // The parameters repeat the credentials so the test can show they are dropped: the
        // redirect keeps only "redirect" and "target", and "Submit" is dropped too.
        request.addParameter("username", "alice");
        request.addParameter("password", "secret");
        request.addParameter("Submit", "Log On");
        request.addParameter("redirect", "true");
        request.addParameter("target", "Report View");
        // Null because the action has already redirected; the space in "Report View" is
        // form-encoded as "+".
        assertNull(action.execute(mapping, form, request, response));
        assertEquals("Director.do?redirect=true&target=Report+View", response.getRedirectedUrl());
    }

    @Test
    public void aFailedLogonReturnsToTheInput() throws Exception {
        form.setPassword("wrong");
        assertEquals("/logon.jsp", action.execute(mapping, form, request, response).getPath());
    }

    @Test
    public void whenQuiescedLogonIsUnavailable() throws Exception {
        action.quiesced = true;
        // The quiesce check wins even though the credentials are good.
        assertEquals("/quiesced.jsp", action.execute(mapping, form, request, response).getPath());
    }
}

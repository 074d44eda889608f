/*
 * Checks that StateDirectorAction reads a state name stored in the user's preferences under "Test
 * App.resume.state" and forwards to the module's global forward of that name. A state that has no
 * matching global forward makes the action throw IllegalStateException instead of returning a
 * forward.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;

import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ModuleConfig;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class StateDirectorActionTest {

    private MockHttpServletRequest request;
    private ActionMapping mapping;

    @Before
    public void setUp() throws Exception {
        // The request is built on the bootstrapped context, so
        // FrameworkHelper.getPreferenceResolver has a context to resolve preferences from.
        request = new MockHttpServletRequest(WebTestSupport.bootstrappedContext());
        // Only "summary" is registered as a global forward; "details" has none, and the failure
        // test depends on that.
        ModuleConfig config = WebTestSupport.moduleConfig(WebTestSupport.forward("summary", "/Summary.do"));
        mapping = WebTestSupport.mapping(config, new ActionMapping(), "/Director", StateDirectorAction.class);
    }

    @Test
    public void forwardsToTheGlobalForwardOfTheStoredState() throws Exception {
        FrameworkHelper.getPreferenceResolver(request).setPreference("Test App.resume.state", "summary");
        assertEquals("/Summary.do",
            new StateDirectorAction().execute(mapping, null, request, new MockHttpServletResponse()).getPath());
    }

    @Test(expected = IllegalStateException.class)
    public void aStateWithoutForwardFails() throws Exception {
        // "details" names no global forward, so the action has nowhere to go and throws.
        FrameworkHelper.getPreferenceResolver(request).setPreference("Test App.resume.state", "details");
        new StateDirectorAction().execute(mapping, null, request, new MockHttpServletResponse());
    }
}

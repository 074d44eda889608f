/*
 * Tests BootstrapPlugIn's start and stop. init fails with a ServletException when the context
 * lacks the application-name parameter. With it, init publishes the name under
 * WebKey.APP_CONFIG_SOFTWARE_COMPONENT and a user map under WebKey.USER_MAP. destroy then calls
 * destroy on each map value that is a SessionManagerInterface and skips any other value.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;

import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.servlet.http.SessionManagerInterface;
import com.ralnoro.framework.webapp.util.WebKey;

import java.util.Map;

import javax.servlet.ServletException;

import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;

public class BootstrapPlugInTest {

    @Test(expected = ServletException.class)
    public void initWithoutApplicationNameFails() throws Exception {
        new BootstrapPlugIn().init(WebTestSupport.actionServlet(new MockServletContext()), new ModuleConfigImpl(""));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void initPublishesNameAndUserMapAndDestroyEndsEverySessionManager() throws Exception {
        MockServletContext context = new MockServletContext();
        context.addInitParameter("application-name", "Test App");
        BootstrapPlugIn plugIn = new BootstrapPlugIn();
        plugIn.init(WebTestSupport.actionServlet(context), new ModuleConfigImpl(""));

        assertEquals("Test App", context.getAttribute(WebKey.APP_CONFIG_SOFTWARE_COMPONENT));
        Map<Object, Object> userMap = (Map<Object, Object>) context.getAttribute(WebKey.USER_MAP);
        // A one-element array, because the anonymous manager cannot change a local int.
        final int[] destroyed = new int[1];
        SessionManagerInterface manager = new SessionManagerInterface() {
            public void destroy() {
                destroyed[0]++;
            }
        };
        userMap.put("alice", manager);
        // The same manager under two keys counts twice, while the String under "carol" must be
        // skipped without failing, giving 2.
        userMap.put("bob", manager);
        userMap.put("carol", "not a session manager");

        plugIn.destroy();
        assertEquals(2, destroyed[0]);
    }
}

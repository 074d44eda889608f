/*
 * Checks that AbstractErrorAction.execute returns exactly the forward chosen by the subclass's
 * forward() hook, even though the mapping offers its own "appcontent" forward. The subclass gives
 * no redirect URL and ignores the error, so the forward hook alone decides the result.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertSame;

import com.ralnoro.framework.webapp.WebTestSupport;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AbstractErrorActionTest {

    @Test
    public void theErrorPageIsTheOneTheSubclassChooses() throws Exception {
        final ActionForward page = WebTestSupport.forward("page", "/page.jsp");
        AbstractErrorAction action = new AbstractErrorAction() {
            @Override
            protected String getRedirectUrl(HttpServletRequest request) {
                return null;
            }

            @Override
            protected void handleError(HttpServletRequest request, Throwable t) {
            }

            @Override
            protected ActionForward forward(ActionMapping mapping, HttpServletRequest request) {
                return page;
            }
        };
        ActionMapping mapping = WebTestSupport.mapping(WebTestSupport.moduleConfig(), new ActionMapping(), "/Error",
            AbstractErrorAction.class, WebTestSupport.forward("appcontent", "/error.jsp"));
        // assertSame checks that it is the same object, not just a forward with an equal path.
        assertSame(page, action.execute(mapping, null, new MockHttpServletRequest(), new MockHttpServletResponse()));
    }
}

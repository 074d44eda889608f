/*
 * Checks that ExpiredProductAction chooses its forward from the request. A request flagged with
 * WebKey.IS_PORTLET gets the portalcontent forward directly. Any other request gets the sas.dialog
 * forward, and the appcontent path is stored in the request as the content file.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;

import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.util.WebKey;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class ExpiredProductActionTest {

    @Test
    public void portletsGetTheDefaultForwardOthersTheDialog() throws Exception {
        // Three forwards with distinct paths are registered, so each branch can be told apart by
        // the path it returns. The form argument is passed as null in both calls.
        ActionMapping mapping = WebTestSupport.mapping(WebTestSupport.moduleConfig(), new ActionMapping(),
            "/ExpiredProduct", ExpiredProductAction.class, WebTestSupport.forward("appcontent", "/expired.jsp"),
            WebTestSupport.forward("portalcontent", "/expiredPortlet.jsp"),
            WebTestSupport.forward("sas.dialog", "/dialog.jsp"));

        MockHttpServletRequest portlet = new MockHttpServletRequest();
        portlet.setParameter(WebKey.IS_PORTLET, "true");
        assertEquals("/expiredPortlet.jsp",
            new ExpiredProductAction().execute(mapping, null, portlet, new MockHttpServletResponse()).getPath());

        MockHttpServletRequest page = new MockHttpServletRequest();
        assertEquals("/dialog.jsp",
            new ExpiredProductAction().execute(mapping, null, page, new MockHttpServletResponse()).getPath());
        // The plain-page branch does not forward to the appcontent path. It hands that path to the
        // dialog layout through the CONTENT_FILE request attribute.
        assertEquals("/expired.jsp", page.getAttribute(WebKey.CONTENT_FILE));
    }
}

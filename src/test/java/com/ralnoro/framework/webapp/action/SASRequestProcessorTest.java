/*
 * Drives SASRequestProcessor through whole Struts requests against a module configuration built in
 * code. setUp makes a fresh bootstrapped servlet context, a module and one session per test; its
 * mappings route /Leave and /Quiet to /Show.do by redirect. process() initialises a processor over
 * that context and sends a GET to "/app" plus the servlet path, with the module placed in the
 * request as ActionServlet would place it. Because each request in a test uses the same session,
 * two process calls stand for a redirect and the request that follows it. The tests check what
 * crosses that hop, where a mapping's resume state is stored, how a failed validation is rerouted,
 * and where a thrown exception ends up.
 */
package com.ralnoro.framework.webapp.action;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.actions.ExpiredProductAction;
import com.ralnoro.framework.webapp.actions.LogonCreateAction;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;
import com.ralnoro.framework.webapp.helpers.VisualsHelper;
import com.ralnoro.framework.webapp.util.Messages;
import com.ralnoro.framework.webapp.util.WebKey;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.tiles.TilesUtil;
import org.apache.struts.tiles.TilesUtilStrutsImpl;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

public class SASRequestProcessorTest {

    /** Leaves messages and menu lists for the next page, then redirects. */
    public static class LeavingAction extends Action {
        @Override
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                HttpServletResponse response) {
            // The messages go into the object taken from the request; the test finds them again
            // under Messages.KEY on the next request.
            Messages messages = VisualsHelper.getMessages(request);
            messages.addError("error.saved");
            messages.addInfo("info.saved");
            // Both menu attributes are set on the request only; the test expects to see them on
            // the request after the redirect.
            request.setAttribute("disabledmenulist", "help");
            request.setAttribute(WebKey.PRIMARY_MENUBAR, "primary");
            return mapping.findForward("next");
        }
    }

    /** Redirects without leaving anything. */
    public static class QuietAction extends Action {
        @Override
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                HttpServletResponse response) {
            // The messages are fetched but stay empty, so the test can show that an empty set is
            // not saved in the session.
            VisualsHelper.getMessages(request);
            return mapping.findForward("next");
        }
    }

    /** Fails. */
    public static class FailingAction extends Action {
        @Override
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                HttpServletResponse response) {
            // The exception escapes execute, so it is left to the processor's exception handling.
            throw new IllegalStateException("failed");
        }
    }

    private MockServletContext context;
    private ModuleConfig config;
    private MockHttpSession session;

    @Before
    public void setUp() throws Exception {
        context = WebTestSupport.bootstrappedContext();
        config = WebTestSupport.moduleConfig();
        // The true flag makes this a redirect; both /Leave and /Quiet use the same forward to
        // /Show.do.
        ActionForward redirect = new ActionForward("next", "/Show.do", true);
        WebTestSupport.mapping(config, new ActionMapping(), "/Leave", LeavingAction.class, redirect);
        WebTestSupport.mapping(config, new ActionMapping(), "/Quiet", QuietAction.class, redirect);
        WebTestSupport.mapping(config, new ActionMapping(), "/Show", LogonCreateAction.class,
            WebTestSupport.forward("success", "/show.jsp"));
        // A SASMapping carries a resume state; the resume state test expects "summary" to be
        // stored as the "Test App.resume.state" preference.
        SASMapping summary = new SASMapping();
        summary.setResumeState("summary");
        WebTestSupport.mapping(config, summary, "/Summary", LogonCreateAction.class,
            WebTestSupport.forward("success", "/summary.jsp"));
        // The expiry test expects the processor to end on this mapping, with its appcontent path
        // "/expired.jsp" as the content file.
        WebTestSupport.mapping(config, new ActionMapping(), "/ExpiredProduct", ExpiredProductAction.class,
            WebTestSupport.forward("appcontent", "/expired.jsp"), WebTestSupport.forward("sas.dialog", "/dialog.jsp"));
        // One session per test, shared by every request in it, so attributes saved by one request
        // are seen by the next.
        session = new MockHttpSession(context);
        // As the Tiles plug-in sets it up.
        TilesUtil.setTilesUtil(new TilesUtilStrutsImpl());
    }

    private MockHttpServletRequest process(SASRequestProcessor processor, String servletPath) throws Exception {
        // Each request uses a new processor, so it has to be initialised with the servlet and
        // module before it can process anything.
        processor.init(WebTestSupport.actionServlet(context), config);
        // The URI holds the "/app" context path and the servlet path; Struts maps a servlet path
        // such as "/Leave.do" to the "/Leave" mapping.
        MockHttpServletRequest request = new MockHttpServletRequest(context, "GET", "/app" + servletPath);
        request.setContextPath("/app");
        request.setServletPath(servletPath);
        request.setSession(session);
        // As ActionServlet selects the module.
        request.setAttribute(Globals.MODULE_KEY, config);
        processor.process(request, new MockHttpServletResponse());
        return request;
    }

    @Test
    public void messagesAndMenusSurviveARedirect() throws Exception {
        process(new SASRequestProcessor(), "/Leave.do");
        // The first request ends in the redirect; this second one, on the same session, stands for
        // the browser following it.
        MockHttpServletRequest next = process(new SASRequestProcessor(), "/Show.do");

        Messages messages = (Messages) next.getAttribute(Messages.KEY);
        assertArrayEquals(new String[] { "error.saved" }, messages.getErrors());
        assertArrayEquals(new String[] { "info.saved" }, messages.getInfo());
        assertEquals("help", next.getAttribute("disabledmenulist"));
        assertEquals("primary", next.getAttribute(WebKey.PRIMARY_MENUBAR));
        // Once the second request has read them, the messages and menu list are gone from the
        // session, so they are shown only once.
        assertNull(session.getAttribute(Messages.KEY));
        assertNull(session.getAttribute("disabledmenulist"));
    }

    @Test
    public void aRedirectWithoutMessagesSavesNone() throws Exception {
        process(new SASRequestProcessor(), "/Quiet.do");
        assertNull(session.getAttribute(Messages.KEY));
    }

    @Test
    public void aMappingWithAResumeStateStoresIt() throws Exception {
        MockHttpServletRequest request = process(new SASRequestProcessor(), "/Summary.do");
        // The preference key is the application name from WebTestSupport followed by
        // ".resume.state".
        assertEquals("summary",
            FrameworkHelper.getPreferenceResolver(request).getStringPreference("Test App.resume.state"));
    }

    @Test
    public void anActionThatFailsValidationIsMappedToExpiredProduct() throws Exception {
        // The override fails validation for every action class, so even the harmless /Quiet
        // request is rerouted.
        SASRequestProcessor processor = new SASRequestProcessor() {
            @Override
            protected boolean validateSASAction(Class c, HttpServletRequest request) {
                return false;
            }
        };
        MockHttpServletRequest request = process(processor, "/Quiet.do");
        // The mapping stored in the request is replaced by /ExpiredProduct's, not left as
        // /Quiet's.
        assertEquals("/ExpiredProduct", ((ActionMapping) request.getAttribute(Globals.MAPPING_KEY)).getPath());
        assertEquals("/expired.jsp", request.getAttribute(WebKey.CONTENT_FILE));
    }

    @Test
    public void aFailingActionReachesTheErrorActionWithItsException() throws Exception {
        // As struts-config's global exception routes it.
        ExceptionConfig toError = new ExceptionConfig();
        // A handler for Exception also matches the IllegalStateException that FailingAction
        // throws.
        toError.setType(Exception.class.getName());
        toError.setKey("pageError.title.txt");
        toError.setPath("/Error.do");
        config.addExceptionConfig(toError);
        // /Fail needs no forwards because its action never returns.
        WebTestSupport.mapping(config, new ActionMapping(), "/Fail", FailingAction.class);
        MockHttpServletRequest request = process(new SASRequestProcessor(), "/Fail.do");
        // The exception that was thrown, not a wrapper, must be in the request under
        // WebKey.SERVLET_ERROR.
        assertTrue(request.getAttribute(WebKey.SERVLET_ERROR) instanceof IllegalStateException);
    }
}

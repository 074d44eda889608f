/*
 * Drives a WizardDispatchAction subclass through its commands and checks both the forward each one
 * returns and the wizard the action keeps in the session. All requests in a test share one
 * MockHttpSession, so the wizard created by the first command is reused by the later ones. The
 * action stores the wizard under the WIZARD key. It removes the wizard on cancel and on a finish
 * that completes, and keeps it otherwise. The mapping's parameter names the request parameter
 * whose value selects the method to dispatch to.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.forms.WizardInterface;
import com.ralnoro.framework.webapp.util.WebKey;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class WizardDispatchActionTest {

    /**
     * The session attribute key under which the action keeps its wizard; wizard() reads the wizard
     * back through it.
     */
    private static final String WIZARD = "com.ralnoro.framework.webapp.forms.Wizard";

    /** A three-page wizard that finishes only from its last page. */
    private static class PagedWizard implements WizardInterface {
        private static final long serialVersionUID = 1L;
        /**
         * The page is -1 until setup runs. After the first "next" the test sees page 1, which
         * shows that setup ran first (without setup, -1 + 1 would give 0).
         */
        int page = -1;
        boolean finished;
        boolean cancelled;

        public void setup() {
            page = 0;
        }

        public void next() {
            page++;
        }

        public void previous() {
            page--;
        }

        public void setCurrentPage(int p) {
            page = p;
        }

        public void finish() {
            // Only page 2, the third page, counts as finished. A finish on any other page leaves
            // finished false, and the unfinished-wizard test relies on that.
            finished = (page == 2);
        }

        public boolean isFinished() {
            return finished;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    /**
     * Supplies a new PagedWizard whenever the action needs to create one; the session then keeps
     * that wizard between requests.
     */
    public static class PagedWizardAction extends WizardDispatchAction {
        @Override
        protected WizardInterface createWizard(HttpServletRequest request) {
            return new PagedWizard();
        }
    }

    private ActionMapping mapping;
    /**
     * One session serves every request within a test, so the wizard survives from one dispatch to
     * the next. JUnit builds a new test instance, and so a new session, for each test.
     */
    private final MockHttpSession session = new MockHttpSession();

    @Before
    public void setUp() {
        // Both next and previous forward back to the display command. goTo renders through the
        // sas.wizard layout, with appcontent as the page content. finish and cancel each leave for
        // their own page.
        mapping = WebTestSupport.mapping(WebTestSupport.moduleConfig(), new ActionMapping(), "/Wizard",
            PagedWizardAction.class, WebTestSupport.forward("next", "/Wizard.do?command=display"),
            WebTestSupport.forward("previous", "/Wizard.do?command=display"),
            WebTestSupport.forward("finish", "/done.jsp"), WebTestSupport.forward("cancel", "/list.jsp"),
            WebTestSupport.forward("appcontent", "/wizardPage.jsp"),
            WebTestSupport.forward("sas.wizard", "/wizardLayout.jsp"));
        // The value of the FORM_COMMAND request parameter picks the method the action dispatches
        // to.
        mapping.setParameter(WebKey.FORM_COMMAND);
    }

    private MockHttpServletRequest request(String command) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.setSession(session);
        request.setParameter(WebKey.FORM_COMMAND, command);
        return request;
    }

    private String dispatch(MockHttpServletRequest request) throws Exception {
        return new PagedWizardAction().execute(mapping, null, request, new MockHttpServletResponse()).getPath();
    }

    private PagedWizard wizard() {
        return (PagedWizard) session.getAttribute(WIZARD);
    }

    @Test
    public void stepsThroughTheWizardKeptInTheSession() throws Exception {
        // The first "next" creates the wizard, runs setup (page 0) and then next (page 1).
        assertEquals("/Wizard.do?command=display", dispatch(request("next")));
        PagedWizard wizard = wizard();
        assertEquals(1, wizard.page);
        assertEquals("/Wizard.do?command=display", dispatch(request("previous")));
        // previous works on the same session object rather than on a newly built wizard.
        assertSame(wizard, wizard());
        assertEquals(0, wizard.page);

        MockHttpServletRequest goTo = request("goTo");
        // goTo takes its target page from the "step" parameter; here "2" leads to page 2.
        goTo.setParameter("step", "2");
        assertEquals("/wizardLayout.jsp", dispatch(goTo));
        assertEquals(2, wizard.page);
        assertEquals("/wizardPage.jsp", goTo.getAttribute(WebKey.CONTENT_FILE));
        // While a wizard page is shown, the help menu is marked as disabled in the request.
        assertEquals(WebKey.MENU_DISABLED, goTo.getAttribute(WebKey.HELP_MENU));

        // A finish on page 2 completes the wizard, so the action drops it from the session.
        assertEquals("/done.jsp", dispatch(request("finish")));
        assertNull(wizard());
    }

    @Test
    public void anUnfinishedWizardStaysInTheSession() throws Exception {
        // display only creates and sets up the wizard, which leaves it on page 0.
        dispatch(request("display"));
        // The finish forward is returned even from page 0. Because isFinished stays false, the
        // wizard is kept in the session.
        assertEquals("/done.jsp", dispatch(request("finish")));
        assertEquals(0, wizard().page);
    }

    @Test
    public void cancelRemovesTheWizard() throws Exception {
        dispatch(request("display"));
        PagedWizard wizard = wizard();
        assertEquals("/list.jsp", dispatch(request("cancel")));
        // cancel is called on the wizard before the action removes it from the session.
        assertEquals(true, wizard.cancelled);
        assertNull(wizard());
    }

    @Test(expected = NullPointerException.class)
    public void goToWithoutStepFails() throws Exception {
        // goTo has no default page: without a "step" parameter it ends in a NullPointerException.
        dispatch(request("goTo"));
    }

    @Test(expected = IllegalStateException.class)
    public void aSessionObjectThatIsNoWizardIsRefused() throws Exception {
        // Any other object under the wizard key makes the action throw IllegalStateException
        // instead of replacing it.
        session.setAttribute(WIZARD, "not a wizard");
        dispatch(request("next"));
    }
}

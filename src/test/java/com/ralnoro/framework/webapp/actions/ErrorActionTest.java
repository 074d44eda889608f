/*
 * Tests ErrorAction with a real SMTP server from GreenMail on a free port, a mail session bound in
 * JNDI, and a root Spring context holding a ConfigurationService that is read from properties. The
 * request carries an IllegalStateException under WebKey.SERVLET_ERROR. The first test expects the
 * first call to return the error page, set the page title, disable menus and mail the
 * administrator one report. It expects a second call on the same request to return only the dialog
 * page and send no more mail. The second test stops the SMTP server first and expects the page and
 * disabled menus without a title. tearDown undoes the JNDI binding and stops the mail server after
 * each test.
 */
package com.ralnoro.framework.webapp.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.config.dao.PropertiesApplicationDAO;
import com.ralnoro.framework.config.impl.ConfigurationService;
import com.ralnoro.framework.webapp.WebTestSupport;
import com.ralnoro.framework.webapp.util.WebKey;

import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

import org.apache.struts.action.ActionMapping;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

public class ErrorActionTest {

    private GreenMail greenMail;
    private SimpleNamingContextBuilder jndi;
    private MockHttpServletRequest request;
    private ActionMapping mapping;

    @Before
    public void setUp() throws Exception {
        int port;
        // Opening a socket on port 0 and closing it gives a free port that GreenMail can then
        // bind.
        ServerSocket socket = new ServerSocket(0);
        try {
            port = socket.getLocalPort();
        } finally {
            socket.close();
        }
        greenMail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();

        Properties mail = new Properties();
        mail.setProperty("mail.smtp.host", "localhost");
        mail.setProperty("mail.smtp.port", String.valueOf(port));
        mail.setProperty("mail.from", "webapp@localhost");
        jndi = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
        // The mail session that the test expects the report to go through points at GreenMail's
        // host and port and sets the sender.
        jndi.bind("java:comp/env/mail/Session", Session.getInstance(mail));

        // The root web application context with the configuration service, as the Spring XML declares it.
        Properties applications = new Properties();
        // "Test App" matches the application name that bootstrappedContext gives the servlet
        // context, so the action finds these settings.
        applications.setProperty("application.names", "Test App");
        applications.setProperty("Test App.product.name", "Test Product");
        // Email.AdminEmailAddress is listed as a setting, and its value "admin@localhost" is the
        // recipient the test checks.
        applications.setProperty("Test App.settings", "Email.AdminEmailAddress");
        applications.setProperty("Test App.Email.AdminEmailAddress", "admin@localhost");
        PropertiesApplicationDAO dao = new PropertiesApplicationDAO();
        dao.setProperties(applications);
        ConfigurationService service = new ConfigurationService();
        service.setApplicationDAO(dao);
        MockServletContext context = WebTestSupport.bootstrappedContext();
        GenericWebApplicationContext root = new GenericWebApplicationContext(context);
        // The service is registered before refresh, under the bean name that
        // ConfigurationServiceInterface declares.
        root.getBeanFactory().registerSingleton(ConfigurationServiceInterface.BEAN_NAME, service);
        root.refresh();
        // Stored under the root context attribute so that lookups through the servlet context find
        // this Spring context.
        context.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);

        request = new MockHttpServletRequest(context);
        request.setAttribute(WebKey.SERVLET_ERROR, new IllegalStateException("broken report"));
        // "appcontent" and "erroractionpage" both lead to "/error.jsp", while "sas.dialog" leads
        // to "/dialog.jsp", so the returned path shows which case the action chose.
        mapping = WebTestSupport.mapping(WebTestSupport.moduleConfig(), new ActionMapping(), "/Error",
            ErrorAction.class, WebTestSupport.forward("appcontent", "/error.jsp"),
            WebTestSupport.forward("sas.dialog", "/dialog.jsp"), WebTestSupport.forward("erroractionpage", "/error.jsp"));
    }

    @After
    public void tearDown() {
        // Clearing and deactivating the JNDI builder keeps its binding from reaching other tests.
        jndi.clear();
        jndi.deactivate();
        greenMail.stop();
    }

    @Test
    public void reportsTheErrorToTheAdministratorThenOnlyShowsTheDialog() throws Exception {
        assertEquals("/error.jsp", new ErrorAction().execute(mapping, null, request, new MockHttpServletResponse())
            .getPath());
        assertEquals("Error", request.getAttribute(WebKey.PAGE_TITLE));
        assertEquals("DISABLED", request.getAttribute(WebKey.HELP_MENU));
        assertEquals("DISABLED", request.getAttribute(WebKey.LOGOFF_MENU));

        // Waits up to 5000 ms for one message to arrive.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage mail = greenMail.getReceivedMessages()[0];
        assertEquals("admin@localhost", mail.getRecipients(Message.RecipientType.TO)[0].toString());
        assertEquals("Application error report", mail.getSubject());
        String body = GreenMailUtil.getBody(mail);
        // The body must name the product from the configuration and include the exception with its
        // message.
        assertTrue(body, body.contains("Test Product"));
        assertTrue(body, body.contains("java.lang.IllegalStateException: broken report"));

        // The same request again yields the dialog, and the count staying at 1 shows that no
        // second mail went out.
        assertEquals("/dialog.jsp", new ErrorAction().execute(mapping, null, request, new MockHttpServletResponse())
            .getPath());
        assertEquals(1, greenMail.getReceivedMessages().length);
    }

    @Test
    public void whenNoMailCanBeSentThePageStillShowsWithMenusDisabled() throws Exception {
        // With the SMTP server stopped, sending fails; the page is still returned, but no page
        // title is set.
        greenMail.stop();
        assertEquals("/error.jsp", new ErrorAction().execute(mapping, null, request, new MockHttpServletResponse())
            .getPath());
        assertNull(request.getAttribute(WebKey.PAGE_TITLE));
        assertEquals("DISABLED", request.getAttribute(WebKey.PREFERENCES_MENU));
    }
}

package com.ralnoro.framework.webapp;

import com.ralnoro.framework.webapp.actions.BootstrapPlugIn;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.springframework.mock.web.MockServletContext;

/**
 * Builds the servlet context, the action servlet and the Struts configuration the way web.xml and
 * struts-config.xml would.
 */
public class WebTestSupport {

    public static final String APPLICATION = "Test App";

    private WebTestSupport() {
    }

    /**
     * @return A servlet context with the <tt>application-name</tt> parameter, set up by {@link BootstrapPlugIn}.
     */
    public static MockServletContext bootstrappedContext() throws ServletException {
        MockServletContext context = new MockServletContext();
        context.addInitParameter(BootstrapPlugIn.APPLICATION_NAME, APPLICATION);
        // BootstrapPlugIn reaches the context through the servlet. The prefix "" is the default
        // module.
        new BootstrapPlugIn().init(actionServlet(context), new ModuleConfigImpl(""));
        return context;
    }

    public static ActionServlet actionServlet(final ServletContext context) {
        // Returning the context directly means no init or ServletConfig is needed. GenericServlet
        // would otherwise ask its config, which stays null here.
        return new ActionServlet() {
            private static final long serialVersionUID = 1L;

            @Override
            public ServletContext getServletContext() {
                return context;
            }
        };
    }

    /**
     * @param globalForwards The module's global forwards.
     * @return The default module's configuration.
     */
    public static ModuleConfig moduleConfig(ActionForward... globalForwards) {
        // The prefix "" makes this the default module.
        ModuleConfig config = new ModuleConfigImpl("");
        for (ActionForward forward : globalForwards) {
            config.addForwardConfig(forward);
        }
        return config;
    }

    /**
     * Adds an action mapping to the module.
     * 
     * @param mapping An empty mapping (an {@link ActionMapping} or a subclass).
     * @return The mapping, with its path, type and local forwards.
     */
    public static <M extends ActionMapping> M mapping(ModuleConfig config, M mapping, String path, Class<?> type,
            ActionForward... forwards) {
        mapping.setPath(path);
        // Struts creates the action from its class name, so type needs a public no-argument
        // constructor.
        mapping.setType(type.getName());
        for (ActionForward forward : forwards) {
            mapping.addForwardConfig(forward);
        }
        config.addActionConfig(mapping);
        return mapping;
    }

    public static ActionForward forward(String name, String path) {
        // false makes this a plain forward, not a redirect.
        return new ActionForward(name, path, false);
    }
}

package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.commons.resolvers.SessionPreferenceResolver;
import com.ralnoro.framework.config.ApplicationConfiguration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.webapp.util.WebKey;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Static helpers that give the actions, the request processor and the validators access to the user's session
 * state, the user's preferences and the application's configuration.
 */
public class FrameworkHelper {

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private FrameworkHelper() {
    }

    /**
     * Stores a value in the session, so that it survives a redirect.
     * 
     * @param name The attribute name.
     * @param value The value to store.
     * @param request The current request.
     */
    public static void saveAttribute(String name, Object value, HttpServletRequest request) {
        // getSession() creates a session when the request has none, so the value is always stored.
        request.getSession().setAttribute(name, value);
    }

    /**
     * Copies a request attribute, when it is set, into the session, so that it survives a redirect.
     * 
     * @param name The attribute name.
     * @param request The current request.
     */
    public static void saveAttribute(String name, HttpServletRequest request) {
        Object value = request.getAttribute(name);
        // A null value is skipped, because setting a session attribute to null removes it and
        // would drop a value saved by an earlier request.
        if (null != value) {
            saveAttribute(name, value, request);
        }
    }

    /**
     * Returns the preference resolver of the current user, kept in the session under
     * {@link PreferenceResolverInterface#CONTEXT_KEY}. A session without one gets a
     * {@link SessionPreferenceResolver}.
     * 
     * @param request The current request.
     * @return The user's preference resolver, never <tt>null</tt>.
     */
    public static PreferenceResolverInterface getPreferenceResolver(HttpServletRequest request) {
        HttpSession session = request.getSession();
        // Locking the session keeps two concurrent requests of one user from each creating a
        // resolver and one replacing the other's.
        synchronized (session) {
            PreferenceResolverInterface resolver =
                (PreferenceResolverInterface) session.getAttribute(PreferenceResolverInterface.CONTEXT_KEY);
            if (null == resolver) {
                resolver = new SessionPreferenceResolver();
                session.setAttribute(PreferenceResolverInterface.CONTEXT_KEY, resolver);
            }
            return resolver;
        }
    }

    /**
     * @param request The current request.
     * @return The application name that {@code BootstrapPlugIn} stored in the servlet context.
     */
    public static String getApplicationKey(HttpServletRequest request) {
        return (String) request.getServletContext().getAttribute(WebKey.APP_CONFIG_SOFTWARE_COMPONENT);
    }

    /**
     * @param request The current request.
     * @return The locale Struts keeps in the session for the user, else the request's locale.
     */
    public static Locale getUserLocale(HttpServletRequest request) {
        // getSession(false) keeps a locale lookup from creating a session.
        HttpSession session = request.getSession(false);
        Locale locale = (null == session) ? null : (Locale) session.getAttribute(Globals.LOCALE_KEY);
        if (null == locale) {
            locale = request.getLocale();
        }
        // The last fallback makes the result never null.
        return (null == locale) ? Locale.getDefault() : locale;
    }

    /**
     * Builds a URL query string from request parameters.
     * 
     * @param paramMap The parameters, as {@link HttpServletRequest#getParameterMap()} returns them.
     * @param excludedNames The names of the parameters to leave out.
     * @return <tt>name=value</tt> pairs joined by <tt>&amp;</tt>, URL-encoded.
     */
    public static String appendParms(Map paramMap, List excludedNames) {
        StringBuilder query = new StringBuilder();
        Iterator it = paramMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = (String) entry.getKey();
            // excludedNames must not be null; names are compared exactly, case included.
            if (excludedNames.contains(name)) {
                continue;
            }
            Object value = entry.getValue();
            // A value that is not a String array, as in a map not built by getParameterMap,
            // becomes one value; a null becomes the text "null". For example, {a=[1, 2], b=[x y]}
            // gives "a=1&a=2&b=x+y".
            String[] values = (value instanceof String[]) ? (String[]) value : new String[] { String.valueOf(value) };
            for (String v : values) {
                // The separator is added only after the first pair, so an empty map gives "".
                query.append(query.length() > 0 ? "&" : "").append(encode(name)).append('=').append(encode(v));
            }
        }
        return query.toString();
    }

    /**
     * @param text The text to put in a URL.
     * @return The text URL-encoded as UTF-8.
     */
    public static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param request The current request.
     * @return The settings of this application from the configuration service.
     */
    public static Properties getApplicationSettings(HttpServletRequest request) {
        return getConfigurationService(request).getSettings(getApplicationKey(request));
    }

    /**
     * @param request The current request.
     * @return The configuration of this application from the configuration service.
     */
    public static ApplicationConfiguration getApplicationConfiguration(HttpServletRequest request) {
        return getConfigurationService(request).getConfiguration(getApplicationKey(request));
    }

    /**
     * @param request The current request.
     * @return <tt>true</tt> when the request is for a portlet ({@link WebKey#IS_PORTLET} set to <tt>true</tt> as
     *         request attribute or parameter).
     */
    public static boolean isPortlet(HttpServletRequest request) {
        Object flag = request.getAttribute(WebKey.IS_PORTLET);
        if (null == flag) {
            flag = request.getParameter(WebKey.IS_PORTLET);
        }
        // String.valueOf turns a missing flag into "null", which is false; a Boolean attribute
        // counts through its text.
        return "true".equalsIgnoreCase(String.valueOf(flag));
    }

    private static ConfigurationServiceInterface getConfigurationService(HttpServletRequest request) {
        // Throws IllegalStateException when no root web application context was started.
        return WebApplicationContextUtils.getRequiredWebApplicationContext(request.getServletContext())
            .getBean(ConfigurationServiceInterface.BEAN_NAME, ConfigurationServiceInterface.class);
    }
}

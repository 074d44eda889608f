package com.ralnoro.framework.webapp.helpers;

import com.ralnoro.framework.webapp.util.Messages;
import com.ralnoro.framework.webapp.util.WebKey;

import javax.servlet.http.HttpServletRequest;

/**
 * Static helpers for what the page shows: the user messages, the page title and the content page.
 */
public class VisualsHelper {

    private VisualsHelper() {
    }

    /**
     * @param request The current request.
     * @return The messages of this request, kept as request attribute {@link Messages#KEY}; created when missing.
     */
    public static Messages getMessages(HttpServletRequest request) {
        Messages messages = (Messages) request.getAttribute(Messages.KEY);
        if (null == messages) {
            messages = new Messages();
            request.setAttribute(Messages.KEY, messages);
        }
        return messages;
    }

    /**
     * @param title The page title.
     * @param request The current request.
     */
    public static void setPageTitle(String title, HttpServletRequest request) {
        request.setAttribute(WebKey.PAGE_TITLE, title);
    }

    /**
     * @param path The path of the page the layout shows as its content.
     * @param request The current request.
     */
    public static void setContent(String path, HttpServletRequest request) {
        request.setAttribute(WebKey.CONTENT_FILE, path);
    }
}

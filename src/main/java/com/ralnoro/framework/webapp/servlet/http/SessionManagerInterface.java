package com.ralnoro.framework.webapp.servlet.http;

/**
 * A user's session manager, kept in the servlet context's user map ({@code WebKey.USER_MAP});
 * {@code BootstrapPlugIn} destroys each one when the application stops.
 */
public interface SessionManagerInterface {

    /**
     * Releases what this session manager holds.
     */
    void destroy();
}

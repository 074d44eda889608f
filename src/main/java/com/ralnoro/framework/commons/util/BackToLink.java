package com.ralnoro.framework.commons.util;

import java.io.Serializable;

/**
 * A place to go back to, kept on the session's stack of back links ({@code WebKey.BACK_URL_STACK}).
 */
public class BackToLink implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String url;
    private final boolean intraApplication;

    /**
     * @param url The URL to go back to.
     * @param intraApplication <tt>true</tt> when the URL is in the same application.
     */
    public BackToLink(String url, boolean intraApplication) {
        this.url = url;
        this.intraApplication = intraApplication;
    }

    public String getURL() {
        return url;
    }

    public boolean isIntraApplication() {
        return intraApplication;
    }
}

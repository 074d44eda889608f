package com.ralnoro.framework.themes.dao.builder;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;

/**
 * Implementation of HandshakeCompletedListener to determine if a SSL handshake has completed.
 * 
 */
public class ThemeHandshakeListener implements HandshakeCompletedListener {

    /**
     * Whether or not the handshake has been completed
     */
    private boolean complete = false;

    /**
     * Gets if the handshake has been completed
     * @return  if the handshake has been completed
     */
    public boolean isComplete() {
        return complete;
    }

    /*
     * (non-Javadoc)
     * @see javax.net.ssl.HandshakeCompletedListener#handshakeCompleted(javax.net.ssl .HandshakeCompletedEvent)
     */
    public void handshakeCompleted(HandshakeCompletedEvent event) {
        // The flag only ever goes from false to true, so one instance reports whether any
        // handshake it was registered for has completed.
        complete = true;
    }
}

package com.ralnoro.hyperic.security;

/**
 * Exception to indicate that a remote service could not be reached or did not answer.
 * 
 */
public class ConnectionException extends Exception {
    private static final long serialVersionUID = 3160719146215624745L;

    public ConnectionException() {
    }

    public ConnectionException(String msg) {
        super(msg);
    }

    public ConnectionException(Throwable exp) {
        super(exp);
    }

    public ConnectionException(String msg, Throwable exp) {
        super(msg, exp);
    }
}

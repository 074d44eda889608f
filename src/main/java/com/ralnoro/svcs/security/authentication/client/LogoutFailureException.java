package com.ralnoro.svcs.security.authentication.client;

/**
 * Thrown when the CAS service refuses to end a logon.
 */
public class LogoutFailureException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public LogoutFailureException(String message) {
        super(message);
    }
}

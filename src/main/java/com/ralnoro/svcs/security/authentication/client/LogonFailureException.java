package com.ralnoro.svcs.security.authentication.client;

/**
 * Thrown when a logon to the CAS service fails.
 */
public class LogonFailureException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * The kind of failure the CAS service reported.
     */
    public enum Status {
        BAD_REQUEST, NOT_FOUND, SERVER_ERROR, UNRECOGNIZED_ERROR
    }

    /**
     * The kind of failure, or null when the CAS service gave no answer.
     */
    private final Status status;

    public LogonFailureException(String message, Throwable cause) {
        super(message, cause);
        this.status = null;
    }

    public LogonFailureException(String message) {
        super(message);
        this.status = null;
    }

    public LogonFailureException(Status status, String message) {
        super(message);
        this.status = status;
    }

    /**
     * Get the kind of failure the CAS service reported.
     * 
     * @return The status, or null when the CAS service gave no answer.
     */
    public Status getStatus() {
        return status;
    }
}

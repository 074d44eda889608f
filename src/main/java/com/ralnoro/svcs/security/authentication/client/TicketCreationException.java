package com.ralnoro.svcs.security.authentication.client;

/**
 * Thrown when a service ticket cannot be acquired from the CAS service.
 */
public class TicketCreationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public TicketCreationException(String message) {
        super(message);
    }

    public TicketCreationException(String message, Throwable cause) {
        super(message, cause);
    }
}

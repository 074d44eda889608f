package com.ralnoro.hyperic.security;

/**
 * Exception to indicate that a piece of response data could not be parsed.
 * 
 */
public class ParseResponseDataException extends Exception {
    /**
     * Fixed serial version keeps serialized instances compatible across class changes.
     */
    private static final long serialVersionUID = -4491565266752022828L;

    public ParseResponseDataException() {
    }

    public ParseResponseDataException(String msg) {
        super(msg);
    }

    public ParseResponseDataException(Throwable exp) {
        super(exp);
    }

    public ParseResponseDataException(String msg, Throwable exp) {
        super(msg, exp);
    }
}

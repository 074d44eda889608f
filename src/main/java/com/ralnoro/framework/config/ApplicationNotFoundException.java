package com.ralnoro.framework.config;

/**
 * Thrown when no application is configured under a given name.
 */
public class ApplicationNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ApplicationNotFoundException(String message) {
		super(message);
	}
}

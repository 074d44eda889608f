/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.util;

public class NestedException extends Exception {
	private static final long serialVersionUID = 1L;

	public NestedException(String message) {
		super(message);
	}
}

/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.auth.shared;

import org.hyperic.hq.common.ApplicationException;

public class SessionException extends ApplicationException {
	private static final long serialVersionUID = 1L;

	public SessionException(String message) {
		super(message);
	}
}

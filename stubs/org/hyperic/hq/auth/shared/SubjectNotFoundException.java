/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.auth.shared;

import org.hyperic.hq.common.ObjectNotFoundException;

public class SubjectNotFoundException extends ObjectNotFoundException {
	private static final long serialVersionUID = 1L;

	public SubjectNotFoundException(String message) {
		super(message);
	}
}

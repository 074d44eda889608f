/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.authz.shared;

/**
 * The value object of an HQ subject, as listed by the AuthzBoss.
 */
public class AuthzSubjectValue {
	private final Integer id;
	private final String name;

	public AuthzSubjectValue(Integer id, String name) {
		this.id = id;
		this.name = name;
	}

	public Integer getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

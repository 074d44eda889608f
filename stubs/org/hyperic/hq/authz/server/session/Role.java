/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.authz.server.session;

/**
 * An HQ role: a name and the id the role managers know it by.
 */
public class Role {
	private final Integer id;
	private final String name;

	public Role(Integer id, String name) {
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

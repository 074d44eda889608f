/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.authz.shared;

import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.server.session.Role;

/**
 * HQ's manager of roles.
 */
public interface RoleManager {

	/**
	 * @return the role of that name, or <tt>null</tt> when there is none.
	 */
	Role findRoleByName(String name);

	void addRoles(AuthzSubject whoami, AuthzSubject subject, Integer[] roleIds) throws PermissionException;
}

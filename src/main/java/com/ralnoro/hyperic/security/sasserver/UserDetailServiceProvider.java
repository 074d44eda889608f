/*
 * Declares what a user-detail source provides: a user's attached role groups, the synchronized
 * user set, which can fail with connection or parsing errors, the current user, and the principal
 * it receives.
 */
package com.ralnoro.hyperic.security.sasserver;

import com.ralnoro.hyperic.security.ConnectionException;
import com.ralnoro.hyperic.security.ParseResponseDataException;
import com.ralnoro.hyperic.security.sasserver.pojo.User;

import java.security.Principal;
import java.util.Collection;

public interface UserDetailServiceProvider {
	
	//SAS EV specific roles.
	public static final String GROUP_SAS_SUPER = "SAS_EV_Super_User";
	public static final String GROUP_SAS_GUEST = "SAS_EV_Guest";
	public static final String GROUP_SAS_APPSVR = "SAS_EV_AppServer_Tier";
	public User getGroupsAttached(User user);
	public Collection<User> getSynchronizedUsers() throws ConnectionException, ParseResponseDataException;
	public User getCurrentUser();
	public void setAttributePrincipal(Principal principal);
}

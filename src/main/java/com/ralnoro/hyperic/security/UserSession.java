/*
 * Keeps one remote user per thread. It is set before a login lookup and cleared after it, so a
 * thread sees only its own user.
 */
package com.ralnoro.hyperic.security;

import com.ralnoro.hyperic.security.sasserver.pojo.User;

public class UserSession {
	private static ThreadLocal<User> users = new ThreadLocal<User>();
	
	private UserSession() {
	}
	
	public static User getUser() {
		return users.get();
	}
	
	public synchronized static void setUser(User user) {
		users.set(user);
	}	

	public synchronized static void clear() {
		users.remove();
	}	
}

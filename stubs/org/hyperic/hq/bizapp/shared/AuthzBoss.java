/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.bizapp.shared;

import java.util.Collection;

import org.hyperic.hq.auth.shared.SessionException;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.common.ApplicationException;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;

/**
 * HQ's session facade for the UI: each call acts as the subject of the given web session.
 */
public interface AuthzBoss {

	AuthzSubject getCurrentSubject(int sessionId) throws SessionException;

	/**
	 * @return the subject of that name, or <tt>null</tt> when there is none.
	 */
	AuthzSubject findSubjectByName(Integer sessionId, String name) throws SessionException, PermissionException;

	AuthzSubject createSubject(Integer sessionId, String name, boolean active, String dsn, String dept, String email,
			String first, String last, String phone, String sms, boolean useHtml)
			throws PermissionException, SessionException, ApplicationException;

	void updateSubject(Integer sessionId, AuthzSubject target, Boolean active, String dsn, String dept, String email,
			String first, String last, String phone, String sms, Boolean useHtml)
			throws PermissionException, SessionException;

	/**
	 * @return the subjects that are not system subjects, less those whose ids are in <tt>excludes</tt>.
	 */
	PageList<AuthzSubjectValue> getAllSubjects(Integer sessionId, Collection<Integer> excludes, PageControl pc)
			throws SessionException, PermissionException;

	void removeSubject(Integer sessionId, Integer[] ids) throws SessionException, PermissionException;
}

/*
 * Stand-in for Hyperic HQ (the host of the plug-in): only what the plug-in calls.
 */
package org.hyperic.hq.authz.shared;

import org.hyperic.hq.auth.shared.SubjectNotFoundException;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.common.ApplicationException;

/**
 * HQ's manager of subjects (users). <tt>whoami</tt> is the subject acting; null arguments of
 * <tt>updateSubject</tt> leave the attribute unchanged.
 */
public interface AuthzSubjectManager {

	AuthzSubject findSubjectByAuth(String name, String authDsn) throws SubjectNotFoundException;

	void removeSubject(AuthzSubject whoami, Integer id) throws PermissionException;

	AuthzSubject createSubject(AuthzSubject whoami, String name, boolean active, String dsn, String dept,
			String email, String first, String last, String phone, String sms, boolean html)
			throws PermissionException, ApplicationException;

	void updateSubject(AuthzSubject whoami, AuthzSubject target, Boolean active, String dsn, String dept,
			String email, String first, String last, String phone, String sms, Boolean useHtml)
			throws PermissionException;

	AuthzSubject getOverlordPojo();
}

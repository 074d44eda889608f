/*
 * Stand-in for Hyperic HQ (the host of the plug-in): one small HQ held in memory, behind HQ's AuthzSubjectManager,
 * RoleManager and AuthzBoss, with the web sessions that RequestUtils.getSessionId reads.
 */
package com.ralnoro.standin.hq;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.auth.shared.SessionException;
import org.hyperic.hq.auth.shared.SubjectNotFoundException;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.server.session.Role;
import org.hyperic.hq.authz.shared.AuthzSubjectManager;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.RoleManager;
import org.hyperic.hq.bizapp.shared.AuthzBoss;
import org.hyperic.hq.common.ApplicationException;
import org.hyperic.hq.ui.util.RequestUtils;
import org.hyperic.util.pager.PageControl;
import org.hyperic.util.pager.PageList;
import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.session.SessionAuthenticationStrategy;

/**
 * An HQ server in memory: subjects, roles and web sessions. It starts with the system subject <tt>admin</tt> (the
 * overlord) and the roles "Super User Role", "Guest Role" and "SAS App Tier Role". It checks no permissions.
 * <p>
 * As a {@link SessionAuthenticationStrategy} it opens the HQ session at logon: the subject named like the
 * authenticated user gets a new session, whose id goes into the HTTP session attribute
 * {@link RequestUtils#SESSION_ID_ATTR}. A user with no subject gets no HQ session.
 */
public class InMemoryHQ implements AuthzSubjectManager, RoleManager, AuthzBoss, SessionAuthenticationStrategy {
	private static final Log LOGGER = LogFactory.getLog(InMemoryHQ.class);

	public static final String OVERLORD_NAME = "admin";

	private final Map<Integer, AuthzSubject> subjects = new LinkedHashMap<Integer, AuthzSubject>();
	private final Map<String, Role> roles = new HashMap<String, Role>();
	/**
	 * Each HQ session id maps to a subject id here and is never removed, so a session lasts until
	 * the server stops or its subject is removed. Real HQ sessions instead time out.
	 */
	private final Map<Integer, Integer> sessions = new HashMap<Integer, Integer>();
	private final AuthzSubject overlord;
	private int nextSubjectId = 0;
	private int nextSessionId = 1;

	public InMemoryHQ() {
		for (String name : new String[] { "Super User Role", "Guest Role", "SAS App Tier Role" }) {
			roles.put(name, new Role(roles.size() + 1, name));
		}
		overlord = store(new AuthzSubject(true, "covalentAuthzInternalDsn", "", "", false, "System", "Overlord",
				OVERLORD_NAME, "", "", true));
	}

	private AuthzSubject store(AuthzSubject subject) {
		subject.setId(nextSubjectId++);
		subjects.put(subject.getId(), subject);
		return subject;
	}

	private AuthzSubject findSubjectByName(String name) {
		for (AuthzSubject subject : subjects.values()) {
			if (subject.getName().equals(name)) {
				return subject;
			}
		}
		return null;
	}

	// --AuthzSubjectManager------------------------

	public synchronized AuthzSubject findSubjectByAuth(String name, String authDsn) throws SubjectNotFoundException {
		AuthzSubject subject = findSubjectByName(name);
		if (subject == null || !authDsn.equals(subject.getAuthDsn())) {
			throw new SubjectNotFoundException("No subject [" + name + "] with dsn [" + authDsn + "]");
		}
		return subject;
	}

	public synchronized void removeSubject(AuthzSubject whoami, Integer id) {
		subjects.remove(id);
	}

	public synchronized AuthzSubject createSubject(AuthzSubject whoami, String name, boolean active, String dsn,
			String dept, String email, String first, String last, String phone, String sms, boolean html)
			throws ApplicationException {
		if (findSubjectByName(name) != null) {
			throw new ApplicationException("A subject named [" + name + "] already exists");
		}
		return store(new AuthzSubject(active, dsn, dept, email, html, first, last, name, phone, sms, false));
	}

	public synchronized void updateSubject(AuthzSubject whoami, AuthzSubject target, Boolean active, String dsn,
			String dept, String email, String first, String last, String phone, String sms, Boolean useHtml) {
		if (active != null) {
			target.setActive(active);
		}
		if (dsn != null) {
			target.setAuthDsn(dsn);
		}
		if (dept != null) {
			target.setDepartment(dept);
		}
		if (email != null) {
			target.setEmailAddress(email);
		}
		if (first != null) {
			target.setFirstName(first);
		}
		if (last != null) {
			target.setLastName(last);
		}
		if (phone != null) {
			target.setPhoneNumber(phone);
		}
		if (sms != null) {
			target.setSMSAddress(sms);
		}
		if (useHtml != null) {
			target.setHtmlEmail(useHtml);
		}
	}

	public AuthzSubject getOverlordPojo() {
		return overlord;
	}

	// --RoleManager------------------------

	public synchronized Role findRoleByName(String name) {
		return roles.get(name);
	}

	public synchronized void addRoles(AuthzSubject whoami, AuthzSubject subject, Integer[] roleIds) {
		for (Integer roleId : roleIds) {
			for (Role role : roles.values()) {
				if (role.getId().equals(roleId) && !subject.getRoles().contains(role)) {
					subject.getRoles().add(role);
				}
			}
		}
	}

	// --AuthzBoss------------------------

	public synchronized AuthzSubject getCurrentSubject(int sessionId) throws SessionException {
		Integer subjectId = sessions.get(sessionId);
		AuthzSubject subject = subjectId == null ? null : subjects.get(subjectId);
		if (subject == null) {
			throw new SessionException("No HQ session " + sessionId);
		}
		return subject;
	}

	public synchronized AuthzSubject findSubjectByName(Integer sessionId, String name) throws SessionException {
		getCurrentSubject(sessionId);
		return findSubjectByName(name);
	}

	public synchronized AuthzSubject createSubject(Integer sessionId, String name, boolean active, String dsn,
			String dept, String email, String first, String last, String phone, String sms, boolean useHtml)
			throws SessionException, ApplicationException {
		return createSubject(getCurrentSubject(sessionId), name, active, dsn, dept, email, first, last, phone, sms,
				useHtml);
	}

	public synchronized void updateSubject(Integer sessionId, AuthzSubject target, Boolean active, String dsn,
			String dept, String email, String first, String last, String phone, String sms, Boolean useHtml)
			throws SessionException {
		updateSubject(getCurrentSubject(sessionId), target, active, dsn, dept, email, first, last, phone, sms,
				useHtml);
	}

	public synchronized PageList<AuthzSubjectValue> getAllSubjects(Integer sessionId, Collection<Integer> excludes,
			PageControl pc) throws SessionException {
		getCurrentSubject(sessionId);
		PageList<AuthzSubjectValue> list = new PageList<AuthzSubjectValue>();
		for (AuthzSubject subject : subjects.values()) {
			if (!subject.isSystem() && (excludes == null || !excludes.contains(subject.getId()))) {
				list.add(new AuthzSubjectValue(subject.getId(), subject.getName()));
			}
		}
		return list;
	}

	public synchronized void removeSubject(Integer sessionId, Integer[] ids) throws SessionException {
		AuthzSubject whoami = getCurrentSubject(sessionId);
		for (Integer id : ids) {
			removeSubject(whoami, id);
		}
	}

	// --SessionAuthenticationStrategy------------------------

	public synchronized void onAuthentication(Authentication authentication, HttpServletRequest request,
			HttpServletResponse response) {
		AuthzSubject subject = findSubjectByName(authentication.getName());
		if (subject == null) {
			LOGGER.info("No HQ subject [" + authentication.getName() + "]: no HQ session opened");
			return;
		}
		int sessionId = nextSessionId++;
		sessions.put(sessionId, subject.getId());
		request.getSession().setAttribute(RequestUtils.SESSION_ID_ATTR, sessionId);
	}
}

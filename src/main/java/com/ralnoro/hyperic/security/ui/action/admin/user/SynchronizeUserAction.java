/*
 * Struts action that fetches the remote user list, creates a local subject for each new id, and
 * updates the name and email of existing ones. It then removes local subjects whose names are not
 * in that list and writes a JSON status to the response. synchronizeUsers must run first because
 * it fills metaUserSet, which clearSubjects and shouldRemoveCurrentUser then read. Roles come from
 * evRoles and are assigned only when a subject is created.
 */
package com.ralnoro.hyperic.security.ui.action.admin.user;

import com.ralnoro.hyperic.security.ConnectionException;
import com.ralnoro.hyperic.security.ParseResponseDataException;
import com.ralnoro.hyperic.security.sasserver.UserDetailServiceProvider;
import com.ralnoro.hyperic.security.sasserver.pojo.EmailAddress;
import com.ralnoro.hyperic.security.sasserver.pojo.PhoneNumber;
import com.ralnoro.hyperic.security.sasserver.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.hyperic.hq.auth.shared.SessionException;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.server.session.Role;
import org.hyperic.hq.authz.shared.AuthzSubjectValue;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.authz.shared.RoleManager;
import org.hyperic.hq.bizapp.shared.AuthzBoss;
import org.hyperic.hq.ui.action.BaseAction;
import org.hyperic.hq.ui.util.RequestUtils;
import org.hyperic.util.pager.PageList;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;

public class SynchronizeUserAction extends BaseAction {
	private final Log log = LogFactory.getLog(SynchronizeUserAction.class);

	/**
	 * Maps remote group names to local role names; groups missing from this map grant no role.
	 */
	private static Map<String, String> evRoles = new HashMap<String, String>();

	static {
		evRoles.put("SAS_EV_Super_User", "Super User Role");
		evRoles.put("SAS_EV_Guest", "Guest Role");
		evRoles.put("SAS_EV_AppServer_Tier", "SAS App Tier Role");
	}
	
	private UserDetailServiceProvider userDetailServiceProvider;

	public void setUserDetailServiceProvider(UserDetailServiceProvider userDetailServiceProvider) {
		this.userDetailServiceProvider = userDetailServiceProvider;
	}

	private AuthzBoss authzBoss;
	private RoleManager roleManager;

	@Autowired
	public SynchronizeUserAction(AuthzBoss authzBoss, RoleManager roleManager) {
		this.authzBoss = authzBoss;
		this.roleManager = roleManager;
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		response.setHeader("Pragma", "No-cache");
		response.setHeader("Cache-Control", "no-cache");

		// Starts at SUCCESS, is replaced by the matching code when an exception is caught, and
		// becomes FINISH_WITH_ERROR whenever any user failed, even after an exception.
		Integer syncStatus = SyncStatus.SUCCESS.value();
		List<String> failList = new ArrayList<String>();
		JSONObject json = new JSONObject();

		try {
			Collection<User> users = getUsers();
			// A null or empty list gives NO_DATA and skips removal, so local subjects are not
			// touched when the remote side returns nothing.
			if (users != null && users.size() != 0) {
				Integer sessionId = RequestUtils.getSessionId(request);
				final Set<String> metaUserSet = new HashSet<String>();
				Integer successNum = synchronizeUsers(sessionId, users, metaUserSet, failList);

				// Any subject whose name is not in metaUserSet is removed, except the logged-in
				// one.
				clearSubjects(sessionId, metaUserSet);
				boolean removeCurrentUser = shouldRemoveCurrentUser(sessionId, metaUserSet);

				json.accumulate("successNum", successNum);
				json.accumulate("removeCurrentUser", removeCurrentUser);
			} else {
				syncStatus = SyncStatus.NO_DATA.value();
				log.info("There're no user data to be synchronized!");
			}

		} catch(ConnectionException ce) {
			syncStatus = SyncStatus.CONNECTION_FAIL.value();
			log.error("Connection error occurred in synchronization process.", ce);

		} catch(ParseResponseDataException e) {
			syncStatus = SyncStatus.PARSE_ERROR.value();
			log.error("Parse response error occurred in synchronization process.", e);

		} catch(Exception ex) {
			syncStatus = SyncStatus.UNKNOWN_FAIL.value();
			log.error("Sync user role data failured due to:", ex);
		}

		// Example: 10 users with failures for "a" and "b" give successNum 8, failedNum 2 and
		// failedUsers "a,b".
		if (failList.size() > 0) {
			syncStatus = SyncStatus.FINISH_WITH_ERROR.value();

			json.accumulate("failedNum", failList.size());
			json.accumulate("failedUsers", list2String(failList));
		}

		json.accumulate("syncStatus", syncStatus);

		response.getWriter().println(json);

		return returnSuccess(request, mapping);
	}

	private boolean shouldRemoveCurrentUser(Integer sessionId, final Set<String> metaUserSet) throws SessionException {
		boolean removeCurrentUser = false;
		AuthzSubject currentSubject = authzBoss.getCurrentSubject(sessionId);

		// clearSubjects keeps the logged-in subject even when it is absent remotely, so this flag
		// tells the client that it is no longer in the remote list.
		if (!metaUserSet.contains(currentSubject.getName())) {
			removeCurrentUser = true;
		}

		return removeCurrentUser;
	}

	private Integer synchronizeUsers(
		Integer sessionId, Collection<User> metaUsers, 
		final Set<String> metaUserSet, List<String> failList
	) {

		int successNum = 0;

		Iterator<User> it = metaUsers.iterator();

		while (it.hasNext()) {

			User user = it.next();

			try {

				// Local subjects are matched by name against the remote user id.
				AuthzSubject subject = authzBoss.findSubjectByName(sessionId, user.getId());

				if (subject == null) {
					String identity = user.getId();
					// Fall back to the id when no display name is given
					String firstName = user.getName();
					if (firstName == null || "".equals(firstName)) {
						firstName = user.getId();
					}
					String lastName = "";
					String emailAddress = getEmailAddress(user);
					String phoneNumber = getPhoneNumber(user);

					// Only newly created subjects get roles; the roles of existing subjects are
					// left as they are.
					AuthzSubject newSubject = authzBoss.createSubject(
						sessionId, identity, true, "CAM", null, emailAddress, firstName, lastName, phoneNumber, null,
						false
					);

					saveUserRoles(newSubject, user.getGroups());
				} else {
					checkAttributesForUpdate(subject, user, sessionId);
				}

				successNum++;

			} catch (Exception e) {
				// A failing id is still added to metaUserSet below, so clearSubjects does not
				// delete a user whose create or update failed.
				failList.add(user.getId());
				log.error("Error creating user." + user.getId(), e);
			}

			// collect processed user ids
			metaUserSet.add(user.getId());
		}

		return successNum;
	}

	/*
	 * Update EV user information (email and name ) if needed
	 */
	private void checkAttributesForUpdate(AuthzSubject localuser,User remoteUser,Integer sessionId) throws PermissionException, SessionException{
		// The first name is compared with the display name, or with the id when there is no
		// display name; targetName stays null when only the email differs.
		boolean update = false;
		String targetName = null;
		String displayName = remoteUser.getName();
		String name = remoteUser.getId();
		String email = this.getEmailAddress(remoteUser);
		if (displayName != null && !"".equals(displayName)) {
			if (!localuser.getFirstName().equals(displayName)) {
				targetName = displayName;
				update = true;
			}
		} else {
			if (!localuser.getFirstName().equals(name)) {
				targetName = name;
				update = true;
			}
		}
		// The email compared is the first remote address, or "" when the user has none.
		if (!email.equals(localuser.getEmailAddress())) {
			update = true;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("Check attributes, email: " + email + "; first name: " + targetName);
		}
		
		if (update) {
			authzBoss.updateSubject(sessionId,localuser,true,null,null,email,targetName,null,null,null,localuser.isHtmlEmail());
		}
	}

	@SuppressWarnings("unchecked")
	private void clearSubjects(Integer sessionId, final Set<String> metaUserSet) throws Exception {

		PageList<AuthzSubjectValue> localSubjects = authzBoss.getAllSubjects(sessionId, null, null);

		List<Integer> removedList = new ArrayList<Integer>();

		AuthzSubject currentSubject = authzBoss.getCurrentSubject(sessionId);

		for (AuthzSubjectValue sub : localSubjects) {
			// The logged-in subject is always kept, so a sync cannot delete the session's own
			// user.
			if (sub.getName().equals(currentSubject.getName())) {
				log.info("Current logon user [ " + sub.getName()
						+ "] won't be removed, although it doesn't belongs to EV groups");
				continue;
			}

			// Example: with remote ids {a,b} and local subjects a, b, c and the logged-in admin,
			// only c is removed.
			if (metaUserSet == null || !metaUserSet.contains(sub.getName())) {
				removedList.add(sub.getId());
				log.info("Add user [" + sub.getName() + "] to remove list.");
			}
		}

		if (removedList.size() > 0) {
			log.info("Synchronization removed " + removedList.size()
					+ " users from EV");

			// All stale subjects are removed in a single call.
			authzBoss.removeSubject(sessionId, removedList.toArray(new Integer[0]));
		}
	}

	@SuppressWarnings("unchecked")
	private void saveUserRoles(AuthzSubject subject, List<String> groups)
			throws PermissionException {

		List<Integer> roleList = new ArrayList<Integer>();

		if (groups != null && groups.size() > 0) {

			Iterator<String> it = groups.iterator();

			while (it.hasNext()) {

				String groupName = it.next();

				// An unknown group gives a null role name and is skipped, as is a role name with
				// no matching local role.
				String roleName = evRoles.get(groupName);
				if ( log.isDebugEnabled() )
					  log.debug("EV user roleName:" + roleName);

				if (roleName != null) {
					Role role = roleManager.findRoleByName(roleName);
					if (role != null) {
						roleList.add(role.getId());
					}
				}
			}
		}
		// Add user's roles
		if (roleList.size() > 0) {
			Integer[] roleIds = roleList.toArray(new Integer[roleList.size()]);
			// Called only when at least one role was resolved.
			roleManager.addRoles(null, subject, roleIds);
		}
	}

	/**
	 * Only the first address is used; "" is returned when there are none.
	 */
	private String getEmailAddress(User user) {
		String emailAddress = "";
		EmailAddress[] emails = user.getEmailAddresses();
		if (emails != null && emails.length > 0) {
			emailAddress = emails[0].getValue();
		}
		return emailAddress;
	}

	/**
	 * Only the first number is used; "" is returned when there are none.
	 */
	private String getPhoneNumber(User user) {
		String phoneNumber = "";
		PhoneNumber[] phones = user.getPhoneNumbers();
		if (phones != null && phones.length > 0) {
			phoneNumber = phones[0].getValue();
		}
		return phoneNumber;
	}

	private Collection<User> getUsers() throws ConnectionException,
			ParseResponseDataException {
		return userDetailServiceProvider.getSynchronizedUsers();
	}

	/**
	 * Joins with commas and no spaces, e.g. ["a","b","c"] gives "a,b,c"; an empty list gives "".
	 */
	private String list2String(final List<String> list) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i);
			buffer.append(str);
			if (i < list.size() - 1) {
				buffer.append(",");
			}
		}

		return buffer.toString();
	}
}

/*
 * Turns a validated CAS login into Spring Security user details, and creates or refreshes the
 * matching local authorization subject along the way. loadUserDetails stores the remote user and
 * its groups in the thread-bound UserSession, then calls loadUserByUsername. That method reads the
 * user back and looks up the subject by the user's id under the "CAM" auth type. It then creates
 * the subject with roles mapped from the groups, updates its name and email, or removes and
 * recreates it. The session entry is cleared when the lookup ends, so both calls must run in that
 * order on one thread.
 */
package com.ralnoro.hyperic.security;

import com.ralnoro.hyperic.security.sasserver.UserDetailServiceProvider;
import com.ralnoro.hyperic.security.sasserver.pojo.EmailAddress;
import com.ralnoro.hyperic.security.sasserver.pojo.PhoneNumber;
import com.ralnoro.hyperic.security.sasserver.pojo.User;
import com.ralnoro.metadata.remote.MdException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hyperic.hq.auth.shared.SubjectNotFoundException;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.server.session.Role;
import org.hyperic.hq.authz.shared.AuthzSubjectManager;
import org.hyperic.hq.authz.shared.PermissionException;
import org.hyperic.hq.authz.shared.RoleManager;
import org.hyperic.hq.common.ApplicationException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.security.cas.authentication.CasAssertionAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

public class SasSimpleUserDetailsService implements UserDetailsService,
        AuthenticationUserDetailsService<CasAssertionAuthenticationToken> {
    private final Log log = LogFactory.getLog(SasSimpleUserDetailsService.class.getName());

    /**
     * Maps remote group names to local role names. It is static and filled once by the initializer
     * below, and groups with no entry grant no role.
     */
    private static Map<String, String> roleMap = new HashMap<String, String>();
    private AuthzSubjectManager authzSubjectManager;
    private RoleManager roleManager;
    /**
     * Supplies the remote user and its groups. It must be set before loadUserDetails runs, because
     * that method also hands it the assertion principal.
     */
    private UserDetailServiceProvider userDetailServiceProvider;

    public void setUserDetailServiceProvider(UserDetailServiceProvider userDetailServiceProvider) {
        this.userDetailServiceProvider = userDetailServiceProvider;
    }

    static {
        roleMap.put("SAS_EV_Super_User", "Super User Role");
        roleMap.put("SAS_EV_Guest", "Guest Role");
        roleMap.put("SAS_EV_AppServer_Tier", "SAS App Tier Role");
    }

    /**
     * The overlord subject, cached on the first getCreator call and reused for every later create,
     * remove and role grant by this instance.
     */
    private AuthzSubject creator = null;

    /**
     * Spring resolves both beans for this two-parameter setter and injects them in one call.
     */
    @Autowired
    public void setAuthzSubjectManager(AuthzSubjectManager authzSubjectManager, RoleManager roleManager) {
        this.authzSubjectManager = authzSubjectManager;
        this.roleManager = roleManager;
    }

    /**
     * Gets the user object from session. The user is set to session on successful user authentication.
     *
     * @param username
     * @return
     */
    private User getUser(String username) {
        // Returns the user stored on this thread's session, or null if none was set on this
        // thread. The username argument plays no part in the result.
        return UserSession.getUser();
    }

    private void clearSession() {
        // Removes this thread's session user so it cannot carry over into a later request handled
        // by the same thread.
        UserSession.clear();
    }

    /**
     * Loads the user of a validated CAS ticket: the SAS user and its EV groups are fetched with the assertion's
     * principal and set to session, then the user is loaded by name.
     *
     * @param token the validated CAS ticket, with its assertion
     * @return the user details, with ROLE_HQ_USER when the user is authorized
     */
    public UserDetails loadUserDetails(CasAssertionAuthenticationToken token) throws UsernameNotFoundException {
        // Sets the principal on the provider before getCurrentUser and getGroupsAttached run. The
        // resulting user is parked in the thread-local session, where loadUserByUsername reads it.
        userDetailServiceProvider.setAttributePrincipal(token.getAssertion().getPrincipal());
        UserSession.setUser(userDetailServiceProvider.getGroupsAttached(userDetailServiceProvider.getCurrentUser()));
        // token.getName() is only the starting name; when a session user exists,
        // loadUserByUsername replaces it with that user's id.
        return loadUserByUsername(token.getName());
    }

    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
        log.info("Userdetailservice provider is:" + this.userDetailServiceProvider);
        // Stays empty unless a path below sets authorized, in which case the returned account is
        // enabled but has no ROLE_HQ_USER.
        ArrayList<GrantedAuthority> authorities = new ArrayList<GrantedAuthority>();
        
        try {
            boolean authorized = false;
            
            // When there is a session user, the subject is keyed by the user's id instead of the
            // name passed in, and that id also becomes the name in the returned details.
            User user = getUser(username);
            if (user != null)
                username = user.getId();
            AuthzSubject subject = null; 
            try{
                // SubjectNotFoundException is swallowed, so a missing subject leaves subject null
                // and falls through to the creation branch.
                subject = authzSubjectManager.findSubjectByAuth(username, "CAM");
            }catch (SubjectNotFoundException e){    
                log.info("User [" + username + "] does not exist in EVM local database.");
            }
            
            // if this user doesn't exist, then create new user if she has groups
            if (subject == null) {
                // A new subject is created only for a session user with at least one group. With
                // no groups, or no session user, nothing is written and the user stays
                // unauthorized.
                List<String> userGroups = user != null ? user.getGroups() : null;
                if (userGroups != null && userGroups.size() > 0) {
                    createUserAndRoles(user);
                    authorized = true;
                }
            } else if (subject.getActive()) {
                // user is in db with a role other than the resource creator role
                if (hasAuthorizedRole(subject)) {
                    // do an update if needed
                    checkAttributesForUpdate(user, subject);
                    // Holding any role other than RESOURCE_CREATOR_ROLE counts as authorized, and
                    // the name and email are first brought in line with the session user.
                    authorized = true;
                } else {
                    // remove user and re-create from WIP
                    authzSubjectManager.removeSubject(getCreator(), subject.getId());
                    // A subject with no role other than RESOURCE_CREATOR_ROLE is deleted by the
                    // overlord and rebuilt from the session user, so its roles come from the
                    // current groups.
                    createUserAndRoles(user);
                    authorized = true;
                }
            }

            // Stays false for an inactive subject, or for a missing subject with no groups, and
            // the details then carry no authorities.
            if (authorized) {
                // Local GrantedAuthority with a fixed authority string; it is used only for the
                // single grant below.
                final class SASSimpleGrantedAuthority implements GrantedAuthority {
                    private static final long serialVersionUID = 1L;
                    String authority = null;

                    // --Constructor------------------------

                    SASSimpleGrantedAuthority(String authority) {
                        this.authority = authority;
                    }

                    // --GrantedAuthority------------------------

                    public String getAuthority() {
                        return authority;
                    }
                }

                // Every authorized path grants exactly this one authority. The mapped local roles
                // are not turned into authorities here.
                authorities.add(new SASSimpleGrantedAuthority("ROLE_HQ_USER"));
                log.info("Logged in as [" + username + "]");
            }
        } catch (Exception e) {
            // Any failure in lookup, creation, update or role assignment is only logged. The grant
            // is the last step of the try block, so a failure before it returns details with no
            // authorities.
            log.error(e);
        } finally {
            // Runs on every path, so a session user set by loadUserDetails serves exactly one
            // lookup.
            clearSession();
        }
        // The password is empty and all four account flags are true, so access depends only on the
        // authorities list.
        return new org.springframework.security.core.userdetails.User(username, "", true, true, true, true, authorities);
    }

    private boolean hasAuthorizedRole(AuthzSubject subject) {
        boolean hasRole = false;
        Collection<Role> coll = subject.getRoles();
        for (Role role : coll) {
            // Returns true at the first role whose name differs from RESOURCE_CREATOR_ROLE, and
            // false for an empty collection. For example, roles RESOURCE_CREATOR_ROLE and Guest
            // Role give true.
            if (!role.getName().equals("RESOURCE_CREATOR_ROLE")) {
                hasRole = true;
                break;
            }
        }
        return hasRole;
    }

    private void checkAttributesForUpdate(User user, AuthzSubject subject) throws RemoteException, MdException,
            PermissionException {
        boolean update = false;
        String targetName = null;
        String displayName = user.getName();

        String name = user.getName();
        String email = getEmailAddress(user);

        // targetName is set only when the user's name differs from the stored first name, and
        // stays null when they match.
        if (displayName != null && !"".equals(displayName)) {
            if (!subject.getFirstName().equals(displayName)) {
                targetName = displayName;
                update = true;
            }
        } else {
            if (!subject.getFirstName().equals(user.getName())) {
                targetName = name;
                update = true;
            }
        }

        // An email difference alone also triggers the update. The email is the first listed
        // address, or an empty string when the user has none.
        if (!email.equals(subject.getEmailAddress())) {
            update = true;
        }

        if (log.isDebugEnabled())
            log.debug("Check attributes, email: " + email + "; first name: " + targetName);

        if (update) {
            //conditional check for updating user
                AuthzSubject overlord = authzSubjectManager.getOverlordPojo();  
                // The email and targetName go in one call through the overlord, and the subject's
                // HTML email flag is passed through unchanged.
                authzSubjectManager.updateSubject(overlord
                        , subject, true, null, null, email, targetName, null, null, null, subject.isHtmlEmail());
        }
    }

    private AuthzSubject getCreator() throws SubjectNotFoundException {
        // The overlord is fetched on first use and kept for the life of this instance.
        if (creator == null) {
            // Use overlord as the creator
            creator = authzSubjectManager.getOverlordPojo();
        }
        return creator;
    }

    private void createUserAndRoles(User user) throws RemoteException, MdException, PermissionException,
            ApplicationException {
        // Only the getters of this temporary subject are read, to supply the field values for
        // createSubject.
        AuthzSubject sub = getTempSubject(user);

        // The subject is created with the user id as its name under auth type "CAM", and roles are
        // then granted to the subject that is returned.
        AuthzSubject subject = authzSubjectManager.createSubject(getCreator(), user.getId(), true, "CAM",
                sub.getDepartment(), sub.getEmailAddress(), sub.getFirstName(), sub.getLastName(), sub.getPhoneNumber(),
                sub.getSMSAddress(), false);
        addUserRoles(user.getGroups(), subject);
    }

    private void addUserRoles(List<String> groups, AuthzSubject subject) throws PermissionException,
            SubjectNotFoundException {
        List<Integer> roleList = new ArrayList<Integer>();
        // Groups with no roleMap entry, or whose role name is not found locally, are skipped. For
        // example, one mapped group plus one unmapped group gives a single role id.
        for (String groupName : groups) {
            String roleName = roleMap.get(groupName);
            if (roleName != null) {
                Role role = roleManager.findRoleByName(roleName);
                if (role != null)
                    roleList.add(role.getId());
            }
        }
        // addRoles is skipped when no group mapped, which leaves the subject without roles.
        // hasAuthorizedRole then reports false on a later login, and the subject is rebuilt.
        if (roleList.size() > 0) {
            Integer[] roleIds = roleList.toArray(new Integer[roleList.size()]);
            roleManager.addRoles(getCreator(), subject, roleIds);
        }
    }

    private String getEmailAddress(User user) throws MdException, RemoteException {
        // Only the first address is used. A null or empty array gives an empty string, never null,
        // which the equals call in checkAttributesForUpdate depends on.
        String emailAddress = "";
        EmailAddress[] emails = user.getEmailAddresses();
        if (emails != null && emails.length > 0) {
            emailAddress = emails[0].getValue();
        }
        return emailAddress;
    }

    private String getPhoneNumber(User user) throws MdException, RemoteException {
        // Same rule as the email lookup: first number only, or an empty string.
        String phoneNumber = "";
        PhoneNumber[] phones = user.getPhoneNumbers();
        if (phones != null && phones.length > 0) {
            phoneNumber = phones[0].getValue();
        }
        return phoneNumber;
    }

    private AuthzSubject getTempSubject(User user) throws RemoteException, MdException {
        String firstName = user.getName();
        if (firstName == null || "".equals(firstName)) {
            firstName = user.getName();
        }
        // No last name is available, so lastName is set to "".
        String lastName = "";
        String emailAddress = getEmailAddress(user);
        String phoneNumber = getPhoneNumber(user);
        // The department is empty, and the user id is the subject name.
        return new AuthzSubject(true, "CAM", "", emailAddress, false, firstName, lastName, user.getId(),
                phoneNumber, null, false);
    }
}

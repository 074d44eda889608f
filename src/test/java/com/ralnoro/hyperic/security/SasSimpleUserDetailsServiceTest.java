/*
 * Exercises the user details service behind the CAS logon, wired through CasLogon.provisionInto,
 * against an InMemoryHQ that is rebuilt before each test. A logon by a user in an EV group creates
 * or refreshes an HQ subject under the CAM authentication type and grants ROLE_HQ_USER. A user in
 * no EV group, an inactive subject, or an unreachable identity service gets no new subject and no
 * HQ role. One CasLogon serves the whole class and is stopped once at the end.
 */
package com.ralnoro.hyperic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

import org.hyperic.hq.auth.shared.SubjectNotFoundException;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.authz.server.session.Role;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;

import com.ralnoro.hyperic.security.sasserver.SASIdentityServiceProvider;
import com.ralnoro.standin.CasLogon;
import com.ralnoro.standin.hq.InMemoryHQ;

public class SasSimpleUserDetailsServiceTest {

	/**
	 * Started once for the class and reused by every test; each test provisions it into a new HQ.
	 */
	private static CasLogon cas;

	private InMemoryHQ hq;

	/**
	 * Returned by provisionInto, so a test can point it at a different identity services URL.
	 */
	private SASIdentityServiceProvider identityServices;

	@BeforeClass
	public static void startStandIn() throws Exception {
		cas = new CasLogon();
	}

	@AfterClass
	public static void stopStandIn() {
		cas.stop();
	}

	/** Wires the user details service into the CAS provider, over a fresh HQ, as the web app does. */
	@Before
	public void wire() {
		hq = new InMemoryHQ();
		identityServices = cas.provisionInto(hq);
	}

	private static boolean isHqUser(Authentication authentication) {
		// A logon counts as authorized for HQ only when ROLE_HQ_USER is among the token's
		// authorities.
		return AuthorityUtils.authorityListToSet(authentication.getAuthorities()).contains("ROLE_HQ_USER");
	}

	private static Set<String> roleNames(AuthzSubject subject) {
		// A TreeSet sorts the names, so the comparisons do not depend on the order in which the
		// subject lists its roles.
		Set<String> names = new TreeSet<String>();
		for (Role role : subject.getRoles()) {
			names.add(role.getName());
		}
		return names;
	}

	private AuthzSubject createSubject(String name, boolean active, String roleName) throws Exception {
		// The overlord creates the subject with an old email and name, so a later logon shows
		// whether the service overwrote them.
		AuthzSubject subject = hq.createSubject(hq.getOverlordPojo(), name, active, "CAM", "", "old@example.com",
				"Old Name", "", "", null, false);
		// A null role name leaves the subject with no role at all, which the recreate test needs.
		if (roleName != null) {
			hq.addRoles(hq.getOverlordPojo(), subject, new Integer[] { hq.findRoleByName(roleName).getId() });
		}
		return subject;
	}

	@Test
	public void evGroupUserIsProvisionedOnLogonAndUpdatedOnTheNext() throws Exception {
		assertTrue(isHqUser(cas.logOn("jdoe", "Secret1")));
		// The thread's UserSession holds no user once the logon has finished.
		assertNull("user session cleared after logon", UserSession.getUser());

		AuthzSubject subject = hq.findSubjectByAuth("jdoe", "CAM");
		assertEquals("Jane Doe", subject.getFirstName());
		assertEquals("jdoe@example.com", subject.getEmailAddress());
		assertEquals("555-0101", subject.getPhoneNumber());
		// Each EV group maps to an HQ role, so jdoe's two groups give two roles.
		assertEquals(new TreeSet<String>(Arrays.asList("Guest Role", "Super User Role")), roleNames(subject));

		// the HQ copy differs from Identity Services now
		hq.updateSubject(hq.getOverlordPojo(), subject, null, null, null, "old@example.com", "Old Name", null, null,
				null, null);
		assertTrue(isHqUser(cas.logOn("jdoe", "Secret1")));

		AuthzSubject updated = hq.findSubjectByAuth("jdoe", "CAM");
		// The id is unchanged, so the existing subject was updated in place rather than recreated.
		assertEquals(subject.getId(), updated.getId());
		assertEquals("Jane Doe", updated.getFirstName());
		assertEquals("jdoe@example.com", updated.getEmailAddress());
	}

	@Test(expected = SubjectNotFoundException.class)
	public void userInNoEvGroupGetsNeitherSubjectNorHqRole() throws Exception {
		assertFalse(isHqUser(cas.logOn("nogroup", "Secret3")));

		// No subject was created, so this lookup throws the expected SubjectNotFoundException.
		hq.findSubjectByAuth("nogroup", "CAM");
	}

	@Test
	public void subjectWithoutAuthorizedRoleIsRecreatedWithTheMappedRoles() throws Exception {
		AuthzSubject old = createSubject("asmith", true, null);

		assertTrue(isHqUser(cas.logOn("asmith", "Secret2")));

		AuthzSubject subject = hq.findSubjectByAuth("asmith", "CAM");
		// A subject without an authorized role is replaced: the new subject's id differs from the
		// old one's.
		assertNotEquals(old.getId(), subject.getId());
		assertEquals("Alan Smith", subject.getFirstName());
		// asmith's single group maps to exactly one role.
		assertEquals(Collections.singleton("SAS App Tier Role"), roleNames(subject));
	}

	@Test
	public void inactiveSubjectIsNotAuthorizedNorChanged() throws Exception {
		createSubject("jdoe", false, "Guest Role");

		// An inactive subject blocks the HQ role and keeps its old name, so the logon left it
		// unchanged.
		assertFalse(isHqUser(cas.logOn("jdoe", "Secret1")));
		assertEquals("Old Name", hq.findSubjectByAuth("jdoe", "CAM").getFirstName());
	}

	@Test(expected = SubjectNotFoundException.class)
	public void identityServicesDownGivesNeitherSubjectNorHqRole() throws Exception {
		// Binding to port 0 picks a free port. Closing it at once leaves a port number on which
		// connections are refused.
		ServerSocket socket = new ServerSocket(0);
		final int closedPort = socket.getLocalPort();
		socket.close();
		// The metadata lookup now points at the closed port, so the identity services call cannot
		// connect.
		identityServices.setMetadataAccessInterface(() -> "http://localhost:" + closedPort + "/SASIdentityServices");

		assertFalse(isHqUser(cas.logOn("jdoe", "Secret1")));
		assertNull(UserSession.getUser());
		// The failed logon left no subject behind, so this lookup throws the expected exception.
		hq.findSubjectByAuth("jdoe", "CAM");
	}
}

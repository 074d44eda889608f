/*
 * End-to-end tests of SynchronizeUserAction, which syncs HQ subjects with the SAS users of the EV
 * groups and replies in JSON. Each test follows the same order: wire() gives a fresh in-memory HQ,
 * the test seeds subjects as the overlord, then logs a user on and runs the action. The user must
 * be logged on first, because logOn stores the HQ session in the request, and both the action and
 * subject() use it. Identity Services is found through MetadataAccessor, or through a lambda that
 * gives a URL to a local HTTP server or to a closed port. The assertions check the reply's counts
 * and status, and which subjects remain.
 */
package com.ralnoro.hyperic.security.ui.action.admin.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.hyperic.hq.authz.server.session.AuthzSubject;
import org.hyperic.hq.ui.util.RequestUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.hyperic.security.MetadataAccessInterface;
import com.ralnoro.hyperic.security.sasserver.MetadataAccessor;
import com.ralnoro.hyperic.security.sasserver.SASIdentityServiceProvider;
import com.ralnoro.standin.CasLogon;
import com.ralnoro.standin.hq.InMemoryHQ;
import com.sun.net.httpserver.HttpServer;

public class SynchronizeUserActionTest {

	/**
	 * Started once for the class and stopped after all tests, so every test logs on against the
	 * same CAS server.
	 */
	private static CasLogon cas;

	private InMemoryHQ hq;

	/**
	 * A new request for each test, because JUnit creates a new instance per test method. logOn
	 * puts the HQ session into it.
	 */
	private final MockHttpServletRequest request = new MockHttpServletRequest();

	@BeforeClass
	public static void startStandIn() throws Exception {
		cas = new CasLogon();
	}

	@AfterClass
	public static void stopStandIn() {
		cas.stop();
	}

	/** A fresh HQ, with the CAS provider provisioning into it as the web app wires it. */
	@Before
	public void wire() {
		hq = new InMemoryHQ();
		// The CAS server is shared, but provisionInto replaces the provider's user-details hook,
		// so logons always provision into this test's HQ.
		cas.provisionInto(hq);
	}

	@After
	public void clearContext() {
		// Clears the thread's security context so that one test's token does not carry into the
		// next test run on the same thread.
		SecurityContextHolder.clearContext();
	}

	/** Logs the user on as the web app does: the token in the security context, the HQ session in the HTTP session. */
	private void logOn(String username, String password) {
		Authentication token = cas.logOn(username, password);
		SecurityContextHolder.getContext().setAuthentication(token);
		hq.onAuthentication(token, request, new MockHttpServletResponse());
	}

	private AuthzSubject createSubject(String name, String roleName) throws Exception {
		// Seeds the subject with a fixed old name and email, so a test can tell whether the sync
		// overwrote them.
		AuthzSubject subject = hq.createSubject(hq.getOverlordPojo(), name, true, "CAM", "", "old@example.com",
				"Old Name", "", "", null, false);
		hq.addRoles(hq.getOverlordPojo(), subject, new Integer[] { hq.findRoleByName(roleName).getId() });
		return subject;
	}

	/** Runs the action with Identity Services found through the given metadata access; returns the JSON reply. */
	private JSONObject synchronize(MetadataAccessInterface metadata) throws Exception {
		SASIdentityServiceProvider identityServices = new SASIdentityServiceProvider();
		identityServices.setMetadataAccessInterface(metadata);
		// The in-memory HQ is passed for both constructor parameters.
		SynchronizeUserAction action = new SynchronizeUserAction(hq, hq);
		action.setUserDetailServiceProvider(identityServices);
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		MockHttpServletResponse response = new MockHttpServletResponse();

		// A null forward means the action wrote its reply to the response itself.
		assertNull(action.execute(mapping, null, request, response));
		return new JSONObject(response.getContentAsString().trim());
	}

	private AuthzSubject subject(String name) throws Exception {
		// Looks the subject up in the caller's HQ session; it gives null when the subject is gone,
		// as checked for "leaver".
		return hq.findSubjectByName(RequestUtils.getSessionId(request), name);
	}

	@Test
	public void evUsersAreCreatedOrUpdatedAndOthersRemoved() throws Exception {
		AuthzSubject jdoe = createSubject("jdoe", "Guest Role");
		createSubject("leaver", "Guest Role");
		logOn("sasadm", "Admin123");

		JSONObject reply = synchronize(new MetadataAccessor());

		assertEquals(3, reply.getInt("successNum"));
		assertFalse(reply.getBoolean("removeCurrentUser"));
		assertEquals(SyncStatus.SUCCESS.value().intValue(), reply.getInt("syncStatus"));
		// When nothing fails, the reply omits failedNum instead of setting it to zero.
		assertFalse(reply.has("failedNum"));

		AuthzSubject asmith = subject("asmith");
		assertEquals("CAM", asmith.getAuthDsn());
		assertEquals("Alan Smith", asmith.getFirstName());
		assertEquals("asmith@example.com", asmith.getEmailAddress());
		assertEquals("555-0102", asmith.getPhoneNumber());
		assertEquals(1, asmith.getRoles().size());
		assertEquals("SAS App Tier Role", asmith.getRoles().iterator().next().getName());

		// The same id shows that jdoe was updated in place, not deleted and recreated. Its seeded
		// "Old Name" and old email are now replaced by SAS values.
		assertEquals(jdoe.getId(), subject("jdoe").getId());
		assertEquals("Jane Doe", subject("jdoe").getFirstName());
		assertEquals("jdoe@example.com", subject("jdoe").getEmailAddress());
		// The seeded "leaver", who is not among the EV users, is removed, while the caller and the
		// overlord are kept.
		assertNull(subject("leaver"));
		assertNotNull(subject("sasadm"));
		assertNotNull(subject(InMemoryHQ.OVERLORD_NAME));
	}

	@Test
	public void callerOutsideTheEvGroupsIsKeptAndToldSo() throws Exception {
		createSubject("nogroup", "Super User Role");
		logOn("nogroup", "Secret3");

		JSONObject reply = synchronize(new MetadataAccessor());

		// The reply flags the caller as outside the EV groups, yet the subject still exists
		// afterwards.
		assertTrue(reply.getBoolean("removeCurrentUser"));
		assertEquals(SyncStatus.SUCCESS.value().intValue(), reply.getInt("syncStatus"));
		assertNotNull(subject("nogroup"));
	}

	@Test
	public void noEvUsersGivesNoDataAndChangesNothing() throws Exception {
		createSubject("leaver", "Guest Role");
		logOn("sasadm", "Admin123");
		// Port 0 lets the system pick a free port. The handler answers every path with an empty
		// items list.
		HttpServer identityServices = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		identityServices.createContext("/", exchange -> {
			byte[] body = "{\"items\":[]}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		identityServices.start();
		try {
			// MetadataAccessInterface is used here as a lambda that gives the Identity Services
			// URL.
			JSONObject reply = synchronize(() -> "http://localhost:" + identityServices.getAddress().getPort()
					+ "/SASIdentityServices");

			// An empty user list gives NO_DATA, with no successNum. "leaver" survives, so an empty
			// answer does not delete every subject.
			assertEquals(SyncStatus.NO_DATA.value().intValue(), reply.getInt("syncStatus"));
			assertFalse(reply.has("successNum"));
			assertNotNull(subject("leaver"));
		} finally {
			// Stopping the server in finally frees the port even when an assertion fails.
			identityServices.stop(0);
		}
	}

	@Test
	public void identityServicesDownGivesConnectionFail() throws Exception {
		createSubject("leaver", "Guest Role");
		logOn("sasadm", "Admin123");
		// Binds a free port and closes it right away, so a connection there is expected to be
		// refused.
		ServerSocket socket = new ServerSocket(0);
		final int closedPort = socket.getLocalPort();
		socket.close();

		JSONObject reply = synchronize(() -> "http://localhost:" + closedPort + "/SASIdentityServices");

		assertEquals(SyncStatus.CONNECTION_FAIL.value().intValue(), reply.getInt("syncStatus"));
		// A connection failure must leave the existing subjects unchanged.
		assertNotNull(subject("leaver"));
	}
}

/*
 * Checks SASIdentityServiceProvider against the identity services reached through CasLogon. It
 * covers looking up the current user from a CAS principal and listing the EV groups a user
 * reaches, including through nested groups. It also covers listing every member of the EV groups
 * with their groups attached. Each call needs a metadata accessor for the service URL. The listing
 * tests first place an admin logon in SecurityContextHolder, which is cleared after each test. A
 * closed port gives ConnectionException, and a reply that is not JSON gives
 * ParseResponseDataException.
 */
package com.ralnoro.hyperic.security.sasserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.security.core.context.SecurityContextHolder;

import com.ralnoro.hyperic.security.ConnectionException;
import com.ralnoro.hyperic.security.ParseResponseDataException;
import com.ralnoro.hyperic.security.sasserver.pojo.User;
import com.ralnoro.standin.CasLogon;
import com.sun.net.httpserver.HttpServer;

public class SASIdentityServiceProviderTest {

	private static CasLogon cas;

	/**
	 * JUnit builds a new test instance for each test method, so each test gets a fresh provider,
	 * while the CasLogon is shared.
	 */
	private final SASIdentityServiceProvider provider = new SASIdentityServiceProvider();

	@BeforeClass
	public static void startStandIn() throws Exception {
		cas = new CasLogon();
	}

	@AfterClass
	public static void stopStandIn() {
		cas.stop();
	}

	@After
	public void clearContext() {
		// Clears the authentication that the listing tests put in the thread-local context, so it
		// does not carry over into the next test.
		SecurityContextHolder.clearContext();
	}

	/**
	 * The current user comes from the CAS principal of a fresh logon, and the accessor supplies
	 * the service URL.
	 */
	private User logOn(String username, String password) {
		provider.setMetadataAccessInterface(new MetadataAccessor());
		provider.setAttributePrincipal(cas.logOn(username, password).getAssertion().getPrincipal());
		return provider.getCurrentUser();
	}

	@Test
	public void currentUserComesWithTheEvGroupsReachedThroughNestedGroups() {
		User user = logOn("jdoe", "Secret1");

		assertEquals("jdoe", user.getId());
		assertEquals("Jane Doe", user.getName());
		assertEquals("jdoe@example.com", user.getEmailAddresses()[0].getValue());
		assertEquals("555-0101", user.getPhoneNumbers()[0].getValue());
		// Here Guest comes before Super_User, while getSynchronizedUsers lists jdoe's groups the
		// other way round, so each assertion fixes its own order.
		assertEquals(Arrays.asList("SAS_EV_Guest", "SAS_EV_Super_User"), provider.getGroupsAttached(user).getGroups());
	}

	@Test
	public void userInNoEvGroupKeepsNoGroups() {
		User user = logOn("nogroup", "Secret3");

		assertEquals("No Group", user.getName());
		// A user in no EV group gets null groups, not an empty list.
		assertNull(provider.getGroupsAttached(user).getGroups());
	}

	@Test
	public void synchronizedUsersAreTheMembersOfTheEvGroupsTaggedWithTheirGroups() throws Exception {
		SecurityContextHolder.getContext().setAuthentication(cas.logOn("sasadm", "Admin123"));
		provider.setMetadataAccessInterface(new MetadataAccessor());

		// Users are keyed by id in a TreeMap, so the comparison ignores the order in which users
		// are returned; the order within each group list still counts.
		Map<String, Object> groupsByUser = new TreeMap<String, Object>();
		for (User user : provider.getSynchronizedUsers()) {
			groupsByUser.put(user.getId(), user.getGroups());
		}

		Map<String, Object> expected = new TreeMap<String, Object>();
		expected.put("asmith", Arrays.asList("SAS_EV_AppServer_Tier"));
		expected.put("jdoe", Arrays.asList("SAS_EV_Super_User", "SAS_EV_Guest"));
		// The admin who logged on belongs to an EV group and so appears in the listing too.
		expected.put("sasadm", Arrays.asList("SAS_EV_Super_User"));
		assertEquals(expected, groupsByUser);
	}

	@Test(expected = ConnectionException.class)
	public void unreachableIdentityServerGivesConnectionException() throws Exception {
		SecurityContextHolder.getContext().setAuthentication(cas.logOn("sasadm", "Admin123"));
		// Binding to port 0 picks a free port, and closing it at once means the connection is
		// refused, so the provider reports ConnectionException.
		ServerSocket socket = new ServerSocket(0);
		final int closedPort = socket.getLocalPort();
		socket.close();
		provider.setMetadataAccessInterface(() -> "http://localhost:" + closedPort + "/SASIdentityServices");

		provider.getSynchronizedUsers();
	}

	@Test(expected = ParseResponseDataException.class)
	public void bodyThatIsNoJsonGivesParseResponseDataException() throws Exception {
		SecurityContextHolder.getContext().setAuthentication(cas.logOn("sasadm", "Admin123"));
		// A local server on a free port answers every path with status 200 and an HTML page. The
		// request therefore succeeds, but the body cannot be parsed as JSON.
		HttpServer page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		page.createContext("/", exchange -> {
			byte[] body = "<html><body>Sign in</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		// The server is stopped in the finally block, so it does not outlive the test when the
		// expected exception is thrown.
		try {
			provider.setMetadataAccessInterface(() -> "http://localhost:" + page.getAddress().getPort()
					+ "/SASIdentityServices");

			provider.getSynchronizedUsers();
		} finally {
			page.stop(0);
		}
	}
}

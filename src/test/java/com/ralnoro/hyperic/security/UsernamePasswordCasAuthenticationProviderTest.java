/*
 * Checks the provider that turns a user name and password into a CAS logon, driven through a
 * CasLogon created and stopped around each test. A right password gives an authenticated
 * RevokableCasAuthenticationToken whose principal can get proxy tickets that the CAS server
 * validates. The stateless setting revokes the logon, so afterwards no proxy ticket is issued. A
 * wrong password and an unreachable server fail with different Spring Security exceptions. Tokens
 * the provider does not handle make it return null.
 */
package com.ralnoro.hyperic.security;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.cas.web.CasAuthenticationFilter;

import com.ralnoro.standin.CasLogon;
import com.ralnoro.svcs.security.authentication.web.RevokableCasAuthenticationToken;

public class UsernamePasswordCasAuthenticationProviderTest {

	/**
	 * The service for which a proxy ticket is requested and then validated; both calls must use
	 * the same value for validation to succeed.
	 */
	private static final String TARGET = "http://localhost:8081/SASIdentityServices/rest/";

	private CasLogon cas;

	@Before
	public void setUp() throws Exception {
		cas = new CasLogon();
	}

	@After
	public void tearDown() {
		cas.stop();
	}

	@Test
	public void rightPasswordGivesTokenWithUserDetailsAuthoritiesAndProxyTickets() {
		RevokableCasAuthenticationToken token = cas.logOn("jdoe", "Secret1");
		assertTrue(token.isAuthenticated());
		assertEquals("jdoe", token.getName());
		assertEquals("ROLE_USER", token.getAuthorities().iterator().next().getAuthority());
		String proxyTicket = token.getAssertion().getPrincipal().getProxyTicketFor(TARGET);
		// Validating the proxy ticket for the same service returns the logged-on user's name,
		// which shows the ticket is genuine.
		assertEquals("jdoe", cas.getStandIn().getCas().validateForService(proxyTicket, TARGET));
	}

	@Test
	public void statelessRevokesTheCasLogon() {
		cas.getProvider().setStateless(true);
		RevokableCasAuthenticationToken token = cas.logOn("jdoe", "Secret1");
		assertTrue(token.isAuthenticated());
		assertNull("proxy ticket after the logon was revoked", token.getAssertion().getPrincipal()
				.getProxyTicketFor(TARGET));
	}

	@Test(expected = BadCredentialsException.class)
	public void wrongPasswordIsRefused() {
		cas.logOn("jdoe", "wrong");
	}

	/**
	 * Stopping the server side first turns the logon into a connection failure. That failure is
	 * reported as a service error, not as bad credentials.
	 */
	@Test(expected = AuthenticationServiceException.class)
	public void unreachableCasFailsAsAServiceError() {
		cas.getStandIn().stop();
		cas.logOn("jdoe", "Secret1");
	}

	@Test
	public void tokensOtherThanUserNameAndPasswordAreLeftToOthers() {
		// A token carrying the stateful CAS identifier and a service ticket belongs to the CAS
		// filter's own flow, so this provider returns null and leaves it to other providers. A
		// token type the provider does not support gets null too.
		assertNull(cas.getProvider().authenticate(
				new UsernamePasswordAuthenticationToken(CasAuthenticationFilter.CAS_STATEFUL_IDENTIFIER, "ST-1")));
		assertNull(cas.getProvider().authenticate(new TestingAuthenticationToken("jdoe", "Secret1")));
	}
}

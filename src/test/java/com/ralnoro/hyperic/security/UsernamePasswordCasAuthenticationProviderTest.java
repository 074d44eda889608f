package com.ralnoro.hyperic.security;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralnoro.standin.CasLogon;
import com.ralnoro.svcs.security.authentication.web.RevokableCasAuthenticationToken;

public class UsernamePasswordCasAuthenticationProviderTest {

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
		String pt = token.getAssertion().getPrincipal().getProxyTicketFor("http://localhost/x");
		assertNotNull(pt);
		assertEquals("jdoe", cas.getStandIn().getCas().validateForService(pt, "http://localhost/x"));
	}
}

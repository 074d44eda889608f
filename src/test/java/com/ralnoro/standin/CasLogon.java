package com.ralnoro.standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;

import org.jasig.cas.client.proxy.ProxyGrantingTicketStorage;
import org.jasig.cas.client.proxy.ProxyGrantingTicketStorageImpl;
import org.jasig.cas.client.validation.Cas20ServiceTicketValidator;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.cas.authentication.CasAssertionAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.security.core.userdetails.AuthenticationUserDetailsService;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetailsByNameServiceWrapper;

import com.ralnoro.hyperic.security.SasSimpleUserDetailsService;
import com.ralnoro.hyperic.security.UsernamePasswordCasAuthenticationProvider;
import com.ralnoro.hyperic.security.sasserver.MetadataAccessor;
import com.ralnoro.hyperic.security.sasserver.SASIdentityServiceProvider;
import com.ralnoro.standin.hq.InMemoryHQ;
import com.ralnoro.svcs.security.authentication.web.RevokableCasAuthenticationToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Test support: the stand-in server on a free port, a proxy receptor for the pgtUrl call-back, and the user-name/password
 * CAS provider wired to both the way the web app wires it. By default the user details grant ROLE_USER.
 */
public class CasLogon {

	/** The service the provider acquires and validates service tickets for. */
	public static final String SERVICE_URL = "http://localhost:8080/j_spring_cas_security_check";

	private final StandInServer standIn;

	private final HttpServer receptor;

	/**
	 * Filled by the receptor and read by the validator; both must share it, or the principal gets
	 * no proxy-granting ticket.
	 */
	private final ProxyGrantingTicketStorage storage = new ProxyGrantingTicketStorageImpl();

	private final UsernamePasswordCasAuthenticationProvider provider = new UsernamePasswordCasAuthenticationProvider();

	public CasLogon() throws Exception {
		// Port 0 takes a free port, read back through getPort.
		standIn = StandInServer.start("localhost", 0);
		// The metadata stand-in's Identity Services connection points at this port.
		System.setProperty("standin.port", String.valueOf(standIn.getPort()));
		receptor = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		receptor.createContext("/proxyCallback", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				Map<String, String> query = CasServer.parse(exchange.getRequestURI().getRawQuery());
				// Only a call carrying both values is stored; any other call still gets an empty
				// 200.
				if (query.get("pgtIou") != null && query.get("pgtId") != null) {
					storage.save(query.get("pgtIou"), query.get("pgtId"));
				}
				CasServer.send(exchange, 200, "text/plain", "");
				exchange.close();
			}
		});
		receptor.start();
		Cas20ServiceTicketValidator validator = new Cas20ServiceTicketValidator(getCasUrl());
		validator.setProxyCallbackUrl("http://localhost:" + receptor.getAddress().getPort() + "/proxyCallback");
		validator.setProxyGrantingTicketStorage(storage);
		provider.setCasUrl(getCasUrl());
		provider.setServiceUrl(SERVICE_URL);
		// Spring's CAS provider uses the key to tell the tokens it made from others.
		provider.setKey("casLogon");
		provider.setTicketValidator(validator);
		// Default hook: every validated user gets ROLE_USER and an empty password.
		provider.setAuthenticationUserDetailsService(new UserDetailsByNameServiceWrapper<CasAssertionAuthenticationToken>(
				username -> new User(username, "", AuthorityUtils.createAuthorityList("ROLE_USER"))));
		// Comes after all setters, since it checks the required properties are set.
		provider.afterPropertiesSet();
	}

	/** @return the CAS URL of the stand-in, http://localhost:port/SASLogon. */
	public String getCasUrl() {
		return "http://localhost:" + standIn.getPort() + "/SASLogon";
	}

	/** @return the running stand-in server. */
	public StandInServer getStandIn() {
		return standIn;
	}

	/** @return the wired provider (stateless false unless set). */
	public UsernamePasswordCasAuthenticationProvider getProvider() {
		return provider;
	}

	/** Replaces the user-details hook the provider loads the user with, after the ticket is validated. */
	public void setAuthenticationUserDetailsService(
			AuthenticationUserDetailsService<CasAssertionAuthenticationToken> authenticationUserDetailsService) {
		provider.setAuthenticationUserDetailsService(authenticationUserDetailsService);
	}

	/**
	 * Wires the provisioning join as the web app does: the SAS user details service, over the given HQ, becomes the
	 * provider's user-details hook.
	 *
	 * @return the Identity Services provider the hook fetches the SAS user with.
	 */
	public SASIdentityServiceProvider provisionInto(InMemoryHQ hq) {
		SASIdentityServiceProvider identityServices = new SASIdentityServiceProvider();
		identityServices.setMetadataAccessInterface(new MetadataAccessor());
		SasSimpleUserDetailsService service = new SasSimpleUserDetailsService();
		service.setAuthzSubjectManager(hq, hq);
		service.setUserDetailServiceProvider(identityServices);
		// Replaces the ROLE_USER default for every later logOn on this instance.
		setAuthenticationUserDetailsService(service);
		return identityServices;
	}

	/**
	 * Logs a user on through the provider.
	 *
	 * @return the token; its assertion's principal gives proxy tickets (getProxyTicketFor).
	 */
	public RevokableCasAuthenticationToken logOn(String username, String password) {
		// The cast expects the provider's token type; a null from authenticate passes through as
		// null.
		return (RevokableCasAuthenticationToken) provider.authenticate(new UsernamePasswordAuthenticationToken(username,
				password));
	}

	/** Stops the receptor and the stand-in server, and clears the port setting. */
	public void stop() {
		System.clearProperty("standin.port");
		receptor.stop(0);
		standIn.stop();
	}
}

package com.ralnoro.svcs.config.client;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApplicationRegistrationTest {

	@Test
	public void urlWithoutContextIsTheRoot() {
		ApplicationRegistration r = new ApplicationRegistration();
		r.setProtocol("http");
		r.setHost("apps.example.com");
		r.setPort(8080);
		// With no context set the URL ends in a slash, the root path.
		assertEquals("http://apps.example.com:8080/", r.getUrl());
	}
}

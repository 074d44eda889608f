/*
 * Checks that a registration with protocol, host and port but no context builds a URL that keeps
 * the non-default port and ends in a bare slash.
 */
package com.ralnoro.framework.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApplicationRegistrationTest {

	@Test
	public void aRegistrationWithoutAContextHasTheRootPath() {
		ApplicationRegistration registration = new ApplicationRegistration();
		registration.setProtocol("http");
		registration.setHost("reports.example.com");
		registration.setPort(8443);
		assertEquals("http://reports.example.com:8443/", registration.getUrl());
	}
}

/*
 * Checks where MetadataAccessor gets the identity services URL from. With the standin.port system
 * property set, it builds a localhost URL on that port. With settings read from a sas.properties
 * resource whose password is wrong, it gives null. The context class loader and the property are
 * restored after each test, so later tests see the usual setup.
 */
package com.ralnoro.hyperic.security.sasserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

public class MetadataAccessorTest {

	private final ClassLoader original = Thread.currentThread().getContextClassLoader();

	@After
	public void restore() {
		Thread.currentThread().setContextClassLoader(original);
		System.clearProperty("standin.port");
	}

	@Test
	public void identityServicesUrlIsBuiltFromTheRegisteredTcpIpConnection() {
		System.setProperty("standin.port", "18081");

		assertEquals("http://localhost:18081/SASIdentityServices", new MetadataAccessor().getIdentityServicesURL());
	}

	@Test
	public void wrongPasswordInSettingsGivesNoUrl() {
		final String settings = "sas.meta.host=localhost\nsas.meta.port=8561\nsas.meta.user=sasadm@saspw\n"
				+ "sas.meta.pwd={sas001}V3JvbmcxMjM=\n";
		// A wrapping class loader serves the settings string as sas.properties and delegates every
		// other resource, so the accessor reads these settings instead of any file on the
		// classpath.
		Thread.currentThread().setContextClassLoader(new ClassLoader(original) {
			@Override
			public InputStream getResourceAsStream(String name) {
				return "sas.properties".equals(name) ? new ByteArrayInputStream(settings.getBytes(StandardCharsets.UTF_8))
						: super.getResourceAsStream(name);
			}
		});

		assertNull(new MetadataAccessor().getIdentityServicesURL());
	}
}

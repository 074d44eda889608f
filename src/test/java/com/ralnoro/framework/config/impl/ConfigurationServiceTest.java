/*
 * Tests the configuration service over a properties-backed DAO that holds three applications, and
 * exposes newService so that the theme resolver tests reuse the same fixture. The properties list
 * the application names first, then keys prefixed by each name: a settings list with its values,
 * product data and registration fields. The tests cover lookups, root and generated URLs, and
 * registering and removing applications at runtime. They also cover refusing to re-register or
 * remove applications defined in the properties, and finding the logon application under names
 * other than its registered one.
 */
package com.ralnoro.framework.config.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.dao.PropertiesApplicationDAO;

import java.util.Properties;

import org.junit.Test;

public class ConfigurationServiceTest {

	/**
	 * @return a configuration service over the properties of three applications, as the web app wires it
	 */
	public static ConfigurationService newService(String defaultTheme) {
		Properties p = new Properties();
		// Names are comma-separated and may contain spaces and dots; every later key starts with a
		// full name followed by a dot.
		p.setProperty("application.names", "SAS Application Infrastructure,Web Report Studio,Logon Manager 9.3");
		// The settings key lists the setting names to read; each value is then found under the
		// application name, a dot and the setting name.
		p.setProperty("SAS Application Infrastructure.settings", "Default.Theme,Policy.AllowClientPasswordStorage");
		p.setProperty("SAS Application Infrastructure.Default.Theme", defaultTheme);
		p.setProperty("SAS Application Infrastructure.Policy.AllowClientPasswordStorage", "true");
		p.setProperty("Web Report Studio.product.name", "SAS Web Report Studio");
		// Upper-case TRUE is expected to read as true, as isDefaultInstance confirms below.
		p.setProperty("Web Report Studio.defaultInstance", "TRUE");
		p.setProperty("Web Report Studio.protocol", "http");
		p.setProperty("Web Report Studio.host", "localhost");
		p.setProperty("Web Report Studio.port", "8080");
		p.setProperty("Web Report Studio.context", "SASWebReportStudio");
		p.setProperty("Logon Manager 9.3.protocol", "http");
		p.setProperty("Logon Manager 9.3.host", "localhost");
		// This entry has no port key and a context with a leading slash; its root URL below leaves
		// out the port and does not double the slash.
		p.setProperty("Logon Manager 9.3.context", "/SASLogon");
		PropertiesApplicationDAO dao = new PropertiesApplicationDAO();
		dao.setProperties(p);
		ConfigurationService service = new ConfigurationService();
		service.setApplicationDAO(dao);
		return service;
	}

	/**
	 * Builds an application that is not in the properties, with https, port 8443 and a context
	 * without a leading slash; its root URL joins all four parts.
	 */
	private static Application application(String name) {
		ApplicationRegistration r = new ApplicationRegistration();
		r.setProtocol("https");
		r.setHost("localhost");
		r.setPort(8443);
		r.setContext("reports");
		Application a = new Application();
		a.setName(name);
		a.setRegistration(r);
		return a;
	}

	@Test
	public void configuresRegistersAndUnregistersApplications() {
		ConfigurationService service = newService("default");

		assertEquals("SAS Web Report Studio", service.getConfiguration("Web Report Studio").getProductName());
		assertTrue(service.getConfiguration("Web Report Studio").isDefaultInstance());
		assertEquals(8080, service.getRegistration("Web Report Studio").getPort());
		assertEquals("default", service.getSettings("SAS Application Infrastructure").getProperty("Default.Theme"));
		assertTrue(service.getSiteConfiguration().isClientPasswordStorageAllowed());
		// The root URL joins protocol, host, port and context; 8080 stays in because it is not the
		// protocol's default port.
		assertEquals("http://localhost:8080/SASWebReportStudio", service.getRootUrl("Web Report Studio"));
		Properties parameters = new Properties();
		parameters.setProperty("report", "sales");
		// Parameters become a query string after the path, joined by a slash and "?".
		assertEquals("http://localhost:8080/SASWebReportStudio/open.do?report=sales",
				service.generateUrl("Web Report Studio", "open.do", parameters));

		assertFalse(service.isRegistered("Stored Reports"));
		service.register(application("Stored Reports"));
		assertTrue(service.isRegistered("Stored Reports"));
		assertEquals("https://localhost:8443/reports", service.getRootUrl("Stored Reports"));
		// Three applications from the properties plus the one registered here give 4 names and 4
		// registrations.
		assertEquals(4, service.getApplicationNames().size());
		assertEquals(4, service.getRegistrations().size());
		service.unregister("Stored Reports");
		try {
			// Once removed, the application cannot be found, and lookup throws instead of
			// returning null.
			service.getApplication("Stored Reports");
			fail("an unknown application was found");
		}
		catch (ApplicationNotFoundException expected) {
		}
	}

	@Test
	public void applicationsOfThePropertiesCannotBeRegisteredTwiceOrRemoved() {
		ConfigurationService service = newService("default");
		try {
			// Names from the properties are refused with IllegalArgumentException on register and
			// on unregister. Removing a name never registered instead raises
			// ApplicationNotFoundException, so the two kinds of failure stay distinct.
			service.register(application("Web Report Studio"));
			fail("an application of the properties was registered again");
		}
		catch (IllegalArgumentException expected) {
		}
		try {
			service.unregister("Web Report Studio");
			fail("an application of the properties was removed");
		}
		catch (IllegalArgumentException expected) {
		}
		try {
			service.unregister("Stored Reports");
			fail("an application never registered was removed");
		}
		catch (ApplicationNotFoundException expected) {
		}
		service.register(application("Stored Reports"));
		try {
			// A second registration of a runtime name is also refused.
			service.register(application("Stored Reports"));
			fail("an application was registered twice");
		}
		catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void urlsJoinPathAndParametersAndLogonManagerFallsBackToAVersion() {
		ConfigurationService service = newService("default");
		// A path that already has a query gets the extra parameters after "&" rather than a second
		// "?", and its leading slash is not doubled.
		assertEquals("http://localhost:8080/SASWebReportStudio/open.do?report=sales&page=2",
				service.generateUrl("Web Report Studio", "/open.do?report=sales", "page=2"));
		// An empty path and empty parameters give the bare root URL, with no trailing slash or
		// "?".
		assertEquals("http://localhost:8080/SASWebReportStudio", service.generateUrl("Web Report Studio", "", ""));
		Properties parameters = new Properties();
		parameters.setProperty("title", "Sales & Costs = 2024");
		// Values are form-encoded: spaces become "+", "&" becomes %26 and "=" becomes %3D, so a
		// value cannot split the query.
		assertEquals("http://localhost:8080/SASWebReportStudio/open.do?title=Sales+%26+Costs+%3D+2024",
				service.generateUrl("Web Report Studio", "open.do", parameters));
		// port 80 is left out; "SAS Logon Manager" is found as the registered "Logon Manager 9.3"
		assertEquals("http://localhost/SASLogon", service.getRootUrl("SAS Logon Manager"));
		// The shorter name without the version suffix also resolves to the registered entry, as
		// getName shows.
		assertEquals("Logon Manager 9.3", service.getApplication("Logon Manager").getName());
	}
}

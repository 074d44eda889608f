/*
 * Checks that a theme registration with protocol "file", defined in Properties, is found by its
 * name, and that its local.file value comes back as the registration's context.
 */
package com.ralnoro.framework.themes.dao.registry;

import static org.junit.Assert.assertEquals;

import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.util.Properties;

import org.junit.Test;

public class PropertiesThemeRegistrationDAOTest {

	@Test
	public void aThemeInTheFileSystemIsFoundByItsName() {
		Properties p = new Properties();
		p.setProperty("theme.names", "local");
		p.setProperty("local.protocol", "file");
		p.setProperty("local.file", "src/main/webapp");
		PropertiesThemeRegistrationDAO dao = new PropertiesThemeRegistrationDAO();
		dao.setProperties(p);

		ApplicationRegistration r = dao.getTheme("local");
		assertEquals("file", r.getProtocol());
		assertEquals("src/main/webapp", r.getContext());
	}
}

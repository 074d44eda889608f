/*
 * Gives other tests THEMES and shippedThemes(), so they can load the theme that ships in
 * src/main/webapp, and tests ThemeService over a FileThemeDAO built that way. The DAO is built
 * from one file registration named "shipped". The test sets it as the service's builder and
 * reloads the service before any lookup. It then checks the default theme's label and usage
 * version, the file paths its elements resolve to, and how lookups of missing themes and images
 * behave.
 */
package com.ralnoro.framework.themes.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralnoro.framework.themes.client.MediaType;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeConstants;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.themes.dao.builder.FileThemeDAO;
import com.ralnoro.framework.themes.dao.registry.PropertiesThemeRegistrationDAO;

import java.io.File;
import java.util.Properties;

import org.junit.Test;

public class ThemeServiceTest {

	/** The folder that holds themes/ThemeXMLFiles.config, relative to the project folder. */
	public static final String THEMES = "src/main/webapp";

	/**
	 * @return a theme DAO reading the shipped theme from the file system, reloaded
	 */
	public static FileThemeDAO shippedThemes() {
		// Each registration's keys are prefixed with its name from theme.names; here that name is
		// "shipped".
		Properties p = new Properties();
		p.setProperty("theme.names", "shipped");
		p.setProperty("shipped.protocol", "file");
		p.setProperty("shipped.file", THEMES);
		PropertiesThemeRegistrationDAO registrations = new PropertiesThemeRegistrationDAO();
		registrations.setProperties(p);
		FileThemeDAO dao = new FileThemeDAO();
		dao.setThemeRegistrationDAO(registrations);
		dao.reload();
		return dao;
	}

	@Test
	public void servesTheShippedThemeFromItsFiles() {
		ThemeService service = new ThemeService();
		service.setBuilder(shippedThemes());
		// The service is reloaded after its builder is set and before any theme is looked up.
		service.reload();

		assertTrue(service.getThemeNames().contains("default"));
		Theme theme = service.getTheme("default");
		assertEquals("Default", theme.getLabel());
		assertEquals(1, theme.getUsageVersion().getMajor());
		assertEquals(2, theme.getUsageVersion().getMinor());
		// The full path for images is the registration's folder followed by
		// themes/default/images/, and it ends with a slash.
		assertEquals(THEMES + "/themes/default/images/", theme.getFullPath(ThemeConstants.ELEMENT_TYPE_IMAGE));
		assertEquals("logo.alt.txt", theme.getImage("logo").getAltTextKey());
		// The image, template and style sheet paths must name real files on disk, not just look
		// right.
		assertTrue(new File(theme.getImage("logo").getFile()).isFile());
		assertTrue(new File(theme.getTemplate("main").getFile()).isFile());
		for (Object sheet : theme.getStyleSheets(MediaType.SCREEN, "IE7")) {
			assertTrue(sheet + " is missing", new File((String) sheet).isFile());
		}

		// A missing theme or image gives null from the plain lookups, while getImage with true
		// turns the same miss into a ThemeException.
		assertNull(service.getTheme("nosuch"));
		assertNull(theme.getImage("nosuch"));
		try {
			theme.getImage("nosuch", true);
			fail("a missing image was given");
		}
		catch (ThemeException expected) {
		}
	}
}

/*
 * Checks that the resolver takes the current theme name from the default-theme setting of a
 * configuration service built by the shared configuration fixture. A set value is returned
 * unchanged, a blank one gives a replaceable fallback, and an application name the service does
 * not know raises an error.
 */
package com.ralnoro.framework.commons.resolvers;

import static org.junit.Assert.assertEquals;

import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.impl.ConfigurationServiceTest;
import com.ralnoro.framework.themes.impl.ThemeService;
import com.ralnoro.framework.themes.impl.ThemeServiceTest;

import org.junit.Test;

public class ApplicationSettingsThemeResolverTest {

	/**
	 * Each call builds a fresh service around the given setting, so no test sees another's value.
	 */
	private static ApplicationSettingsThemeResolver resolver(String defaultTheme) {
		ApplicationSettingsThemeResolver resolver = new ApplicationSettingsThemeResolver();
		resolver.setConfigurationService(ConfigurationServiceTest.newService(defaultTheme));
		return resolver;
	}

	@Test
	public void resolvesTheThemeNamedInTheSiteSettings() {
		ThemeService themes = new ThemeService();
		themes.setBuilder(ThemeServiceTest.shippedThemes());
		// Feeds the resolved name into a theme service over the shipped themes and compares that
		// theme's label.
		assertEquals("Default", themes.getTheme(resolver("default").getCurrentThemeName()).getLabel());
		assertEquals("night", resolver("night").getCurrentThemeName());
	}

	@Test
	public void aBlankSettingGivesTheDefaultTheme() {
		// A single space counts as blank, so the fallback applies; it is "default" until
		// setDefaultValue replaces it.
		ApplicationSettingsThemeResolver resolver = resolver(" ");
		assertEquals("default", resolver.getCurrentThemeName());
		resolver.setDefaultValue("plain");
		assertEquals("plain", resolver.getCurrentThemeName());
	}

	@Test(expected = ApplicationNotFoundException.class)
	public void anUnknownApplicationIsAnError() {
		ApplicationSettingsThemeResolver resolver = resolver("default");
		resolver.setApplicationName("Unknown Application");
		resolver.getCurrentThemeName();
	}
}

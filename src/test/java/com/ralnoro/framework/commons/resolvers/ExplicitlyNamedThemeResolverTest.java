/*
 * Checks that the resolver returns whatever name was last set on it, null before any. It also
 * checks that the theme service gives null for a name no shipped theme has.
 */
package com.ralnoro.framework.commons.resolvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoro.framework.themes.impl.ThemeService;
import com.ralnoro.framework.themes.impl.ThemeServiceTest;

import org.junit.Test;

public class ExplicitlyNamedThemeResolverTest {

	@Test
	public void resolvesTheThemeItIsGiven() {
		ThemeService themes = new ThemeService();
		themes.setBuilder(ThemeServiceTest.shippedThemes());
		ExplicitlyNamedThemeResolver resolver = new ExplicitlyNamedThemeResolver();
		assertNull(resolver.getCurrentThemeName());
		resolver.setTheme("default");
		assertEquals("Default", themes.getTheme(resolver.getCurrentThemeName()).getLabel());
		resolver.setTheme("nosuch");
		assertNull(themes.getTheme(resolver.getCurrentThemeName()));
	}
}

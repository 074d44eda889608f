package com.ralnoro.framework.themes.client;

import java.util.List;

/**
 * Provides access to the loaded themes.
 */
public interface ThemeServiceInterface {

	/** Default theme string */
	public static final String DEFAULT_THEME = "default";
	
	/** Prefix string for the theme alias */
	public static final String THEME_PREFIX = "com.ralnoro.framework.themes.";
	
	/** Gets the theme information.
	 * @param alias the name of the theme
	 * @return com.ralnoro.framework.themes.client.Theme object
	 */
	public Theme getTheme(String alias);
	
	/** Gets a list of theme names */
	public List getThemeNames();
	
	/** Reloads the themes */
	public void reload();
}

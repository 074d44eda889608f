package com.ralnoro.framework.themes.client;

import com.ralnoro.framework.commons.AbstractEnum;

/**
 * Enum whose keys are resolved against the theme resource bundle.
 */
public class ThemeEnum extends AbstractEnum {
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a server ENUM that specifically deals with Themes.
	 * 
	 * @param key The key for the enum.
	 */
	public ThemeEnum(String key) {
		super(key);
		// Every ThemeEnum resolves its key against this fixed bundle, set after the superclass
		// constructor runs.
		setBundle("com.ralnoro.framework.themes.i18n.AppResources");
	}
}

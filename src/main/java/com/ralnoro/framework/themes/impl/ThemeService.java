/*
 * Exposes theme lookups and reloads, including over JMX, by passing each call straight to the
 * injected ThemeDAOInterface builder. It keeps no state besides that reference, so the builder
 * must be set before any call.
 */
package com.ralnoro.framework.themes.impl;

import com.ralnoro.framework.annotation.services.Publishable;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeServiceInterface;
import com.ralnoro.framework.themes.dao.builder.ThemeDAOInterface;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource
@Publishable
public class ThemeService implements ThemeServiceInterface {

	private ThemeDAOInterface builder;
	
	@Autowired
	public void setBuilder( ThemeDAOInterface builder ) {
		this.builder = builder;
	}
	
	/**
	 * Gets a theme definition with the given name.
	 * @param name the name. 
	 * @return the Theme with that name.
	 */
	@Override
	public Theme getTheme(String name) {
		return builder.getTheme( name );
	}
	
	/**
	 * Read fresh from the builder on each access, so the JMX attribute reflects the latest load.
	 */
	@Override
	@ManagedAttribute(description="List of current theme names")
	public List getThemeNames() {
		return builder.getThemeNames();
	}
	
	@Override
	@ManagedOperation(description="Reload the theme service from the backing store.")
	public void reload() {
		// For a UrlThemeDAO builder this also reloads the registrations and runs the fetchers
		// synchronously.
		builder.reload();
	}
}

/*
 * Converts themes read from the injected ThemeService into ApplicationRegistration objects, one
 * per theme. Each conversion copies both the internal and the external address fields of the
 * theme's registration. getTheme and getAllThemes both read themeService directly, so it has to be
 * set first.
 */
package com.ralnoro.framework.themes.dao.registry;

import com.ralnoro.svcs.config.client.ApplicationRegistration;
import com.ralnoro.svcs.themes.client.Theme;
import com.ralnoro.svcs.themes.client.ThemeRegistration;
import com.ralnoro.svcs.themes.client.ThemeService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Loads theme registration information from the theme server as 
 * <code>ApplicationRegistrations</code>.
 */
public class ThemeRegistrationDao implements ThemeRegistrationDAOInterface {

	ThemeService themeService; 
	
	@Autowired
	public void setThemeService(ThemeService themeService) {
		this.themeService = themeService;
	}

	@Override
	public ApplicationRegistration getTheme(String name) {
		Theme theme = themeService.getTheme(name);
		
		return convertThemeToApplicationRegistration(theme);
	}

	/**
	 * The internal protocol, host, port and context fill the plain fields, the public ones go to
	 * the external fields, and the network interface becomes the subnet.
	 */
	private ApplicationRegistration convertThemeToApplicationRegistration(Theme theme) {
		ThemeRegistration registration = theme.getRegistration();
		
		ApplicationRegistration appReg = new ApplicationRegistration();
		appReg.setName(theme.getName());
		appReg.setProtocol(registration.getInternalProtocol()); 
		appReg.setHost(registration.getInternalHost());
		appReg.setPort(registration.getInternalPort());
		appReg.setContext(registration.getInternalContext());
		appReg.setSubnet(registration.getNetworkInterface());
		appReg.setExternalProtocol(registration.getProtocol());
		appReg.setExternalHost(registration.getHost());
		appReg.setExternalPort(registration.getPort());
		appReg.setExternalContext(registration.getContext());
		
		return appReg;
	}
	
	@Override
	public List<ApplicationRegistration> getAllThemes() {
      // Results keep the order of the service's list, one registration per theme.
      List<ApplicationRegistration> results = new ArrayList<ApplicationRegistration>();
		List<Theme> all = themeService.getAll();
		
		for (Theme theme : all) {
         results.add(convertThemeToApplicationRegistration(theme));
      }
		
		return results;			
	}

	/**
	 * No local cache is kept here, so there is nothing to reread.
	 */
	@Override
	public void reload() {
	}
}

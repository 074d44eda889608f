package com.ralnoro.framework.themes.dao.registry;

import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.util.List;

/**
 * A ThemeRegistrationDAOInterface provides access to the theme identification
 * information that is used to qualify a system.
 */
public interface ThemeRegistrationDAOInterface {

	/**
	 * Gets the theme information.
	 * @param name the name of the theme.
	 * @return ApplicationRegistration 
	 */
	public ApplicationRegistration getTheme( String name );
	
	/**
	 * Gets all of the registrations.
	 * @return List of ApplicationRegistraions.
	 */
	public List <ApplicationRegistration> getAllThemes(); 

	/**
	 * Causes the registration DAO (if it is caching) to reread from the 
	 * source repository.
	 */
	public void reload();
}

package com.ralnoro.svcs.config.client;

import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A common way to interact with the configuration service: registering applications and
 * retrieving their configuration, registrations, settings and configurable components.
 */
public interface ConfigurationServiceInterface {

	/**
	 * The name of the Spring bean in a web application or can be used as a JNDI name if someone registers this
	 * interface.
	 */
	public static final String BEAN_NAME = "configurationService";

	/**
	 * Register the configuration or updates the existing configuration based on the name.
	 *
	 * @param application
	 *            the configuration to be registered.
	 */
	public void register( Application application );

	/**
	 * Test if the given application configuration component has already been registered.
	 *
	 * @param name
	 *            the application's short name.
	 * @return true if the component has already been registered.
	 */
	public boolean isRegistered( String name );

	/**
	 * Removes an application configuration.
	 *
	 * @param name
	 *            the application's short name.
	 */
	public void unregister( String name );

	/**
	 * Gets all the registered application from the cache.
	 *
	 * @return the list of registered application objects.
	 */
	public List<Application> getApplications();

	/**
	 * Gets all the registered application names from the cache.
	 *
	 * @return the list of registered application names.
	 */
	public List<String> getApplicationNames();

	/**
	 * Gets a registered application from the cache.
	 *
	 * @param name
	 *            the application's short name.
	 * @return the previously registered application object.
	 */
	public Application getApplication( String name );

	/**
	 * Gets an application configuration.
	 * 
	 * @param name
	 *            the application's short name.
	 * 
	 * @return the previously registered application configuration object.
	 */
	public ApplicationConfiguration getConfiguration( String name );

	/**
	 * Gets an application registration from the cache if it has been previously registered.
	 * 
	 * @param name
	 *            is the application's short name.
	 * 
	 * @return the previously registered application registration object. 
	 */
	public ApplicationRegistration getRegistration( String name );

	/**
	 * Gets all the registered application registrations from the cache.
	 *
	 * @return the list of registered application registration objects.
	 */
	public List<ApplicationRegistration> getRegistrations();

	/**
	 * Gets the application settings for the application.
	 *
	 * @param applicationName
	 *            the application's short name.
	 *
	 * @return the settings for the given application.
	 */
	public Properties getSettings( String applicationName );

	/**
	 * Gets the default site configuration that applies to everything.
	 * 
	 * @return the default site configuration.
	 */
	public SiteConfiguration getSiteConfiguration();

	/**
	 * Retrieves any configuration changes.
	 * 
	 */
	public void reload();

	/**
	 * Updates the application.
	 * 
	 * @param application
	 *            the new application state that needs updated.
	 * 
	 * @throws UpdateException
	 *             when the update cannot be applied to the application
	 */
	public void updateApplication( Application application ) throws UpdateException;

	/**
	 * Retrieves all the configurable components.
	 * 
	 * @return a list containing all the Configurable.
	 */
	public List<ConfigurableComponent> getConfigurableComponents();

	/**
	 * Retrieves all the names associated with the given Object identities.
	 * 
	 * @param identities a list of object identities.
	 * @return a map of the object identities to their names.
	 */
	public Map<ObjectIdentity, String> getComponentNames( Collection<ObjectIdentity> identities );
	
	/**
	 * Gets the services available for the given server.
	 * 
	 * @param serverId is the short name of the server
	 *
	 * @return the services of the server.
	 */
	public List<Service> getServices( String serverId );

	/**
	 * Creates the configurable component as a unique instance.
	 * 
	 * @param configurable the component to be created as a unique instance.
	 * @return the registered configurable component
	 * 
	 * @throws UpdateException
	 *             when the update cannot be applied to the application
	 */
	public ConfigurableComponent createComponent( ConfigurableComponent configurable ) throws UpdateException;

	/**
	 * Retrieves a configurable component using its identity.
	 * 
	 * @param identity
	 *            the object's meta data identification.
	 *
	 * @return the component for its type.
	 */
	public ConfigurableComponent getComponent( ObjectIdentity identity );

	/**
	 * Unregisters the configurable component.
	 * 
	 * @param configurable the component to be unregistered.
	 */
	public void unregister( ConfigurableComponent configurable );
}

package com.ralnoro.framework.config;

import java.util.List;
import java.util.Properties;

/**
 * The ConfigurationService provides cached access to the current configuration
 * of applications and components running on the site.
 * 
 * 
 */
@Deprecated
public interface ConfigurationServiceInterface {
	/**
	 * Name under which the service is looked up, so renaming it breaks anything that resolves the
	 * service by this string. The List results are raw types, so the compiler does not check
	 * element types and callers must cast. getApplications and getRegistrations hold whole
	 * objects, while getApplicationNames holds only names.
	 */
	public static final String BEAN_NAME = "configurationService";

	/**
	 * Register the application. Notifies other listeners as necessary of this
	 * registration.
	 * 
	 * @param application
	 */
	public void register(Application application);

	/**
	 * Determine if the application is registered or not.
	 * 
	 * @param applicationName
	 * @return true if the application name specified has a registered
	 *         configuration
	 */
	public boolean isRegistered(String applicationName);

	/**
	 * Unregister the application. Notifies other listeners as necessary of the
	 * removal of the given application.
	 * 
	 * @param applicationName
	 */
	public void unregister(String applicationName);

	/**
	 * @return a List of all Application configurations registered
	 */
	public List getApplications();

	/**
	 * @return a List of only the application names registered
	 */
	public List getApplicationNames();

	/**
	 * @param applicationName
	 * @return the application for the given name
	 */
	public Application getApplication(String applicationName);

	/**
	 * Retrieves the Application Configuration for the service name specified.
	 * 
	 * @param serviceName
	 * @return the ApplicationConfiguration for the given service name
	 */
	public ApplicationConfiguration getConfiguration(String serviceName);

	/**
	 * Retrieves the Application Registration for the given application name
	 * 
	 * @param applicationName
	 * @return the ApplicationRegistration for the given application name
	 */
	public ApplicationRegistration getRegistration(String applicationName);

	/**
	 * @return the List of all ApplicationRegistration
	 */
	public List getRegistrations();

	/**
	 * @param applicationName
	 * @return the application settings for the given applicationName
	 */
	public Properties getSettings(String applicationName);

	/**
	 * @return the SiteConfiguration
	 */
	public SiteConfiguration getSiteConfiguration();

	/**
	 * Force reload the configuration information from all of the configuration
	 * DAO resources
	 */
	public void reload();
}

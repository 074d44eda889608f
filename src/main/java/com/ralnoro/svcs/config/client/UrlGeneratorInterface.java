package com.ralnoro.svcs.config.client;

import java.util.Properties;

/**
 * A common way to generate internal, external and IP URLs to services and web applications.
 */
public interface UrlGeneratorInterface {


	/**
	 * The string key under which the URL generator is stored.
	 */
	public static final String CONTEXT_KEY = "sas_url_generator";

	/**
	 * Generate a Url for a service with a map of parameters to append to end.
	 * This method does not enforce any security requirements to the generated URL.
	 *			
     * @param service name of the application.
     * @param path single or multiple path elements used to access the resource.
     * @param queryParameters a Map of parameters which get appended to the end of URL
     * @return a String as the service component URL.
	 */
	public String generateUrl( final String service, final String path, final Properties queryParameters );

	/**
	 * Generate a Url for a service with a Parameter string to append to end.
	 * This method does not enforce any security requirements to the generated URL.
	 * <p>
	 * Sample Use:
	 * <pre>
	 *		generateUrl( "NamedUserAdmin", "/path/", "messageid=abc&systemid=123" )
	 * </pre>
	 *			
     * @param service name of the application.
     * @param path single or multiple path elements used to access the resource.
     * @param query additional parameters in the URL.
     * @return a String as the service component URL.
	 */
	public String generateUrl( final String service, final String path, final String query );

	/**
	 * Generate a Url for a service with a map of parameters to append to end and use the internal variables.
	 * This method does not enforce any security requirements to the generated URL.
	 *			
     * @param service name of the application.
     * @param path single or multiple path elements used to access the resource.
     * @param queryParameters a Map of parameters which get appended to the end of URL
     * @return a String as the service component URL.
	 */
	public String generateInternalUrl( final String service, final String path, final Properties queryParameters );

	/**
	 * Generate a Url for a service with a Parameter string to append to end based on internal data.
	 * This method does not enforce any security requirements to the generated URL.
	 * <p>
	 * Sample Use:
	 * <pre>
	 *		generateInternalUrl( "NamedUserAdmin", "/path/", "messageid=abc&systemid=123" )
	 * </pre>
	 *			
     * @param service name of the application.
     * @param path single or multiple path elements used to access the resource.
     * @param query additional parameters in the URL.
     * @return a String as the service component URL.
	 */
	public String generateInternalUrl( final String service, final String path, final String query );

	/**
	 * Generate a Url for a service with a map of parameters to append to end based on external data.
	 * This method does not enforce any security requirements to the generated URL.
	 *			
     * @param service name of the application.
     * @param path single or multiple path elements used to access the resource.
     * @param queryParameters a Map of parameters which get appended to the end of URL
     * @return a String as the service component URL.
	 */
	public String generateExternalUrl( final String service, final String path, final Properties queryParameters );

	/**
	 * Generate a Url for a service with a Parameter string to append to end based on external data.
	 * This method does not enforce any security requirements to the generated URL.
	 * <p>
	 * Sample Use:
	 * <pre>
	 *		generateExternalUrl( "NamedUserAdmin", "/path/", "messageid=abc&systemid=123" )
	 * </pre>
	 * 
     * @param service name of the application.
     * @param path single or multiple path elements used to access the resource.
     * @param query additional parameters in the URL.
     * @return a String as the service component URL.
	 */
	public String generateExternalUrl( final String service, final String path, final String query );

	/**
	 * Gets the Service Component's internal URL as a string.
     * @param service name of the application.
	 * @return URL or null if configuration data is not available.
	 */
	public String getRootInternalUrl( final String service );
	
	/**
	 * Gets the Service Component's external URL as a string.
     * @param service name of the application.
	 * @return URL or null if configuration data is not available.
	 */
	public String getRootExternalUrl( final String service ); 
	
	/**
	 * Gets the Service Component's URL as a string.
     * @param service name of the application.
	 * @return URL or null if configuration data is not available.
	 */
	public String getRootUrl( final String service ); 

	/**
	 * Gets the Service Component's IP URL as a string.
     * @param service name of the application.
	 * @return URL or null if configuration data is not available.
	 */
	public String getRootIPUrl( final String service ); 
}

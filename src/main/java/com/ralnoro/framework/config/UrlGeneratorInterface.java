package com.ralnoro.framework.config;

import java.util.Properties;

@Deprecated
public interface UrlGeneratorInterface {
	/**
	 * Lookup key for a generator. Every place that stores or reads the generator must use this
	 * exact literal.
	 */
	public static final String CONTEXT_KEY = "sas_url_generator";

	/**
	 * @param target
	 *            application name for the url
	 * @param context
	 *            for the url
	 * @param params
	 *            to include in URL request parameters
	 * @return complete url
	 */
	public String generateUrl(String target, String context, Properties params);

	/**
	 * @param target
	 *            application name for the url
	 * @param context
	 *            for the url
	 * @param param
	 *            to include in the URL url-encoded
	 * @return complete url
	 */
	public String generateUrl(String target, String context, String param);
	
    /**
     * This method returns the root url to the current application and
     * does not include any of the service specifics.
     * 
     * @return the base url for the current application
     */
    public String getRootUrl( String applicationName );
    
    /**
     * This method returns the root url for external access to the
     * current application and does not include any of the service specifics. 
     * 
     * @return the external url for the current application
     */
    public String getRootIPUrl( String applicationName  );
}

package com.ralnoro.svcs.config.client;

import java.io.Serializable;
import java.util.Properties;

/**
 * Site-wide configuration properties and policies.
 */
public class SiteConfiguration implements Serializable {

	/**
	 * This class's version for object serialization across JVMs
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Configuration data.
	 */
	private Properties config = new Properties();

	/** 
	 * Sets the configuration property/value pairs.
	 * 
	 * @param config the configuration data.
	 */
	public void setConfiguration( Properties config ) {
		// The argument must not be null, because later lookups and additions dereference it. The
		// caller's instance is kept, not copied.
		this.config = config;
	}
	
	/** 
	 * Gets a configuration value for the given name.
	 * 
	 * @param name identifying the configuration value.
	 * @return the configuration value, or null if there's no entry.
	 */
	public String getConfigurationProperty( String name ) {
		return config.getProperty( name );
	}
	
	/** 
	 * Adds a configuration property/value pair.
	 * 
	 * @param key identifies the configuration value.
	 * @param value the configuration value.
	 */
	public void addConfigurationProperty( String key, String value ) {
		// Properties rejects a null key or value with NullPointerException.
		config.setProperty( key, value );
	}
	
	/**
	 * Checks if the <code>Policy.AllowClientPasswordStorage</code> site policy is enabled.
	 * 
	 * @return true if clients are allowed to store passwords, or false otherwise.
	 */
	public boolean isClientPasswordStorageAllowed() {
		return getPolicy( "Policy.AllowClientPasswordStorage" );
	}
	
	/**
	 * Gets the value of a site policy.
	 * 
	 * @return true if the policy is enabled, or false if the requested policy is disabled or undefined.
	 */
	public boolean getPolicy( String name ) {
		// Only "true", in any case, enables a policy. A missing entry, "yes" or "1" all give
		// false.
		return Boolean.parseBoolean( getConfigurationProperty( name ) );
	}
	
}

package com.ralnoro.framework.config;

import java.io.Serializable;
import java.util.Properties;

/**
 * This Class represents the configuration of the site.
 * 
 * 
 */
@Deprecated
public class SiteConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;
	private Properties config;
	
	/**
	 * @param c
	 *            Set the configuration Properties
	 */
	public void setConfiguration(Properties c) {
		this.config = c;
	}

	/**
	 * @param name
	 * @return value for the given property name
	 */
	public String getConfigurationProperty(String name) {
		// The configuration must be set before any read or add, or a NullPointerException is
		// thrown.
		return config.getProperty(name);
	}

	/**
	 * Add the property to the current configuration.
	 * 
	 * @param key
	 * @param value
	 */
	public void addConfigurationProperty(String key, String value) {
		config.setProperty(key, value);
	}

	public boolean isClientPasswordStorageAllowed() {
		// False when the policy key is absent.
		return getPolicy("Policy.AllowClientPasswordStorage");
	}

	/**
	 * @param name of policy to check
	 * @return true if the Policy is set to true, false otherwise
	 */
	public boolean getPolicy(String name) {
		// Only "true", ignoring case, gives true. A missing value or any other text gives false.
		return Boolean.parseBoolean(getConfigurationProperty(name));
	}

}

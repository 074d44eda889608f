package com.ralnoro.svcs.config.client;

import com.ralnoro.svcs.commons.Identifiable;
import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.Properties;

/**
 * Common interface for type-agnostic access to configurable component properties.
 * 
 */
public interface ConfigurableComponent extends Identifiable {

	/**
	 * Gets the name of the configurable object.
	 * 
	 * @return the name.
	 */
	public abstract String getName();

	/**
	 * Gets the description for the configurable object.
	 * 
	 * @return the description, or null or empty string if none has been set.
	 */
	public abstract String getDescription();

	/**
	 * Gets the ID of the parent, or null if there isn't one. This will generally be a Host.
	 * 
	 * @return the parent ID, or null if none has been specified.
	 */
	public abstract ObjectIdentity getParentId();

	/**
	 * Gets the settings for the configurable object. Usually what is being configured.
	 * 
	 * @return the Properties map of setting names/values.
	 */
	public abstract Properties getSettings();

	/**
	 * Sets the settings for the configurable object. Usually what is being configured.
	 * 
	 * @param settings
	 *            a Properties map of setting names/values.
	 */
	public abstract void setSettings( Properties settings );

	/**
	 * Adds a setting to the existing settings.
	 * 
	 * @param key
	 *            the setting key..
	 * @param value
	 *            the setting value..
	 */
	public abstract void addSetting( String key, String value );

	/**
	 * Gets an additional setting for the configurable object.
	 * 
	 * @param key
	 *            the key identifying which setting.
	 * 
	 * @return the setting value.
	 */
	public abstract String getSetting( String key );

	/**
	 * Gets the provider for the configurable object, which is typically the implementing class name.. 
	 * 
	 * @return the provider type.
	 */
	public String getProvider();
	
	/**
	 * Gets the name of the optional configurable component parent, such as a Server that owns the component.
	 * 
	 * @return the parent, or null if none was set.
	 */
	public String getParent();

}

package com.ralnoro.svcs.config.client;

import com.ralnoro.svcs.commons.IdentifiableBase;
import com.ralnoro.svcs.commons.ObjectIdentity;

import java.util.Properties;

/**
 * Root abstract class for configurable entities.
 * 
 */
public abstract class ConfigurableBase extends IdentifiableBase implements ConfigurableComponent {

	/**
	 * This class's version for object serialization.
	 */
	private static final long serialVersionUID = 94;

	/**
	 * The object's name
	 */
	protected String name;

	/**
	 * Properties objects associated with the component.
	 */
	protected Properties settings;

	/**
	 * The provider type associated with the component.
	 */
	protected String provider;

	/**
	 * The ID of the parent, or null if there isn't one. This will generally be a Host.
	 */
	protected ObjectIdentity parentId;

	/**
	 * The name of the parent, or null if there isn't one. This will generally be a Host.
	 */
	protected String parentName;

	/**
	 * Sets the name of the optional configurable component parent, such as a Server that owns the component.
	 * 
	 * @param parent
	 *            the parent.
	 */
	public void setParent( String parent ) {
		// The parent name and parentId are held separately; setting one never updates the other.
		parentName = parent;
	}

	/**
	 * Gets the name of the optional configurable component parent, such as a Server that owns the component.
	 * 
	 * @return the parent, or null if none was set.
	 */
	@Override
	public String getParent() {
		return parentName;
	}

	/**
	 * Gets the ID of the parent, or null if there isn't one. This will generally be a Host.
	 * 
	 * @return the parent ID, or null if none has been specified.
	 */
	@Override
	public ObjectIdentity getParentId() {
		return parentId;
	}

	/**
	 * Sets the ID of the parent, or null if there isn't one. This will generally be a Host.
	 * 
	 * @param parentId
	 *            the parent ID, or null if none has been specified.
	 */
	public void setParentId( ObjectIdentity parentId ) {
		this.parentId = parentId;
	}

	/**
	 * Gets the name of the configurable object.
	 * 
	 * @return the name of the configurable component.
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of the configurable object.
	 * 
	 * @param name
	 *            the name of the configurable component.
	 */
	public void setName( String name ) {
		// This name is separate from the names held in ApplicationConfiguration and
		// ApplicationRegistration. Nothing here keeps them in step.
		this.name = name;
	}

	/**
	 * Sets the description for the configurable object.
	 * 
	 * @param description
	 *            the description, or null or empty string if none has been set.
	 */
	public abstract void setDescription( String description );

	/**
	 * Gets the settings for the configurable object. Usually what is being configured.
	 * 
	 * @return the Properties map of setting names/values, or null if none have been set.
	 */
	@Override
	public Properties getSettings() {
		// May be null until settings are set, added or read through getSetting.
		return settings;
	}

	/**
	 * Sets the settings for the configurable object. Usually what is being configured.
	 * 
	 * @param settings
	 *            a Properties map of setting names/values.
	 */
	@Override
	public void setSettings( Properties settings ) {
		// Keeps the caller's Properties instance, so later addSetting calls write into that same
		// object.
		this.settings = settings;
	}

	/**
	 * Adds a setting to the existing settings.
	 * 
	 * @param key
	 *            the setting key..
	 * @param value
	 *            the setting value..
	 */
	@Override
	public void addSetting( String key, String value ) {
		if ( null == settings ) {
			// Created lazily. Properties rejects a null key or value with NullPointerException.
			settings = new Properties();
		}
		settings.setProperty( key, value );
	}

	/**
	 * Gets an additional setting for the configurable object..
	 * 
	 * @param key
	 *            the key identifying which setting.
	 * 
	 * @return the setting value.
	 */
	@Override
	public String getSetting( String key ) {
		if ( null == settings ) {
			// Reading creates an empty Properties as a side effect, so after any getSetting call
			// getSettings no longer returns null.
			settings = new Properties();
		}
		return settings.getProperty( key );
	}

	
	/**
	 * Gets the provider for the configurable object, which is typically the implementing class name.. 
	 * 
	 * @return the provider type.
	 */
	@Override
	public String getProvider() {
		return provider;
	}

	/**
	 * Sets the provider type for the configurable object. 
	 * 
	 * @param provider
	 *            the provider type.
	 */
	public void setProvider( String provider ) {
		this.provider = provider;
	}

	/**
	 * Ignores all attempts to set the type, since it's fixed with this class.
	 * 
	 * @param type
	 *            the new SAS object type number.
	 */
	public final void setObjectType( long type ) {
		// Fixed object type for all configurable objects
	}
}

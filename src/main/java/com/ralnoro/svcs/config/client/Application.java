package com.ralnoro.svcs.config.client;

import java.io.Serializable;

/**
 * A configurable web application, holding its configuration and registration.
 */
public class Application extends ConfigurableBase implements Serializable,
		ConfigurableComponent {

	/**
	 * Constant
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The SAS Object type number used to identify this type of Server object
	 */
	public static final long OBJECT_TYPE = 165;

	/**
	 * Null when the application is known only by its registration. getDescription then returns
	 * null, and setDescription creates an empty configuration.
	 */
	private ApplicationConfiguration configuration;

	private ApplicationRegistration registration;

	public ApplicationConfiguration getConfiguration() {
		return this.configuration;
	}

	public void setConfiguration( ApplicationConfiguration c ) {
		this.configuration = c;
	}

	public ApplicationRegistration getRegistration() {
		return registration;
	}

	public void setRegistration( ApplicationRegistration r ) {
		registration = r;
	}

	@Override
	public String getDescription() {
		// The description is stored in the configuration object, which may not be set if we
		// only have a registration object.
		if ( null != configuration ) {
			return configuration.getDescription();
		} else {
			return null;
		}
	}

	@Override
	public void setDescription( String description ) {
		// The description is stored in the configuration object, which may not be set if we
		// only have a registration object.
		if ( null == configuration ) {
			// Created on first write, so a registration-only application gains a configuration
			// whose fields other than the description are all null.
			configuration = new ApplicationConfiguration();
		}
		configuration.setDescription( description );
	}

	/**
	 * Always this constant; ConfigurableBase.setObjectType ignores its argument.
	 */
	public long getObjectType() {
		return OBJECT_TYPE;
	}
}

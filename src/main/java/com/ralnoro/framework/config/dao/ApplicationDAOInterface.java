package com.ralnoro.framework.config.dao;

import com.ralnoro.framework.config.Application;

import java.util.List;

/**
 * The ApplicationDAO provides access to application configuration information.
 * Because configuration information may be stored in any resource,
 * distributed or centrally, encapsulating access to this information in a DAO
 * allows for easier storage mechanism changes at a later time.
 * 
 * In some instances, resources may need to re-read configuration information,
 * such as in the instance of a Site Re-Deployment, so a reload method has been
 * provided.
 * 
 * 
 */
@Deprecated
public interface ApplicationDAOInterface {

	/**
	 * Retrieve an Applications configuration by name.
	 * 
	 * @param name
	 * @return the Application configuration
	 */
	public Application getApplication(String name);

	/**
	 * Retrieve all Application configurations.
	 * 
	 * @return List of all Applications
	 */
	public List getAll();

	/**
	 * Reload the configuration information. This should only be used when a
	 * refresh of the configuration information is required.
	 */
	public void reload();
}

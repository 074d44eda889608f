/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdOMRConnection {

	/**
	 * Connects to the metadata server at the host and port; refuses an unknown user or a wrong password.
	 */
	void makeOMRConnection(String host, String port, String user, String password) throws MdException, RemoteException;

	/**
	 * @return -1 not running, 0 running, 1 paused
	 */
	int getServerStatus() throws MdException, RemoteException;

	int getPlatformVersion() throws MdException, RemoteException;
}

/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * Caches the objects read from the server, one instance per object.
 */
public interface MdObjectStore {

	void dispose() throws RemoteException;
}

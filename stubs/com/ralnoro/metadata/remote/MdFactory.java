/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

public interface MdFactory {

	MdOMRConnection getConnection();

	MdOMIUtil getOMIUtil();

	MdObjectStore createObjectStore() throws RemoteException;

	void setDebug(boolean debug);

	void setLoggingEnabled(boolean enabled);

	MdUtil getUtil();
}

/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.Map;

public class DeployedComponent extends MdObject {

	DeployedComponent(MdFactoryImpl.Store store, String id, Map<String, String> attributes) {
		super(store, id, attributes);
	}

	public AssociationList getSourceConnections() throws MdException, RemoteException {
		return association("SourceConnections");
	}
}

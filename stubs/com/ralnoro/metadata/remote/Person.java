/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.Map;

public class Person extends MdObject {

	Person(MdFactoryImpl.Store store, String id, Map<String, String> attributes) {
		super(store, id, attributes);
	}

	/** The groups the person is a direct member of. */
	public AssociationList getIdentityGroups() throws MdException, RemoteException {
		return association("IdentityGroups");
	}

	public AssociationList getLogins() throws MdException, RemoteException {
		return association("Logins");
	}

	/** The internal (name@saspw) account of the person, or null when it has none. */
	public InternalLogin getInternalLoginInfo() throws MdException, RemoteException {
		AssociationList list = association("InternalLoginInfo");
		return list.isEmpty() ? null : (InternalLogin) list.get(0);
	}
}

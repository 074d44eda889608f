/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.util.Map;

public class Login extends MdObject {

	Login(MdFactoryImpl.Store store, String id, Map<String, String> attributes) {
		super(store, id, attributes);
	}

	public String getUserID() {
		return attribute("UserID");
	}
}

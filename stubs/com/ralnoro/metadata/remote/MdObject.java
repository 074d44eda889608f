/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A metadata object read into an object store; its associations are resolved in the same store, once.
 */
public class MdObject implements CMetadata {

	private final MdFactoryImpl.Store store;

	private final String id;

	private final Map<String, String> attributes;

	private final Map<String, AssociationList> associations = new HashMap<String, AssociationList>();

	MdObject(MdFactoryImpl.Store store, String id, Map<String, String> attributes) {
		this.store = store;
		this.id = id;
		this.attributes = attributes;
	}

	public String getName() {
		return attribute("Name");
	}

	public String getFQID() {
		return id;
	}

	String attribute(String name) {
		return attributes.get(name.toLowerCase(Locale.ROOT));
	}

	@SuppressWarnings("unchecked")
	AssociationList association(String name) throws MdException {
		AssociationList list = associations.get(name);
		if (list == null) {
			list = new AssociationList();
			String ids = attribute(name);
			if (ids != null) {
				for (String target : ids.split(",")) {
					if (target.trim().length() > 0) {
						list.add(store.get(target.trim()));
					}
				}
			}
			associations.put(name, list);
		}
		return list;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof MdObject && id.equals(((MdObject) other).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return attribute("type") + " " + getName() + " (" + id + ")";
	}
}

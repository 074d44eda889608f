/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;
import java.util.List;

public interface MdOMIUtil {

	/** Retrieval flag: every object of the type. */
	int OMI_ALL = 0x1;

	/** Retrieval flag: filter the objects by the XMLSelect given in the options. */
	int OMI_XMLSELECT = 0x80;

	String getFoundationReposID() throws MdException, RemoteException;

	Object getFoundationRepository() throws MdException, RemoteException;

	List<CMetadata> getRepositories() throws MdException, RemoteException;

	/**
	 * The objects of the type in the repository; with {@link #OMI_XMLSELECT} in the flags, only those matching every
	 * <code>@Attribute='value'</code> term of the options' <code>&lt;XMLSelect search="..."/&gt;</code>.
	 */
	@SuppressWarnings("rawtypes")
	List getMetadataObjectsSubset(MdObjectStore store, String reposId, String type, int flags, String options)
			throws MdException, RemoteException;

	CMetadata getFullObject(MdObjectStore store, String type, String fqid) throws MdException, RemoteException;

	void getTypes(List<String> names, List<String> descriptions) throws MdException, RemoteException;
}

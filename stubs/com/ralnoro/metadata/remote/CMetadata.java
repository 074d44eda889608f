/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.rmi.RemoteException;

/**
 * The base of every metadata object.
 */
public interface CMetadata {

	String getName() throws MdException, RemoteException;

	String getFQID() throws MdException, RemoteException;
}

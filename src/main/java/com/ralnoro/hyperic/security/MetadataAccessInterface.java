/*
 * Declares how a caller gets the identity services URL.
 */
package com.ralnoro.hyperic.security;

public interface MetadataAccessInterface {

    public String getIdentityServicesURL();

}

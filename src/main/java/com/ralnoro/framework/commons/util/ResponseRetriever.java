package com.ralnoro.framework.commons.util;

import java.net.URL;

/**
 *  This interfaces provides a mechanism for reading
 * the response from a remote service. It differs
 * from {@link org.springframework.core.io.Resource} 
 * or {@link java.net.URL} in the ability to respect
 * proxy settings</p>
 *
 */
public interface ResponseRetriever {

    /**
     * <p>Retrieves the response document from the url, optionally utilizing
     * a proxy if one is definined. </p>
     * @param url targer server url
     * @return the response body
     */
    String getResponseFromServer(URL url);

}

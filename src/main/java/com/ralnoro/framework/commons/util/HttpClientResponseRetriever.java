package com.ralnoro.framework.commons.util;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;

/**
 * This implementation of the {@link ResponseRetriever} interface provides
 * support for proxies.
 *
 */
public class HttpClientResponseRetriever implements ResponseRetriever {
    /**
     * Static so that every instance shares one logger.
     */
    private static final Logger _logger = Logger.getLogger(HttpClientResponseRetriever.class);

    /**
     * Replaceable through setHttpClientUtil. The default reads the proxy system properties once,
     * when the retriever is created.
     */
    private HttpClientUtil _httpClientUtil = new HttpClientUtil();

    /**
     * <p>Implements the contract defined by the super interface {@link ResponseRetriever}.
     * Retrieves the response document from the url, optionally utilizing
     * a proxy if one is definined.
     * @see ResponseRetriever#getResponseFromServer(URL)
     * @see HttpClientUtil#getHostConfiguration(URL)
     * @see HttpClientUtil#getHttpState()
     *
     */
    @Override
    public String getResponseFromServer(URL url) {
        // Returns the body only for a 200 response. Any other status is logged and gives null. An
        // IOException is rethrown unchecked.
        String urlAsString = url.toString();
        if (_logger.isDebugEnabled()) {
            _logger.debug("requesting response from URL: "+urlAsString);
        }

        // A new client is built for each call, so no connection or state is shared between
        // requests. The true flag makes the manager close each connection after use.
        HttpClient httpClient = new HttpClient(new SimpleHttpConnectionManager(true));

        // A null configuration means no usable HTTP proxy was selected, so the client connects
        // directly.
        HostConfiguration hostConfig = _httpClientUtil.getHostConfiguration(url);
        if(null != hostConfig){
            httpClient.setHostConfiguration(hostConfig);
            if (_logger.isDebugEnabled()) {
                _logger.debug("setting hostConfig: "+hostConfig);
            }
        }

        // The state carries proxy credentials. It is null when no proxy user is configured, and
        // the client then keeps its own default state.
        HttpState httpState = _httpClientUtil.getHttpState();
        if(null != httpState){
            httpClient.setState(httpState);
            if (_logger.isDebugEnabled()) {
                _logger.debug("setting httpState: "+httpState);
            }
        }

        String body = null;
        GetMethod get = new GetMethod(urlAsString);
        try {
            int httpStatus = httpClient.executeMethod(get);
            if (HttpStatus.SC_OK == httpStatus) {
                body = get.getResponseBodyAsString();
                _logger.debug("request OK");
            } else {
                String statusText = get.getStatusText();
                _logger.warn("request not OK: "+statusText);
            }
        } catch (IOException e) {
            _logger.error("request failed",e);
            throw new RuntimeException(e);
        } finally {
            // Runs on success, non-OK status and exception alike, so the connection never stays
            // checked out.
            get.releaseConnection();
        }

        return(body);
    }

    /**
     * <p>Sets the {@link HttpClientUtil} instance to use when retrieving the
     * response document</p>
     *
     */
    public void setHttpClientUtil(HttpClientUtil httpClientUtil) {
        _httpClientUtil = httpClientUtil;
    }
}

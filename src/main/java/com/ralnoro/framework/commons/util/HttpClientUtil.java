package com.ralnoro.framework.commons.util;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.commons.httpclient.Credentials;
import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

/**
 *
 * When passed a URL, the local proxy configuration is inspected.  If a usable
 * http proxy is found, a host configuration is constructed and cached in preparation
 * for when repeated requests are made through the same proxy.  Multiple proxies are supported.</p>
 *
 */
public class HttpClientUtil {

    /**
     * Static so that every instance shares one logger.
     */
    private static final Logger _logger = Logger.getLogger(HttpClientUtil.class);

    /**
     * One configuration is cached per selected Proxy, so repeated calls through the same proxy
     * reuse it.
     */
    private ConcurrentMap<Proxy,HostConfiguration> _proxyToHostConfigMap =
        new ConcurrentHashMap<Proxy,HostConfiguration>(2);
    
    /**
     * Replaceable so that callers or tests can supply their own proxy selection.
     */
    private ProxySelector _proxySelector = ProxySelector.getDefault();
    
    private HttpState _httpState;

    /**
     * Credentials are read only when an http or https proxy host property has text. Without a
     * user, _httpState stays null.
     */
    public HttpClientUtil() {
        if (StringUtils.hasText(System.getProperty("http.proxyHost"))
            || StringUtils.hasText(System.getProperty("https.proxyHost"))) {
            String proxyUser = System.getProperty("http.proxyUser");
            String proxyPass = System.getProperty("http.proxyPassword");
            String proxyRealm = System.getProperty("http.proxyRealm");
            String proxyScheme = System.getProperty("http.proxyScheme");
            // The https user is used only when no http user is set. The https password is taken
            // only if the http password is also absent, so an http password can pair with an https
            // user.
            if (proxyUser == null) {
                proxyUser = System.getProperty("https.proxyUser");
                if (proxyPass == null) {
                    proxyPass = System.getProperty("https.proxyPassword");
                }
            }

            if (StringUtils.hasText(proxyUser)) {
                // A null host and port -1 make the credentials apply to any proxy host and port. A
                // null realm or scheme matches any.
                AuthScope authscope = new AuthScope(null, -1, proxyRealm,
                    proxyScheme);
                Credentials credentials = new UsernamePasswordCredentials(
                    proxyUser, proxyPass);

                _httpState = new HttpState();
                _httpState.setProxyCredentials(authscope, credentials);
            }
        }
    }

    public HttpState getHttpState() {
        return(_httpState);
    }
    
    /**
     * <p>Retrieves the host configuration that defines the proxy to the host, if one exists</p>
     *
     */
    public HostConfiguration getHostConfiguration(URL url){
        return(getHostConfiguration(url.toString()));
    }
    
    /**
     * <p>Retrieves the host configuration that defines the proxy to the host, if one exists</p>
     *
     */
    public HostConfiguration getHostConfiguration(String url){
        // Returns the configuration for the first selected proxy that is HTTP typed and has an
        // InetSocketAddress. Returns null if there is none, for example when the selector yields
        // only DIRECT.
        List<Proxy> proxies = null;
        try {
            URI uri = new URI(url);

            //
            // retreive a list of possible proxies for the url
            //
            proxies = _proxySelector.select(uri);
        } catch (URISyntaxException e) {
            _logger.error("",e);
            // A malformed URL surfaces as an unchecked IllegalArgumentException, not as a null
            // result.
            throw new IllegalArgumentException("Invalid uri syntax: "+url, e);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("Proxy selector returned "+proxies.size()+" potential proxies for "+url);
        }

        HostConfiguration hostConfig = null;

        //
        // iterate over the potential proxies until we find a usable one for http:// scheme
        //
        for(Proxy proxy : proxies){
            if (_logger.isDebugEnabled()) {
                _logger.debug("Processing potential proxy "+proxy.toString()+" for "+url);
            }
            //
            // we really only are interested in http proxies
            //
            if(!Proxy.Type.HTTP.equals(proxy.type())){
                continue;
            }
            //
            // we did not get back a address for the proxy, so we cant use it
            //
            if(!(proxy.address() instanceof InetSocketAddress)){
                continue;
            }
            //
            // we found an appropriate proxy, so lookup the probably cached host configuration for this proxy
            //
            if (_logger.isDebugEnabled()) {
                _logger.debug("Found proxy match for "+url);
            }
            // Two threads missing the cache at once may each build a configuration. putIfAbsent
            // keeps the first, and both hold the same proxy host and port.
            hostConfig = _proxyToHostConfigMap.get(proxy);
            if(null == hostConfig){
                //
                // we found no cached host configuration, so create it
                //
                hostConfig = new HostConfiguration();
                String proxyHost = ((InetSocketAddress)proxy.address()).getHostName();
                int proxyPort = ((InetSocketAddress)proxy.address()).getPort();
                hostConfig.setProxy(proxyHost, proxyPort);
                _proxyToHostConfigMap.putIfAbsent(proxy, hostConfig);
                if (_logger.isDebugEnabled()) {
                    _logger.debug("Constructed new host configuration with proxy address "+proxyHost+" and port "+proxyPort);
                }
            }
            //
            // we found a valid proxy with a host config, so break
            //
            break;
        }

        return(hostConfig);
    }


    /**
     * <p>Retrieves the currently configured proxy selector 
     * @return the proxy selector
     */
    public ProxySelector getProxySelector() {
        return _proxySelector;
    }
    /**
     * <p>Sets the currently configured proxy selector 
     * @param proxySelector
     */
    public void setProxySelector(ProxySelector proxySelector) {
        _proxySelector = proxySelector;
    }

}

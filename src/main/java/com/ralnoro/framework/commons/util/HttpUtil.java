/*
 * Fetches a URL's body as a string with Commons HttpClient, retrying a fixed number of times with
 * a sleep between attempts. Before the loop, readUrl either binds the client to a local address
 * whose text starts with a subnet prefix, found by locateInterface, or, when no subnet is given,
 * reads a proxy host and port from prefixed system properties. Each attempt builds a fresh GET,
 * adds a Host header for named hosts, and releases the connection afterwards.
 */
package com.ralnoro.framework.commons.util;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Enumeration;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.SimpleHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.log4j.Logger;
import org.springframework.util.StringUtils;

public class HttpUtil {

	private final static Logger logger = Logger.getLogger(HttpUtil.class);

	private static final String PROXY_HOST = "http.proxyHost";
	private static final String PROXY_PORT = "http.proxyPort";

	/**
	 * Same as the five-argument form with no proxy prefix, so only subnet binding or a direct
	 * connection applies.
	 */
	public static String readUrl(URL url, int maxTries, int sleepTime, String subnet) throws IOException {
		return (readUrl(url, maxTries, sleepTime, subnet, null));
	}

	public static String readUrl(URL url, int maxTries, int sleepTime, String subnet, String proxyPrefix) throws IOException {
		String retval = null;
		int tries = 0;

		HttpClientParams params = new HttpClientParams();
		// The socket read timeout is kept 500 ms under the sleep between attempts, e.g. a
		// sleepTime of 2000 gives a 1500 ms timeout.
		params.setSoTimeout(sleepTime - 500);
		HttpClient client = new HttpClient(params, new SimpleHttpConnectionManager(true));
		String host = url.getHost();
		boolean abortLoop = false;

		String proxyHost = null;
		String proxyPortStr = null;
		boolean useProxy = false;
		int proxyPort = 0;

		if (StringUtils.hasText(subnet)) {
			try {
				InetAddress clientInterface = locateInterface(subnet);
				client.getHostConfiguration().setLocalAddress(clientInterface);
			} catch (SocketException e) {
				logger.error("Exception getting connection to " + url + ": " + e.getMessage(), e);
			}
		} else if (null != proxyPrefix) {
			// A prefix of staging becomes staging., so the properties read are
			// staging.http.proxyHost and staging.http.proxyPort.
			if (!proxyPrefix.endsWith(".")) {
				proxyPrefix = proxyPrefix + ".";
			}
			proxyHost = System.getProperty(proxyPrefix + PROXY_HOST);
			proxyPortStr = System.getProperty(proxyPrefix + PROXY_PORT);

			// The proxy is used only when both properties exist and the port parses as an int;
			// otherwise requests go direct.
			if (null != proxyHost && null != proxyPortStr) {
				try {
					proxyPort = Integer.parseInt(proxyPortStr);
					useProxy = true;
				} catch (NumberFormatException e) {
					logger.error(proxyPrefix + PROXY_HOST + "=" + proxyHost + " : " + proxyPrefix + PROXY_PORT + "=" + proxyPortStr, e);
				}
			} else if ((null != proxyHost && null == proxyPortStr) || (null == proxyHost && null != proxyPortStr)) {
				logger.debug("A proxy prefix was provided but one or more values were not found; " + proxyPrefix + PROXY_HOST + "=" + proxyHost + " : " + proxyPrefix + PROXY_PORT
						+ "=" + proxyPortStr);
			}
		}

		GetMethod method = null;
		while (tries < maxTries) {
			if (tries > 0) {
				logger.info("HttpUtil tries:" + tries);
			}
			try {

				if (useProxy) {
					client.getHostConfiguration().setProxy(proxyHost, proxyPort);
				}

				method = new GetMethod(url.toString());

				/*
				 * Only set an explicit Host: header when the host is neither
				 * "localhost" nor a numeric address.
				 */
				char leadingChar = host.toLowerCase().charAt(0);
				boolean needHostHeader = true;
				if (leadingChar == 'l' && host.equalsIgnoreCase("localhost")) {
					needHostHeader = false;
				} else if (leadingChar >= '0' && leadingChar <= '9') {
					needHostHeader = false;
				}

				if (needHostHeader) {
					StringBuffer hostHeader = new StringBuffer();
					hostHeader.append(url.getHost());
					// getPort is -1 when the URL names no port, so example.org:8080 keeps its port
					// in the header and example.org is sent bare.
					if (-1 != url.getPort()) {
						hostHeader.append(":").append(url.getPort());
					}
					try {
						Header header = new Header("Host", hostHeader.toString());
						method.addRequestHeader(header);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				client.executeMethod(method);
				// Only a 200 ends the loop with a result; 404 and every other status count as a
				// failed try and leave retval null, as an IOException does below.
				switch (method.getStatusCode()) {
				case HttpStatus.SC_OK:
					byte[] responseBody = method.getResponseBody();
					// Decodes the bytes with the platform default charset.
					retval = new String(responseBody);
					abortLoop = true;
					break;
				case HttpStatus.SC_NOT_FOUND:
					retval = null;
					logger.error("ERROR 404 url: " + url);
					tries++;
					break;
				default:
					retval = null;
					tries++;
					break;
				}

				//
				// got the response, so we're done
				//
				if (abortLoop) {
					break;
				}

			} catch (IOException e) {
				retval = null;
				if (logger.isDebugEnabled()) {
					logger.debug("url: " + url.toString(), e);
				}
				tries++;
			} finally {
				if (null != method) {
					method.releaseConnection();
				}
			}

			// try again after a bit ...
			try {
				// Reached after every failed attempt, the last included, so a run that never
				// succeeds makes maxTries requests and maxTries sleeps.
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				logger.error("url: " + url, e);
				// Restores the interrupt flag and stops retrying; retval is null at this point
				// because success leaves the loop before the sleep.
				Thread.currentThread().interrupt();
				break;
			}
		}

		if (null == retval) {
			logger.error("resource not found: url: " + url);
		}
		return (retval);
	}

	private static InetAddress locateInterface(String subnet) throws SocketException {
		InetAddress retval = null;
		Enumeration<NetworkInterface> outer = NetworkInterface.getNetworkInterfaces();
		while (outer.hasMoreElements()) {
			NetworkInterface ni = outer.nextElement();
			Enumeration<InetAddress> inner = ni.getInetAddresses();
			while (inner.hasMoreElements()) {
				InetAddress addr = inner.nextElement();
				String textAddr = addr.getHostAddress();
				if (textAddr.startsWith(subnet)) {
					retval = addr;
					break;
				}
			}
		}
		return (retval);
	}

}

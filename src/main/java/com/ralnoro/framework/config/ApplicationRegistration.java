package com.ralnoro.framework.config;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * This Class represents the registration for an application. The class
 * contains both the internal and external host and port information.
 * 
 * 
 */
@Deprecated
public class ApplicationRegistration implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String protocol;
	private String host;
	/**
	 * -1 means no port was set. getUri then leaves the port out, and getExternalUrl treats an
	 * external port of -1 as missing.
	 */
	private int port = -1;
	private String context;
	private String subnet;

	private String externalProtocol;
	private String externalHost;
	private String externalContext;
	private int externalPort = -1;
	
	
	/**
	 * @param c Set the context
	 */
	public void setContext(String c) {
		this.context = c;
	}

	/**
	 * @param h Set the host
	 */
	public void setHost(String h) {
		this.host = h;
	}

	/**
	 * @param p Set the port
	 */
	public void setPort(int p) {
		this.port = p;
	}

	/**
	 * @param p Set the protocol
	 */
	public void setProtocol(String p) {
		this.protocol = p;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * @return the context
	 */
	public String getContext() {
		return context;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param n Set the name
	 */
	public void setName(String n) {
		this.name = n;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @return true if this is a secure registration, false otherwise
	 */
	public boolean isSecure() {
		// Looks only at the internal protocol, ignoring case. A null protocol gives false.
		return "https".equalsIgnoreCase(protocol);
	}

	/**
	 * @return the externalProtocol
	 */
	public String getExternalProtocol() {
		// Falls back to the internal protocol when no external protocol is set.
		return (null != externalProtocol )?externalProtocol:getProtocol();
	}

	/**
	 * @param externalProtocol the externalProtocol to set
	 */
	public void setExternalProtocol(String externalProtocol) {
		this.externalProtocol = externalProtocol;
	}

	/**
	 * @return the externalHost
	 */
	public String getExternalHost() {
		return externalHost;
	}

	/**
	 * @param externalHost the externalHost to set
	 */
	public void setExternalHost(String externalHost) {
		this.externalHost = externalHost;
	}

	/**
	 * @return the externalPort
	 */
	public int getExternalPort() {
		return externalPort;
	}

	/**
	 * @param externalPort the externalPort to set
	 */
	public void setExternalPort(int externalPort) {
		this.externalPort = externalPort;
	}

	/**
	 * @return the externalContext
	 */
	public String getExternalContext() {
		return externalContext;
	}

	/**
	 * @param externalContext the externalContext to set
	 */
	public void setExternalContext(String externalContext) {
		this.externalContext = externalContext;
	}
	
	/**
	 * @return the subnet
	 */
	public String getSubnet() {
		return this.subnet;
	}
	
	/**
	 * @param subnet the subnet to set
	 */
	public void setSubnet(String subnet) {
		this.subnet = subnet;
	}
	
	/**
	 * @return The full external URL
	 */
	public String getExternalUrl() {
		// Uses the external URL only when context, host and port are all set. Otherwise the whole
		// internal URL is returned, even if some external fields are set.
		if( null != externalContext && null != externalHost && -1 != externalPort) {
			return getUri(getExternalProtocol(),externalHost, externalPort, externalContext);
		}
		
		return getUrl();
	}

	/**
	 * @return The internal url for this application.
	 */
	public String getUrl() {

		return getUri(host);
	}

	/**
	 * @return the uri built with the server host ip
	 */
	public String getIPUrl() {
		try {
			// Requires a name lookup, which may block. A failed lookup is rethrown as an unchecked
			// IllegalStateException that keeps the original cause.
			InetAddress address = InetAddress.getByName(host);
			return getUri(address.getHostAddress());
		} catch (UnknownHostException e) {
			IllegalStateException ise = new IllegalStateException(
					"Unable to determine IP Address for " + host);
			ise.initCause(e);
			throw ise;
		}

	}

	/**
	 * @param server for the url
	 * @return A uri String using the given server
	 */
	protected String getUri(String server) {

		return getUri(protocol, server, port, context);
	}

	/**
	 * @param prtcl
	 * @param hst
	 * @param prt
	 * @param cntxt
	 * @return uri in string format
	 */
	protected String getUri(String prtcl, String hst, int prt, String cntxt) {
		// A null host is rejected, but an empty host gives a relative path built from the context
		// alone.
		if (null == hst) {
			throw new IllegalStateException(
					"The server host must be specified.");
		}
		StringBuffer uri = new StringBuffer();
		if (!"".equals(hst)) {
			// A host that already carries an http or https scheme is used as given, without the
			// protocol.
			if( !hst.startsWith("http:") && !hst.startsWith("https:")) {
				uri.append(prtcl);
				uri.append("://");
			}
			
			uri.append(hst);
			// Both -1 and 80 are left out of the URL, whatever the protocol.
			if (prt != -1 && 80 != prt) {
				uri.append(":").append(prt);
			}
		}

		if (null == cntxt || 0 == cntxt.length() || '/' != cntxt.charAt(0)) {
			uri.append("/");
		}
		uri.append(null == cntxt ? "" : cntxt);
		return uri.toString();
	}
}

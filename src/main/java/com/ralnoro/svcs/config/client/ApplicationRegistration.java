package com.ralnoro.svcs.config.client;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The application registration properties stored as part of an Application object.
 */
public class ApplicationRegistration implements Serializable {

	/**
	 * This class's version for object serialization across JVMs
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The object's name
	 */
	private String name;
	
	/**
	 * The protocol used.
	 */
	private String protocol;
	
	/**
	 * The server's hostname
	 */
	private String host;
	
	/**
	 * The port.
	 */
	private int port = -1;
	
	/**
	 * The web application context URL.
	 */
	private String context;

	/**
	 * The subnet that this application services.
	 */
	private String subnet;
	
	/**
	 * The external protocol used.
	 */
	private String externalProtocol;
	
	/**
	 * The external server's host name.
	 */
	private String externalHost;
	
	/**
	 * The external port.
	 */
	private int externalPort = -1;
	
	/**
	 * The external web application context URL.
	 */
	private String externalContext;
	
	/**
	 * Construct an application registration object.
	 */
	public ApplicationRegistration() {
	}
	
	/**
	 * Sets the web application context URL, such as /SASVisualInvestigatorWeb
	 * 
	 * @param context
	 *            the context to set
	 */
	public void setContext( String context ) {
		this.context = context;
	}

	/**
	 * Sets the server hostname or IP address.
	 *
	 * @param host
	 *            the host to set
	 */
	public void setHost( String host ) {
		this.host = host;
	}

	/**
	 * Sets the server port.
	 *
	 * @param port
	 *            the port to set
	 */
	public void setPort( int port ) {
		this.port = port;
	}

	/**
	 * Sets the request protocol (http or https).
	 *
	 * @param protocol
	 *            the protocol to set
	 */
	public void setProtocol( String protocol ) {
		this.protocol = protocol;
	}

	/**
	 * Gets the server port. Can be -1 if the port's not required by the server in the URL.
	 *
	 * @return the port
	 */
	public int getPort() {
		// -1 is the "no port" marker. getUri leaves the port out of the URL for it, and
		// getExternalPort treats it as unset.
		return port;
	}

	/**
	 * Gets the server request protocol, such as http or https.
	 *
	 * @return the protocol, such as http or https.
	 */
	public String getProtocol() {
		return protocol;
	}

	/**
	 * Gets the web application context URL, such as /SASVisualInvestigatorWeb
	 * 
	 * @return the web application context URL.
	 */
	public String getContext() {
		return context;
	}

	/**
	 * Gets the application name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the application name.
	 * 
	 * @param name
	 */
	public void setName( String name ) {
		this.name = name;
	}

	/**
	 * Gets the host (end-point) name for the application server.
	 */
	public String getHost() {
		return host;
	}

	/**
	 * Is https used?
	 * 
	 * @return true if the application supports https in some capacity.
	 */
	public boolean isSecure() {
		// A null protocol gives false. This check ignores case, but the default-port test in
		// getUri matches only lower-case "http" and "https".
		return "https".equalsIgnoreCase( protocol );
	}

	/**
	 * If an external protocol has not been explicitly specified, then the internal protocol provides the default.
	 * For single host/port applications, this means only the protocol, host and port are needed for both flavors.
	 * For deployments that use load balancers, they have different internal and external host/port.
	 * 
	 * @return the external protocol.
	 */
	public String getExternalProtocol() {
		if ( null != externalProtocol ) {
			return externalProtocol;
		} else {
			return getProtocol();
		}
	}
	
	/**
	 * Sets the external protocol used for connecting to the application.
	 * 
	 * @param externalProtocol the protocol to set
	 */
	public void setExternalProtocol( String externalProtocol ) {
		this.externalProtocol = externalProtocol;
	}
	
	/**
	 * If an external host has not been explicitly specified, then the internal host provides the default.
	 * For single host/port applications, this means only the protocol, host and port are needed for both flavors.
	 * For deployments that use load balancers, they have different internal and external host/port.
	 * 
	 * @return the external hostname or IP address.
	 */
	public String getExternalHost() {
		if ( null != externalHost ) {
			return externalHost;
		} else {
			return getHost();
		}
	}
	
	/**
	 * Sets the host, IP address, or load balancer used by external clients to access the application. Defaults to the server host address.
	 * 
	 * @param externalHost the host, IP address, or load balancer to set
	 */
	public void setExternalHost( String externalHost ) {
		this.externalHost = externalHost;
	}
	
	/**
	 * If an external port has not been explicitly specified, then the internal port provides the default.
	 * For single host/port applications, this means only the protocol, host and port are needed for both flavors.
	 * For deployments that use load balancers, they have different internal and external host/port.
	 * 
	 * @return the external port.
	 */
	public int getExternalPort() {
		// Setting the external port back to -1 restores the fallback to the internal port.
		if ( -1 != externalPort ) {
			return externalPort;
		} else {
			return getPort();
		}
	}
	
	/**
	 * Sets the external port.
	 * 
	 * @param externalPort the port to set
	 */
	public void setExternalPort( int externalPort ) {
		this.externalPort = externalPort;
	}
	
	/**
	 * If an external context has not been explicitly specified, then the internal context provides the default.
	 * For single host/port applications, this means only the protocol, host, port, and context are needed for both flavors.
	 * For deployments that use load balancers, they have different internal and external host/port.
	 * 
	 * @return the external context.
	 */
	public String getExternalContext() {
		if ( null != externalContext ) {
			return externalContext;
		} else {
			return getContext();
		}
	}
	
	/**
	 * Sets the external application context URL, such as /SASVisualInvestigatorWeb.
	 * 
	 * @param externalContext set to the application context URL.
	 */
	public void setExternalContext( String externalContext ) {
		this.externalContext = externalContext;
	}
	
	/**
	 * @return the subnet
	 */
	public String getSubnet() {
		return subnet;
	}

	/**
	 * @param subnet the subnet to set
	 */
	public void setSubnet( String subnet ) {
		this.subnet = subnet;
	}

	/**
	 * Creates the external URL to the application when the external context, host and port
	 * are all set; otherwise falls back to the internal URL.
	 *   
	 * @return the URL to the application.
	 */
	public String getExternalUrl() {
		// Tests the raw fields, not the fallback getters, so all three external values must be set
		// explicitly. Only the protocol may fall back. For example, an external host with
		// externalPort -1 gives the whole internal URL, and that external host is ignored.
		if ( ( null != externalContext ) && ( null != externalHost ) && ( -1 != externalPort ) ) {
			return getUri( getExternalProtocol(), externalHost, externalPort, externalContext );
		} else {
			return getUrl();
		}
	}
	/**
	 * Creates the URL to the application.
	 *  
	 * @return the URL to the application.
	 */
	public String getUrl() {
		return getUri( host );
	}
	
	/**
	 * Creates the IP URL to the application.
	 *  
	 * @return the URL to the application.
	 */
	public String getIPUrl() {
		try {
			// Resolves the host by name lookup each call, which may block. Per the JDK, a null
			// host resolves to the loopback address rather than failing as getUrl does.
			InetAddress address = InetAddress.getByName( host );
			
			return getUri( address.getHostAddress() );
		} catch ( UnknownHostException uhe ) {
			// Turns the checked lookup failure into an unchecked one and keeps it as the cause.
			IllegalStateException ise = new IllegalStateException("Unable to determine IP Address for " + host );
			ise.initCause( uhe );
			throw ise;
		}
	}
	
	/**
	 * Returns the URI for a given host, adjusting the port, if necessary, and including
	 * the context root.
	 * 
	 * Does not add the protocol if the host already starts with one.
	 * 
	 * @param server host, IP address, or load balancer for ports and ID
	 * 
	 * @return a properly formed URL for the specific port
	 */
	protected String getUri( String server ) {
		// Pairs the given server with the internal protocol, port and context, including for the
		// IP form.
		return getUri( protocol, server, port, context );
	}

	/**
	 * Returns the URI for a given host, adjusting the port, if necessary, and including
	 * the context root.
	 * 
	 * Does not add the protocol if the host already starts with one.
	 * 
	 * @param protocol the protocol used.
	 * @param host host, IP address, or load balancer for ports and ID
	 * @param port the port, or -1 to use the default supplied by the host.
	 * @param context the Web application context root, such as "SASVisualInvestigatorWeb".
	 * 
	 * @return a properly formed URL for the specific port
	 */
	protected String getUri( String protocol, String host, int port, String context ) {
		// Only null is rejected. An empty host is accepted and yields a relative path.
		if ( null == host ) {
			throw new IllegalStateException( "The server host must be specified." );
		}
		
		StringBuffer uri = new StringBuffer();
		
		// An empty host skips the protocol, host and port, so the result is only the context path.
		// For example, host "" with context "app" gives "/app".
		if( !"".equals( host ) ) {
			// Add the protocol
			if ( !host.startsWith( "http:" ) && !host.startsWith( "https:" ) ) {
				// Skipped when the host already begins with a scheme. The port is still appended,
				// and the default-port test still uses the protocol argument, not the host's
				// scheme.
				uri.append( protocol );
				uri.append( "://" );
			}
	
			// Add the hostname
			uri.append( host );
	
			// Optionally include the port
			if( ( -1 != port ) && !( ( 80 == port ) && "http".equals( protocol ) ) && !( ( 443 == port ) && "https".equals( protocol ) ) ) {
				uri.append(':').append( port );
			} // otherwise default port expected
		}
		
		// Ensure that the service is preceded with a slash; no context is the root
		if ( null == context ) {
			// Reassigns only the local parameter; the field is unchanged.
			context = "";
		}
		// Adds exactly one leading slash when missing. For example, null gives "/", "app" gives
		// "/app", and "/app" stays "/app". A trailing slash is never added or removed.
		if ( ( 0 == context.length() ) || ( '/' != context.charAt( 0 ) ) ) {
			uri.append( '/' );
		}
		
		// Add the service URL
		uri.append( context );
		
		return uri.toString();
	}

	@Override
	public String toString() {
		// Prints the raw fields, so unset external values show as null or -1 rather than the
		// fallback values the getters return.
		return "ApplicationRegistration [name=" + name + ", protocol=" + protocol + ", host="
				+ host + ", port=" + port + ", context=" + context + ", subnet=" + subnet
				+ ", externalProtocol=" + externalProtocol + ", externalHost=" + externalHost
				+ ", externalContext=" + externalContext + ", externalPort=" + externalPort + "]";
	}
	
}

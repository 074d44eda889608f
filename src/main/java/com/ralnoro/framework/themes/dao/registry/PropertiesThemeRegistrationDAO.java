package com.ralnoro.framework.themes.dao.registry;

import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Loads the theme registration from a set of properties.
 */
public class PropertiesThemeRegistrationDAO implements ThemeRegistrationDAOInterface {
	
	private static final String FILE_PROTOCOL = "file";
	private static final String FILE = ".file";

	/** The names of the themes. */
	public static final String THEME_NAMES	= "theme.names";
	
	/** The suffix for the protocol of the theme. */
	public static final String PROTOCOL = ".protocol";
	/** The hostname. */
	public static final String HOST = ".host";
	/** The port (integer). */
	public static final String PORT = ".port";
	/** The context. */
	public static final String CONTEXT = ".context";
	
	private Properties props;
	
	/**
	 * Sets the properties to use when loading the registration.
	 * @param p the collection.
	 */
	public void setProperties( Properties p ) {
		props = p;
	}

	/**
	 * Nothing to do, since every lookup reads the current Properties directly.
	 */
	@Override
	public void reload() {
		
	}

	@Override
	public ApplicationRegistration getTheme( String name ) {
		ApplicationRegistration r = new ApplicationRegistration();
		
		r.setName( name );
		// If the theme refers to a local file, then use that 
		// file as the context.
		if ( !FILE_PROTOCOL.equals( props.getProperty( name + PROTOCOL) )) {
			// Any protocol other than exactly "file" takes this branch, including a missing one,
			// and the comparison is case-sensitive.
			r.setProtocol(props.getProperty( name + PROTOCOL ) );
			r.setHost(props.getProperty( name + HOST ) );
			// A missing or non-numeric "<name>.port" throws NumberFormatException, which also
			// aborts getAllThemes().
			int port = Integer.parseInt( props.getProperty( name + PORT ) );
			r.setPort(port);
			r.setContext(props.getProperty( name + CONTEXT ) );
		} else {
			// File themes leave host and port unset; the context holds the "<name>.file" value.
			r.setProtocol(FILE_PROTOCOL);
			r.setContext(props.getProperty( name + FILE));
		}
		
		return r;
	}

	@Override
	public List getAllThemes() {
		List list = new ArrayList();
		// Find the names of the themes.
		String names = props.getProperty( THEME_NAMES );
		// Names are split on commas and are not trimmed, so "a, b" looks up keys starting with "
		// b". Empty entries between commas are skipped.
		StringTokenizer tokens = new StringTokenizer( names, "," );
		while ( tokens.hasMoreTokens() ) {
			list.add( getTheme( tokens.nextToken() ) );
		}
		return list;
	}

}

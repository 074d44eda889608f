/*
 * Looks up applications from two sources and builds URLs for them: an injected DAO, and an
 * in-memory concurrent map of applications registered at runtime. Each lookup asks the DAO first
 * and only then the map, so setApplicationDAO must be called before any method that reaches the
 * DAO. The configuration, registration, settings and URL methods all resolve their application
 * through getApplication, so they share its null check, its Logon Manager fallback and its
 * not-found exception. The Properties form of generateUrl encodes the pairs into a query string
 * and passes it to the String form, which joins it onto the registration's root URL.
 */
package com.ralnoro.framework.config.impl;

import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ApplicationConfiguration;
import com.ralnoro.framework.config.ApplicationNotFoundException;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.framework.config.SiteConfiguration;
import com.ralnoro.framework.config.UrlGeneratorInterface;
import com.ralnoro.framework.config.dao.ApplicationDAOInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jmx.export.annotation.ManagedAttribute;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource
@Deprecated
public class ConfigurationService implements ConfigurationServiceInterface,
        UrlGeneratorInterface {

    private ApplicationDAOInterface dao;
    /**
     * Holds only the applications added through register, keyed by name; unregister removes
     * entries only from here.
     */
    private Map map = new ConcurrentHashMap();
    /**
     * Suffixes tried in this order by the Logon Manager fallback in getApplication, so the first
     * one that resolves wins.
     */
    private String[] platformVersions = { "9.4", "9.3", "9.2" };

    /** Default constructor. */
    public ConfigurationService() {
    }

    /**
     * Sets the datasource.
     *
     * @param applicationDAO the application DAO
     */
    public void setApplicationDAO (ApplicationDAOInterface applicationDAO) {
        dao = applicationDAO;
    }

    /** {@inheritDoc} */
    @ManagedOperation(description="Reload the configuration data")
    public void reload () {
        dao.reload();
    }

    public SiteConfiguration getSiteConfiguration() {
        SiteConfiguration siteConfig = new SiteConfiguration();
        // Site settings come from the application with this fixed name, so
        // ApplicationNotFoundException propagates if no source provides it.
        Properties properties = getSettings("SAS Application Infrastructure");
        siteConfig.setConfiguration(properties);
        return siteConfig;
    }

    public List getApplications() {
        // The registered applications are added to the very list the DAO returns, so that list
        // must accept additions.
        List data = dao.getAll();
        data.addAll(map.values());
        return data;
    }

    @ManagedAttribute(description="Registered application names")
    public List getApplicationNames() {
        List names = new ArrayList();
        List all = getApplications();
            Iterator it = all.iterator();
            while( it.hasNext() ) {
                Application app = (Application) it.next();
                names.add( app.getName() );
        }
        return names;
    }

    public Application getApplication(String name) {
        Application app;

        if( null == name )
            throw new NullPointerException(
                    "You must specify a non-null name to retrieve an application.");

        app = _getApplication( name );
        // Any name containing the phrase triggers the fallback, and the suffix is appended to the
        // literal "Logon Manager" rather than to the requested name: a miss on "Logon Manager Web"
        // tries "Logon Manager 9.4", then "9.3", then "9.2".
        if( null == app && name.contains( "Logon Manager" ) ) {
            // Fall back to a version-specific Logon Manager registration
            for( String version: platformVersions ) {
                app = _getApplication( "Logon Manager " + version );
                if( null != app ) break;
            }
        }
        if( null == app )
            throw new ApplicationNotFoundException(
                    "Application '" +
                    name +
                    "' does not exist. Is it appropriately registered for the underlying data implementation?" );

        return app;
    }

    private Application _getApplication( String name ) {
        Application app;

        // When both sources hold the same name, the DAO entry takes precedence over the registered
        // one.
        app = dao.getApplication( name );
        if( null == app ) app = (Application) map.get( name );

        return app;
    }

    public ApplicationConfiguration getConfiguration(String name) {
        Application app = getApplication( name );
        return app.getConfiguration();
    }

    public ApplicationRegistration getRegistration(String name) {
        Application app = getApplication( name );
        return app.getRegistration();
    }

    public Properties getSettings(String name) {
        Application app = getApplication( name );
        return app.getSettings();
    }

    public void register(Application application) {
        String name = application.getName();
        // isRegistered consults the DAO as well, so a name the data layer already serves cannot
        // also be registered here.
        if( isRegistered( name ) )
            throw new IllegalArgumentException(
                    "Application '" + name + "' is already registered.");
        map.put( name, application );
    }

    public List getRegistrations() {
        List registrations = new ArrayList();
        List apps = getApplications();
        Iterator it = apps.iterator();
        while( it.hasNext() ) {
            Application app = (Application) it.next();
            ApplicationRegistration registration = app.getRegistration();
            if( null != registration ) {
                registrations.add( registration );
            }
        }
        return registrations;
    }

    public boolean isRegistered(String name) {
        boolean found;
        // Checking the map first answers runtime registrations without querying the DAO; a null
        // name makes ConcurrentHashMap throw NullPointerException.
        found = map.containsKey( name );
        if( found ) {
            return found;
        }
        return null != dao.getApplication( name );
    }

    public void unregister(String name) {
        if( null == name ) {
            throw new NullPointerException( "Must provide name to be unregistered." );
        }
        // The DAO check comes before the map check, so a data-layer name gets
        // IllegalArgumentException rather than not-found.
        if( null != dao.getApplication( name ) ) {
            throw new IllegalArgumentException( "You may only unregister applications that are programmatically registered. Those being provided by the data layer cannot be removed." );
        }
        if( !map.containsKey( name ) ) {
            throw new ApplicationNotFoundException( "Attempt to unregister non-existent application." );
        }
        map.remove( name );
    }

    public String generateUrl(String application, String path,
            Properties parameters) {
        StringBuffer parms = new StringBuffer();
        if( null != parameters ) {
            Iterator it = parameters.keySet().iterator();
            while( it.hasNext() ) {
                String next = (String)it.next();
                try {
                    // Keys and values are UTF-8 form-encoded, so {q="a b"} becomes "q=a+b"; pair
                    // order follows the Properties key set and is not fixed.
                    parms.append( URLEncoder.encode( next, "UTF-8" ) ).append( "=" )
                            .append( URLEncoder.encode( parameters.getProperty( next ), "UTF-8" ) );
                } catch( UnsupportedEncodingException e ) {
                    // Every Java platform supports UTF-8, so the checked exception is rethrown
                    // unchecked instead of being declared.
                    throw new IllegalStateException( e );
                }
                if( it.hasNext() ) parms.append( "&" );
            }
        }

        return generateUrl( application, path, parms.toString() );
    }

    public String generateUrl( String application, String path, String parameters ) {
        StringBuffer url = new StringBuffer( 20 );
        // getRegistration throws for an unknown application, so the empty string is returned only
        // for a known application without a registration.
        ApplicationRegistration registration = getRegistration( application );
        if( null == registration )
            return "";

        String root = registration.getUrl();
        url.append( root );

        if( null != path && ! "".equals( path ) ) {
            if( !root.endsWith( "/" ) && ! path.startsWith( "/" ) )
                url.append( "/" );
            url.append( path );
        }

        if( null != parameters && ! ( "".equals( parameters ) ) ) {
            // Starts the query with "?" only when neither root nor path contains one; path "x?a=1"
            // with parameters "b=2" yields ".../x?a=1&b=2".
            if( root.indexOf( "?" ) < 0 && ( null == path || path.indexOf( "?" ) < 0 ) ) {
                url.append( "?" );
            }
            else url.append( "&" );

            url.append( parameters );
        }

        return url.toString();
    }

    public String getRootUrl( String application ) {
        ApplicationRegistration registration = getRegistration( application );
        // This method has no null check on the registration, so a registered application without
        // one causes a NullPointerException here, whereas generateUrl returns an empty string.
        return registration.getUrl();
    }

    public String getRootIPUrl( String application ) {
        ApplicationRegistration registration = getRegistration( application );
        return registration.getIPUrl();
    }
}

/*
 * Looks up the internal URL of the identity service from the metadata server. The factory is
 * created once in the constructor and reused. Each getIdentityServicesURL call first opens a
 * repository connection using host, port, user and password from a classpath properties file. It
 * then finds the identity service component, picks one of its deployed components, takes that
 * component's first source connection, and joins protocol, host, port and service into a URL.
 * Every failure is logged and yields null, not an exception.
 */
package com.ralnoro.hyperic.security.sasserver;

import com.ralnoro.hyperic.security.MetadataAccessInterface;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.Connection;
import com.ralnoro.metadata.remote.DeployedComponent;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.SoftwareComponent;
import com.ralnoro.metadata.remote.TCPIPConnection;
import com.ralnoro.util.SasPasswordString;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;

public class MetadataAccessor implements MetadataAccessInterface {
    private final static Log log = LogFactory.getLog(MetadataAccessor.class);
    /**
     * Keys read from the properties file in connectToServer.
     */
    public final static String KEY_HOST_META = "sas.meta.host";
    public final static String KEY_PORT_META = "sas.meta.port";
    public final static String KEY_USER_META = "sas.meta.user";
    public final static String KEY_PSWD_META = "sas.meta.pwd";

    /**
     * Preferred name when choosing among the identity service's deployed components.
     */
    private final static String REG_SAS_APP = "Registered SAS Application";
    /**
     * Exact Name matched by the component query.
     */
    private final static String WIP_IDENTITY_SERVICE = "Web Infra Platform Identity Services 9.4";

    /**
     * Stays null if the factory cannot be built. getConnection then throws, connectToServer
     * returns false, and the URL lookup returns null.
     */
    private MdFactory _factory = null;

    public MetadataAccessor() {

        initializeFactory();
    }

    private void initializeFactory() {
        try {
            //By setting the boolean value as false, we want to turn off pass by reference. 
            _factory = new MdFactoryImpl(false);

            //Debug output is hard-coded off
            boolean debug = false;

            if (debug) {
                //Turn off debug statements and logging
                _factory.setDebug(false);
                _factory.setLoggingEnabled(false);

                //configure that all debug text goes to output stream.
                _factory.getUtil().setOutputStream(System.out);
                _factory.getUtil().setLogStream(System.out);
            }
        } catch (Exception e) {
            // The failure is only logged, and the accessor is still built, with a null factory.
            log.error("Initialize Metadata factory failed due to: ", e);
        }
    }

    @Override
    public String getIdentityServicesURL() {
        String identityServiceURL = null;

        // The repository is queried only after a successful connection; otherwise null is returned
        // at once.
        if (connectToServer()) {
            identityServiceURL = this.getIdentityServiceProperties();
        }

        return identityServiceURL;
    }

    private boolean connectToServer() {

        try {
            // The properties are reloaded from the thread's context class loader on every call. A
            // missing resource gives a null stream, load throws, and the method returns false.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            Properties prop = new Properties();
            try (InputStream in = classLoader.getResourceAsStream("sas.properties")) {
                prop.load(in);
            }
            String serverName = prop.getProperty(KEY_HOST_META);
            String serverPort = prop.getProperty(KEY_PORT_META);
            String serverUser = prop.getProperty(KEY_USER_META);
            String serverPass = prop.getProperty(KEY_PSWD_META);

            MdOMRConnection connection = _factory.getConnection();
            serverPass = SasPasswordString.decode(serverPass);
            connection.makeOMRConnection(serverName, serverPort, serverUser, serverPass);
            // true means only that makeOMRConnection returned without throwing.
            return true;
        } catch (MdException e) {
            log.error("", e);
            Throwable t = e.getCause();

            // With a cause, the server's severity and message are logged when present, plus the
            // localized text for communication and permission failures; without a cause, only the
            // localized message is logged.
            if (t != null) {
                String errorType = e.getSASMessageSeverity();
                String errorMsg = e.getSASMessage();

                if (errorType != null) {
                    log.error(errorType + ": " + errorMsg);
                }

                if (t instanceof COMM_FAILURE) {
                    log.error(e.getLocalizedMessage());
                } else if (t instanceof NO_PERMISSION) {
                    log.error(e.getLocalizedMessage());
                }
            } else {
                log.error(e.getLocalizedMessage());
            }
            // Every catch branch logs and returns false, so the caller never sees the exception.
            return false;
        } catch (RemoteException e) {
            log.error("", e);
            return false;
        } catch (Exception e) {
            log.error("", e);
            return false;
        }
    }

    private String getIdentityServiceProperties() {
        MdObjectStore store = null;
        String internalURL = null;

        try {
            store = _factory.createObjectStore();

            // All queries below are scoped to the foundation repository.
            String reposFQID = _factory.getOMIUtil().getFoundationReposID();
            //Retrieval flags for the metadata queries
            int flags = 0x181;

            //Select the Web Infra Platform Identity Services SoftwareComponent
            String wipselect = "<XMLSelect search=\"*[@publicType='Application' and @Name='" + WIP_IDENTITY_SERVICE + "']\"/>";
            // Selects Application components whose Name equals the constant. An empty result makes
            // get(0) throw, which the catch below turns into a null URL.
            List scList = _factory.getOMIUtil().getMetadataObjectsSubset(store, reposFQID, "SoftwareComponent", flags, wipselect);

            SoftwareComponent svcs = (SoftwareComponent) scList.get(0);
            if (log.isDebugEnabled())
                log.debug("WIP service name: " + svcs.getName());

            //Get the Registered SAS Application DeployedComponent associated with the WIP
            List<DeployedComponent> dcList = (List<DeployedComponent>) svcs.getDeployedComponents();
            String dcFQID = null;

            for (DeployedComponent dc : dcList) {
                // The deployed component named REG_SAS_APP is preferred. For example, a list of A
                // followed by that name picks the second entry.
                if (REG_SAS_APP.equals(dc.getName())) {
                    dcFQID = dc.getFQID();
                    break;
                }
            }

            //In case there is no `Registered SAS Application` in the metadata, use the first deployed component
            if (dcFQID == null) {
                // Falls back to the first deployed component; an empty list throws here and ends
                // in a null URL.
                dcFQID = dcList.get(0).getFQID();
                if (log.isDebugEnabled())
                    log.debug("WIP service " + REG_SAS_APP + " ID: " + dcFQID);
            }

            //Retrieve the connection to get the host, port and context root of the registered identity service
            String xmlselect = "<XMLSelect search=\"*[@Id='" + dcFQID + "']\"/>";
            // The chosen component is fetched again by its id with the same flags, and its source
            // connections are read from this copy.
            List comps = _factory.getOMIUtil().getMetadataObjectsSubset(store, reposFQID, "DeployedComponent", flags, xmlselect);
            DeployedComponent sasapps = (DeployedComponent) comps.get(0);

            //Find the internal (vs. external) connection to be used by WebApplicationIdentityService
            String fqId = null;
            List<Connection> list = (List<Connection>) sasapps.getSourceConnections();
            // The first source connection is taken as the internal one, and its full TCP/IP object
            // is loaded by id to read protocol, host, port and service.
            Connection internal = list.get(0);

            fqId = internal.getFQID();
            TCPIPConnection internalConnection = (TCPIPConnection) _factory.getOMIUtil().getFullObject(store, "TCPIPConnection", fqId);

            StringBuilder sb = new StringBuilder();
            sb.append(internalConnection.getCommunicationProtocol()).append("://").append(internalConnection.getHostName()).append(":").append(internalConnection.getPort()).append(internalConnection.getService());
            internalURL = sb.toString();
        } catch (Exception e) {
            log.error("", e);

        } finally {
            try {
                // Once created, the object store is disposed on every path, failures included. An
                // error from dispose is logged and does not change the result.
                if (store != null)
                    store.dispose();
            } catch (RemoteException e) {
                log.error("", e);
            }
        }

        // null whenever any step above threw.
        return internalURL;
    }
}

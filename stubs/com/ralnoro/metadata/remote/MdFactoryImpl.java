/*
 * Stand-in for the SAS Metadata Server Java client (com.ralnoro.metadata.remote, not served by any registry):
 * answers from the repository in metadata-repository.properties; only the members this project calls.
 */
package com.ralnoro.metadata.remote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_PERMISSION;

/**
 * The client's entry point: one connection to the metadata server and the query utility over it.
 */
public class MdFactoryImpl implements MdFactory {

	/** An <code>@Attribute='value'</code> term of an XMLSelect search. */
	private static final Pattern TERM = Pattern.compile("@(\\w+)\\s*=\\s*'([^']*)'");

	private final MdUtil util = new MdUtil();

	private final OMRConnection connection = new OMRConnection();

	private final OMIUtil omiUtil = new OMIUtil();

	private MdRepository repository;

	private boolean debug;

	private boolean loggingEnabled;

	/**
	 * @param remote
	 *            whether objects are passed by reference; objects are always copied into the object store here
	 */
	public MdFactoryImpl(boolean remote) {
	}

	public MdOMRConnection getConnection() {
		return connection;
	}

	public MdOMIUtil getOMIUtil() {
		return omiUtil;
	}

	public MdObjectStore createObjectStore() {
		return new Store();
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setLoggingEnabled(boolean enabled) {
		this.loggingEnabled = enabled;
	}

	public MdUtil getUtil() {
		return util;
	}

	private MdRepository repository() throws MdException {
		if (repository == null) {
			throw new MdException("Not connected to a metadata server", "ERROR", null);
		}
		return repository;
	}

	/** The objects read from the repository, one instance per id until disposed. */
	class Store implements MdObjectStore {

		private final Map<String, MdObject> cache = new HashMap<String, MdObject>();

		MdObject get(String id) throws MdException {
			MdObject object = cache.get(id);
			if (object == null) {
				Map<String, String> attributes = repository().objects().get(id);
				if (attributes == null) {
					throw new MdException("No object with id " + id, "ERROR", null);
				}
				object = create(attributes.get("type"), id, attributes);
				cache.put(id, object);
			}
			return object;
		}

		private MdObject create(String type, String id, Map<String, String> attributes) {
			switch (type) {
			case "SoftwareComponent":
				return new SoftwareComponent(this, id, attributes);
			case "DeployedComponent":
				return new DeployedComponent(this, id, attributes);
			case "TCPIPConnection":
				return new TCPIPConnection(this, id, attributes);
			case "Person":
				return new Person(this, id, attributes);
			case "IdentityGroup":
				return new IdentityGroup(this, id, attributes);
			case "Login":
				return new Login(this, id, attributes);
			case "InternalLogin":
				return new InternalLogin(this, id, attributes);
			default:
				return new MdObject(this, id, attributes);
			}
		}

		public void dispose() {
			cache.clear();
		}
	}

	private class OMRConnection implements MdOMRConnection {

		/**
		 * This stub opens no connection; it only compares its arguments with the repository file.
		 * The host and port must equal server.host and server.port, and the password must equal
		 * server.login.<user>.password. Otherwise it throws an MdException with a CORBA
		 * COMM_FAILURE or NO_PERMISSION cause. The SAS client instead connects to a running
		 * metadata server.
		 */
		public void makeOMRConnection(String host, String port, String user, String password) throws MdException {
			MdRepository server = new MdRepository();
			if (!server.get("server.host").equalsIgnoreCase(host) || !server.get("server.port").equals(port)) {
				throw new MdException("The metadata server " + host + ":" + port + " could not be reached", "ERROR",
						new COMM_FAILURE(0, CompletionStatus.COMPLETED_NO));
			}
			if (password == null || !password.equals(server.get("server.login." + user + ".password"))) {
				throw new MdException("Access denied for " + user, "ERROR",
						new NO_PERMISSION(0, CompletionStatus.COMPLETED_NO));
			}
			repository = server;
		}

		public int getServerStatus() {
			return repository == null ? -1 : 0;
		}

		public int getPlatformVersion() throws MdException {
			return Integer.parseInt(repository().get("server.version"));
		}
	}

	private class OMIUtil implements MdOMIUtil {

		public String getFoundationReposID() throws MdException {
			return "A0000001." + repository().get("repository.id");
		}

		public Object getFoundationRepository() throws MdException {
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("name", repository().get("repository.name"));
			attributes.put("type", "RepositoryBase");
			return new MdObject(new Store(), getFoundationReposID(), attributes);
		}

		public List<CMetadata> getRepositories() throws MdException {
			return Collections.singletonList((CMetadata) getFoundationRepository());
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public List getMetadataObjectsSubset(MdObjectStore store, String reposId, String type, int flags, String options)
				throws MdException {
			if (!getFoundationReposID().equals(reposId)) {
				throw new MdException("No repository with id " + reposId, "ERROR", null);
			}
			Map<String, String> select = new HashMap<String, String>();
			if ((flags & OMI_XMLSELECT) != 0 && options != null) {
				Matcher m = TERM.matcher(options);
				while (m.find()) {
					select.put(m.group(1).toLowerCase(Locale.ROOT), m.group(2));
				}
			}
			List found = new ArrayList();
			for (Map.Entry<String, Map<String, String>> object : repository().objects().entrySet()) {
				Map<String, String> attributes = new HashMap<String, String>(object.getValue());
				attributes.put("id", object.getKey());
				if (type.equals(attributes.get("type")) && attributes.entrySet().containsAll(select.entrySet())) {
					found.add(((Store) store).get(object.getKey()));
				}
			}
			return found;
		}

		public CMetadata getFullObject(MdObjectStore store, String type, String fqid) throws MdException {
			MdObject object = ((Store) store).get(fqid);
			if (!type.equals(object.attribute("type"))) {
				throw new MdException(fqid + " is no " + type, "ERROR", null);
			}
			return object;
		}

		public void getTypes(List<String> names, List<String> descriptions) throws MdException {
			for (String key : new TreeSet<String>(repository().data().stringPropertyNames())) {
				if (key.startsWith("type.")) {
					names.add(key.substring("type.".length()));
					descriptions.add(repository().get(key));
				}
			}
		}
	}
}

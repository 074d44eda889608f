/*
 * Reads connection settings from a classpath sas.properties file, connects to a SAS Metadata
 * Server through the factory created in the constructor, and then queries that server for status,
 * repositories, metadata types and Person objects. Every query reaches the server through the one
 * _factory field, and main calls connectToServer first and stops if it returns false.
 * getMetadataPersons keeps only persons who reach one of the three EV role groups, directly or
 * through parent groups, and narrows their group list to those roles; the login lookup and
 * identity map build on that filtered list. Failures are caught and printed, and methods then
 * return false, null or an empty list instead of throwing.
 */
package com.ralnoro.hyperic.security.sasserver;

import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.CMetadata;
import com.ralnoro.metadata.remote.IdentityGroup;
import com.ralnoro.metadata.remote.InternalLogin;
import com.ralnoro.metadata.remote.Login;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdFactoryImpl;
import com.ralnoro.metadata.remote.MdOMIUtil;
import com.ralnoro.metadata.remote.MdOMRConnection;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.Person;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;

/**
 * <p>Connects to a SAS Metadata Server using the settings in sas.properties and
 * reads server information, repositories, persons, their login identities and
 * the SAS EV role groups they belong to.</p>
 * @see com.ralnoro.metadata.remote.MdOMIUtil
 */
public class SASMetaDataConn {
	private final Log log = LogFactory.getLog(SASMetaDataConn.class);
	/**
	 * Set once by initializeFactory; if creating the factory throws, the exception is only printed
	 * and this field stays null.
	 */
	private MdFactory _factory = null;
	public static final String GROUP_SAS_SUPER = "SAS_EV_Super_User";
	public static final String GROUP_SAS_GUEST = "SAS_EV_Guest";
	public static final String GROUP_SAS_APPSVR = "SAS_EV_AppServer_Tier";
	/**
	 * Group names matched exactly, by String equality, in getAvailGroups; filled once by the
	 * static block with the three public constants.
	 */
	private static final List<String> evroles = new ArrayList<String>();
	static {
		evroles.add(GROUP_SAS_SUPER);
		evroles.add(GROUP_SAS_GUEST);
		evroles.add(GROUP_SAS_APPSVR);
		
	}
	//properties file keys
	private static final String KEY_HOST_META = "sas.meta.host";
	private static final String KEY_PORT_META = "sas.meta.port";
	private static final String KEY_USER_META = "sas.meta.user";
	private static final String KEY_PSWD_META = "sas.meta.pwd";

	
	public SASMetaDataConn() {
		// Initialize the object factory
		initializeFactory();
	}

	private void initializeFactory() {
		try {
			// Any exception here is printed and swallowed, so the constructor never fails.
			_factory = new MdFactoryImpl(false);
			boolean debug = false;
			if (debug) {
				_factory.setDebug(false); /* print debug info */
				_factory.setLoggingEnabled(false);
				_factory.getUtil().setOutputStream(System.out);
				_factory.getUtil().setLogStream(System.out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Establish connection to Meta server
	 */
	public boolean connectToServer() {
		String serverName = null; // specify host name or ip address (here is a
								// deployment specific server name).
		String serverPort = null; // if specific port number is to be used for
									// metatada server.
		String serverUser = null; // user name
		String serverPass = null; // encoded password
		// Only IOException is caught while loading, and in that case the four settings stay null
		// and the connection attempt below still runs.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		Properties prop = new Properties();
		try (InputStream in = classLoader.getResourceAsStream("sas.properties")) {
			prop.load(in);
			serverName = prop.getProperty(KEY_HOST_META);
			serverPort = prop.getProperty(KEY_PORT_META);
			serverUser = prop.getProperty(KEY_USER_META);
			serverPass = prop.getProperty(KEY_PSWD_META);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			MdOMRConnection connection = _factory.getConnection();
			// The properties file holds the password in encoded form; it is decoded just before
			// connecting, and a decoding failure lands in the SasPasswordEncodingException
			// handler, which returns false.
			serverPass = SasPasswordString.decode(serverPass);
				System.out.println("Metaserver:"+serverName+":Port "+serverPort+" will be connectted");
				connection.makeOMRConnection(serverName, serverPort, serverUser, serverPass);
			return true;
		} catch (MdException e) {
			// The CORBA cause separates communication and permission failures; both print the
			// localized message, and the severity line is printed only when the server supplied
			// one.
			Throwable t = e.getCause();
			if (t != null) {
			    String errorType = e.getSASMessageSeverity();
			    String errorMsg = e.getSASMessage();
			    if (errorType != null) {
				System.out.println(errorType + ": " + errorMsg);
			    }
			    if (t instanceof COMM_FAILURE) {
			    	System.out.println(e.getLocalizedMessage());
			    } else if (t instanceof NO_PERMISSION) {
			    	System.out.println(e.getLocalizedMessage());
			    }
			} else {
				System.out.println(e.getLocalizedMessage());
			}
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (SasPasswordEncodingException e) {
			e.printStackTrace();
		}
		// Reached only after one of the handled exceptions, so a true result always means
		// makeOMRConnection returned normally.
		return false;
	}

	/*
	 * Display a number of info related to Server.
	 */
	public void displayServerInformation() {
		try {
			MdOMRConnection connection = _factory.getConnection();

			// Retrieve and store server status
			System.out.println("\nGetting server status...");
			int status = connection.getServerStatus();
			// Only the codes -1, 0 and 1 are reported; any other status prints nothing before the
			// version.
			switch (status) {
				case -1:
					System.out.println("Server is not running");
					break;
				case 0:
					System.out.println("Server is running");
					break;
				case 1:
					System.out.println("Server is paused");
					break;
			}
			// Retrieve and store server version
			int version = connection.getPlatformVersion();
			System.out.println("Server version: " + version);
		} catch (MdException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public CMetadata getFoundationRepository() {
		// ---- get the Foundation repository ----
		try {
			System.out.println("\nGetting the Foundation repository...");
			MdOMIUtil omiUtil = _factory.getOMIUtil();
			return (CMetadata) omiUtil.getFoundationRepository();
		} catch (MdException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}	
		// Null tells the caller that the lookup failed.
		return null;
	}
	
	public List<CMetadata> getAllRepositories() {
		try {
			System.out.println("\nThe repositories contained on this SAS Metadata Server are:");

			MdOMIUtil omiUtil = _factory.getOMIUtil();
			// ---- get a List of all repositories on this server ----
			List<CMetadata> reposList = omiUtil.getRepositories(); 
			for (CMetadata repository: reposList) {
				System.out.println("Repository: " + repository.getName() + " (" + repository.getFQID() + ")");
				
			}
			return reposList;
		} catch (MdException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		// Unlike most methods here, a failure gives an empty list, not null, so callers can loop
		// without a null check.
		return Collections.emptyList();
	}
	
	public void displayMetadataTypes() {
		try {
			System.out.println("\nThe object types contained on this SAS Metadata Server are:");

			MdOMIUtil omiUtil = _factory.getOMIUtil();

			// ---- get a List  of object names and descriptions --
			List<String> nameList = new ArrayList<String>();
			List<String> descList = new ArrayList<String>();
			// getTypes fills the two lists in parallel; the loop pairs them by position and stops
			// at the end of the shorter one.
			omiUtil.getTypes(nameList, descList);
			Iterator<String> nameIter = nameList.iterator();
			Iterator<String> descIter = descList.iterator();
			while (nameIter.hasNext() && descIter.hasNext()) {
				String name = nameIter.next();
				String desc = descIter.next();
				System.out.println("Type: " + name + " - Description: " + desc);
			}
		} catch (MdException e) {
			e.printStackTrace();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Linear search over the role-filtered persons, returning the first whose identity list
	 * contains loginName exactly, for example "jdoe@saspw" for a person named jdoe with an
	 * internal login. It returns null when nothing matches, or when any exception occurs,
	 * including a null list from getMetadataPersons.
	 */
	public Person getMetadataLogins(String loginName) {
		try {
			List users = getMetadataPersons();
			Iterator userit = users.iterator();
			while(userit.hasNext()) {
				Person person = (Person) userit.next();
				List<String> idnLst = getMetadataPersonIdentity(person);
				boolean contain = idnLst.contains(loginName);
				if(contain){
					return person;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public List getMetadataPersons() {
		try {
			List users = new ArrayList();
			int flags = 8452;
			// Limits the subset query to objects whose PublicType is Person.
			String options = "<xmlselect search=\"*[@PublicType='Person']\"/>"; //passing string to filter users
			//Get the URI of the Foundation Repository using a MdOMIUtil object
			String _reposID = _factory.getOMIUtil().getFoundationReposID();
			//Create the MdObjectStore object to cache objects from the repository
			MdObjectStore store = _factory.createObjectStore();
			//get the User names using the restricted query
			List persons = _factory.getOMIUtil().getMetadataObjectsSubset(store, _reposID, "Person", flags, options);
			Iterator iterator = persons.iterator();
			while(iterator.hasNext()) {
				Person person = (Person) iterator.next();
				// Relies on Person equality, so a person returned twice by the query is kept once.
				if(users.contains(person)){
					continue;
				}
				person.getName();
				AssociationList groups = person.getIdentityGroups();
				Iterator iter = groups.iterator();
				// allGroups records every group visited for this person, while list gathers only
				// the EV role groups found.
				List<IdentityGroup> allGroups = new ArrayList<IdentityGroup>();
				List<IdentityGroup> list = new ArrayList<IdentityGroup>();
				while (iter.hasNext()){
					IdentityGroup group = (IdentityGroup) iter.next();
					getAvailGroups(allGroups,list, group);
				}
				// keep only persons in an EV role, with just those role groups attached
				if(list.size()>0){
					// Rewrites the group list taken from the person so it holds only the collected
					// role groups; persons with none are dropped and keep their full list.
					groups.clear();
					groups.addAll(list);
					users.add(person);
				}
				
			}
			log.info("User size is"+ users.size());
			return users;
		}catch(MdException e) {
			e.printStackTrace();
		}catch(RemoteException e) {
			e.printStackTrace();
		}
		// Null on failure, so callers that iterate the result must handle it.
		return null;
	}

	
	/**
	 * Depth-first walk up the parent groups. A group already in allGroups is skipped, which ends
	 * cycles and prevents adding a role twice; a role group is collected and its own parents are
	 * not searched. Example: a person in A, where A belongs to B and B belongs to SAS_EV_Guest,
	 * visits A, B, then SAS_EV_Guest and collects only SAS_EV_Guest.
	 */
	private void getAvailGroups(List<IdentityGroup> allGroups,List<IdentityGroup> list, IdentityGroup group) throws RemoteException, MdException  {
		// Walks the parent groups, collecting EV role groups; visited groups are skipped
		if (allGroups.contains(group)){
			return;
		}
		allGroups.add(group);
		if(evroles.contains(group.getName())){
			list.add(group);
		}else {
			AssociationList groups = group.getIdentityGroups();
			Iterator<IdentityGroup> it = groups.iterator();
			while (it.hasNext()){
				IdentityGroup tmpGroup = it.next();
				getAvailGroups(allGroups,list,tmpGroup);
			}
		}
	}

	/**
	 * Same subset query as getMetadataPersons but with no role filtering, no duplicate removal and
	 * no change to group lists.
	 */
	public List getAllMetadataPersons() {
		try {
			List users = new ArrayList();
			int flags = 8452;
			String options = "<xmlselect search=\"*[@PublicType='Person']\"/>"; //passing string to filter users
			//Get the URI of the Foundation Repository using a MdOMIUtil object
			String _reposID = _factory.getOMIUtil().getFoundationReposID();
			//Create the MdObjectStore object to cache objects from the repository
			MdObjectStore store = _factory.createObjectStore();
			//get the User names using the restricted query
			List persons = _factory.getOMIUtil().getMetadataObjectsSubset(store, _reposID, "Person", flags, options);
			Iterator iterator = persons.iterator();
			while(iterator.hasNext()) {
				Person person = (Person) iterator.next();
				users.add(person);
			}
			return users;
		}catch(MdException e) {
			e.printStackTrace();
		}catch(RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	public List<String> getMetadataPersonIdentity(Person user) {
		try {
			List users = new ArrayList();
			String name = user.getName();
			String internalId = "";
			InternalLogin internalLoginInfo = user.getInternalLoginInfo();
			if(internalLoginInfo != null){
				users.add(name+"@saspw");
				System.out.println(user.getName()+" internal id added: "+ internalId);
			}
			AssociationList extIdnlst = user.getLogins();
			Iterator extIdit = extIdnlst.iterator();
			while(extIdit.hasNext()){
				Login login = (Login) extIdit.next();
				String uid = login.getUserID();
				System.out.println(user.getName()+" external id added: "+ uid);
				if(!uid.equals("")) {
					users.add(uid);
				}
			}
			return users;
		}catch(MdException e) {
			e.printStackTrace();
		}catch(RemoteException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Maps each role-filtered person to their identity list. Hashtable rejects null values, so a
	 * null identity list throws, is caught, and the whole result becomes null.
	 */
	public Hashtable<Person,List<String>> getManagedPersonIdentity() {
		try {
			Hashtable userIds = new Hashtable();
			List users = getMetadataPersons();
			Iterator userit = users.iterator();
			while(userit.hasNext()) {
				Person person = (Person) userit.next();
				List<String> idnLst = getMetadataPersonIdentity(person);
				userIds.put(person, idnLst);
			}
			return userIds;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Flattens the identities of every person, unfiltered, into one list; duplicates across
	 * persons are kept.
	 */
	public List<String> getMetadataAllIdentity() {
		try {
			List userIds = new ArrayList();
			List users = getAllMetadataPersons();
			Iterator userit = users.iterator();
			while(userit.hasNext()) {
				Person person = (Person) userit.next();
				List<String> idnLst = getMetadataPersonIdentity(person);
				userIds.addAll(idnLst);
			}
			return userIds;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	// test main
	public static void main(String[] args) {
	    try {
		SASMetaDataConn tester = new SASMetaDataConn();
		// Exits with status 1 when the connection fails, before any query runs.
		boolean connected = tester.connectToServer();
		if (!connected) {
			System.out.println("Error Connecting...");
			System.exit(1);
			return;
		}
		
		System.out.println("Connected...");
		
		tester.displayServerInformation();
		tester.getAllRepositories();
		Hashtable ids = tester.getManagedPersonIdentity();
		Iterator idit = ids.keySet().iterator();
		while(idit.hasNext()){
			Person id = (Person) idit.next();
			// For the person named "sampleuser", the identities are fetched again directly as well
			// as printed from the map below.
			if(id.getName().equals("sampleuser")){
				List<String> identities = tester.getMetadataPersonIdentity(id);
				for (String iden : identities) {
					System.out.println("==============="+iden+". Id");
				}
				
			}
			List<String> identities = (List<String>) ids.get(id);
			System.out.println("--------------");
			for (String iden : identities) {
				System.out.println("Identity Test ------ "+iden+". Id");
			}
			
		}
		List allids = tester.getMetadataAllIdentity();
		Iterator allit = allids.iterator();
		while(allit.hasNext()){
			String idstr = (String) allit.next();
			System.out.println("All Identity Test %%%%% "+idstr+" Id");
		}
		// getMetadataLogins returns null when no person matches, so the next line then throws; the
		// outer handler prints it and the program exits with status 1.
		Person loginuser = tester.getMetadataLogins("samplelogin");
		String name = loginuser.getName();
		AssociationList grouplist = loginuser.getIdentityGroups();
		System.out.println("Login Test **** " + name + " User");
		Iterator gropI = grouplist.iterator();
		while(gropI.hasNext()){
			IdentityGroup groupitem = (IdentityGroup) gropI.next();
			System.out.println("Login Test $$$$" + groupitem.getName() + " Group");
		}
		// Normal completion exits with 0; reaching the exit after the catch block means an
		// exception occurred.
		System.exit(0);
	    } catch (Exception ex) {
	    	ex.printStackTrace();
	    }
	    
	    System.exit(1);
	}
}

/*
 * Fetches user records and their EV group names from a REST identity service, calling it over HTTP
 * with CAS proxy tickets and mapping the JSON replies into User and Item objects with Jackson. At
 * logon, getCurrentUser follows the root document's alternateCurrentUser link using tickets from
 * the principal given to setAttributePrincipal, and getGroupsAttached then climbs membership links
 * until it reaches the EV groups. For synchronization, getSynchronizedUsers walks down from each
 * EV group through nested groups to their user members, using tickets from the Spring security
 * context and caching replies in restSession until it finishes. Every endpoint comes from
 * getRestProperty, which needs metadataAccessInterface set before the first call.
 */
package com.ralnoro.hyperic.security.sasserver;

import com.ralnoro.hyperic.security.ConnectionException;
import com.ralnoro.hyperic.security.MetadataAccessInterface;
import com.ralnoro.hyperic.security.ParseResponseDataException;
import com.ralnoro.hyperic.security.sasserver.pojo.Item;
import com.ralnoro.hyperic.security.sasserver.pojo.Link;
import com.ralnoro.hyperic.security.sasserver.pojo.User;
import com.ralnoro.metadata.remote.MdException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.jasig.cas.client.authentication.AttributePrincipal;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Keeps state across calls: the CAS principal for the logon path, the endpoint configuration
 * loaded on first use, and the reply cache for one synchronization.
 */
public class SASIdentityServiceProvider implements UserDetailServiceProvider {

	private static final Logger log = Logger.getLogger(SASIdentityServiceProvider.class);

	/**
	 * The three group ids treated as EV groups. The logon walk compares Item ids against them,
	 * while synchronization puts the same strings into the {groupName} placeholder and iterates
	 * them in this order.
	 */
	private static final List<String> evroles = new ArrayList<String>();
	static {
		evroles.add("SAS_EV_Super_User");
		evroles.add("SAS_EV_Guest");
		evroles.add("SAS_EV_AppServer_Tier");
	}

	/**
	 * Used only by the logon path to request proxy tickets. getTicketForLogon returns null while
	 * it is unset, but getUser calls it directly.
	 */
	private AttributePrincipal attributePrincipal;

	/**
	 * Loaded once on the first getRestProperty call; if loading fails it stays an empty, non-null
	 * Properties, so it is not reloaded and every later lookup returns null.
	 */
	private Properties properties;

	// This map caches the REST url and JSON data return. It is in the scope of a session that only living
	// in the user detail service synchronization work procedure. Clear it after synchronization is done
	private Map<String, String> restSession;

	// Identity Service URL configured in the metadata server
	private String identityServiceURL;

	/**
	 * getRestProperty dereferences this while identityServiceURL is still null, so it must be set
	 * before any endpoint is built.
	 */
	private MetadataAccessInterface metadataAccessInterface;

	@Override
	public void setAttributePrincipal(Principal principal) {
		if (principal instanceof AttributePrincipal) {
			this.attributePrincipal = (AttributePrincipal) principal;
		} else {
			throw new IllegalStateException("Given principal is not instance of " + AttributePrincipal.class);
		}
	}

	public void setMetadataAccessInterface(MetadataAccessInterface metadataAccessInterface) {
		this.metadataAccessInterface = metadataAccessInterface;
	}

	@Override
	public User getCurrentUser() {
		try {
			// get IdentityService API root URL
			String url = getRestProperty("url.currentUser");
			url = url.replace("currentUser", "");
			log.info("Identity service Root URL is: " + url);

			String proxyTicket = getTicketForLogon(url);
			if (log.isDebugEnabled()) {
				log.debug("Proxy ticket for Identity Service Root API obtained: " + (proxyTicket != null));
			}
			url = url + "?ticket=" + proxyTicket;
			return getUser(url);
		} catch (Exception e) {
			log.error("Error getting logon user, reason:\n", e);
			return null;
		}
	}

	/**
	 * Makes two requests: one to the root document to find the user link, and one to that link.
	 * The second ticket is requested for the exact user URL, before the query is appended, because
	 * a CAS proxy ticket is issued for one target service.
	 */
	private User getUser(String rootUrl) throws Exception {
		String content = getJSONResponseContent(rootUrl);
		if (log.isDebugEnabled()) {
			log.debug("IdentityService root API response content is: \n" + content);
		}
		// find the alternate current user link in the root response
		String userUrl = parseRootResponse(content);
		if (log.isDebugEnabled()) {
			log.debug("Alternate current user link parse from root API response is: " + userUrl);
		}
		String userTicket = attributePrincipal.getProxyTicketFor(userUrl);
		userUrl = userUrl + "?ticket=" + userTicket;
		return parseUserData(getJSONResponseContent(userUrl));
	}

	/**
	 * Expects a top-level "links" array of objects with "rel" and "href". Returns the href of the
	 * first "alternateCurrentUser" entry, or null when none matches; a missing "links" or "rel"
	 * key throws JSONException.
	 */
	private String parseRootResponse(String content) throws JSONException {
		String userLink = null;
		JSONObject obj = new JSONObject(content);
		String links = obj.getString("links");
		JSONArray array = new JSONArray(links);
		for (int i = 0; i < array.length(); i++) {
			JSONObject linkItem = array.getJSONObject(i);
			if ("alternateCurrentUser".equals(linkItem.getString("rel"))) {
				userLink = linkItem.getString("href");
				break;
			}
		}
		return userLink;
	}

	@SuppressWarnings("deprecation")
	@Override
	public User getGroupsAttached(User user) {
		if (user == null) {
			return user;
		}

		// get user's initial member groups
		List<Item> initialGroups = getInitialUserGroups(getLinkUrl(user, "memberships"));
		if (initialGroups == null || initialGroups.size() == 0) {
			return user;
		}

		// check each group if it is part of EV_Groups
		List<String> finalgroups = getEvGroupsFilterMembers(initialGroups);

		if (finalgroups != null && finalgroups.size() > 0) {
			user.setGroups(finalgroups);
		}

		return user;
	}

	/**
	 * Keeps only entries whose type is "group". Returns null when "items" is absent or null, and
	 * an empty list when no entry is a group. Because the list is created before the loop, an
	 * error partway through is logged and the groups read so far are returned.
	 */
	private List<Item> getInitialUserGroups(String linkUrl) {
		List<Item> groups = null;
		try {
			JSONObject memberships = getJSONObject4Logon(linkUrl);
			if (memberships.isNull("items")) {
				return groups;
			}

			String items = memberships.getString("items");
			JSONArray membershipGroups = new JSONArray(items);
			groups = new ArrayList<Item>();
			for (int i = 0; i < membershipGroups.length(); i++) {
				JSONObject membership = membershipGroups.getJSONObject(i);
				if ("group".equals(membership.getString("type"))) {
					ObjectMapper mapper = new ObjectMapper();
					Item group = mapper.readValue(membership.toString(), Item.class);
					groups.add(group);
				}
			}
		} catch (JSONException jse) {
			log.error("Error parsing JSON response in getting user membership groups!", jse);
		} catch (Exception e) {
			log.error("Error getting user's initial member groups!", e);
		}
		return groups;
	}

	/*
	 * Use recursive way to get all EV_Groups
	 */

	public List<String> getEvGroupsFilterMembers(List<Item> initialgroups) {
		List<String> allGroups = new ArrayList<String>();
		List<String> list = new ArrayList<String>();
		try {
			Iterator<Item> iter = initialgroups.iterator();
			while (iter.hasNext()) {
				Item group = iter.next();
				getAvailableGroups(allGroups, list, group);
			}
		} catch (Exception e) {
			log.error("Error occurred when getting all ev groups throughout the logon user's initial groups.", e);
		}
		return list;
	}

	/**
	 * Walks upward depth first. An EV group is recorded and not expanded further, so EV groups
	 * above it are reported only if some other path reaches them.
	 */
	private void getAvailableGroups(List<String> allGroups, List<String> list, Item group) throws RemoteException,
			MdException {
		if (allGroups.contains(group.getId()))
			return;
		allGroups.add(group.getId());

		if (evroles.contains(group.getId())) {
			list.add(group.getId());
			return;
		}

		List<Item> groups = getMembershipsOfGroup(getLinkUrl(group, "memberships"));
		if (groups == null || groups.size() <= 0) {
			return;
		}

		for (Item currentGroup : groups) {
			getAvailableGroups(allGroups, list, currentGroup);
		}
	}

	/**
	 * Same parsing as getInitialUserGroups, but any failure is only logged. The resulting null or
	 * partial list makes getAvailableGroups treat the group as a leaf or stop early.
	 */
	private List<Item> getMembershipsOfGroup(String link) {
		List<Item> groups = null;
		try {
			JSONObject memberships = getJSONObject4Logon(link);
			if (memberships.isNull("items")) {
				return groups;
			}

			String items = memberships.getString("items");
			JSONArray membershipGroups = new JSONArray(items);
			groups = new ArrayList<Item>();
			for (int i = 0; i < membershipGroups.length(); i++) {
				JSONObject membership = membershipGroups.getJSONObject(i);
				if ("group".equals(membership.getString("type"))) {
					ObjectMapper mapper = new ObjectMapper();
					Item memberShip = mapper.readValue(membership.toString(), Item.class);
					groups.add(memberShip);
				}
			}
		} catch (Exception e) {
			log.error("Error occurred when parsing JSON response.", e);
		}
		return groups;
	}

	@SuppressWarnings("deprecation")
	private JSONObject getJSONObject4Logon(String url) throws ConnectionException, JSONException {
		String proxyTicket = getTicketForLogon(url);
		if (proxyTicket != null) {
			url = url + "?ticket=" + proxyTicket;
		}
		String data = getJSONResponseContent(url);

		return new JSONObject(data);
	}

	/**
	 * Returns null when setAttributePrincipal was never called, and callers decide how to handle
	 * that.
	 */
	private String getTicketForLogon(String location) {
		String ticket = null;
		if (attributePrincipal != null) {
			ticket = attributePrincipal.getProxyTicketFor(location);
		}
		return ticket;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Collection<User> getSynchronizedUsers() throws ConnectionException, ParseResponseDataException {

		// use a map to make user unique
		Map<String, User> userMaps = new HashMap<String, User>();
		try {
			// get all user members of groups
			for (String groupName : evroles) {
				// get the member of the ev group
				Map<String, Item> members = getUserMembersOfGroups(getGroupMembersOfGroup(groupName));
				if (members == null || members.size() == 0) {
					continue;
				}
				Iterator<String> it = members.keySet().iterator();
				while (it.hasNext()) {
					Item member = members.get(it.next());
					User remoteUser = null;
					if (userMaps.containsKey(member.getId())) {
						remoteUser = userMaps.get(member.getId());
					} else {
						remoteUser = getUserByLink(getLinkUrl(member, "self"));
						userMaps.put(member.getId(), remoteUser);
					}

					assignGroupToUser(remoteUser, groupName);
				}
			}
		} finally {
			// Runs on success and on failure, so the next synchronization fetches fresh data
			// rather than replies cached in this run.
			if (restSession != null) {
				restSession.clear();
			}
		}

		return userMaps.values();
	}

	/**
	 * The returned list starts with the EV group's own members link, followed by the links of
	 * nested groups in depth-first order. The same list serves as the visited set.
	 */
	@SuppressWarnings("deprecation")
	private List<String> getGroupMembersOfGroup(String groupName) throws ConnectionException,
			ParseResponseDataException {
		List<String> groups = new ArrayList<String>();
		String evGroupMemberLink = getGroupMemberLink(groupName);
		groups.add(evGroupMemberLink);
		getGroupMembersInNested(groups, evGroupMemberLink);
		return groups;
	}

	/**
	 * Reads each link through the sync cache, keeps only entries of type "user", and keeps the
	 * first Item seen for each id. The Jackson exceptions are caught before IOException because in
	 * this Jackson version they are subclasses of it.
	 */
	@SuppressWarnings("deprecation")
	private Map<String, Item> getUserMembersOfGroups(List<String> groupLinks) throws ConnectionException,
			ParseResponseDataException {
		Map<String, Item> userMembers = new HashMap<String, Item>();
		try {
			for (String link : groupLinks) {
				JSONObject membersObj = getJSONObject4Sync(link);
				if (membersObj.isNull("items")) {
					continue;
				}
				String items = membersObj.getString("items");
				JSONArray members = new JSONArray(items);
				for (int i = 0; i < members.length(); i++) {
					JSONObject currentMember = members.getJSONObject(i);
					String type = currentMember.getString("type");
					if ("user".equals(type)) {
						ObjectMapper mapper = new ObjectMapper();
						Item user = mapper.readValue(currentMember.toString(), Item.class);
						if (!userMembers.containsKey(user.getId())) {
							userMembers.put(user.getId(), user);
						}
					}
				}
			}
			return userMembers;
		} catch (JSONException je) {
			throw new ParseResponseDataException(je.getCause());
		} catch (JsonMappingException jme) {
			throw new ParseResponseDataException(jme.getCause());
		} catch (JsonParseException jpe) {
			throw new ParseResponseDataException(jpe.getCause());
		} catch (IOException ioe) {
			throw new ConnectionException(ioe.getCause());
		}
	}

	/**
	 * Fills the {groupName} placeholder in the configured template; a template such as
	 * "/groups/{groupName}/members" with SAS_EV_Guest gives "/groups/SAS_EV_Guest/members" after
	 * the base URL.
	 */
	private String getGroupMemberLink(String groupName) {
		String location = getRestProperty("url.getGroupMembers");
		return location.replace("{groupName}", groupName);
	}

	/**
	 * Recurses down through member groups using each group's "members" link. A link already in the
	 * list is skipped, which stops the recursion when groups contain each other.
	 */
	private void getGroupMembersInNested(List<String> allGroups, String groupMemberLink) throws ConnectionException,
			ParseResponseDataException {
		List<Item> members = getGroupMembers(groupMemberLink);
		if (members == null) {
			return;
		}

		for (Item member : members) {
			String link = getLinkUrl(member, "members");
			if (allGroups.contains(link)) {
				continue;
			}
			allGroups.add(link);
			getGroupMembersInNested(allGroups, link);
		}
	}

	@SuppressWarnings("deprecation")
	private List<Item> getGroupMembers(String groupMemberLink) throws ConnectionException, ParseResponseDataException {
		List<Item> groups = null;
		try {
			JSONObject membersData = getJSONObject4Sync(groupMemberLink);
			if (membersData.isNull("items")) {
				return groups;
			}

			String items = membersData.getString("items");
			JSONArray members = new JSONArray(items);
			groups = new ArrayList<Item>();
			for (int i = 0; i < members.length(); i++) {
				JSONObject member = members.getJSONObject(i);
				String memberType = member.getString("type");
				if ("group".equals(memberType)) {
					ObjectMapper mapper = new ObjectMapper();
					Item item = mapper.readValue(member.toString(), Item.class);
					groups.add(item);
				}
			}

			return groups;
		} catch (JsonParseException e) {
			throw new ParseResponseDataException(e.getCause());
		} catch (JsonMappingException e) {
			throw new ParseResponseDataException(e.getCause());
		} catch (JSONException e) {
			throw new ParseResponseDataException(e.getCause());
		} catch (IOException e) {
			throw new ConnectionException(e.getCause());
		}
	}

	/**
	 * Returns the href of the first link whose rel matches, or null when none matches.
	 */
	private String getLinkUrl(Item item, String rel) {
		Link[] links = item.getLinks();
		String url = null;
		for (Link link : links) {
			if (rel.equals(link.getRel())) {
				url = link.getHref();
				break;
			}
		}
		return url;
	}

	@SuppressWarnings("deprecation")
	private User getUserByLink(String userLink) throws ConnectionException, ParseResponseDataException {
		String userData = getJSONString4Sync(userLink);
		return parseUserData(userData);
	}

	/**
	 * Creates the list when the user has none and adds each group name at most once, then sets the
	 * list back on the user.
	 */
	private void assignGroupToUser(User user, String evGroup) {
		if (user == null) {
			return;
		}
		List<String> groups = user.getGroups();
		if (groups == null) {
			groups = new ArrayList<String>();
		}

		if (!groups.contains(evGroup)) {
			groups.add(evGroup);
		}

		user.setGroups(groups);
	}

	/**
	 * Parse and mapping failures become ParseResponseDataException, and any other read failure
	 * becomes ConnectionException. The specific catches come first because they extend
	 * IOException.
	 */
	private User parseUserData(String userData) throws ConnectionException, ParseResponseDataException {
		try {
			ObjectMapper mapper = new ObjectMapper();
			return mapper.readValue(userData, User.class);
		} catch (JsonMappingException e) {
			throw new ParseResponseDataException(e.getCause());
		} catch (JsonParseException e) {
			throw new ParseResponseDataException(e.getCause());
		} catch (IOException ioe) {
			throw new ConnectionException(ioe.getCause());
		}
	}

	/**
	 * The endpoint is the base URL followed directly by the property value, with no separator
	 * added. When the metadata server gives no base URL, null is returned and the lookup is tried
	 * again on the next call, because the field stays null.
	 */
	private String getRestProperty(String key) {
		// load metadata
		if (identityServiceURL == null) {
			identityServiceURL = metadataAccessInterface.getIdentityServicesURL();
			log.info("Configured Identity Service URL from Metadata Server: " + identityServiceURL);
		}
		// load properties
		if (properties == null) {
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

			properties = new Properties();
			try (InputStream in = classLoader.getResourceAsStream("identity-service.properties")) {
				properties.load(in);
			} catch (Exception e) {
				log.error(e);
			}
		}
		String endPoint = null;
		String value = properties.getProperty(key);
		if (identityServiceURL != null) {
			endPoint = identityServiceURL + value;
			if (log.isDebugEnabled()) {
				log.debug("Get Identity Service endpoint: " + endPoint);
			}
		}
		return endPoint;
	}

	private JSONObject getJSONObject4Sync(String url) throws ConnectionException, JSONException {
		return new JSONObject(getJSONString4Sync(url));
	}

	/**
	 * The cache is keyed by the URL without the ticket, so a link reached several times in one
	 * synchronization is requested once. When no ticket is available, nothing is requested or
	 * cached and null is returned.
	 */
	private String getJSONString4Sync(String url) throws ConnectionException {
		if (restSession == null) {
			restSession = new HashMap<String, String>();
		}
		String data = null;
		if (restSession.containsKey(url)) {
			data = restSession.get(url);
		} else {
			// add proxy ticket
			String proxyTicket = getProxyTicket(url);
			if (proxyTicket != null) {
				String ticketUrl = url + "?ticket=" + proxyTicket;
				data = getJSONResponseContent(ticketUrl);
				restSession.put(url, data);
			}
		}
		return data;
	}

	/**
	 * Assumes the current authentication is a CasAuthenticationToken; any other type fails the
	 * cast with ClassCastException. A null authentication gives a null ticket.
	 */
	private String getProxyTicket(String url) {
		SecurityContext sc = SecurityContextHolder.getContext();
		CasAuthenticationToken authToken = (CasAuthenticationToken) sc.getAuthentication();
		String proxyTicket = null;
		if (authToken != null) {
			proxyTicket = authToken.getAssertion().getPrincipal().getProxyTicketFor(url);
		}

		return proxyTicket;
	}

	// hides the proxy ticket when a url is logged
	private static String maskTicket(String location) {
		return location.replaceAll("ticket=[^&]*", "ticket=***");
	}

	/**
	 * Non-200 status codes are only logged before the body is read. For error statuses,
	 * HttpURLConnection.getInputStream throws IOException, which is rethrown as
	 * ConnectionException.
	 */
	private String getJSONResponseContent(String location) throws ConnectionException {
		String contents = null;
		try {
			URL url = new URL(location);
			if (log.isDebugEnabled()) {
				log.debug("Calling " + maskTicket(location));
			}
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Accept", "application/json");
			conn.setRequestMethod("GET");
			conn.connect();

			if (log.isDebugEnabled()) {
				log.debug("Response code: " + conn.getResponseCode());
			}

			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				log.error("not found");
			} else if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				log.error(maskTicket(location) + " returned " + conn.getResponseCode());
			}

			try (InputStream inputStream = conn.getInputStream()) {
				contents = readContents(inputStream);
			}

			if (log.isDebugEnabled()) {
				log.debug("Contents: " + contents);
			}

			log.info("Invoking rest url is: " + maskTicket(location));
			log.info("rest API return json is: " + contents);
		} catch (MalformedURLException me) {
			throw new ConnectionException(me.getCause());
		} catch (IOException ioe) {
			throw new ConnectionException(ioe.getCause());
		}
		return contents;
	}

	/** 
	 * Returns the given header field of the response, without following redirects.
	 */
	private String getJSONResponseHeader(String location, String field) throws ConnectionException {
		String result = null;
		try {
			URL url = new URL(location);
			if (log.isDebugEnabled()) {
				log.debug("Calling " + maskTicket(location));
			}
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "application/json");
			conn.connect();

			if (log.isDebugEnabled()) {
				log.debug("Response code: " + conn.getResponseCode());
			}

			if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				log.error("not found");
			} else if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				log.error(maskTicket(location) + " returned " + conn.getResponseCode());
			}
			log.info("response code: " + conn.getResponseCode());

			result = conn.getHeaderField(field);
		} catch (MalformedURLException me) {
			throw new ConnectionException(me.getCause());
		} catch (IOException ioe) {
			throw new ConnectionException(ioe.getCause());
		}

		return result;
	}

	/**
	 * Collects every chunk before decoding, so a multi-byte UTF-8 character split across two
	 * 10000-byte reads still decodes correctly. The loop stops when read returns -1 or 0.
	 */
	private String readContents(InputStream inputStream) throws IOException {
		byte[] buff = new byte[10000];
		int len;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		do {
			len = inputStream.read(buff);
			if (len > 0) {
				bytes.write(buff, 0, len);
			}
		} while (len > 0);
		return bytes.toString("UTF-8");
	}

}

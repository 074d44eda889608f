/*
 * Stand-in for SAS Logon Manager (CAS) and SAS Identity Services, used by tests and for running the web app:
 * the users they know, read from standin-data.properties on the class path.
 */
package com.ralnoro.standin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StandInData {

	/** The users by id, in the order of the data file. */
	private final Map<String, User> users = new LinkedHashMap<String, User>();

	/** The members (user or group ids) of each group by id, in the order of the data file. */
	private final Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();

	/**
	 * Loads standin-data.properties from the class path.
	 */
	public StandInData() throws IOException {
		Properties data = new Properties();
		InputStream in = StandInData.class.getResourceAsStream("/standin-data.properties");
		if (in == null) {
			throw new IOException("standin-data.properties is not on the class path");
		}
		try {
			data.load(in);
		} finally {
			in.close();
		}
		for (String id : list(data.getProperty("users"))) {
			String prefix = "user." + id + ".";
			users.put(id, new User(id, data.getProperty(prefix + "password"), data.getProperty(prefix + "name"),
					data.getProperty(prefix + "email"), data.getProperty(prefix + "phone")));
		}
		for (String id : list(data.getProperty("groups"))) {
			groups.put(id, Arrays.asList(list(data.getProperty("group." + id + ".members"))));
		}
	}

	private static String[] list(String value) {
		return value == null || value.trim().isEmpty() ? new String[0] : value.trim().split("\\s*,\\s*");
	}

	/**
	 * @return the user with that id, or null.
	 */
	public User getUser(String id) {
		return id == null ? null : users.get(id);
	}

	/**
	 * @return all users by id, in the order of the data file.
	 */
	public Map<String, User> getUsers() {
		return users;
	}

	/**
	 * @return the direct members (user and group ids) of the group, or null when there is no such group.
	 */
	public List<String> getMembers(String groupId) {
		return groupId == null ? null : groups.get(groupId);
	}

	/**
	 * @return the ids of the groups that have the user or group as a direct member, in the order of the data file.
	 */
	public List<String> getMemberships(String memberId) {
		List<String> memberships = new ArrayList<String>();
		for (Map.Entry<String, List<String>> group : groups.entrySet()) {
			if (group.getValue().contains(memberId)) {
				memberships.add(group.getKey());
			}
		}
		return memberships;
	}

	/**
	 * A user: id, password, name, e-mail address and phone number.
	 */
	public static class User {
		private final String id;
		private final String password;
		private final String name;
		private final String email;
		private final String phone;

		User(String id, String password, String name, String email, String phone) {
			this.id = id;
			this.password = password;
			this.name = name;
			this.email = email;
			this.phone = phone;
		}

		public String getId() {
			return id;
		}

		public String getPassword() {
			return password;
		}

		public String getName() {
			return name;
		}

		public String getEmail() {
			return email;
		}

		public String getPhone() {
			return phone;
		}
	}
}

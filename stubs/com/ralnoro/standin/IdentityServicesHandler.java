/*
 * Stand-in for SAS Logon Manager (CAS) and SAS Identity Services, used by tests and for running the web app:
 * the SAS Identity Services part, mounted at /SASIdentityServices. It answers the REST calls the project makes, in
 * JSON, from the users and groups of StandInData, and only with a CAS ticket issued for exactly the URL called; the
 * current user is the user of that ticket. Missing ticket: 401; ticket not valid for the URL: 403; unknown: 404.
 */
package com.ralnoro.standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

public class IdentityServicesHandler implements HttpHandler {

	/** /rest/users/{id}, /rest/users/{id}/memberships, /rest/groups/{id}/members, /rest/groups/{id}/memberships */
	private static final Pattern ITEM = Pattern.compile("/rest/(users|groups)/([^/]+)(/members|/memberships)?");

	private final StandInData data;

	private final CasServer cas;

	public IdentityServicesHandler(StandInData data, CasServer cas) {
		this.data = data;
		this.cas = cas;
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + exchange.getHttpContext().getPath();
			String path = exchange.getRequestURI().getRawPath().substring(exchange.getHttpContext().getPath().length());
			String ticket = ticket(exchange.getRequestURI().getRawQuery());
			if (ticket == null) {
				send(exchange, 401, "{\"message\":\"A CAS ticket is required\"}");
				return;
			}
			String current = cas.validateForService(ticket, base + path);
			if (current == null) {
				send(exchange, 403, "{\"message\":\"The ticket is not valid for this URL\"}");
				return;
			}
			String body = answer(base + "/rest", path, current);
			if (body == null) {
				send(exchange, 404, "{\"message\":\"Not found\"}");
			} else {
				send(exchange, 200, body);
			}
		} finally {
			exchange.close();
		}
	}

	private static String ticket(String query) throws IOException {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith("ticket=")) {
					return URLDecoder.decode(pair.substring("ticket=".length()), "UTF-8");
				}
			}
		}
		return null;
	}

	/**
	 * @return the JSON answer to the call, or null when it names nothing known.
	 */
	private String answer(String rest, String path, String current) {
		if (path.equals("/rest/") || path.equals("/rest")) {
			return "{\"links\":[" + link("self", rest + "/") + "," + link("currentUser", rest + "/currentUser") + ","
					+ link("alternateCurrentUser", rest + "/users/" + current) + "]}";
		}
		if (path.equals("/rest/currentUser")) {
			return user(rest, current);
		}
		Matcher m = ITEM.matcher(path);
		if (!m.matches()) {
			return null;
		}
		String id = m.group(2);
		boolean isUser = m.group(1).equals("users");
		if (isUser ? data.getUser(id) == null : data.getMembers(id) == null) {
			return null;
		}
		if (m.group(3) == null) {
			return isUser ? user(rest, id) : null;
		}
		if (m.group(3).equals("/members")) {
			return isUser ? null : items(rest, data.getMembers(id));
		}
		return items(rest, data.getMemberships(id));
	}

	private String user(String rest, String id) {
		StandInData.User user = data.getUser(id);
		return "{\"type\":\"user\",\"id\":" + JSONObject.quote(id) + ",\"name\":" + JSONObject.quote(user.getName())
				+ ",\"emailAddresses\":[{\"type\":\"work\",\"value\":" + JSONObject.quote(user.getEmail()) + "}]"
				+ ",\"phoneNumbers\":[{\"type\":\"work\",\"value\":" + JSONObject.quote(user.getPhone()) + "}]"
				+ ",\"links\":" + links(rest, "users", id) + "}";
	}

	/**
	 * A list of users and groups, each with its links.
	 */
	private String items(String rest, List<String> ids) {
		StringBuilder sb = new StringBuilder("{\"items\":[");
		for (String id : ids) {
			boolean isUser = data.getUser(id) != null;
			String name = isUser ? data.getUser(id).getName() : id;
			sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append("{\"type\":\"").append(isUser ? "user" : "group")
					.append("\",\"id\":").append(JSONObject.quote(id)).append(",\"name\":").append(JSONObject.quote(name))
					.append(",\"links\":").append(links(rest, isUser ? "users" : "groups", id)).append("}");
		}
		return sb.append("]}").toString();
	}

	private static String links(String rest, String kind, String id) {
		String href = rest + "/" + kind + "/" + id;
		return "[" + (kind.equals("users") ? link("self", href) : link("members", href + "/members")) + ","
				+ link("memberships", href + "/memberships") + "]";
	}

	private static String link(String rel, String href) {
		return "{\"method\":\"GET\",\"rel\":\"" + rel + "\",\"href\":" + JSONObject.quote(href) + "}";
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}

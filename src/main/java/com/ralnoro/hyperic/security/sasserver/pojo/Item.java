package com.ralnoro.hyperic.security.sasserver.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * An item of an Identity Services response (a user or a group) with its id and links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item {

	private String id;

	private Link[] links;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Link[] getLinks() {
		return links;
	}

	public void setLinks(Link[] links) {
		this.links = links;
	}
}

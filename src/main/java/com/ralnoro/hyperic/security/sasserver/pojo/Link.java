package com.ralnoro.hyperic.security.sasserver.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A link of an Identity Services item: its relation and its absolute address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Link {

	private String rel;

	private String href;

	public String getRel() {
		return rel;
	}

	public void setRel(String rel) {
		this.rel = rel;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}
}

/*
 * Binds one phone number from a JSON reply; only its value is kept and other JSON properties are
 * ignored.
 */
package com.ralnoro.hyperic.security.sasserver.pojo;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A phone number of a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneNumber {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}

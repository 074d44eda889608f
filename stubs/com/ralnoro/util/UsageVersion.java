/*
 * Stand-in for the maker's usage version value (not served by any registry): only the members this project calls.
 */
package com.ralnoro.util;

import java.io.Serializable;
import java.text.ParseException;

public class UsageVersion implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int major, minor;

	public UsageVersion(int major, int minor) {
		if (major < 0 || minor < 0) {
			throw new IllegalArgumentException("version numbers must not be negative");
		}
		this.major = major;
		this.minor = minor;
	}

	/**
	 * Parses a version of the form <tt>major[.minor]</tt>.
	 * 
	 * @throws ParseException
	 *             when the text is not such a version.
	 */
	public static UsageVersion parseVersion(String text) throws ParseException {
		String[] parts = text.trim().split("\\.", -1);
		if (parts.length > 2) {
			throw new ParseException("not a usage version: " + text, 0);
		}
		try {
			return new UsageVersion(Integer.parseInt(parts[0]), parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		}
		catch (NumberFormatException e) {
			throw new ParseException("not a usage version: " + text, 0);
		}
	}

	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UsageVersion && ((UsageVersion) o).major == major && ((UsageVersion) o).minor == minor;
	}

	@Override
	public int hashCode() {
		return major * 31 + minor;
	}

	@Override
	public String toString() {
		return major + "." + minor;
	}
}

package com.ralnoro.framework.commons;

import java.io.Serializable;

/**
 * Base class of the type-safe enumerations: each value has a key, and may name the resource bundle that holds its
 * labels.
 */
public class AbstractEnum implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String key;

	private String bundle;

	/**
	 * Create an enumeration value.
	 * 
	 * @param key
	 *            The key of this value.
	 */
	protected AbstractEnum(String key) {
		this.key = key;
	}

	/**
	 * Sets the base name of the resource bundle that holds the labels of this value.
	 * 
	 * @param baseName
	 *            The bundle base name.
	 */
	protected void setBundle(String baseName) {
		this.bundle = baseName;
	}

	/**
	 * @return The key of this value.
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Finds the option with the given key, ignoring case.
	 * 
	 * @param key
	 *            The key to look for, may be <tt>null</tt>.
	 * @param options
	 *            The values to choose from.
	 * @return The matching option, or <tt>null</tt> when none matches.
	 */
	public static AbstractEnum getInstance(String key, AbstractEnum[] options) {
		if (null != key) {
			for (AbstractEnum option : options) {
				if (key.equalsIgnoreCase(option.getKey())) {
					return option;
				}
			}
		}
		return null;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && key.equals(((AbstractEnum) o).key);
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}

	@Override
	public String toString() {
		return key;
	}
}

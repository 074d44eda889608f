package com.ralnoro.framework.themes.client;

/**
 * Class which defines Media types
 */
public class MediaType extends ThemeEnum {
	private static final long serialVersionUID = 1L;

	private MediaType(String key) {
		super(key);
	}

	/**
	 * Used for specifying screen output
	 */
	public static final MediaType SCREEN = new MediaType("SCREEN");

	/**
	 * Used for specifying print output
	 */
	public static final MediaType PRINTER = new MediaType("PRINTER");

	/**
	 * Used for style sheets that affect all media
	 */
	public static final MediaType ALL = new MediaType("ALL");

	/**
	 * Array containing instances of all MediaTypes
	 */
	public static final MediaType[] OPTIONS = { SCREEN, PRINTER, ALL };

	// Position in OPTIONS, used to resolve a deserialized instance to its shared constant
	private static int nextOrdinal = 0;
	private final int ordinal;
	{
		// Static initialization numbers SCREEN, PRINTER and ALL as 0, 1 and 2 before the counter's
		// initializer runs. Declaration order must match OPTIONS.
		ordinal = nextOrdinal++;
	}

	private Object readResolve() {
		return OPTIONS[ordinal];
	}
}

package com.ralnoro.framework.themes.client;

/**
 * Class which defines Template Markup types
 */
public class TemplateMarkup extends ThemeEnum {
	private static final long serialVersionUID = 1L;

	public TemplateMarkup(String key) {
		super(key);
	}

	/**
	 * Use for HTML-based templates
	 */
	public static final TemplateMarkup HTML = new TemplateMarkup("HTML");

	/**
	 * Use for Compressed HTML-based templates
	 */
	public static final TemplateMarkup CHTML = new TemplateMarkup("CHTML");

	/**
	 * Use for Mobile WAP-based templates
	 */
	public static final TemplateMarkup WML = new TemplateMarkup("WML");

	/**
	 * Use for Mobile XML-based templates
	 */
	public static final TemplateMarkup XML = new TemplateMarkup("XML");

	/**
	 * Array containing instances of all MarkupTypes
	 */
	public static final TemplateMarkup[] OPTIONS = { HTML, CHTML, WML, XML };

	// Position in OPTIONS, used to resolve a deserialized instance to its shared constant
	private static int nextOrdinal = 0;
	private final int ordinal;
	{
		// The four constants are numbered 0 to 3 in declaration order during static
		// initialization, and that order must match OPTIONS. Instances built later through the
		// public constructor are numbered from 0 again.
		ordinal = nextOrdinal++;
	}

	private Object readResolve() {
		// Maps a deserialized markup back to its shared constant, so == comparisons keep working.
		return OPTIONS[ordinal];
	}
}

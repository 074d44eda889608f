package com.ralnoro.framework.themes.client;

/**
 * MEDIA_ALL, IMAGE_APPLIES_TO_ALL and BROWSER_ALL all hold "ALL", and Theme also compares a
 * style's product against the literal "ALL". Since values are compared as strings, these constants
 * cannot be told apart.
 */
public class ThemeConstants {

	/** The file name of an XML file in the classpath. */
	public static final String XML_FILES_FILE_NAME = "ThemeXMLFiles.config";

	/** Element type specifying an image. */
	public static final String ELEMENT_TYPE_IMAGE = "IMAGE";

	/** Element type specifying a style. */
	public static final String ELEMENT_TYPE_STYLE = "STYLE";

	/** Element type specifying a template. */
	public static final String ELEMENT_TYPE_TEMPLATE = "TEMPLATE";
	
	/** Identifies a Style as a SCREEN media style. */
	public static final String MEDIA_SCREEN = "SCREEN";
	
	/** 
	 * Identifies a Style as a PRINTER media style.
	 */
	public static final String MEDIA_PRINTER = "PRINTER";

	/** 
	 * Identifies a Style as supporting all media types.
	 */
	public static final String MEDIA_ALL = "ALL";

	/** Identifies an image that applies to all browsers. */
	public static final String IMAGE_APPLIES_TO_ALL = "ALL";

	/** Markup type String for HTML. */
	public static final String MARKUP_HTML = "HTML";

	/** Markup type String for WML. */
	public static final String MARKUP_WML = "WML";

	/** Markup type String for CHTML. */
	public static final String MARKUP_CHTML = "CHTML";
	
	/** Markup type String for XML. */
	public static final String MARKUP_XML = "XML";
	
	/** Identifies IE as supported by the theme */
	public static final String BROWSER_IE = "IE";
	
	/** Identifies FF as supported by the theme */
	public static final String BROWSER_FF = "FF";
	
	/** Identifies ALL browsers as supported by the theme */
	public static final String BROWSER_ALL = "ALL";
}

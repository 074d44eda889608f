package com.ralnoro.framework.themes.client;

import com.ralnoro.framework.commons.util.CollectionUtil;
import com.ralnoro.util.Strings;
import com.ralnoro.util.UsageVersion;
import com.ralnoro.util.ValidateArg;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * This object represents a Theme within the theme manager.
 */
public class Theme implements Serializable {

	/** Serial version UID. */
	static final long serialVersionUID = 1L;

	/** Shared Logger instance. */
	private static final Logger logger = Logger.getLogger(Theme.class);
	
	/** The theme name */
	private String name;
	
	/** The theme label */
	private String label;
	
	/** The description of the theme */
	private String description;
	
	/** The device this theme was created for. */
	private String device;
	
	/** The URL prefix. */
	private String urlPrefix;
	
	/** Internal URL prefix. */
	private String internalUrlPrefix;
	
	/** The i18n bundle. */
	private String bundle;
	
	/** The theme version. */
	private String version;
	
	/** The base path for the theme. */
	private String path;
	
	/** The entire URI prefix - cached for URL generation. */
	private String uriPath;
	
	/** This Map contains any directories associated with this theme. */
	private HashMap directories = new HashMap();

	/** Supports all the images. */
	private final HashMap imageMap = new HashMap();
	
	/** Supports all the styles. */
	private final HashMap styleMap = new HashMap();

	/** Supports all the templates. */
	private HashMap templateMap = new HashMap();
	
	/**
	 * Creates a Right to Left Theme for this Theme.
	 * 
	 * @return The RTL Theme.
	 */
	public final synchronized Theme newRightToLeftTheme() {
		// The copy shares the directories and template maps with this theme, so adding a directory
		// or template to either theme changes both. Only the image and style maps get fresh
		// contents below.
		Theme retVal = new Theme();
		retVal.bundle = this.bundle;
		retVal.description = this.description;
		retVal.device = this.device;
		retVal.directories = this.directories;
		retVal.label = this.label;
		retVal.name = this.name;
		retVal.path = this.path;
		retVal.templateMap = this.templateMap;
		retVal.uriPath = this.uriPath;
		retVal.urlPrefix = this.urlPrefix;
		retVal.internalUrlPrefix = this.internalUrlPrefix;
		retVal.version = this.version;
		
		if ( !this.imageMap.isEmpty() ) {
			// The image map is final and created per instance, so putAll fills a separate map.
			// Replacing values in it below leaves this theme's images untouched.
			retVal.imageMap.putAll( this.imageMap );
			
			//Now, check Right to Left...
			Set entries = retVal.imageMap.entrySet();
			Iterator iter = entries.iterator();
			
			while ( iter.hasNext() ) {
				Map.Entry entry = (Map.Entry) iter.next();
				Image original = (Image)entry.getValue();
				//Check if a Right to Left image exists.
				if ( null != original.getRightToLeftFileName() && original.getRightToLeftFileName().length() >= 1 ) {
					Image rtl = original.newRightToLeftInstance();
					// Replacing a value through its entry is not a structural change, so the
					// HashMap iteration continues without a ConcurrentModificationException.
					entry.setValue(rtl);
				}
			}
		}
		if ( !this.styleMap.isEmpty() ) {
			retVal.styleMap.putAll( this.styleMap );
			
			//Now, check Right to Left...
			Set entries = retVal.styleMap.entrySet();
			Iterator iter = entries.iterator();
			
			while ( iter.hasNext() ) {
				Map.Entry entry = (Map.Entry) iter.next();
				Style original = (Style)entry.getValue();
				// Unlike images, every style is replaced with its right-to-left instance, whatever
				// it holds.
				Style rtl = original.newRightToLeftInstance();
				entry.setValue(rtl);
			}
		}

		return retVal;
	}
	
	/**
	 * Get the bundle name.
	 * @return The name of the i18n bundle to use.
	 */
	public String getBundle() {
		return bundle;
	}
	
	/**
	 * Set the name of the Bundle to use.
	 * @param bundle -- the fully qualified name of the bundle
	 */
	public void setBundle(String bundle) {
		this.bundle = bundle;
	}
	
	/**
	 * Get the base path for the theme.
	 * @return the base path for the theme 
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * Set the base path for the theme.
	 * @param path -- the base path for the theme
	 */
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Get the URL prefix for all images.
	 * @return URL prefix for all images
	 */
	public String getUrlPrefix() {
		return urlPrefix;
	}

	/**
	 * Set the URL prefix for the theme.
	 * @param urlPrefix URL prefix for all images
	 */
	public void setUrlPrefix(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}
	
	/**
	 * Get the internal URL prefix for all images.
	 * @return URL prefix for all images
	 */
	public String getInternalUrlPrefix() {
		return internalUrlPrefix;
	}
	
	/**
	 * Set the internal URL prefix for the theme.
	 * @param internalUrlPrefix internal URL prefix for all images
	 */
	public void setInternalUrlPrefix(String internalUrlPrefix) {
		this.internalUrlPrefix = internalUrlPrefix;
	}
	
	/**
	 * Set the description for the theme.
	 * @param description theme description 
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Set the device (browser) for this theme.
	 * @param device browser name (FF, IE)
	 */
	public void setDevice(String device) {
		this.device = device;
	}

	/**
	 * Set the display label for the theme.
	 * @param label display label for the theme
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Set the base name for the theme.
	 * @param name base name for the theme
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Set the theme version.
	 * @param version theme version.
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Get the base name for the theme.
	 * @return the theme base name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Get the theme's label used for display purposes in various UI contexts.
	 * @return the display label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Get the theme description.
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	
	/**
	 * Return the version for this theme, or null if no explicit version
	 * was defined.
	 * @return the theme version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Get the device (browser) for this theme.
	 * @return browser name -- IE or Firefox
	 */
	public String getDevice() {
		return device;
	}
	
	/**
	 * This method creates a URI path using the URL prefix and the base path.
	 * The common use case is to create a URI path for the default theme (as
	 * opposed to internal URIs).  The given URL prefix and the theme's path are 
	 * combined to create the URI. 
	 * 
	 * @param prefix the URL prefix to use in the URI path 
	 * @return the generated URI path 
	 */
	private String getURIPath(String prefix) {
		// Returns null when no path is set. With prefix "/ctx" and path "themes/blue" it returns
		// "/ctx/themes/blue". With a null prefix it returns the path alone.
		String tmpUriPath = null;
		// If the path has been set...
		if(null != path) {
			// If the URL prefix is set, combine with the path.
			if(null != prefix) {
				tmpUriPath = prefix + "/" + this.path;
			}
			else {
				tmpUriPath = path;
			}
		}
		return tmpUriPath;
	}
	
	
	/**
	 * Convenience method that takes a single theme element into account and
	 * gets the portion of the URI up to, but not including, the directory.
	 * For example, given the following URI path, "/path/to/themes/images/logo.gif", 
	 * the above method would return "/path/to/themes".  This method is meant 
	 * to be used to help JSP developers generate URIs to theme elements.
	 * 
	 * @return the URI up to, but not including the directory.
	 */
	public String getURIPath() {
		// The first non-null result is cached, so a later setPath or setUrlPrefix does not change
		// it. While the path is null, the result is null and is recomputed on each call.
		if(null == uriPath) {
			uriPath = getURIPath(urlPrefix);
		}
		if(logger.isDebugEnabled()){
			logger.debug("URI path is: " + uriPath);
		}
		return uriPath;
	}
	
	/**
	 * Get the internal URI path for this theme.
	 * @return Internal URI path
	 */
	public String getInternalURIPath() {
		// Falls back to the cached default URI path when no internal prefix is set. The internal
		// result itself is never cached.
		String result = getURIPath();
		
		if(null != this.internalUrlPrefix) {
			result = getURIPath(this.internalUrlPrefix);
		}
		if(logger.isDebugEnabled()){
			logger.debug("Internal URI path is: " + result);
		}
		return result;
	}

	/**
	 * Adds the image to the theme.
	 * @param image the image to add
	 */
	public void addImage(Image image){
		// If no standard path has been set...
		if(null == image.getStandardPath()) {
			// Set it to the default standard path
			image.setStandardPath(getFullPath(ThemeConstants.ELEMENT_TYPE_IMAGE));
		}
		// An image with the same name replaces the earlier one. Its default standard path comes
		// from getFullPath, so the path and the IMAGE directory should be set before images are
		// added.
		imageMap.put(image.getName(), image);
	}
	
	/**
	 * Adds the style sheet to the theme.
	 * @param style the Style sheet to add
	 */
	public void addStyleSheet(Style style){
		styleMap.put(style.getName(), style);
	}
	
	/**
	 * Adds the template to the theme.
	 * @param template the template to add
	 */
	public void addTemplate(Template template){
		templateMap.put(template.getName(), template);
	}
	
	/**
	 * Stores the directory name in a hashmap based on the type.
	 * This name is used to generate the URL or create the filesystem
	 * path for a loaded theme element.
	 * 
	 * @param type type of theme element (IMAGE, STYLE, etc...)
	 * @param directory short name for this theme element
	 */
	public void addDirectory(String type, String directory) {
		directories.put(type, directory);
	}
	
	/**
	 * Merges the maps from the old theme into this one.  We only add old
	 * theme elements to this theme if there's not an entry in this theme
	 * for the same theme element.
	 * @param old the old theme that needs to be merged.
	 */
	public void merge(Theme old) {
		// Entries already in this theme win. Elements taken from the old theme are put in by
		// reference, not copied.
		mergeImages(old.getAllImages());
		mergeStyles(old.getAllStyles());
		mergeTemplates(old.getAllTemplates());
	}
	
	/**
	 * Merges all the theme elements in the collection with the given Map.
	 * 
	 * @param elements The theme elements.
	 * @param current The sub-theme map we are merging into.
	 */
	private void mergeElements(Collection elements, Map current) {
		Iterator it = elements.iterator();
		
		while(it.hasNext()) {
			BaseThemeElement element = (BaseThemeElement)it.next();
			String nm = element.getName();
			
			// containsKey is used rather than a null check on get, so a name mapped to null is
			// still kept.
			if(!current.containsKey(nm)) {
				current.put(nm, element);
			}
		}
	}
	
	/**
	 * Merges the collection of images with this theme.
	 * @param images images to merge
	 */
	private void mergeImages(Collection images) {
		mergeElements(images,imageMap);
	}
	
	/**
	 * Merges the collection of styles with this theme.
	 * @param styles styles to merge
	 */
	private void mergeStyles(Collection styles) {
		mergeElements(styles,styleMap);
	}
	
	/**
	 * Merges the collection of templates with this theme.
	 * @param templates templates to merge
	 */
	private void mergeTemplates(Collection templates) {
		mergeElements(templates, templateMap);
	}

	/**
	 * Gets the Image based on the name.
	 * @param nm the name of the image
	 * @return the associated Image
	 */
	public Image getImage(String nm){
		return (Image)imageMap.get(nm);
	}
	
	/**
	 * Gets the Style based on the name. 
	 * 
	 * @param nm = the name of the style
	 * @return the associated Style or null 
	 */
	public Style getStyle(String nm){
		return (Style)styleMap.get(nm);
	}

	/**
	 * Gets the Template based on the name. 
	 * 
	 * @param nm = the name of the template
	 * @return the associated Template or null 
	 */
	public Template getTemplate(String nm){
		return (Template)templateMap.get(nm);
	}
	
	/**
	 * Get the Style based on the name.
	 * @param nm the name of the Style
	 * @param throwException whether to throw if the name is not in the theme
	 * @return the associated Style
	 */
	public Style getStyle(String nm, boolean throwException){
		if (throwException){
			if (isValidName(ThemeConstants.ELEMENT_TYPE_STYLE, nm)){
				return getStyle(nm);
			}
			else{
				throw newThemeException(nm);
			}
		}	
		return getStyle(nm);
	}
	
	/**
	 * Get the Image based on the name.
	 * @param nm the name of the Image
	 * @param throwException whether to throw if the name is not in the theme
	 * @return the associated Image
	 */
	public Image getImage(String nm, boolean throwException){
		if (throwException){
			if (isValidName(ThemeConstants.ELEMENT_TYPE_IMAGE, nm)){
				return getImage(nm);
			}
			else{
				throw newThemeException(nm);
			}
		}	
		return getImage(nm);
	}
	
	/**
	 * Get the Template based on the name.
	 * @param nm the name of the Template
	 * @param throwException whether to throw if the name is not in the theme
	 * @return the associated Template
	 */
	public Template getTemplate(String nm, boolean throwException){
		if (throwException){
			if (isValidName(ThemeConstants.ELEMENT_TYPE_TEMPLATE, nm)){
				return getTemplate(nm);
			}
			else{
				throw newThemeException(nm);
			}
		}	
		return getTemplate(nm);
	}
	
	/**
	 * This method returns a collection of style sheets objects for the current theme.
	 * styled objects are ordered explicitly using the order attribute of the Style 
	 * element that this Style sheet is from.
	 * 
	 * @param media - media which the output of the Style sheet applies to.
	 * @return The ordered collection of style sheets.
	 */
	public Collection getStyleSheets(MediaType media) {
		
		Collection output = null;
		
		//If there are style sheets...
		if(null != styleMap && !styleMap.isEmpty()) {
		
			// The TreeMap orders the sheets by ascending style order. Two matching styles with the
			// same order collide, and the one seen later in the unordered HashMap iteration
			// replaces the other.
			TreeMap tree = new TreeMap();
			Iterator it = this.styleMap.values().iterator();
			
			while(it.hasNext()) {
				
				Style style = (Style)it.next();
				
				//If the styles media type is equal to the argument
				boolean isValidMediaType = media.equals(style.getMediaType());
				
				//Then add the style sheet to the map
				if(isValidMediaType) {
					// This overload always asks each style for its sheets under the UNKNOWN
					// browser key.
					List styleSheets = style.getStyleSheets(BrowserType.UNKNOWN.getKey());
					tree.put(style.getOrder(), styleSheets);
				}
			}
			
			if(!tree.isEmpty()) {
				output = tree.values();
				
				if(logger.isDebugEnabled()) {
					logger.debug("getStyleSheets() returning list with: " + output.size());
				}
			}
		}
		// Here output stays null when no style matches and is handed to flatten as is. The browser
		// overload returns an empty list instead.
		return CollectionUtil.flatten(output);
	}
	
	/**
	 * This method returns a collection of style sheets objects for the current theme.
	 * styled objects are ordered explicitly using the order attribute of the Style 
	 * element that this Style sheet is from.
	 * 
	 * @param media - media which the output of the Style sheet applies to.
	 * @param browser - browser for which the Style element applies to.
	 * @return The ordered collection of style sheets.
	 */
	@Deprecated
	public Collection getStyleSheets(MediaType media, BrowserType browser) {
		return getStyleSheets(media, browser.getKey());
	}
	
	/**
	 * This method returns a collection of style sheets objects for the current theme.
	 * styled objects are ordered explicitly using the order attribute of the Style 
	 * element that this Style sheet is from.
	 * 
	 * @param media - media which the output of the Style sheet applies to.
	 * @param browser - browser for which the Style element applies to.
	 * @return The ordered collection of style sheets.
	 */
	public Collection getStyleSheets(MediaType media, String browser) {
		
		Collection output = null;
		
		//If there are style sheets...
		if(null != styleMap && !styleMap.isEmpty()) {
		
			TreeMap tree = new TreeMap();
			Iterator it = styleMap.values().iterator();
			
			while(it.hasNext()) {
				
				Style style = (Style)it.next();
				
				//If the styles media type is equal to the argument
				boolean isValidMediaType = media.equals(style.getMediaType());
				
				//Then add the style sheets for the browser to the map
				if(isValidMediaType) {
					List styleSheets = style.getStyleSheets(browser);
					tree.put(style.getOrder(), styleSheets);
				}
			}
			
			
			if(!tree.isEmpty()) {
				output = tree.values();
				
				if(logger.isDebugEnabled()) {
					logger.debug("getStyleSheets() returning list with: " + output.size());
				}
			}
		}
		
		if(null != output) {
			output = CollectionUtil.flatten(output);
		}
		else {
			// The empty list is immutable, so callers must not add to the returned collection.
			output = Collections.EMPTY_LIST;
		}
		
		return output;
	}
	
	/**
	 * Gets a collection of style sheet paths for the named style included in the 
	 * current theme.  Paths are ordered explicitly using the order attribute of 
	 * the Style element that this Style sheet is from.
	 * 
	 * This method will always add style sheets for all the elements with the
	 * style "AppDev Studio".
	 * 
	 * @param media media which we will obtain style sheets for
	 * @param browser The type of Browser for which we will obtain style sheets
	 * @param styleNames Comma delimited style sheet names
	 * @return The ordered collection of style sheets.
	 */
	public Collection getStyleSheetsForProduct(MediaType media, BrowserType browser, String styleNames) {
		return getStyleSheetsForNamedStyles(media, browser, styleNames);
	}
	
	/**
	 * Gets a collection of style sheet paths for the named style included in the 
	 * current theme.  Paths are ordered explicitly using the order attribute of 
	 * the Style element that this Style sheet is from.
	 * 
	 * This method will always add style sheets for all the elements with the
	 * style "AppDev Studio".
	 * 
	 * @param media media which we will obtain style sheets for
	 * @param browser The type of Browser for which we will obtain style sheets
	 * @param styleNames Comma delimited style sheet names
	 * @return The ordered collection of style sheets.
	 */
	@Deprecated
	public Collection getStyleSheetsForNamedStyles(MediaType media, BrowserType browser, String styleNames) {
		return getStyleSheetsForNamedStyles(media, browser.getKey(), styleNames);
	}
	
	/**
	 * Gets a collection of style sheet paths for the named style included in the 
	 * current theme.  Paths are ordered explicitly using the order attribute of 
	 * the Style element that this Style sheet is from.
	 * 
	 * This method will always add style sheets for all the elements with the
	 * style "AppDev Studio".
	 * 
	 * @param media media which we will obtain style sheets for
	 * @param browser The type of Browser for which we will obtain style sheets
	 * @param styleNames Comma delimited style sheet names
	 * @return The ordered collection of style sheets.
	 */
	public Collection getStyleSheetsForNamedStyles(MediaType media, String browser, String styleNames) {
		
		ValidateArg.notNull(media, "media");
		ValidateArg.notNull(browser, "browser");
		
		Collection output = null;
		
		List list = new ArrayList();
		
		// "a, b" yields the names "a" and "b" after trimming. "AppDev Studio" is then appended, so
		// it is always requested, even when styleNames is null or empty.
		if(null != styleNames && styleNames.length() > 0) {
			
			//Split the names.
			String[] namesArray =
				Strings.split(styleNames, "", ",", null);
			
			if(null != namesArray && namesArray.length > 0) {
				//Add the style sheet names to the list.
				for(int i = 0; i < namesArray.length; i++) {
					list.add(namesArray[i].trim());
				}
			}
			
			if(logger.isDebugEnabled()) {
				logger.debug("getStyleSheetsForProduct()- styleNames= " + styleNames);
			}
		}
		
		//The "AppDev Studio" style is always included.
		if(!list.contains("AppDev Studio")) {
			list.add("AppDev Studio");
		}
		
		//If there are style sheets...
		if(null != styleMap && !styleMap.isEmpty()) {
		
			TreeMap tree = new TreeMap();
			Iterator it = this.styleMap.values().iterator();
			
			while(it.hasNext()) {
				
				Style style = (Style)it.next();
				
				//If the style name is included in the style names,
				//OR the style's product is "ALL",
				//AND the styles media type is equal to the argument,
				//Then add the style sheet entry
				if((list.contains(style.getName()) ||
						"ALL".equals(style.getProduct())
						) && 
						media.equals(style.getMediaType())) {

					List styleSheets = style.getStyleSheets(browser);
					tree.put(style.getOrder(), styleSheets);
				}
			}
			
			
			if(!tree.isEmpty()) {
				output = tree.values();
				
				if(logger.isDebugEnabled()) {
					logger.debug("getStyleSheets() returning list with: " +
							output.size());
					
					logger.debug("media type is:" + media.getKey());
					logger.debug("browser is:" + browser);
				}
			}
		}
		
		if(null != output) {
			output = CollectionUtil.flatten(output);
		}
		else {
			output = Collections.EMPTY_LIST;
		}
		
		return output;
	}
	
	/**
	 * Examines to see whether or not the named element is in the theme.
	 * @param type category type of theme element
	 * @param nm name of theme element
	 * @return whether or not the named theme element is in the theme.
	 */
	public boolean isValidName(String type, String nm) {
		Map map = null;
		
		if(ThemeConstants.ELEMENT_TYPE_IMAGE.equals(type)) {
			map = imageMap;
		}
		else if(ThemeConstants.ELEMENT_TYPE_STYLE.equals(type)) {
			map = styleMap;
		}
		else if(ThemeConstants.ELEMENT_TYPE_TEMPLATE.equals(type)) {
			map = templateMap;
		}
		else {
			// An unknown type throws before the name is looked at, even when nm is null.
			throw new IllegalArgumentException("The type parameter " +
					"must be an ELEMENT_TYPE value in ThemeConstants.");
		}
		
		boolean result = false;
		
		// A null name always yields false rather than a lookup of the null key.
		if(null != map && null != nm) {
			result = map.containsKey(nm);
		}
		return result;
	}

	/**
	 * Get the directory name for the theme element category.  This 
	 * directory is relative to the theme's base directory.
	 * @param type a theme element category.
	 * @return directory path of theme
	 */
	public String getDirectory(String type) {
		if(!checkElementType(type)) {
			throw new IllegalArgumentException("The type parameter " +
					"must be an ELEMENT_TYPE value in ThemeConstants.");
		}
		// Returns null for a valid type that no addDirectory call registered.
		return (String)directories.get(type);
	}
	
	/**
	 * Returns a collection of images mapped by name.
	 *  
	 * @return the collection of images
	 */
	public Collection getImageNames() {
		Collection output = null;
		if(null != imageMap && !imageMap.isEmpty()) {
			// This is a live view backed by the map, so removing a name from it removes the image
			// from the theme.
			output = imageMap.keySet();
		}
		else {
			output = Collections.EMPTY_LIST;
		}
		return output;
	}
	
	/**
	 * Returns a collection of styles mapped by name.
	 *  
	 * @return the collection of styles
	 */
	public Collection getStyleNames() {
		Collection output = null;
		
		if(null != styleMap && !styleMap.isEmpty()) {
			// This is a live view of the style names and is backed by the map.
			output = styleMap.keySet();
		}
		else {
			output = Collections.EMPTY_LIST;
		}
		
		return output;
	}
	
	/**
	 * Returns a collection of templates mapped by name.
	 *  
	 * @return the collection of templates
	 */
	public Collection getTemplateNames() {
		Collection output = null;
		if(null != templateMap && !templateMap.isEmpty()) {
			// This is a live view of the template names and is backed by the map.
			output = templateMap.keySet();
		}
		else {
			output = Collections.EMPTY_LIST;
		}
		return output;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return getName() + " " + getLabel();
	}
	
	/**
	 * Gets a collections of all the images
	 * @return all the images
	 */
	public Collection getAllImages() {
		return getAllElements(imageMap);
	}
	
	/**
	 * Gets a collections of all the style sheets
	 * @return all the styles
	 */
	public Collection getAllStyles() {
		return getAllElements(styleMap);
	}
	
	/**
	 * Gets a collections of all the templates
	 * @return all the templates
	 */
	public Collection getAllTemplates() {
		return getAllElements(templateMap);
	}
	
	/**
	 * This returns a collection of BaseThemeElements.
	 * 
	 * @param map All the elements
	 * @return the collection of elements
	 */
	private Collection getAllElements(Map map) {

		//The collection to return.
		Collection col = new ArrayList();

		//Iterator over the values.
		Iterator it = map.values().iterator();

		//Loop over the values...
		while(it.hasNext()) {
			BaseThemeElement entry = (BaseThemeElement)it.next();
			col.add(entry);
		}

		return col;
	}
	
	/**
	 * This method creates a uri path to a theme element category including
	 * a combination of the URL prefix, the base path and the directory.
	 * @param type the type of theme element (STYLE, IMAGE, TEMPLATE)
	 * @return the generated URI path
	 */
	public String getFullPath(String type) {
		String slash = "/";
		// A URI path of "/ctx/themes/blue" and the directory "images" give
		// "/ctx/themes/blue/images/".
		return getURIPath() + slash + getDirectory(type) + slash;
	}
	
	/**
	 * Gets the path to the theme element for a given category using the
	 * internal URL prefix.  This differs from 
	 * <code>getFullPath(String)</code> in that an internal URL
	 * prefix is used instead of the default URL prefix.
	 * 
	 * @param type used to obtain the directory portion of the URL 
	 * @return path to the theme element
	 */
	public String getInternalFullPath(String type) {
		String slash = "/";
		// This is the same as getFullPath, but the URI part uses the internal prefix when one is
		// set.
		return getInternalURIPath() + slash + getDirectory(type) + slash;
	}
	
	/**
	 * Examines if the category of theme element is valid.
	 * @param type category type of element
	 * @return whether or not the element category is valid.
	 */
	private static boolean checkElementType(String type) {
		boolean result = false;
		
		if(ThemeConstants.ELEMENT_TYPE_IMAGE.equals(type) ||
				ThemeConstants.ELEMENT_TYPE_STYLE.equals(type) ||
				ThemeConstants.ELEMENT_TYPE_TEMPLATE.equals(type)) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Constructs an exception that declares that the Theme Element has not
	 * been initialized.
	 * 
	 * @param value used to format the error message
	 * @return the newly constructed Theme Exception
	 */
	private ThemeException newThemeException(String value){

		//Declare the message "value" part.
		final Object[] val = { value };

		//Create the message.
		final ThemeException te = new ThemeException(
			"The theme element, " +
				val[0] +
				", was not properly initialized.");

		//Return the exception for throwing.
		return te;
	}
	
	/**
	 * Utility method for determining if the Theme supports Right to Left styles and images.
	 * 
	 * By default, all Theme's now support Right to Left.
	 * 
	 * @return True if it does, otherwise false.
	 */
	public boolean isRightToLeftSupported() {
		// This always returns true, and the setter below ignores its argument.
		return true;
	}
	
	/**
	 * This method is not used. Now, Right to Left is always supported if it is used.
	 * 
	 * @param rtlSupported Right To Left supported.
	 */
	public void setRightToLeftSupported(boolean rtlSupported) { }
	
	/**
	 * Get the UsageVersion for this Theme.
	 * 
	 * @return The UsageVersion.
	 */
	public UsageVersion getUsageVersion() {
		// Version 0.0 is returned when no version is set or when parsing fails. Parse errors are
		// logged, never thrown.
		UsageVersion uv = new UsageVersion(0, 0);
		
		if ( null != getVersion() ) {
			try {
				uv = UsageVersion.parseVersion(getVersion());
			}
			catch (ParseException e) {
				logger.error(e.getMessage());
			}
			catch (IllegalArgumentException e) {
				logger.error(e.getMessage());
			}
		}
		return uv;
	}
	
} // END: Theme object

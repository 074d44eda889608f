package com.ralnoro.framework.themes.client;

import com.ralnoro.framework.commons.AbstractEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ThemeElement which contains CSS style sheet information.
 */
public class Style extends BaseThemeElement {
	private static final long serialVersionUID = 1L;
	private static final Logger logger = Logger.getLogger(Style.class);

	private MediaType mediaType;
	private int order;

	/**
	 * The BrowserType-keyed maps never receive FF5, and no lookup here reads them. Stylesheet
	 * lookups use only the String-keyed maps, keyed by BrowserType.getKey().
	 */
	private Map browserMap = new HashMap();
	private Map<String, String> browserStringMap = new HashMap<String, String>();
	private Map browserRtlMap = new HashMap();
	private Map<String, String> browserStringRtlMap = new HashMap<String, String>();

	private String product = "";

	/**
	 * @return the media type
	 */
	public MediaType getMediaType() {
		return mediaType;
	}

	/**
	 * Unsupported method for Style objects. Use addBrowserStyle(...) instead.
	 * 
	 * @param file this parameter is ignored
	 * @throws UnsupportedOperationException whenever this method is executed
	 */
	@Override
	public void setFile(String file) {
		// A style holds one file per browser, so the single-file accessors inherited from
		// BaseThemeElement are disabled.
		throw new UnsupportedOperationException(
				"setFile is not supported for Style objects. Use addBrowserStyle(...) instead.");
	}

	/**
	 * Unsupported method for Style objects. Use getStylesheets(...) instead.
	 * 
	 * @throws UnsupportedOperationException whenever this method is executed
	 */
	@Override
	public String getFile() {
		throw new UnsupportedOperationException(
				"getFile is not supported for Style objects. Use getStylesheets(...) instead.");
	}

	/**
	 * @param type the media type to set. Use appropriate value from MediaType object; falls back to MediaType.ALL
	 * @see com.ralnoro.framework.themes.client.MediaType
	 */
	public void setMediaType(String type) {
		mediaType = (MediaType) AbstractEnum.getInstance(type, MediaType.OPTIONS);
		// Any value that matches no MediaType option falls back to ALL and logs an error, so
		// mediaType is never null after this call.
		if (null == mediaType) {
			logger.error("Unable to determine media type for " + type + "; Using all.");
			mediaType = MediaType.ALL;
		}
	}

	/**
	 * Sets the file for this ThemeElement to a given BrowserType. Use BrowserType.ALL to apply styling to all browsers.
	 * 
	 * @param browser the browser to set
	 * @param file the file/filePath for the BrowserType
	 */
	public void addBrowserFile(BrowserType browser, String file) {
		if (browser != BrowserType.FF5) {
			browserMap.put(browser, file);
		}
		// A later call for the same browser replaces its file.
		browserStringMap.put(browser.getKey(), file);
	}

	/**
	 * Retrieves the stylesheet for the specified BrowserType
	 * 
	 * @param browser the browser to get styling for
	 * @return the file/filePath for the BrowserType
	 * @deprecated
	 */
	@Deprecated
	public List getStyleSheets(BrowserType browser) {
		return getStyleSheets(browser.getKey());
	}

	/**
	 * Retrieves the stylesheet for the specified BrowserType
	 * 
	 * @param browser the browser to get styling for
	 * @return the file/filePath for the BrowserType
	 */
	public List getStyleSheets(String browser) {
		if (this.isRtlEnvironment()) {
			return getOrientedStyleSheets(browserStringRtlMap, browser);
		}
		return getOrientedStyleSheets(browserStringMap, browser);
	}

	/**
	 * Returns at most two stylesheets: the ALL stylesheet first, if registered, then at most one
	 * for the browser. With {ALL: "base.css", FF2: "ff2.css"}, "IE7" gives ["base.css"] and
	 * "Unknown" gives ["base.css", "ff2.css"].
	 */
	private List<String> getOrientedStyleSheets(Map<String, String> map, String browser) {
		List<String> values = new ArrayList<String>();
		String all = map.get(BrowserType.ALL.getKey());
		if (null != all) {
			values.add(all);
		}

		if (BrowserType.UNKNOWN.getKey().equals(browser)) {
			// Unknown browsers get the first stylesheet registered in COMPLIANCE_ORDER, which
			// starts with the newest Firefox.
			for (int i = 0; i < BrowserType.COMPLIANCE_ORDER.length; i++) {
				String css = map.get(BrowserType.COMPLIANCE_ORDER[i].getKey());
				if (null != css) {
					values.add(css);
					if (logger.isDebugEnabled()) {
						logger.debug("getStyleSheets() returning: " + css);
					}
					return values;
				}
			}
			return values;
		}

		String value = map.get(browser);
		if (null == value) {
			// No exact match: use the first stylesheet registered for the same browser family, if the browser is known
			BrowserType browserType = (BrowserType) BrowserType.getInstance(browser, BrowserType.OPTIONS);
			// HashMap iteration order is unspecified, so when several versions of the family are
			// registered, which one is returned is not fixed.
			Iterator it = map.keySet().iterator();
			while (null != browserType && it.hasNext()) {
				BrowserType bType = (BrowserType) BrowserType.getInstance((String) it.next(), BrowserType.OPTIONS);
				if (browserType.getFamily().equals(bType.getFamily())) {
					values.add(map.get(bType.getKey()));
					if (logger.isDebugEnabled()) {
						logger.debug("getStyleSheets() returning: " + map.get(bType.getKey()));
					}
					return values;
				}
			}
		} else {
			values.add(value);
			if (logger.isDebugEnabled()) {
				logger.debug("getStyleSheets() returning: " + value);
			}
		}
		return values;
	}

	/**
	 * @return the order
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * @param order the order to set
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * @return the product
	 */
	public String getProduct() {
		return product;
	}

	/**
	 * @param product the product to set
	 */
	public void setProduct(String product) {
		// The stored value is never null and is always upper case.
		if (null == product) {
			this.product = "";
		} else {
			this.product = product.toUpperCase();
		}
	}

	/**
	 * Provides a mechanism for assigning right-to-left stylesheets for particular browsers. Use BrowserType.ALL to
	 * apply styling to all browsers.
	 * 
	 * @param browser the BrowserType that should receive the supplied stylesheet on right-to-left environments
	 * @param file the file/filePath for the BrowserType
	 */
	public void addBrowserRightToLeftFile(BrowserType browser, String file) {
		if (browser != BrowserType.FF5) {
			browserRtlMap.put(browser, file);
		}
		browserStringRtlMap.put(browser.getKey(), file);
	}

	Style newRightToLeftInstance() {
		Style rtl = new Style();
		rtl.setRtlEnvironment(true);
		// Only the right-to-left maps are copied. The copy is RTL and reads browserStringRtlMap,
		// so it holds no left-to-right stylesheets.
		rtl.browserRtlMap.putAll(this.browserRtlMap);
		rtl.browserStringRtlMap.putAll(this.browserStringRtlMap);
		// Assigned directly rather than through setMediaType, so a null media type is copied as
		// null without the ALL fallback.
		rtl.mediaType = this.getMediaType();
		rtl.setOrder(this.order);
		rtl.setName(this.getName());
		rtl.setDescription(this.getDescription());
		rtl.setProduct(this.getProduct());
		if (logger.isInfoEnabled()) {
			// This count leaves out FF5, which is stored only in the String-keyed map.
			logger.info("newRightToLeftInstance() for: " + rtl.getName() + ", RTL browser map size= "
					+ this.browserRtlMap.size());
		}
		return rtl;
	}
}

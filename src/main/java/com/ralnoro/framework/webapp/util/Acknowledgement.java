package com.ralnoro.framework.webapp.util;

import com.ralnoro.framework.webapp.i18n.RB;

import java.io.Serializable;

/**
 * Represents an acknowledgment to display on the page.
 */
public class Acknowledgement implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared lookup key for acknowledgements; code that stores them and code that reads them must
     * use this exact string.
     */
    public static final String KEY = "com.ralnoro.framework.webapp.util.ACKNOWLEDGEMENTS";
	/**
	 * Marker label that setUrlLabel swaps for localized text. The match is exact and
	 * case-sensitive, so the stored label never equals this marker.
	 */
	public static final String LICENSE = "LICENSE";

    private String text;
    private String url;
    private String urlLabel;

    /**
     * Constructor.
     * 
     * @param text - value of {@link #getText()}
     */
    public Acknowledgement(String text) {
        setText(text);
    }

    /**
     * Constructor.
     * 
     * @param text - value of {@link #getText()}
     * @param url - value of {@link #getUrl()}
     * @param urlLabel - value of {@link #getUrlLabel()}
     */
    public Acknowledgement(String text, String url, String urlLabel) {
        setText(text);
        setUrl(url);
        // Going through setUrlLabel localizes the LICENSE marker at construction too. The
        // one-argument constructor leaves url and urlLabel null.
        setUrlLabel(urlLabel);
    }

    /**
     * Gets text.
     * 
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets text.
     * 
     * @param text - the text to set
     */
    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Gets url that the urlLabel will point towards.
     * 
     * @return - the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets url that the urlLabel will point towards.
     * 
     * @param url - The url to set
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Gets label to use for {@link #getUrl()}.
     * 
     * @return - The label to use for the url
     */
    public final String getUrlLabel() {
        return urlLabel;
    }

    /**
     * Sets label to use for {@link #getUrl()}.
     * 
     * @param urlLabel - The label to use for the url. If this is the standard
     * string "LICENSE", then it will be stored as the localized value of that
     * string. Otherwise, it will be stored as-is (uninterpreted).
     */
    public void setUrlLabel(String urlLabel) {
    	// Calling equals on the constant lets a null label through, and it is stored as null.
    	if( LICENSE.equals(urlLabel) ) {
		    this.urlLabel = RB.getString("License.txt");
    	}else{
    		this.urlLabel = urlLabel;
    	}
    }

}//class

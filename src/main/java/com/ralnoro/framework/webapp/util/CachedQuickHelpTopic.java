package com.ralnoro.framework.webapp.util;

/**
 * Represents a cached topic for quick help.
 */
public class CachedQuickHelpTopic {

    private String key;
    private String localeCode;
    private String docset;
    private String topic;
    private String helpText;

    private static final String KEY_SEPARATOR = "-";
    
    /**
     * An {@link CachedQuickHelpTopic} has a composite key. The key returned by
     * {@link #getKey()} is the key. The key is the concatenation of
     * <code>localeCode + '-' + docset + '-' + topic </code>.
     * 
     * @param localeCode
     *            sets value for {@link #getLocaleCode()}
     * @param docset
     *            sets value for {@link #getDocset()}
     * @param topic
     *            sets value for {@link #getTopic()}
     * @param helpText
     *            sets value for {@link #getHelpText()}
     */
    public CachedQuickHelpTopic(String localeCode, String docset, String topic, 
            String helpText) {
        setLocaleCode(localeCode);
        setDocset(docset);
        setTopic(topic);
        setHelpText(helpText);
        // The key is computed once from the constructor arguments. Later calls to setLocaleCode,
        // setDocset or setTopic do not update it, so call setKey(createKey(...)) after changing
        // them.
        setKey(createKey(localeCode, docset, topic));
    }

    /**
     * Gets the text associated with the help topic.
     * 
     * @return the help text
     */
    public String getHelpText() {
        return this.helpText;
    }

    /**
     * Sets text associated with the help topic.
     * 
     * @param helpText
     */
    final public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    /**
     * Returns the composite key. 
     * 
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Sets the composite key.
     * 
     * @param key
     */
    final public void setKey(String key) {
        this.key = key;
    }

    /**
     * Gets the locale code.
     * 
     * @return the locale code
     */
    public String getLocaleCode() {
        return localeCode;
    }

    /**
     * Sets the locale code associated with the help topic.
     * 
     * @param localeCode
     */
    final public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    /**
     * Gets topic.
     * 
     * @return the topic
     */
    public String getTopic() {
        return topic;
    }

    /**
     * Sets topic.
     * 
     * @param topic
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Gets name of docset containing topic.
     * 
     * @return the docset name
     */
    public String getDocset() {
        return docset;
    }

    /**
     * Sets name of docset containing topic.
     * 
     * @param docset
     */
    final public void setDocset(String docset) {
        this.docset = docset;
    }

    public static String createKey(String localeCode, String docSet, String topic) {
        // For example, ("en", "base", "intro") gives "en-base-intro". Null parts appear as the
        // text "null", for example "null-base-intro".
        return localeCode + KEY_SEPARATOR + docSet  + KEY_SEPARATOR + topic;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CachedQuickHelpTopic[locale=")
        .append(this.getLocaleCode())
        .append("; docset=")
        .append(this.getDocset())
        .append("; topic=")
        .append(this.getTopic())
        .append("; helptext=")
        .append(this.getHelpText())
        .append("]");
        return sb.toString();
    }
}

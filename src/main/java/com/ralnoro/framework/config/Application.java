package com.ralnoro.framework.config;

import java.io.Serializable;
import java.util.Properties;

/**
 * This Class represents a physical hosted application.
 * 
 * 
 */
@Deprecated
public class Application implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String parentName;

    private Properties settings;
    private ApplicationConfiguration configuration;
    private ApplicationRegistration registration;

    /**
     * @return the configuration
     */
    public ApplicationConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * @param c
     *            Set the configuration
     */
    public void setConfiguration(ApplicationConfiguration c) {
        this.configuration = c;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param n
     *            Set the name
     */
    public void setName(String n) {
        this.name = n;
    }

    /**
     * @return the parentName
     */
    public String getParent() {
        return parentName;
    }

    /**
     * @param p
     *            Set the parentName
     */
    public void setParent(String p) {
        parentName = p;
    }

    /**
     * @return the registration
     */
    public ApplicationRegistration getRegistration() {
        return registration;
    }

    /**
     * @param r
     *            Set the registration
     */
    public void setRegistration(ApplicationRegistration r) {
        registration = r;
    }

    /**
     * @return the settings
     */
    public Properties getSettings() {
        // Returns the held Properties itself, not a copy, or null if none were set or added.
        return settings;
    }

    /**
     * @param s
     *            Set the settings
     */
    public void setSettings(Properties s) {
        this.settings = s;
    }

    /**
     * Creates the Properties on first use, so adding works even when setSettings was never called.
     * Properties rejects a null key or value with a NullPointerException.
     */
    public void addSetting(String key, String value) {
        if (null == settings) {
            settings = new Properties();
        }
        settings.setProperty(key, value);
    }

    public String getSetting(String n) {
        // Returns null both when no settings exist and when the key is absent; callers cannot tell
        // the two apart.
        return (null == settings) ? null : settings.getProperty(n);
    }

}

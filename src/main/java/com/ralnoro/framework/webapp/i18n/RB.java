package com.ralnoro.framework.webapp.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Access to the web layer's resource bundle, {@value #BUNDLE}.
 */
public class RB {

    public static final String BUNDLE = "com.ralnoro.framework.webapp.i18n.AppResources";

    private RB() {
    }

    /**
     * @param key The resource key.
     * @param locale The locale of the text.
     * @return The localized text.
     */
    public static String getString(String key, Locale locale) {
        return ResourceBundle.getBundle(BUNDLE, locale).getString(key);
    }

    /**
     * @param key The resource key.
     * @return The text for the default locale.
     */
    public static String getString(String key) {
        return getString(key, Locale.getDefault());
    }

    /**
     * @param key The resource key.
     * @return The text for the default locale.
     */
    public static String getStringResource(String key) {
        return getString(key);
    }

    /**
     * @param key The key of a {@link MessageFormat} pattern.
     * @param args The values of the pattern's arguments.
     * @return The formatted text for the default locale.
     */
    public static String formatString(String key, Object... args) {
        return new MessageFormat(getString(key), Locale.getDefault()).format(args);
    }
}

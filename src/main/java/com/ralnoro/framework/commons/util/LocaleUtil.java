package com.ralnoro.framework.commons.util;

import java.util.Locale;

/**
 * <p>Utility to convert Strings and XML representations to the more versatile
 * {@link Locale} representation.</p>
 *
 */
public class LocaleUtil {
	
    private LocaleUtil() {
    }

    /**
     * <p>
     * Extracts the {@link Locale} from the underbar delimited representation of
     * locale. Example: en_US.
     * </p>
     * 
     * @param localeString
     *            delimited representation of locale.
     */
    public static Locale getLocaleFromString(String localeString) {
        // null falls back to the JVM default locale; an empty string does not.
        if (null == localeString) {

            return (Locale.getDefault());
        }

        String[] tokens = localeString.split("_");
        return (tokenize(tokens));
    }

    /**
     * <p>Extracts the {@link Locale} from the XML representation of locale.
     * Example: en-US.</p>
     *
     *  @param lang hyphen delimited representation of locale.
     */
    public static Locale getLocaleFromXml(String lang) {
        if (null == lang) {
            return (Locale.getDefault());
        }

        String[] tokens = lang.split("-");
        return (tokenize(tokens));
    }


    /**
     * One to four tokens map to language, country and variant. A fourth token joins the variant
     * with '_', so "en_US_POSIX_X" gives variant "POSIX_X". Five or more tokens return null.
     */
    private static Locale tokenize(String[] tokens) {
        Locale locale = null;
        if (null == tokens) {
            return (Locale.getDefault());
        }

        switch (tokens.length) {
            case 1:
                // An empty input arrives here as a single empty token and gives a locale with
                // empty language and country.
                locale = new Locale(tokens[0], "");
                break;
            case 2:
                locale = new Locale(tokens[0], tokens[1]);
                break;
            case 3:
                locale = new Locale(tokens[0], tokens[1], tokens[2]);
                break;
            case 4:
                locale = new Locale(tokens[0], tokens[1], tokens[2]+'_'+tokens[3]);
                break;
        }

        return (locale);

    }
}

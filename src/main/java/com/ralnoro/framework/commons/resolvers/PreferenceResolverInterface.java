package com.ralnoro.framework.commons.resolvers;

import com.ralnoro.framework.commons.AbstractEnum;
import com.ralnoro.framework.personalization.HelpSetting;
import com.ralnoro.framework.personalization.LongDateFormat;
import com.ralnoro.framework.personalization.ShortDateFormat;
import com.ralnoro.framework.personalization.TimeDateFormat;
import com.ralnoro.framework.personalization.TimeFormat;

import java.util.List;

/**
 * Handles all user preference property resolution for the current user.
 * 
 */
public interface PreferenceResolverInterface
{
        /**
         * Key used to get the Resolver from the ResolverLoader.
         */
        final static String CONTEXT_KEY = "sas_preference_resolver";

        /**
         * Returns a string value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but could return an zero-length string.
         */
        String getStringPreference(String key);

        /**
         * Returns an <tt>AbstractEnum</tt> value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @param optionsList
         *            List of options for the enum.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        AbstractEnum getEnumPreference(String key, AbstractEnum[] optionsList);

        /**
         * Returns an <tt>Object</tt> value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        Object getObjectPreference(String key);

        /**
         * Returns a <tt>List</tt> of <tt>Object</tt> instances stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        List<Object> getPreferences(String key);

        /**
         * Returns a <tt>boolean</tt> value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        boolean getBooleanPreference(String key);

        /**
         * Returns a <tt>Boolean</tt> value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        Boolean getBoolPreference(String key);

        /**
         * Returns an <tt>int</tt> value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        int getIntPreference(String key);

        /**
         * Returns an <tt>Integer</tt> value stored in the user preferences.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @return Value resolved from the user preferences. Not <tt>null</tt>, but may fall back to safe default value.
         */
        Integer getIntegerPreference(String key);

        /**
         * Sets the user preference.
         * 
         * @param key
         *            Key that identifies the preference to be retrieved.
         * @param value
         *            Value to set in the user preferences.
         */
        void setPreference(String key, Object value);

        /**
         * Returns the user's preference for short date formatting.
         * 
         * @return Short date format preference.
         */
        ShortDateFormat getShortDateFormat();

        /**
         * Returns the user's preference for long date formatting.
         * 
         * @return Long date format preference.
         */
        LongDateFormat getLongDateFormat();

        /**
         * Returns the user's preference for time formatting.
         * 
         * @return Time format preference.
         */
        TimeFormat getTimeFormat();

        /**
         * Returns the user's preference for date and time formatting.
         * 
         * @return Date and time format preference.
         */
        TimeDateFormat getTimeDateFormat();

        /**
         * Returns the <tt>HelpSetting</tt> preference stored for the user.
         * 
         * @return User's <tt>HelpSetting</tt> value.
         */
        HelpSetting getHelpSetting();
}

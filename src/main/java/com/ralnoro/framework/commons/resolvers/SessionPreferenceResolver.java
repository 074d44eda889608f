/*
 * Keeps a user's preferences in a concurrent map keyed by preference name and reads them back as
 * strings, enums, booleans, ints, lists or plain objects. Most typed getters start from the raw
 * map value and fall back to the string form from getStringPreference, where a missing key becomes
 * an empty string, so it parses to false, 0 or the first enum option. The format getters pass that
 * string to each format's getInstance.
 */
package com.ralnoro.framework.commons.resolvers;

import com.ralnoro.framework.commons.AbstractEnum;
import com.ralnoro.framework.personalization.HelpSetting;
import com.ralnoro.framework.personalization.LongDateFormat;
import com.ralnoro.framework.personalization.PreferenceKeys;
import com.ralnoro.framework.personalization.ShortDateFormat;
import com.ralnoro.framework.personalization.TimeDateFormat;
import com.ralnoro.framework.personalization.TimeFormat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user's preferences, kept for the session (under {@link PreferenceResolverInterface#CONTEXT_KEY}). A preference
 * that was never set resolves to an empty or false value, and the formats to their defaults.
 */
public class SessionPreferenceResolver implements PreferenceResolverInterface, Serializable
{
        private static final long serialVersionUID = 1L;

        /**
         * ConcurrentHashMap holds no null values and throws NullPointerException on a null key, so
         * every getter needs a non-null key.
         */
        private final Map<String, Object> preferences = new ConcurrentHashMap<String, Object>();

        public String getStringPreference(final String key)
        {
                Object value = preferences.get(key);
                // A missing key gives an empty string; any stored object gives its toString, e.g.
                // an Integer 5 gives "5".
                return (null == value) ? "" : value.toString();
        }

        public AbstractEnum getEnumPreference(final String key, final AbstractEnum[] optionsList)
        {
                Object value = preferences.get(key);
                // A stored enum object is returned as it is, with no lookup in optionsList.
                if (value instanceof AbstractEnum)
                {
                        return (AbstractEnum) value;
                }
                AbstractEnum option = AbstractEnum.getInstance(getStringPreference(key), optionsList);
                // Otherwise the stored string is matched against the option keys ignoring case, so
                // "ON" matches key "on"; a missing or unmatched value yields optionsList[0], so
                // optionsList must not be empty.
                return (null == option) ? optionsList[0] : option;
        }

        public Object getObjectPreference(final String key)
        {
                Object value = preferences.get(key);
                // Unlike getStringPreference, the stored object itself is returned, not its text.
                return (null == value) ? "" : value;
        }

        public List<Object> getPreferences(final String key)
        {
                Object value = preferences.get(key);
                // A new list each call: a stored List is copied, a single value is wrapped, and a
                // missing key gives an empty list, so changing the result leaves the stored value
                // alone.
                List<Object> list = new ArrayList<Object>();
                if (value instanceof List)
                {
                        list.addAll((List<?>) value);
                }
                else if (null != value)
                {
                        list.add(value);
                }
                return list;
        }

        public boolean getBooleanPreference(final String key)
        {
                // True only for "true" in any case after trimming, e.g. " TRUE "; a missing key
                // gives "" and so false.
                return Boolean.parseBoolean(getStringPreference(key).trim());
        }

        public Boolean getBoolPreference(final String key)
        {
                return Boolean.valueOf(getBooleanPreference(key));
        }

        public int getIntPreference(final String key)
        {
                Object value = preferences.get(key);
                if (value instanceof Number)
                {
                        // intValue truncates, so a stored 3.9 gives 3.
                        return ((Number) value).intValue();
                }
                try
                {
                        return Integer.parseInt(getStringPreference(key).trim());
                }
                catch (NumberFormatException e)
                {
                        // Text such as "abc", or "" from a missing key, fails to parse and gives
                        // 0, while "12 " gives 12.
                        return 0;
                }
        }

        public Integer getIntegerPreference(final String key)
        {
                return Integer.valueOf(getIntPreference(key));
        }

        public void setPreference(final String key, final Object value)
        {
                // A null value removes the key, since the map cannot store null; the getters then
                // treat it as missing.
                if (null == value)
                {
                        preferences.remove(key);
                }
                else
                {
                        preferences.put(key, value);
                }
        }

        public ShortDateFormat getShortDateFormat()
        {
                return ShortDateFormat.getInstance(getStringPreference(PreferenceKeys.FORMAT_SHORT_DATE));
        }

        public LongDateFormat getLongDateFormat()
        {
                return LongDateFormat.getInstance(getStringPreference(PreferenceKeys.FORMAT_LONG_DATE));
        }

        public TimeFormat getTimeFormat()
        {
                return TimeFormat.getInstance(getStringPreference(PreferenceKeys.FORMAT_TIME));
        }

        public TimeDateFormat getTimeDateFormat()
        {
                return TimeDateFormat.getInstance(getStringPreference(PreferenceKeys.FORMAT_TIME_DATE));
        }

        public HelpSetting getHelpSetting()
        {
                // The cast throws ClassCastException if some other AbstractEnum type was stored
                // under this key, because stored enums come back unchecked.
                return (HelpSetting) getEnumPreference(PreferenceKeys.HELP_SETTING, HelpSetting.OPTIONS);
        }
}

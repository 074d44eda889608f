package com.ralnoro.framework.personalization;

import com.ralnoro.text.NLFormats;
import com.ralnoro.text.NLFormats.FormatPattern;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Represents an abstract <tt>DateTimeFormat</tt> value, used as part of a user's personalized data/time formatting
 * suite of functionality. Classes that extend this abstract class are not meant to represent actual formats, but ideas
 * about the way a <tt>date</tt> and/or <tt>time</tt> should be represented to the user.
 * <p>
 * All date/time formats should be one of the NL formats defined in the API for the {@link NLFormats} class.
 * 
 */
public abstract class AbstractDateTimeFormat implements Serializable
{
        private static final Logger LOGGER = Logger.getLogger(AbstractDateTimeFormat.class);

        /**
         * Standard serialVersionUID
         */
        private static final long serialVersionUID = 1L;

        /**
         * Key for this <tt>AbstractDateTimeFormat</tt>.
         */
        private String key;

        /**
         * Collection used to validate and partially back this format class.
         */
        private final Collection<FormatPattern> validationCollection;

        /**
         * Constructor used to create and fill out the internal data structures.
         * 
         * @param validationCollection
         *            Collection to be used to back the <tt>AbstractDateTimeFormat</tt> and for validation.
         */
        protected AbstractDateTimeFormat(final Collection<FormatPattern> validationCollection)
        {
                // An empty collection is rejected because setKey falls back to its first entry
                // when a key is not recognized.
                if (null == validationCollection || validationCollection.isEmpty())
                { throw new IllegalArgumentException("Collection must be non-null and contain entries."); }

                // The collection is kept by reference, not copied.
                this.validationCollection = validationCollection;
        }

        /**
         * Sets the key for the date time format.
         * 
         * @param newKey
         *            Key of date time format. If the passed in key is <tt>null</tt>, this method tries to initialize
         *            the key to a safe value associated with the collection.
         */
        protected void setKey(final String newKey)
        {
                // Only a key equal to one of the collection's names is kept. Null, blank and
                // unknown keys all end in the fallback below.
                String key = null;
                if (null != newKey && newKey.trim().length() > 0)
                {
                        // The loop has no break. A later equal name would give the same string, so
                        // the result does not change.
                        Iterator<FormatPattern> iter = validationCollection.iterator();
                        while (iter.hasNext())
                        {
                                final FormatPattern nlFormat = iter.next();
                                if (newKey.equals(nlFormat.name))
                                {
                                        key = nlFormat.name;
                                }
                        }
                }

                if (null == key)
                {
                        // The fallback is the first entry in the collection's iteration order, so
                        // that order decides the default format. The warning also fires for null
                        // or blank input.
                        key = validationCollection.iterator().next().name;
                        if (LOGGER.isEnabledFor(Level.WARN))
                        {
                                LOGGER.warn("Unrecognized key pattern, '" + newKey + "' used for format. The default, '"
                                                + key + "' is being used.");
                        }
                }

                this.key = key;
        }

        /**
         * Returns the key of this <tt>AbstractDateTimeFormat</tt>.
         * 
         * @return Key value.
         */
        protected String getKey()
        {
                return this.key;
        }

        /**
         * Returns a date/time format pattern for given a key.
         * 
         * @param locale
         *            Specify locale for this format.
         * @return Date/time format pattern.
         */
        public String getPattern(final Locale locale)
        {
                // Resolves the stored key against the given locale, so one instance yields a
                // different pattern per locale.
                return NLFormats.getPattern(key, locale);
        }

        /**
         * Returns a label for a given key.
         * 
         * @param locale
         *            User locale.
         * @return Label for format key.
         * @deprecated use getPattern
         */
        @Deprecated
        public String getLabel(final Locale locale)
        {
                return getPattern(locale);
        }
}

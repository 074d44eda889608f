package com.ralnoro.framework.personalization;

import com.ralnoro.framework.commons.AbstractEnum;

/**
 * An <tt>AbstractEnum</tt> implementation that specifies the <tt>AppResources</tt> resource bundle.
 * 
 */
public class PersonalizationEnum extends AbstractEnum
{
        /**
         * Default serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an enumeration instance with the given key.
         * 
         * @param key
         *            Key for the enumeration.
         */
        public PersonalizationEnum(final String key)
        {
                super(key);
                // Every subclass uses this one bundle, so label keys for all personalization enums
                // must be present in it.
                setBundle("com.ralnoro.framework.personalization.i18n.AppResources");
        }
}

package com.ralnoro.framework.personalization;

/**
 * Extension of <tt>PersonalizationEnum</tt> that only defines the <tt>getLabelSuffix</tt> method which in turn
 * defines the value of the suffix for keys that are looked up in the resource bundle.
 * 
 */
public abstract class LocalizableEnum extends PersonalizationEnum
{
        /**
         * Creates the <tt>LocalizableEnum</tt> object with the given key.
         * 
         * @param key
         *            Key for the localizable enum.
         */
        public LocalizableEnum(final String key)
        {
                super(key);
        }

        /**
         * Suffix for keys looked up in the resource bundle. Bundle entries for subclasses must end
         * with the value returned here.
         */
        protected String getLabelSuffix()
        {
                return ".lcl";
        }
}

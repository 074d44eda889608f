package com.ralnoro.framework.personalization;

/**
 * Encapsulates enumeration options for help setting preferences.
 * 
 */
public class HelpSetting extends PersonalizationEnum
{

        /**
         * Standard serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an <tt>HelpSetting</tt> instance with the given key.
         * 
         * @param key
         *            Key for the help setting.
         */
        private HelpSetting(final String key)
        {
                super(key);
        }

        /**
         * Indicates help should be off by default.
         */
        public static final HelpSetting OFF = new HelpSetting("off");

        /**
         * Indicates help should be on by default.
         */
        public static final HelpSetting ON = new HelpSetting("on");

        /**
         * Indicates help should not be controlled by the user and should be always on.
         */
        public static final HelpSetting ALWAYS_ON = new HelpSetting("alwayson");

        /**
         * Enumeration object that contains all valid <tt>HelpSetting</tt> options.
         */
        public static final HelpSetting[] OPTIONS = { HelpSetting.OFF, HelpSetting.ON, HelpSetting.ALWAYS_ON };

        /**
         * The constants above are built before this runs, so OFF, ON and ALWAYS_ON get ordinals 0,
         * 1 and 2.
         */
        private static int nextOrdinal = 0;

        private final int ordinal = nextOrdinal++;

        /**
         * Returns the shared constant after deserialization, so == comparisons hold. OPTIONS must
         * keep declaration order.
         */
        private Object readResolve()
        {
                return OPTIONS[ordinal]; // canonicalize
        }

}

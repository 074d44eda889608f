package com.ralnoro.framework.personalization;

/**
 * Enumeration class that defines the type of delivery for emails.
 * 
 */
public class EmailType extends PersonalizationEnum
{
        /**
         * Standard serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an <tt>EmailType</tt> instance with the given key.
         * 
         * @param key
         *            Key for the <tt>EmailType</tt> instance.
         */
        private EmailType(final String key)
        {
                super(key);
        }

        /**
         * Constant that indicates an email should be delivered via email in text format.
         */
        public static final EmailType TEXT = new EmailType("text");

        /**
         * Constant that indicates an email should be delivered via email in html format.
         */
        public static final EmailType HTML = new EmailType("html");

        /**
         * Constant that indicates an email should be digested.
         */
        public static final EmailType DIGESTED = new EmailType("digested");

        /**
         * Array of enumeration options.
         */
        public static final EmailType[] OPTIONS = { EmailType.TEXT, EmailType.HTML, EmailType.DIGESTED };

        /**
         * The constants above are built before this runs, so TEXT, HTML and DIGESTED get ordinals
         * 0, 1 and 2.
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

package com.ralnoro.framework.personalization;

/**
 * Encapsulates the user's preferences for negative currency value displays. Negative currency values can be configured
 * to by represented using a minus sign, or can be represented using parenthesis.
 * 
 */
public class CurrencyNumberFormat extends PersonalizationEnum
{

        /**
         * Standard serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an <tt>CurrencyNumberFormat</tt> instance with the given key.
         * 
         * @param key
         *            Key for the currency number format.
         */
        private CurrencyNumberFormat(final String key)
        {
                super(key);
        }

        /**
         * Specifies to wrap negative currency values in parenthesis.
         */
        public static final CurrencyNumberFormat PARENTHESIS = new CurrencyNumberFormat("parenthesis");

        /**
         * Specifies to prepend the standard negative sign to a negative currency value.
         */
        public static final CurrencyNumberFormat NEGSIGN = new CurrencyNumberFormat("negsign");

        /**
         * Array that contains a list of valid options for <tt>CurrencyNumberFormat</tt> instances.
         */
        public static final CurrencyNumberFormat[] OPTIONS = { CurrencyNumberFormat.PARENTHESIS,
                        CurrencyNumberFormat.NEGSIGN };

        /**
         * The constants above are built before this runs, so PARENTHESIS gets ordinal 0 and
         * NEGSIGN gets 1.
         */
        private static int nextOrdinal = 0;

        /**
         * This ordinal is the index into OPTIONS that readResolve uses.
         */
        private final int ordinal = nextOrdinal++;

        /**
         * Returns the shared constant after deserialization, so == comparisons against the
         * constants keep working.
         */
        private Object readResolve()
        {
                return OPTIONS[ordinal]; // canonicalize
        }

}

package com.ralnoro.framework.personalization;

/**
 * Specifies how to display currency. Either via the <tt>ISO</tt> currency code (i.e. <tt>USD</tt> for 'US Dollar')
 * or by the currency symbol (i.e. $).
 */
public class CurrencyDisplay extends PersonalizationEnum
{

        /**
         * Standard serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an <tt>CurrencyDisplay</tt> instance with the given key.
         * 
         * @param key
         *            Key for the currency display.
         */
        private CurrencyDisplay(final String key)
        {
                super(key);
        }

        /**
         * Displays the currency value using a symbol representation (i.e. $, &pound;, &euro;, etc...)
         */
        public static final CurrencyDisplay SYMBOL = new CurrencyDisplay("symbol");

        /**
         * Displays the currency value using the <tt>ISO</tt> currency code.
         */
        public static final CurrencyDisplay ISOCODE = new CurrencyDisplay("isocode");

        /**
         * List of all available currency display options.
         */
        public static final CurrencyDisplay[] OPTIONS = { CurrencyDisplay.SYMBOL, CurrencyDisplay.ISOCODE };

        /**
         * The constants above are built before this runs, so SYMBOL gets ordinal 0 and ISOCODE
         * gets 1.
         */
        private static int nextOrdinal = 0;

        private final int ordinal = nextOrdinal++;

        /**
         * Returns the shared constant after deserialization, so == matches the constants. OPTIONS
         * must keep declaration order.
         */
        private Object readResolve()
        {
                return OPTIONS[ordinal]; // canonicalize
        }

}

package com.ralnoro.framework.personalization;

/**
 * Enumeration object that represents the start of the week.
 * 
 */
public class CalendarStartDay extends PersonalizationEnum
{

        /**
         * Standard serial version UID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an <tt>CalendarStartDay</tt> instance with the given key.
         * 
         * @param key
         *            Key for the calendar start day.
         */
        private CalendarStartDay(final String key)
        {
                super(key);
        }

        /**
         * Enumeration option that represents the first day of the week as being <tt>Sunday</tt>.
         */
        public static final CalendarStartDay SUNDAY = new CalendarStartDay("0");

        /**
         * Enumeration option that represents the first day of the week as being <tt>Monday</tt>.
         */
        public static final CalendarStartDay MONDAY = new CalendarStartDay("1");

        /**
         * Array of enumeration options.
         */
        public static final CalendarStartDay[] OPTIONS = { CalendarStartDay.SUNDAY, CalendarStartDay.MONDAY };

        /**
         * The constants above are built before this runs, so SUNDAY gets ordinal 0 and MONDAY 1
         * from the default value.
         */
        private static int nextOrdinal = 0;

        private final int ordinal = nextOrdinal++;

        /**
         * Returns the shared constant after deserialization, so identity comparisons hold. OPTIONS
         * order must match declaration order.
         */
        private Object readResolve()
        {
                return OPTIONS[ordinal]; // canonicalize
        }

}

package com.ralnoro.framework.personalization;

import com.ralnoro.framework.personalization.i18n.RB;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

/**
 * This represents different ways a notification can be delivered. A bitmask value is used, so a combination of types
 * can be stored in a short field.
 * 
 */
public enum NotificationDeliveryType
{
        /**
         * The user's preference determines how this notification will be delivered. Only use this for the highest level
         * type.
         */
        USER_PREFERENCE((short) 16, "userpreference"),

        /** Email x020 0010 0000 */
        MAIL((short) 32, "email"),

        /** x040 0100 0000 */
        PORTLET((short) 64, "portlet"),

        /** x080 1000 0000 */
        SMS((short) 128, "sms"),

        /** A digest (summary) of the notifications will be delivered to the users. x100 0001 0000 0000 */
        DIGEST((short) 256, "digest");

        /**
         * Each value is a distinct power of two, so a union keeps every member recoverable. All of
         * them together, 480, still fit in a short.
         */
        private final short bitValue;

        private final String resourceKey;

        private static final String RB_KEY = "Enum.NotificationDeliveryType";

        private NotificationDeliveryType(final short bitValue, final String resourceKey)
        {
                this.bitValue = bitValue;
                this.resourceKey = resourceKey;
        }

        /**
         * Returns a translated label for this value.
         * 
         * @param locale
         *            Specifies the current user's locale.
         * @return Translated label.
         */
        public String getLabel(final Locale locale)
        {
                // The label key looks like "Enum.NotificationDeliveryType.email.txt".
                return RB.get(RB_KEY + '.' + resourceKey + ".txt", locale);
        }

        /**
         * Returns the numeric representation of this enum instance.
         * 
         * @return Numeric value of this enum.
         */
        public short getValue()
        {
                return bitValue;
        }

        /**
         * Creates a bitwise union of all of the supplied delivery types.
         * 
         * @param values
         *            A set of notification delivery types.
         * @return Short field that represents a bitwise union.
         */
        public static short union(final NotificationDeliveryType... values)
        {
                for (NotificationDeliveryType type : values)
                {
                        // USER_PREFERENCE defers to the user's setting rather than naming a
                        // channel, so it is refused before any bits are combined.
                        if (type == USER_PREFERENCE) { throw new IllegalArgumentException(
                                        "Cannot include USER_PREFERENCE in a union..."); }
                }

                // No arguments yields 0. For example, union(MAIL, SMS) is 32 | 128 = 160.
                short result = 0;
                for (NotificationDeliveryType type : values)
                {
                        result |= type.bitValue;
                }

                return result;
        }

        /**
         * Parses a short field into the corresponding set of <tt>NotificationDeliveryType</tt> instances. We assume the
         * field has not been munged in any way.
         * 
         * @param value
         *            Numeric value of notification delivery type.
         * @return A set of <tt>NotificationDeliveryType</tt> instances.
         */
        public static Set<NotificationDeliveryType> parse(final short value)
        {
                EnumSet<NotificationDeliveryType> set =  EnumSet.noneOf(NotificationDeliveryType.class);

                // A type is included only if all its bits are set, so parse(160) gives {MAIL,
                // SMS}. Bit 16 yields USER_PREFERENCE even though union never sets it. Bits
                // matching no type are ignored.
                for (NotificationDeliveryType type : values())
                {
                        if ((value & type.bitValue) == type.bitValue)
                        {
                                set.add(type);
                        }
                }

                return set;
        }

}

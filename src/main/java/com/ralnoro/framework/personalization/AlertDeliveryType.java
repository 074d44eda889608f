package com.ralnoro.framework.personalization;

/**
 * Enumeration class that defines the type of delivery for alerts.
 * 
 */
@Deprecated
public class AlertDeliveryType extends PersonalizationEnum
{
        /**
         * Standard serialVersionUID.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Creates an <tt>AlertDeliveryType</tt> instance with the given key.
         * 
         * @param key
         *            Key for the <tt>AlertDeliveryType</tt> instance.
         */
        private AlertDeliveryType(final String key)
        {
                super(key);
        }

        /**
         * Constant that indicates an alert should be delivered via email.
         */
        public static final AlertDeliveryType EMAIL = new AlertDeliveryType("email");

        /**
         * Constant that indicates an alert should be delivered on the portal.
         */
        public static final AlertDeliveryType PORTAL = new AlertDeliveryType("portal");

        /**
         * Constant that indicates an alert should be delivered via email and on the portal.
         */
        public static final AlertDeliveryType EMAIL_AND_PORTAL = new AlertDeliveryType("emailandportal");

        /**
         * Constant that indicates an alert should be delivered via SMS.
         */
        public static final AlertDeliveryType SMS = new AlertDeliveryType("sms");

        /**
         * Constant that indicates an alert should be delivered via SMS and on the portal.
         */
        public static final AlertDeliveryType SMS_AND_PORTAL = new AlertDeliveryType("smsandportal");

        /**
         * Array of <tt>AlertDeliveryType</tt> enumeration options. This array contains all of the valid
         * <tt>AlertDeliveryType</tt> instances.
         */
        public static final AlertDeliveryType[] OPTIONS =
                                { AlertDeliveryType.EMAIL, AlertDeliveryType.PORTAL, AlertDeliveryType.EMAIL_AND_PORTAL,
                                                AlertDeliveryType.SMS, AlertDeliveryType.SMS_AND_PORTAL };

        /**
         * Static fields initialize in textual order. The constants above are built while this is
         * still 0 and get ordinals 0 to 4. This assignment runs afterwards and leaves their
         * ordinals unchanged.
         */
        private static int nextOrdinal = 0;

        private final int ordinal = nextOrdinal++;

        /**
         * Deserialization returns the shared constant with the same ordinal, so == comparisons
         * keep working. OPTIONS must list the constants in declaration order.
         */
        private Object readResolve()
        {
                return OPTIONS[ordinal]; // canonicalize
        }
}

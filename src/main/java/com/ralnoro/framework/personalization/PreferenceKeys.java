/*
 * Holds the string keys under which user preferences are stored and looked up. It has only
 * constants and a private constructor, so it is never instantiated.
 */
package com.ralnoro.framework.personalization;

/**
 * Encapsulates a collection of user preference keys used when resolving.
 * 
 */
public class PreferenceKeys
{
        public final static String CALENDAR_START_DAY = "Calendar.StartDay";

        public final static String CALENDAR_SHOW_WEEK_NUMBER = "Calendar.ShowWeekNumber";

        public final static String DATA_RECORDS_PER_PAGE = "DataViewing.RecordsPerPage";

        public final static String HELP_SETTING = "Help.DisplayQuickHelp";

        public final static String NUMBER_FORMAT = "Format.Number";

        /**
         * This is the same key that ApplicationSettingsThemeResolver reads from application
         * settings to pick a theme.
         */
        public final static String THEME = "Default.Theme";

        public final static String FORMAT_TIME_DATE = "Format.TimeDate";

        public final static String FORMAT_LONG_DATE = "Format.LongDate";

        public final static String FORMAT_SHORT_DATE = "Format.ShortDate";

        public final static String FORMAT_TIME = "Format.Time";

        public final static String FORMAT_CURRENCY = "Format.Currency";

        public final static String FORMAT_CURRENCYDISPLAY = "Format.CurrencyDisplay";

        public final static String NOTIFICATION_ALERTS_TYPE = "Notifications.AlertsType";

        public final static String NOTIFICATION_EMAIL_TYPE = "Notifications.EmailType";

        public final static String NOTIFICATION_ALERT_PREFIX = "Notifications.AlertPrefix";

        /**
         * Both prefix-type keys extend the text of NOTIFICATION_ALERT_PREFIX with ".Type.Custom"
         * or ".Type.Default", so they share its leading segments.
         */
        public final static String NOTIFICATION_CUSTOM_PREFIX_TYPE = "Notifications.AlertPrefix.Type.Custom";

        public final static String NOTIFICATION_DEFAULT_PREFIX_TYPE = "Notifications.AlertPrefix.Type.Default";

        /**
         * Private constructor. This class is not intended to be instantiated.
         */
        private PreferenceKeys()
        {
                // empty
        }
}

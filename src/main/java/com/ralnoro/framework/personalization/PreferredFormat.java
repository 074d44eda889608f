/*
 * Static helpers that turn dates and currency amounts into strings using a user's format
 * preferences and locale. Each date method gets a pattern from its format preference object and
 * reuses a cached date format keyed by pattern and locale. It then formats with a private clone of
 * that format. Currency formatting starts from the locale's currency format, swaps in a symbol or
 * an ISO code, and adds the sign for negative amounts itself. The two parse methods build a fresh
 * formatter from a pattern string on every call.
 */
package com.ralnoro.framework.personalization;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class PreferredFormat
{
        private PreferredFormat()
        {
                // nothing to do
        }

        /**
         * Cache of date formats keyed by pattern and locale. The map keeps insertion order, so
         * once a put pushes the size past 100, the first-inserted entry is dropped and at most 100
         * remain.
         */
        private static Map dateFormatMap = Collections.synchronizedMap(new LinkedHashMap()
        {
                private static final long serialVersionUID = 1L;

                protected boolean removeEldestEntry(Map.Entry eldest)
                {
                        return size() > 100;
                }
        });

        public static String getShortDate(ShortDateFormat sdf, Date date, Locale locale)
        {
                DateFormat df = getDateFormat(sdf, locale);

                return df.format(date);
        }

        public static String getTimeDate(TimeDateFormat tdf, Date date, Locale locale)
        {
                DateFormat df = getDateFormat(tdf, locale);

                return df.format(date);
        }

        public static String getTime(TimeFormat tf, Date date, Locale locale)
        {
                DateFormat df = getDateFormat(tf, locale);

                return df.format(date);
        }

        public static String getLongDate(LongDateFormat ldf, Date date, Locale locale)
        {
                DateFormat df = getDateFormat(ldf, locale);

                return df.format(date);
        }

        public static String getCurrencyValue(CurrencyNumberFormat cnf, CurrencyDisplay cd, double value,
                        String isoCurrencyCode, Locale locale)
        {
                return getCurrencyValue(cnf, cd, value, isoCurrencyCode, locale, -1);
        }

        public static String getCurrencyValue(CurrencyNumberFormat cnf, CurrencyDisplay cd, double value,
                        String isoCurrencyCode, Locale locale, int decimals)
        {
                String retval = null;
                DecimalFormat df = (DecimalFormat) NumberFormat.getCurrencyInstance(locale);
                // The five-argument overload passes -1, which keeps the locale's own fraction
                // digits. Zero sets the maximum to 0, which also lowers the minimum, so amounts
                // round to whole units. A positive count fixes both limits; for example, 2 shows 5
                // as 5.00.
                if (decimals >= 0)
                {
                        df.setMaximumFractionDigits(decimals);
                        if (decimals > 0)
                        {
                                df.setMinimumFractionDigits(decimals);
                        }
                }
                DecimalFormatSymbols dfs = df.getDecimalFormatSymbols();

                // Currency.getInstance throws IllegalArgumentException for a code that is not a
                // known ISO 4217 code.
                Currency currency = Currency.getInstance(isoCurrencyCode);

                // A display option that matches neither branch keeps the locale's default currency
                // symbol.
                if (cd.equals(CurrencyDisplay.SYMBOL))
                {
                        dfs.setCurrencySymbol(currency.getSymbol(locale));
                        df.setDecimalFormatSymbols(dfs);
                }
                else if (cd.equals(CurrencyDisplay.ISOCODE))
                {

                        dfs.setCurrencySymbol(currency.getCurrencyCode());
                        df.setDecimalFormatSymbols(dfs);

                }

                // Negatives are formatted as their absolute value, and the sign is added here, so
                // the locale's own negative pattern is never used. For example, -12.5 with
                // PARENTHESIS becomes "(" plus the formatted 12.5 plus ")".
                if (value < 0)
                {
                        if (cnf.equals(CurrencyNumberFormat.PARENTHESIS))
                        {
                                retval = "(" + df.format(Math.abs(value)) + ")";
                        }
                        else
                        {
                                retval = "-" + df.format(Math.abs(value));
                        }
                }
                else
                {
                        retval = df.format(value);
                }

                return retval;
        }

        private static DateFormat getDateFormat(AbstractDateTimeFormat format, Locale locale)
        {
                String label = format.getPattern(locale);
                // the same pattern formats differently per locale, so the locale is part of the cache key
                String cacheKey = label + "|" + locale;
                DateFormat df = (DateFormat) dateFormatMap.get(cacheKey);
                if (null == df)
                {
                        df = new SimpleDateFormat(label, locale);
                        dateFormatMap.put(cacheKey, df);
                }

                // a date format is not thread-safe, so each caller formats with its own copy
                return (DateFormat) df.clone();
        }

        @Deprecated
        public static Date isDateValid(String newDateString, String dateFormat) throws ParseException
        {
                // Parsing uses the default locale; a string whose start does not match the pattern
                // throws ParseException.
                DateFormat parser = new SimpleDateFormat(dateFormat);

                return parser.parse(newDateString);
        }
        /*
         * Same as isDateValid: parses the date string with the given pattern and throws ParseException on failure.
         */
        public static Date parseDate(String newDateString, String dateFormat) throws ParseException
        {
                // A new parser is built on every call, so no formatter is shared between threads.
                DateFormat parser = new SimpleDateFormat(dateFormat);

                return parser.parse(newDateString);
        }
}

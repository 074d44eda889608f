package com.ralnoro.framework.commons.util;

import com.ralnoro.framework.commons.i18n.LegalRB;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * This class is responsible for returning the correct legal notice for a particular product.  
 * In addition it can be used to return acknowledgements for third party software used by a product.
 *
 *
 * @deprecated This class is deprecated.
 */
@Deprecated
public class SASLegalNotices {

   /**  The acknowledgement key for the MySQL software. */
   public static final String MYSQL = "SASLegalNotices.Acknowledgement.MySQL.txt";
   /**  The acknowledgement key for the Apache Software Foundation. */
   public static final String APACHE = "SASLegalNotices.Acknowledgement.Apache.txt";

   /**
    * Matches only the lower-case literal "(c)". It runs after HTML escaping, which leaves
    * parentheses alone, so the pattern still finds them.
    */
   private static Pattern COPYRIGHT = Pattern.compile("\\(c\\)");     //$NON-NLS-1$
   /**
    * Matches "\n" alone, so in a "\r\n" line ending the "\r" stays in front of the inserted
    * "<br/>".
    */
   private static Pattern NEWLINE   = Pattern.compile("\n");    //$NON-NLS-1$

   /**
    * Returns a copyright notice statement for a single year using the default Locale.
    * @param copyrightYear The copyright year.
    * @param thirdPartyInfo Information specific to the third party software included in the product.
    * @return A copyright notice statement.
    */
   public static final String getLegalStatement(String copyrightYear, String thirdPartyInfo) {
      return getLegalStatement(copyrightYear, null, thirdPartyInfo, false, Locale.getDefault());
   }

   /**
    * Returns a copyright notice statement for a single year using the specified Locale.
    * @param copyrightYear The copyright year.
    * @param thirdPartyInfo Information specific to the third party software included in the product.
    * @param locale The locale to use to load resource bundles.
    * @return A copyright notice statement.
    */
   public static final String getLegalStatement(String copyrightYear, String thirdPartyInfo, Locale locale) {
      return getLegalStatement(copyrightYear, null, thirdPartyInfo, false, locale);
   }

   /**
    * Returns a copyright notice statement using the default Locale.
    * @param copyrightYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param thirdPartyInfo Information specific to the third party software included in the product.
    * @return A copyright notice statement.
    */
   public static final String getLegalStatement(String copyrightYear, String copyrightLastYear, String thirdPartyInfo) {
      return getLegalStatement(copyrightYear, copyrightLastYear, thirdPartyInfo, false, Locale.getDefault());
   }

   /**
    * Returns a copyright notice statement using the specified Locale.
    * @param copyrightYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param thirdPartyInfo Information specific to the third party software included in the product.
    * @param locale The locale to use to load resource bundles.
    * @return A copyright notice statement.
    */
   public static final String getLegalStatement(String copyrightYear, String copyrightLastYear, String thirdPartyInfo, Locale locale) {
      return getLegalStatement(copyrightYear, copyrightLastYear, thirdPartyInfo, false, locale);
   }

   /**
    * Returns a copyright notice statement.
    * @param copyrightFirstYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param thirdPartyInfo Information specific to the third party software included in the product.
    * @param formatForHTML Whether or not the copyright notice should be formatted for HTML.
    * 
    * @return A copyright notice statement.
    */
   public static final String getLegalStatement(String copyrightFirstYear, String copyrightLastYear, String thirdPartyInfo, boolean formatForHTML) {
      return getLegalStatement(copyrightFirstYear, copyrightLastYear, thirdPartyInfo, formatForHTML, Locale.getDefault());
   }

   /**
    * Returns a copyright notice statement.
    * @param copyrightFirstYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param thirdPartyInfo Information specific to the third party software included in the product.
    * @param formatForHTML Whether or not the copyright notice should be formatted for HTML.
    * @param locale The locale to use to load resource bundles.
    * 
    * @return A copyright notice statement.
    */
   public static final String getLegalStatement(String copyrightFirstYear, String copyrightLastYear, String thirdPartyInfo, boolean formatForHTML, Locale locale) {
      String copyright;
      String results = null;

      // A year range is used only when the last year is non-null and differs from the first. For
      // example "2001","2001" gives the single-year text. StringUtils.equals is null-safe, so a
      // null first year with a non-null last year still takes the range branch.
      if(null != copyrightLastYear && !StringUtils.equals(copyrightFirstYear, copyrightLastYear)){
         String msg  = LegalRB.getString("SASLegalNotices.Copyright.MultiLine.RangeOfYears.fmt.txt", locale);
         Object[] el = new Object[] { copyrightFirstYear, copyrightLastYear, LegalRB.getString("SASLegalNotices.AllRightsReserved.txt", locale) };
         // MessageFormat treats single quotes in the bundle pattern as quoting and formats a null
         // argument as "null". Placeholders {0}, {1} and {2} follow the order of this array.
         copyright = MessageFormat.format(msg, el);
      }else{
         String msg = LegalRB.getString("SASLegalNotices.Copyright.MultiLine.SingleYear.fmt.txt", locale);
         Object[] el = new Object[] { copyrightFirstYear, LegalRB.getString("SASLegalNotices.AllRightsReserved.txt", locale) };
         copyright = MessageFormat.format(msg, el);
      }
      
      // Only null selects the format without third-party text; an empty string still takes the
      // third-party format with an empty {4}.
      if(null == thirdPartyInfo){
         String msg = LegalRB.getString("SASLegalNotices.LegalStatement.NoThirdParty.fmt.txt", locale);
         // Any exception from these lookups propagates to the caller here, unlike in
         // getAcknowledgement.
         Object[] el = new Object[] { copyright, LegalRB.getString("SASLegalNotices.GeneralProtection.txt", locale), LegalRB.getString("SASLegalNotices.GovtRestrictedRights.Title.txt", locale), LegalRB.getString("SASLegalNotices.GovtRestrictedRights.Desc.txt", locale) };
         results = MessageFormat.format(msg, el);
      }else{
         String msg  = LegalRB.getString("SASLegalNotices.LegalStatement.ThirdParty.fmt.txt", locale);
         Object[] el = new Object[] { copyright, LegalRB.getString("SASLegalNotices.GeneralProtection.txt", locale), LegalRB.getString("SASLegalNotices.GovtRestrictedRights.Title.txt", locale), LegalRB.getString("SASLegalNotices.GovtRestrictedRights.Desc.txt", locale), thirdPartyInfo };
         results = MessageFormat.format(msg, el);
      }
      
      // Escaping is applied to the fully assembled text, so the caller's thirdPartyInfo is escaped
      // too.
      if(formatForHTML)
         return formatForHTML(results);
      else
         return results;
   }

   /**
    * Returns a copyright string comprising a single line.
    *
    * @param copyrightFirstYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * 
    * @return A copyright string comprising a single line.
    */
   public static final String getSingleLineCopyright(String copyrightFirstYear, String copyrightLastYear) {
      return getSingleLineCopyright(copyrightFirstYear, copyrightLastYear, false, Locale.getDefault());
   }

   /**
    * Returns a copyright string comprising a single line.
    *
    * @param copyrightFirstYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param locale The locale to use to load resource bundles.
    *
    * @return A copyright string comprising a single line.
    */
   public static final String getSingleLineCopyright(String copyrightFirstYear, String copyrightLastYear, Locale locale) {
      return getSingleLineCopyright(copyrightFirstYear, copyrightLastYear, false, locale);
   }

   /**
    * Returns a copyright string comprising a single line.
    *
    * @param copyrightFirstYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param formatForHTML Whether or not the copyright notice should be formatted for HTML.
    * 
    * @return A copyright string comprising a single line.
    */
   public static final String getSingleLineCopyright(String copyrightFirstYear, String copyrightLastYear, boolean formatForHTML) {
      return getSingleLineCopyright(copyrightFirstYear, copyrightLastYear, formatForHTML, Locale.getDefault());
   }

   /**
    * Returns a copyright string comprising a single line.
    *
    * @param copyrightFirstYear The first year in the copyright time period.
    * @param copyrightLastYear The last year in the copyright time period.
    * @param formatForHTML Whether or not the copyright notice should be formatted for HTML.
    * @param locale The locale to use to load resource bundles.
    *
    * @return A copyright string comprising a single line.
    */
   public static final String getSingleLineCopyright(String copyrightFirstYear, String copyrightLastYear, boolean formatForHTML, Locale locale) {
      String copyright;

      // Same range rule as getLegalStatement. The single-line keys are formatted through
      // LegalRB.formatString instead of MessageFormat directly.
      if(null != copyrightLastYear && !StringUtils.equals(copyrightFirstYear, copyrightLastYear)){
         Object[] el = new Object[] { copyrightFirstYear, copyrightLastYear, LegalRB.getString("SASLegalNotices.AllRightsReserved.txt", locale) };
         copyright = LegalRB.formatString("SASLegalNotices.Copyright.SingleLine.RangeOfYears.fmt.txt", locale, el);
      }else{
         Object[] el = new Object[] { copyrightFirstYear, LegalRB.getString("SASLegalNotices.AllRightsReserved.txt", locale) };
         copyright = LegalRB.formatString("SASLegalNotices.Copyright.SingleLine.SingleYear.fmt.txt", locale, el);
      }
      
      if(formatForHTML)
         return formatForHTML(copyright);
      else
         return copyright;
   }

   /**
    * Returns an acknowledgement.
    *
    * @param ackKey The acknowledgement key name.
    *
    * @return An acknowledgement.
    */
   public final static String getAcknowledgement(String ackKey) {
      // A null locale makes getAcknowledgement use the LegalRB lookup that takes no locale.
      return getAcknowledgement(ackKey, null, false);
   }

   /**
    * Returns an acknowledgement.
    *
    * @param ackKey The acknowledgement key name.
    * @param formatForHTML Whether or not the acknowledgement should be formatted for HTML.
    * 
    * @return An acknowledgement.
    */
   public final static String getAcknowledgement(String ackKey, boolean formatForHTML ) {
      return getAcknowledgement(ackKey, null, formatForHTML);
   }

   /**
    * Returns an acknowledgement.
    *
    * @param ackKey The acknowledgement key name.
    * @param locale The locale to use to load resource bundles.
    *
    * @return An acknowledgement.
    */
   public final static String getAcknowledgement(String ackKey, Locale locale) {
      return getAcknowledgement(ackKey, locale, false);
   }

   /**
    * Returns an acknowledgement.
    *
    * @param ackKey The acknowledgement key name.
    * @param locale The locale to use to load resource bundles; the default bundle lookup is used when null.
    * @param formatForHTML Whether or not the acknowledgement should be formatted for HTML.
    * 
    * @return An acknowledgement, or null if the key is missing.
    */
   public final static String getAcknowledgement(String ackKey, Locale locale, boolean formatForHTML ) {
      String notice = null;
      // A missing key is printed to stderr and leaves notice null. With formatForHTML the null
      // passes through unchanged, so the caller gets null either way.
      try {
         if (null == locale) {
            notice = LegalRB.getString(ackKey);
         } else {
            notice = LegalRB.getString(ackKey, locale);
         }
      } catch (MissingResourceException mre) {
         System.err.println(mre);
      }

      if (formatForHTML) {
         return formatForHTML(notice);
      } else {
         return notice;
      }
   }

   /**
    * Formats an input string for display in HTML.
    *
    * @param legalstr The input string.
    *
    * @return The formatted input string.
    */
   private final static String formatForHTML(String legalstr) {
      // A null input passes through as null so that a missing acknowledgement stays null in HTML
      // mode.
      if (null == legalstr) {
         return null;
      }
      // Escaping must come first. If the entity and "<br/>" were inserted before it, they would be
      // escaped into visible "&amp;copy;" and "&lt;br/&gt;" text.
      legalstr = StringEscapeUtils.escapeHtml(legalstr);
      legalstr = COPYRIGHT.matcher(legalstr).replaceAll("&copy;"); //$NON-NLS-1$
      legalstr = NEWLINE.matcher(legalstr).replaceAll("<br/>"); //$NON-NLS-1$
      return legalstr;
   }

}

package com.ralnoro.framework.commons.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Provides access to version and date information about the package
 * specified by the given class name.  This information is contained in the
 * META-INF/MANIFEST.MF file for the .jar/.war file containing the specified
 * class.
 */

public class VersionInfo {
  private boolean versionParsed;
  private boolean dateParsed;
  private String version;
  private String majorVersion;
  private String minorVersion;
  private String microVersion;
  private Package pkg;
  private Date date = null;
  private String dateString;
  private SimpleDateFormat dateFormat = null;
  private Locale dateLocale;

  /**
   * Constructor.
   *
   * @param   classname    The class for which to get the version and date information.
   */
  private VersionInfo(String classname) throws ClassNotFoundException {

    // Class.forName loads and initializes the named class and throws if it cannot be found.
    pkg = Class.forName(classname).getPackage();
  }

  /**
   * Get a VersionInfo object for a given class.
   *
   * @param   classname    The class for which to get the version and date information.
   */
  public static VersionInfo getVersionInfo(String classname) throws ClassNotFoundException {
    return new VersionInfo(classname);
  }


  /**
   * Get implementation version.
   *
   * @return  The implementation version.
   */

  public String getImplementationVersion() {
    return pkg.getImplementationVersion();
  }

  /**
   * Get specification version.
   *
   * @return  The specification version.
   */

  public String getSpecificationVersion() {
    return pkg.getSpecificationVersion();
  }

  /**
   * Get major version number.
   *
   * @return  The major version number.
   */

  public String getMajorVersion() {
    parseBuildVersions();
    return majorVersion;
  }

  /**
   * Get minor version number.
   *
   * @return  The minor version number.
   */
  public String getMinorVersion() {
    parseBuildVersions();
    return minorVersion;
  }

  /**
   * Get micro version number.
   *
   * @return  The micro version number.
   */
  public String getMicroVersion() {
    parseBuildVersions();
    return microVersion;
  }

  /**
   * Get version string.
   *
   * @return  The version string; e.g. "1.2.3".
   */
  public String getBuildVersion() {
    parseBuildVersions();
    return version;
  }

  /**
   * Get the build date.
   *
   * @return  The date when this object was built.
   */
  public Date getBuildDate() {
    return getBuildDate(Locale.getDefault());
  }

  /**
   * Get the build date.
   *
   * @param   locale    The locale with which to parse the build date.
   * @return  The date when this object was built.
   */
  public Date getBuildDate(Locale locale) {
      try {
          parseBuildDate(locale);
          return date;
      }
      catch (ParseException ex) {
          return null;
      }
  }

  /**
   * Get the build date in string format.
   *
   * @return  The date when this object was built.
   */
  public String getBuildDateString() {
      return getBuildDateString(Locale.getDefault());
  }

  /**
   * Get the build date in string format.
   *
   * @param   locale    The locale with which to format the build date.
   * @return  The date when this object was built.
   */
  public String getBuildDateString(Locale locale) {
      try {
          parseBuildDate(locale);
          return dateString;
      }
      catch (ParseException ex) {
          return null;
      }
  }

  /**
   * Parses the build date String and generates date/time strings and a date/time object.
   */
  private void parseBuildDate(Locale locale) throws ParseException {
      if (null == locale)
          locale = Locale.getDefault();
      // Only the last locale is cached. Alternating locales re-parses the date on every call.
      if (dateParsed && locale.equals(dateLocale)) return;
      // The flag is set before parsing. A missing version, too few fields or a ParseException is
      // therefore not retried for this locale, and later calls return whatever date and dateString
      // already hold.
      dateParsed = true;
      dateLocale = locale;
      String versionInfo = pkg.getImplementationVersion();
      if (null == versionInfo) return;
      dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", locale);
      // The build timestamp is expected in the fourth dot-separated field as 14 digits matching
      // yyyyMMddHHmmss.
      String[] field = versionInfo.split("\\.");
      if (field.length < 4) return;
      // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
      // throwing. parse(String) also ignores trailing text.
      date = dateFormat.parse(field[3]);
      dateString = DateFormat.getDateInstance(DateFormat.LONG, locale).format(date) +
              " " + DateFormat.getTimeInstance(DateFormat.LONG, locale).format(date);
  }

  /**
   * Parses the build version String and separates it into its component parts.
   */
  private void parseBuildVersions() {
      if (versionParsed) return;
      // The versions are parsed at most once per instance; the flag is set before any early
      // return.
      versionParsed = true;
      String versionInfo = pkg.getImplementationVersion();
      if (null == versionInfo) return;
      String[] field = versionInfo.split("\\.");
      // The first field packs the version: the last 3 characters are micro, the 2 before them
      // minor, and the rest major. For example "904000" gives "9", "04", "000" and "9.04.000".
      String versionString = field[0];
      int len = versionString.length();
      // Fewer than 5 characters leaves all parts null. Exactly 5 gives an empty major, for example
      // "12345" gives ".12.345".
      if (len < 5) return;
      majorVersion = versionString.substring(0, len-5);
      minorVersion = versionString.substring(len-5, len-3);
      microVersion = versionString.substring(len-3, len);
      version = majorVersion + "." + minorVersion + "." + microVersion;
  }

}

package com.ralnoro.framework.themes.client;

/**
 * Class which defines Browser types.
 */
public class BrowserType extends ThemeEnum {
    private static final long serialVersionUID = 1L;

    private String family, version;

    private BrowserType(String key, String version) {
        // The key joins family and version with no separator: "FF" + "15" gives "FF15". ALL and
        // UNKNOWN have empty versions, so their keys are "ALL" and "Unknown".
        super(key + version);
        this.family = key;
        this.version = version;
    }

    /**
     * @return the family
     */
    public String getFamily() {
        return family;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Internet Explorer web browser version 6
     */
    public static final BrowserType IE6 = new BrowserType("IE", "6");

    /**
     * Internet Explorer web browser version 7
     */
    public static final BrowserType IE7 = new BrowserType("IE", "7");

    /**
     * Firefox version 1.5
     */
    public static final BrowserType FF15 = new BrowserType("FF", "15");

    /**
     * Firefox version 2.0
     */
    public static final BrowserType FF2 = new BrowserType("FF", "2");

    /**
     * All browsers
     */
    public static final BrowserType ALL = new BrowserType("ALL", "");

    /**
     * Undefined browser type (unknown)
     */
    public static final BrowserType UNKNOWN = new BrowserType("Unknown", "");

    /**
     * Firefox version 5
     */
    public static final BrowserType FF5 = new BrowserType("FF", "5");

    /**
     * Array containing instances of all BrowserTypes including ALL and UNKNOWN
     */
    public static final BrowserType[] OPTIONS = { IE6, IE7, FF15, FF2, ALL, UNKNOWN, FF5 };

    /**
     * Array containing instances of all web browser BrowserTypes Used by getOrientedStyleSheets for attempting to
     * return (in compliance friendly order) a valid BrowserType.
     */
    public static final BrowserType[] COMPLIANCE_ORDER = { FF5, FF2, FF15, IE7, IE6 };

    // Position in OPTIONS, used to resolve a deserialized instance to its shared constant
    private static int nextOrdinal = 0;
    private final int ordinal;
    {
        // Runs once for each constant during static initialization, before the counter's own
        // initializer, so the constants are numbered 0 to 6 in declaration order. That order must
        // match OPTIONS, or readResolve returns the wrong constant.
        ordinal = nextOrdinal++;
    }

    private Object readResolve() {
        // Returns the shared constant, so identity checks such as Style's FF5 test still hold
        // after deserialization.
        return OPTIONS[ordinal];
    }

}

/*
 * SAX content handler that builds a single Theme from a theme definition document. The parser
 * calls startElement for each element, and each known element name is routed to a parse method
 * that copies its attributes onto the theme or onto a new Style, Image or Template added to it.
 * The styles, images and templates container elements store a directory in fields that later child
 * elements use to build file paths, so container attributes must be seen before their children.
 * The currentStyle field links each browserStyle element to the stylesheet element around it.
 * After parsing, getThemeArray returns the main theme and, when right to left is supported, a
 * right to left variant.
 */
package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.commons.AbstractEnum;
import com.ralnoro.framework.themes.client.BrowserType;
import com.ralnoro.framework.themes.client.Image;
import com.ralnoro.framework.themes.client.Style;
import com.ralnoro.framework.themes.client.Template;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeConstants;

import java.io.InputStream;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a Theme from a theme definition document.
 */
public class ThemeDocumentHandler extends DefaultHandler {

    /**
     * The logger instance for this class
     */
    private static final Logger logger = Logger.getLogger(ThemeDocumentHandler.class);

    /* XML constants for theme parsing */
    private static final String TEMPLATE_ELEMENT = "template";
    private static final String TEMPLATES_ELEMENT = "templates";
    private static final String IMAGE_ELEMENT = "image";
    private static final String IMAGES_ELEMENT = "images";
    private static final String STYLESHEET_ELEMENT = "stylesheet";
    private static final String BROWSER_STYLESHEET_ELEMENT = "browserStyle";
    private static final String STYLES_ELEMENT = "styles";
    private static final String THEME_ELEMENT = "theme";

    /**
     * Attribute of the template element that holds the template's markup language.
     */
    private static final String TEMPLATE_MARKUP = "markup";

    /* XML tags for template parsing. */
    private static final String TEMPLATE_DESCRIPTION = "description";
    private static final String TEMPLATE_NAME = "name";
    private static final String TEMPLATE_FILE = "file";
    private static final String TEMPLATES_DIRECTORY = "directory";

    /* XML tags for image parsing. */
    private static final String IMAGE_DESCRIPTION = "description";
    private static final String IMAGE_NAME = "name";
    private static final String IMAGE_FILE = "file";
    private static final String IMAGE_PATH = "path";
    private static final String IMAGE_HEIGHT = "height";
    private static final String IMAGE_WIDTH = "width";
    private static final String IMAGE_ALTTEXTKEY = "altTextKey";
    private static final String IMAGE_APPLIESTO = "appliesTo";
    private static final String IMAGES_DIRECTORY = "directory";

    /**
     * Same attribute name as STYLE_FILE_RTL, but read on image elements by parseImage.
     */
    private static final String IMAGE_RTLFILE = "rightToLeftFile";

    /* XML tags for style parsing. */
    private static final String STYLE_ORDER = "order";
    private static final String STYLE_MEDIA = "media";
    private static final String STYLE_FILE = "file";
    private static final String STYLE_FILE_RTL = "rightToLeftFile";
    private static final String STYLE_DESCRIPTION = "description";
    private static final String STYLE_NAME = "name";
    private static final String STYLE_PRODUCT = "product";
    private static final String STYLE_BROWSER = "browser";

    private static final String STYLES_DIRECTORY = "directory";

    /* XML tags for theme parsing. */
    private static final String THEME_NAME = "name";
    private static final String THEME_LABEL = "label";
    private static final String THEME_DESCRIPTION = "description";
    private static final String THEME_DEVICE = "device";
    private static final String THEME_URIPATH = "URIPath";
    private static final String THEME_BUNDLE = "bundle";
    private static final String THEME_VERSION = "version";
    /**
     * Besides being stored on the theme, this attribute also sets the rtlSupported field that
     * parseImage checks.
     */
    private static final String THEME_RTLSUPPORT = "rightToLeftSupported";

    /* The current theme */
    private Theme theme;

    /* The current Style being parsed */
    private Style currentStyle = null;

    /* The current directory locations for styles, images, templates. */
    private String styleDirectory;
    private String imageDirectory;
    private String templateDirectory;

    /**
     * Set only by parseTheme. It changes parseImage only for image elements parsed after the theme
     * element, which is where the path attribute starts being ignored.
     */
    private boolean rtlSupported;

    /**
     * Creates a new instance of ThemeDocumentHandler with a new theme using the given URL prefix.
     * @param urlPrefix     the theme path URL prefix for the theme
     */
    public ThemeDocumentHandler(String urlPrefix) {
        // Uses the same prefix for both the public and the internal URL of the theme.
        this(urlPrefix, urlPrefix);
    }

    /**
     * Creates a new instance of ThemeDocumentHandler with a new theme using the given URL prefixes.
     * @param urlPrefix     the theme path URL prefix for the theme
     * @param internalUri       the internal URL prefix for the theme
     */
    public ThemeDocumentHandler(String urlPrefix, String internalUri) {
        // Each handler fills exactly one Theme, so a new handler is needed for each document;
        // AbstractXmlThemeDAO.addTheme creates one per parse.
        theme = new Theme();
        theme.setUrlPrefix(urlPrefix);
        theme.setInternalUrlPrefix(internalUri);
    }

    /**
     * Gets the theme.
     * @return  the theme
     */
    public Theme getTheme() {

        // Returns the live theme, so a call made during parsing sees only the attributes read so
        // far.
        return theme;
    }

    /**
     * Used to parse theme information.
     * @param atts  the attributes
     */
    private void parseTheme(Attributes atts) {

        // Walks every attribute by index and matches local names without regard to case;
        // attributes with other names are skipped.
        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            if (attName.equalsIgnoreCase(THEME_NAME)) {
                theme.setName(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_LABEL)) {
                theme.setLabel(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_DESCRIPTION)) {
                theme.setDescription(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_DEVICE)) {
                theme.setDevice(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_URIPATH)) {
                theme.setPath(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_BUNDLE)) {
                theme.setBundle(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_VERSION)) {
                theme.setVersion(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(THEME_RTLSUPPORT) && (null != attValue)) {
                // Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1"
                // turns right to left support off.
                rtlSupported = Boolean.parseBoolean(attValue.trim());
                theme.setRightToLeftSupported(rtlSupported);
            }
        }
    }

    /**
     * Used to parse theme styles.
     * @param atts  the attributes
     */
    private void parseStyles(Attributes atts) {

        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            // Only the directory attribute is used; the loop stops at the first match.
            if (attName.equalsIgnoreCase(STYLES_DIRECTORY)) {
                styleDirectory = attValue.trim();
                theme.addDirectory(ThemeConstants.ELEMENT_TYPE_STYLE, styleDirectory);
                break;
            }
        }
    }

    /**
     * Used to parse theme style sheets.
     * @param atts  the attributes
     */
    private void parseStyleSheet(Attributes atts) {
        // A new Style for each stylesheet element. It is added to the theme at once and filled
        // with browser files later, by the browserStyle children.
        Style style = new Style();

        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            if (attName.equalsIgnoreCase(STYLE_NAME)) {
                style.setName(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(STYLE_DESCRIPTION)) {
                style.setDescription(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(STYLE_FILE)) {
                // A file attribute on stylesheet is only logged and never stored; browser files
                // come from browserStyle children.
                logger.info("File elements specified directly on the Stylesheet "
                        + "element are ignored by the updated theme processing in "
                        + "favor of multiple BrowserStyle sub-elements. "
                        + "Please see the documentation on multiple browser type "
                        + "support for information on conversion.");
            }
            else if (attName.equalsIgnoreCase(STYLE_MEDIA)) {
                style.setMediaType(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(STYLE_PRODUCT)) {
                style.setProduct(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(STYLE_ORDER)) {
                // A value that is not a number, such as "first", makes Integer.parseInt throw
                // NumberFormatException. That ends the parse, and AbstractXmlThemeDAO.addTheme
                // wraps the error in a ThemeException.
                int order = Integer.parseInt(attValue.trim());
                style.setOrder(order);
            }
        }

        // Marks this style as open so that parseBrowserStyle can attach files to it until
        // endElement clears it.
        currentStyle = style;
        theme.addStyleSheet(style);
    }

    /**
     * Used to parse theme images.
     * @param atts  the attributes
     */
    private void parseImages(Attributes atts) {
        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            if (attName.equalsIgnoreCase(IMAGES_DIRECTORY)) {
                // Kept in a field because parseImage builds each image path from it.
                imageDirectory = attValue.trim();
                theme.addDirectory(ThemeConstants.ELEMENT_TYPE_IMAGE, imageDirectory);

                break;
            }
        }
    }

    /**
     * Used to parse theme images.
     * @param atts  Attributes information
     */
    private void parseImage(Attributes atts) {
        /* The path location depends on the image directory property being read before hand. */
        String standardPath = theme.getURIPath() + "/" + imageDirectory + "/";

        // The standardPath above is built before the attributes are read, from the current theme
        // URI path and the last images directory seen.
        Image image = new Image();
        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            if (attName.equalsIgnoreCase(IMAGE_NAME)) {
                image.setName(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_DESCRIPTION)) {
                image.setDescription(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_APPLIESTO)) {
                image.setAppliesTo(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_ALTTEXTKEY)) {
                image.setAltTextKey(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_WIDTH)) {
                image.setWidth(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_HEIGHT)) {
                image.setHeight(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_FILE)) {
                image.setFileName(attValue.trim());
                // For example, if getURIPath returns "/app/t", the directory is "img" and the file
                // is "logo.gif", the full file becomes "/app/t/img/logo.gif", while the file name
                // stays "logo.gif".
                image.setFile(standardPath + attValue.trim());
            }
            else if (attName.equalsIgnoreCase(IMAGE_RTLFILE)) {
                image.setRightToLeftFileName(attValue.trim());
                // For the right to left file only the bare name and the shared standard path are
                // stored, not a joined path.
                image.setStandardPath(standardPath);
            }
            // the path attribute is ignored for themes supporting right to left
            else if (attName.equalsIgnoreCase(IMAGE_PATH) && !rtlSupported) {
                // Reached only while rtlSupported is false. Otherwise a path attribute falls
                // through every branch and is dropped.
                image.setPath(attValue.trim());
            }
        }
        // The image is added even when no attributes matched.
        theme.addImage(image);
    }

    /**
     * Used to parse theme templates.
     * @param atts  Attributes information
     */
    private void parseTemplates(Attributes atts) {
        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            if (attName.equalsIgnoreCase(TEMPLATES_DIRECTORY)) {
                // Kept in a field because parseTemplate builds each template's file paths from it.
                templateDirectory = attValue.trim();
                theme.addDirectory(ThemeConstants.ELEMENT_TYPE_TEMPLATE,
                        templateDirectory);
                break;
            }
        }
    }

    /**
     * Used to parse theme templates.
     * @param atts  the attributes
     */
    private void parseTemplate(Attributes atts) {
        Template template = new Template();
        int length = atts.getLength();
        String attValue = null;
        String attName = null;

        String filePath = null;

        for (int i = 0; i < length; i++) {
            attValue = atts.getValue(i);
            attName = atts.getLocalName(i);

            if (attName.equalsIgnoreCase(TEMPLATE_NAME)) {
                template.setName(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(TEMPLATE_DESCRIPTION)) {
                template.setDescription(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(TEMPLATE_MARKUP)) {
                template.setMarkupLanguage(attValue.trim());
            }
            else if (attName.equalsIgnoreCase(TEMPLATE_FILE)) {
                // With directory "tpl" and file "main.jsp", filePath is "/tpl/main.jsp". The
                // public file gets the theme URI path in front of it, and the internal file gets
                // the internal URI path.
                filePath = "/" + templateDirectory + "/" + attValue.trim();
                template.setFile(theme.getURIPath() + filePath);
                template.setInternalFile(theme.getInternalURIPath() + filePath);
            }
        }

        // Added whether or not a file attribute was present; without one, neither file is set.
        theme.addTemplate(template);
    }

    /**
     * Used to parse theme browser style sheets.
     * @param atts  the atttributes
     */
    private void parseBrowserStyle(Attributes atts) {

        // A browserStyle element outside an open stylesheet throws, and the exception ends the
        // whole parse.
        if (currentStyle == null) {
            throw new IllegalStateException("Attempt to parse browser style when a " + "stylesheet element is not active. Check the theme definition.");
        }

        // Looked up by attribute name; an absent attribute gives null.
        String browser = atts.getValue(STYLE_BROWSER);
        String file = atts.getValue(STYLE_FILE);
        String fileRTL = atts.getValue(STYLE_FILE_RTL);
        // The browser value is matched against BrowserType.OPTIONS; a null result means the
        // browser name is not one of them.
        BrowserType bType = (BrowserType) AbstractEnum.getInstance(browser, BrowserType.OPTIONS);

        // An unknown browser is logged and skipped. The style keeps any browser files added by
        // other browserStyle elements.
        if (null == bType) {
            logger.error(new StringBuilder().append("Unable to add stylesheet ")
                    .append("for browser to theme, '")
                    .append(theme.getName())
                    .append("'. It contains an invalid Browser definition. Browser=")
                    .append(browser).append(",file=").append(file)
                    .append(". This may result in an inconsistent display.")
                    .toString());
        }
        else {
            // For example, a URI path of "/app/t", a styles directory of "css" and a file of
            // "ie.css" give "/app/t/css/ie.css" for that browser type.
            currentStyle.addBrowserFile(bType, theme.getURIPath() + "/"
                    + styleDirectory + "/" + file);
            // A right to left file is added only when its attribute is present; the main browser
            // file is added either way.
            if (null != fileRTL) {
                currentStyle.addBrowserRightToLeftFile(bType, theme.getURIPath() + "/"
                        + styleDirectory + "/" + fileRTL);
            }
        }
    }

    /*
    * (non-Javadoc)
    * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
    * org.xml.sax.Attributes)
    */
    @Override
    public void startElement(String namespaceURI, String localName, String rawName,
    Attributes atts) throws SAXException {

        // Dispatch is on local names without regard to case, which needs the namespace-aware
        // parser that AbstractXmlThemeDAO sets up. Elements with any other name are ignored.
        if (localName.equalsIgnoreCase(THEME_ELEMENT)) {
            parseTheme(atts);
        }
        else if (localName.equalsIgnoreCase(STYLES_ELEMENT)) {
            parseStyles(atts);
        }
        else if (localName.equalsIgnoreCase(STYLESHEET_ELEMENT)) {
            parseStyleSheet(atts);
        }
        else if (localName.equalsIgnoreCase(BROWSER_STYLESHEET_ELEMENT)) {
            parseBrowserStyle(atts);
        }
        else if (localName.equalsIgnoreCase(IMAGES_ELEMENT)) {
            parseImages(atts);
        }
        else if (localName.equalsIgnoreCase(IMAGE_ELEMENT)) {
            parseImage(atts);
        }
        else if (localName.equalsIgnoreCase(TEMPLATES_ELEMENT)) {
            parseTemplates(atts);
        }
        else if (localName.equalsIgnoreCase(TEMPLATE_ELEMENT)) {
            parseTemplate(atts);
        }
    }

    /*
    * (non-Javadoc)
    * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
    */
    @Override
    public void endElement(String namespaceURI, String localName, String rawName)
    throws SAXException {

        // Closing the stylesheet ends its scope, so a later stray browserStyle fails the check in
        // parseBrowserStyle and is not attached to the wrong style.
        if (localName.equalsIgnoreCase(STYLESHEET_ELEMENT)) {
            currentStyle = null;
        }
    }

    /*
    * (non-Javadoc)
    * @see org.xml.sax.helpers.DefaultHandler#resolveEntity(java.lang.String, java.lang.String)
    */
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
    throws SAXException {

        // every external entity resolves to the bundled themes DTD
        InputStream stream = getClass().getClassLoader().getResourceAsStream("themes.dtd");

        // The public and system ids are not looked at; any entity the validating parser asks for
        // gets the themes.dtd resource from the class loader.
        return new InputSource(stream);
    }

    /**
     * Gets the theme array. The theme array contains the main theme at index 0 and the
     * RTL theme at index 1. If a theme does not support RTL the RTL entry is null.
     * @return the theme array
     */
    public final Theme[] getThemeArray() {
        // Stays null unless the theme attribute rightToLeftSupported was "true".
        Theme rtlTheme = null;
        if (theme.isRightToLeftSupported()) {
            // The right to left variant is made from the fully parsed theme, so this should be
            // called only after parsing has finished.
            rtlTheme = theme.newRightToLeftTheme();
        }
        // Index 0 is always the main theme. AbstractXmlThemeDAO merges it into the shared map and
        // merges index 1 into the right to left map only when it is not null.
        Theme[] themes = { theme, rtlTheme };
        return themes;
    }
}

package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.annotation.ReadOperation;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.client.ThemeException;
import com.ralnoro.framework.themes.dao.registry.ThemeRegistrationDAOInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Abstract base class for theme DAO implementations that use theme xml files.
 * 
 */
public abstract class AbstractXmlThemeDAO implements ThemeDAOInterface {

    /**
     * Static, so every DAO instance and every subclass in the class loader reads and writes these
     * same maps. Keys are theme names.
     */
    private static Map<String, Theme> themes = new HashMap<String, Theme>();
    /**
     * Holds only the RTL variants, which exist just for themes whose rightToLeftSupported
     * attribute was true.
     */
    private static Map<String, Theme> rtlThemes = new HashMap<String, Theme>();

    private ThemeRegistrationDAOInterface registrationDAO;

    /**
     * @param r
     *            The theme registration DAO.
     */
    public void setThemeRegistrationDAO(ThemeRegistrationDAOInterface r) {
        registrationDAO = r;
    }

    /**
     * @return the ThemeRegistrationDAO for this DAO (impl will deterimine from where the registrations come)
     */
    protected ThemeRegistrationDAOInterface getThemeRegistrationDAO() {
        return registrationDAO;
    }

    /**
     * perform any post theme processing cleanup/operations, default impl does nothing
     */
    protected void finish() {
    }

    /**
     * @return the Theme Registrations.
     */
    @ReadOperation
    public List<ApplicationRegistration> getThemeRegistrations() {
        return registrationDAO.getAllThemes();
    }

    /* (non-Javadoc)
     * @see com.ralnoro.framework.themes.dao.builder.ThemeDAOInterface#getThemes()
     */
    @ReadOperation
    public List<Theme> getThemes() {
        // Lets a subclass finish pending loading work before the maps are read.
        finish();

        List<Theme> themeList = new ArrayList<Theme>();
        for (Theme theme : getThemesMap().values()) {
            themeList.add(theme);
        }

        return themeList;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.framework.themes.dao.builder.ThemeDAOInterface#getThemeNames()
     */
    @ReadOperation
    public List<String> getThemeNames() {
        finish();

        List<String> nameList = new ArrayList<String>();
        for (String name : getThemesMap().keySet()) {
            nameList.add(name);
        }

        return nameList;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.framework.themes.dao.builder.ThemeDAOInterface#getThemeNamesRightToLeft()
     */
    @ReadOperation
    public List<String> getThemeNamesRightToLeft() {
        finish();

        List<String> nameList = new ArrayList<String>();
        for (String name : getRtlThemesMap().keySet()) {
            nameList.add(name);
        }

        return nameList;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.framework.themes.dao.builder.ThemeDAOInterface#getTheme(java.lang.String)
     */
    @ReadOperation
    public Theme getTheme(String name) {
        finish();
        // Null when no theme has this name, even after a reload.
        return getThemesMap().get(name);
    }

    /* (non-Javadoc)
     * @see com.ralnoro.framework.themes.dao.builder.ThemeDAOInterface#getTheme(java.lang.String, boolean)
     */
    @ReadOperation
    public Theme getTheme(String name, boolean rtlEnvironment) {
        finish();

        if (rtlEnvironment) {
            // A theme without RTL support has no entry here, so this returns null for it even
            // though the non-RTL lookup finds it.
            return getRtlThemesMap().get(name);
        }

        else {
            return getThemesMap().get(name);
        }
    }

    /**
     * Adds a theme to the DAO theme registry.
     * @param in XML file as an input source
     * @param uri   the URL from which the theme was loaded
     * @param internalUri   the URL from which the theme was loaded internally
     */
    protected void addTheme(InputSource in, String uri, String internalUri) {

        ThemeDocumentHandler handler = new ThemeDocumentHandler(uri, internalUri);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation needs the DTD, which the handler's resolveEntity supplies from the classpath.
        // Namespace awareness is needed because the handler matches on local element names.
        factory.setValidating(true);
        factory.setNamespaceAware(true);

        // Install handler
        try {
            SAXParser parser = factory.newSAXParser();
            parser.parse(in, handler);
        }
        catch (Exception e) {
            // Any failure, including parser setup, is wrapped with the source URI, and nothing
            // from this document is merged.
            throw new ThemeException("Error parsing theme definition, " + uri, e);
        }

        Theme[] themeArray = handler.getThemeArray();

        // Index 0 is always set. Index 1 is null unless the theme supports RTL.
        Theme theme = themeArray[0];
        merge(theme, themes);

        Theme rtlTheme = themeArray[1];
        if (null != rtlTheme) {
            merge(rtlTheme, rtlThemes);
        }
    }

    /**
     * Helper method to merge a new theme with an existing theme (with the same name) into the map argument.
     * 
     * @param theme  The new theme.
     * @param map    The map containing the existing themes.
     */
    private void merge(Theme theme, Map<String, Theme> map) {
        // A second definition with the same name absorbs the earlier one through Theme.merge and
        // then replaces it in the map.
        Theme old = map.get(theme.getName());
        if (null != old) {
            theme.merge(old);
            map.remove(theme.getName());
        }

        map.put(theme.getName(), theme);
    }

    /**
     * Removes the theme from the theme registry
     * @param name  The theme name
     */
    protected final void removeTheme(String name) {
        themes.remove(name);
        rtlThemes.remove(name);
    }

    /**
     * @return the map of all shared themes, reloaded first if it is empty
     */
    protected Map<String, Theme> getThemesMap() {
        // An empty map triggers a reload on every call, so with no loadable themes each read
        // reloads again.
        if (themes.isEmpty()) {
            reload();
        }
        return themes;
    }

    /**
     * @return the map of all shared right to left themes, reloaded first if it is empty
     */
    protected Map<String, Theme> getRtlThemesMap() {
        // This map stays empty when no theme supports RTL, so every RTL read then reloads.
        if (rtlThemes.isEmpty()) {
            reload();
        }
        return rtlThemes;
    }
}

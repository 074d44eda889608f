package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.themes.client.Theme;

import java.util.List;

/*
 * The Theme DAO is the data layer for Theme construction and utilization.  It contains methods for all
 * loading operations such as; constructing the xml hierarchy, resolving URI's and data loading.
 * The results are used for processing and generating presentational content.
 *
 */
public interface ThemeDAOInterface {

    /**
     * Gets a theme based on the theme name.
     * @param name  the theme name
     * @return the theme
     */
    public Theme getTheme(String name);

    /**
     * Gets a theme based on the theme name.
     * @param name  the theme name
     * @param useRtlName true if the RTL version of the theme should be returned
     * @return the theme
     */
    public Theme getTheme(String name, boolean useRtlName);

    /**
     * @return  List of available Themes objects.
     */
    public List getThemes();

    /**
     * @return  List of available theme names.
     */
    public List getThemeNames();

    /**
     * Returns the list of themes that support right-to-left languages.
     * @return the list of theme names
     */
    public List getThemeNamesRightToLeft();

    /**
     * Reload the themes earlier read in by the DAO. Up to the DAO implementation to determine if all themes should be
     * reloaded or only the shared themes.
     */
    public void reload();
}

package com.ralnoro.framework.commons.resolvers;

/**
 * Resolves a user ui theme
 * 
 */
public interface ThemeResolverInterface
{
        /**
         * Retrieves the current name of the theme.
         * 
         * @return Name of currently selected theme.
         */
        String getCurrentThemeName();

}

/*
 * Returns whatever theme name was last passed to setTheme, or null if none was set, with no lookup
 * or fallback.
 */
package com.ralnoro.framework.commons.resolvers;

public class ExplicitlyNamedThemeResolver implements ThemeResolverInterface
{
        private String theme;
               
        /**
         * Default constructor.
         */
        public ExplicitlyNamedThemeResolver()
        {
                super();
        }
        
        public void setTheme(final String value)
        {
                theme = value;
        }

        public String getCurrentThemeName()
        {
                return theme;
        }

        
}

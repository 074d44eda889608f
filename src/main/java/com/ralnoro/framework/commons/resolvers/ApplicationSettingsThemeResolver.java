/*
 * Resolves a theme name by reading the "Default.Theme" property from the settings that a
 * configuration service returns for an application name. When that property is missing or blank,
 * the configurable default is used instead. A service must be set before getCurrentThemeName is
 * called; the application name and default have preset values that the setters can replace.
 */
package com.ralnoro.framework.commons.resolvers;

import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.util.Properties;

public class ApplicationSettingsThemeResolver implements ThemeResolverInterface
{
        private ConfigurationServiceInterface configurationService;
        private String                        applicationName = "SAS Application Infrastructure";
        private String                        defaultValue    = "default";

        /**
         * Default constructor.
         */
        public ApplicationSettingsThemeResolver()
        {
                super();
        }

        public void setDefaultValue(final String value)
        {
                this.defaultValue = value;
        }

        public void setApplicationName(final String value)
        {
                this.applicationName = value;
        }

        public void setConfigurationService(final ConfigurationServiceInterface value)
        {
                this.configurationService = value;
        }

        public String getCurrentThemeName()
        {
                // If no configuration service was set, or the service returns no settings, this
                // lookup throws NullPointerException.
                Properties settings = configurationService.getSettings(applicationName);
                String theme = settings.getProperty("Default.Theme");
                // A value of only spaces counts as missing, but a value with surrounding spaces is
                // returned untrimmed.
                if (null == theme || theme.trim().length() == 0)
                {
                        theme = this.defaultValue;
                }
                return theme;
        }

}

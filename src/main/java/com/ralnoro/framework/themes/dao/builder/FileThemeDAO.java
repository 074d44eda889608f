package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.themes.client.ThemeConstants;
import com.ralnoro.framework.themes.dao.registry.ThemeRegistrationDAOInterface;
import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Loads themes from the local file system via the contexts specified in the Theme Registrations.
 * 
 */
public class FileThemeDAO extends AbstractXmlThemeDAO implements ThemeDAOInterface {

    /**
     * logger
     */
    private static final Logger logger = Logger.getLogger(FileThemeDAO.class);

    /**
     * The themes directory below the registration context.
     */
    private static final String THEMES_DIRECTORY = "/themes/";

    /**
     * {@inheritDoc}
     */
    @Override
    public void reload() {

        // Registrations are refreshed first so init walks the current contexts.
        ThemeRegistrationDAOInterface registration = getThemeRegistrationDAO();
        if (null != registration) {
            registration.reload();
        }

        // The maps are not cleared here, so reloaded themes merge into same-named entries.
        init();
    }

    /**
     * Initialize the theme DAO.
     */
    public void init() {
        // For each application
        for (ApplicationRegistration registration : getThemeRegistrations()) {

            // Get the themes for this application
            String uri = registration.getContext();
            // Registrations with a null context contribute no themes.
            BufferedReader bf = null;
            InputSource in = null;
            String f = null;
            String line = null;

            // Find all registered themes
            if (null != uri) {
                try {
                    // With context "/opt/app" the list file is "/opt/app/themes/" plus
                    // XML_FILES_FILE_NAME, and each line of it names a theme file under
                    // "/opt/app/themes/".
                    StringBuffer baseUri = new StringBuffer(uri);
                    baseUri.append(THEMES_DIRECTORY);
                    String baseUriStr = baseUri.toString();
                    baseUri.append(ThemeConstants.XML_FILES_FILE_NAME);

                    bf = new BufferedReader(new FileReader(baseUri.toString()));
                    line = bf.readLine();

                    while (null != line) {

                        // Open the theme file for the theme being processed
                        f = baseUriStr + line;
                        logger.info("Reading file: " + f);
                        // The context serves as both the external and the internal URL prefix. A
                        // theme file that fails to open or parse is logged and skipped, and the
                        // next line is still read.
                        try {
                            in = new InputSource(new FileReader(f));

                            // Add the theme
                            addTheme(in, uri, uri);

                            logger.info("Finished reading file: " + f);
                        }
                        catch (Exception e) {
                            // Go on with the next theme
                            logger.error(e.getMessage(), e);
                        }
                        line = bf.readLine();
                    }
                }
                catch (Exception e) {
                    // A missing or unreadable list file is logged, and the loop moves on to the
                    // next registration.
                    logger.error(e.getMessage(), e);
                }
                finally {
                    if (null != bf) {
                        try {
                            bf.close();
                        }
                        catch (IOException e) {

                            logger.error(e.getMessage(), e);
                        }
                    }
                }
            }
            // Done processing themes
        }
    }
}

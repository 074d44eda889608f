package com.ralnoro.framework.themes.dao.builder;

import com.ralnoro.framework.commons.util.HttpUtil;
import com.ralnoro.framework.themes.client.ThemeConstants;
import com.ralnoro.svcs.config.client.ApplicationRegistration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.apache.log4j.Logger;
import org.xml.sax.InputSource;

/**
 * Fetches the theme descriptor files of a registration and adds the themes they describe to the DAO.
 *
 */
public class ThemeDescriptorFetcher implements Runnable {

    /**
     * logger
     */
    private static final Logger logger = Logger.getLogger(ThemeDescriptorFetcher.class);

    /**
     * The theme directory below the registration URL.
     */
    private static final String THEMES_DIRECTORY = "/themes/";

    /**
     * One fetcher handles one registration. run() adds its themes to the DAO it was given.
     */
    private ApplicationRegistration registration;
    private int maxTries;
    private int sleepTime;
    private UrlThemeDAO dao;

    /**
     * Creates a new instance of ThemeDescriptorFetcher.
     * @param dao   the dao
     * @param registration  the theme registration
     * @param maxTries  number of times to try reading the url
     * @param sleepTime time between retries
     */
    public ThemeDescriptorFetcher(UrlThemeDAO dao, ApplicationRegistration registration,
    int maxTries, int sleepTime) {
        this.registration = registration;
        this.maxTries = maxTries;
        this.sleepTime = sleepTime;
        this.dao = dao;

        if (logger.isDebugEnabled()) {
            logger.debug("maxTries is: " + maxTries);
            logger.debug("sleep time is: " + sleepTime);
        }
    }

    /*
    * (non-Javadoc)
    * @see java.lang.Runnable#run()
    */
    public void run() {

        // Get the themes for this application
        String uri = registration.getUrl();
        // Passed unchanged to every HttpUtil.readUrl call, together with the same retry count and
        // sleep time.
        String subnet = registration.getSubnet();
        BufferedReader bf = null;
        InputSource in = null;

        // Find all registered themes
        if (null != uri) {
            try {
                StringBuffer baseURL = new StringBuffer().append(uri);
                baseURL.append(THEMES_DIRECTORY);
                String base = baseURL.toString();
                baseURL.append(ThemeConstants.XML_FILES_FILE_NAME);

                // A malformed URL falls to the outer catch and ends this run.
                URL url = new URL(baseURL.toString());
                // Load the theme list file

                String baseFile = HttpUtil.readUrl(url, maxTries, sleepTime, subnet, "sas.theme.");
                // Null means the list could not be read. No themes are added, but complete is
                // still called.
                if (null != baseFile) {
                    bf = new BufferedReader(new StringReader(baseFile));

                    // Process all the themes
                    String line = bf.readLine();
                    URL u = null;
                    String body = null;

                    while (null != line) {
                        // Open the theme file for the theme being processed
                        u = new URL(base + line);
                        logger.info("Reading file: " + u);
                        body = HttpUtil.readUrl(u, maxTries, sleepTime, subnet, "sas.theme.");

                        // A theme file that returns no body is skipped without a log entry.
                        if (null != body) {
                            in = new InputSource(new StringReader(body));

                            // Add the theme to the list
                            try {
                                // The external URL becomes the public prefix, while the
                                // registration URL serves as the internal prefix.
                                dao.addTheme(in, registration.getExternalUrl(), uri);
                                logger.info("Finished reading file: " + u);
                            }
                            catch (Exception e) {
                                // Go on with the next theme
                                logger.error(e.getMessage(), e);
                            }

                        }
                        line = bf.readLine();
                    }
                }
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            finally {
                // Placed in finally so complete runs after both success and failure. A
                // registration with no URL returns without calling it.
                dao.complete();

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
    }
}

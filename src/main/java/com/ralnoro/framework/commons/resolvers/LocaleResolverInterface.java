package com.ralnoro.framework.commons.resolvers;

import java.util.Locale;

/**
 * Resolver for the <tt>Locale</tt> properties of the current user.
 */
public interface LocaleResolverInterface
{
        /**
         * Key used to get the Resolver from the ResolverLoader.
         */
        final static String CONTEXT_KEY = "sas_locale_resolver";

        /**
         * Retrieves the current user's <tt>Locale</tt>.
         * 
         * @return User's <tt>Locale</tt>.
         */
        Locale getUserLocale();
}

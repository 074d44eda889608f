package com.ralnoro.framework.commons.resolvers;

/**
 * Handles the resolution and loading of the user resolvers.
 */
public interface ResolverLoaderInterface
{
        /**
         * Loads a context associated with the current user. This context is responsible for providing resolvers for the
         * user information, user locale, and user preferences.
         */
        void loadResolvers();

        /**
         * Retrieves the user's locale resolver for the current user. This can be used to obtain the user's
         * <tt>Locale</tt> preference.
         * 
         * @return Locale resolver instance.
         */
        LocaleResolverInterface getLocaleResolver();

        /**
         * Retrieves the user's preference resolver for the current user. This can be used to obtain the user's
         * preference settings.
         * 
         * @return Preference resolver instance.
         */
        PreferenceResolverInterface getPreferenceResolver();

        /**
         * Retrieves the user's information resolver for the current user. This can be used to obtain the user's
         * name and user id.
         * 
         * @return Information resolver instance.
         */
        UserResolverInterface getUserResolver();
}

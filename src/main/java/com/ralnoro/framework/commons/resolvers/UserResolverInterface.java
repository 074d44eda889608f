package com.ralnoro.framework.commons.resolvers;

/**
 * Resolves user information like the user name and user id.
 */
public interface UserResolverInterface
{
        /**
         * Key used to get the Resolver from the ResolverLoader.
         */
        final static String CONTEXT_KEY = "sas_user_resolver";

        /**
         * Returns the current user's name.
         * 
         * @return Username value Not <tt>null</tt> or a zero length string.
         */
        String getUserName();

        /**
         * Returns the current user's login or unique identifier.
         * 
         * @return User login or identifier value.
         */
        String getUserId();
}

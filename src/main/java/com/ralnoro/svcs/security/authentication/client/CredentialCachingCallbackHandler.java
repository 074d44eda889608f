package com.ralnoro.svcs.security.authentication.client;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * A callback handler that holds a userid and password, so that
 * {@link AuthenticationClient} can log on again with them.
 */
public class CredentialCachingCallbackHandler implements CallbackHandler {

    private final String userid;

    private final String password;

    /**
     * @param userid
     *            the userid for the user account.
     * @param password
     *            the password for the user account.
     */
    public CredentialCachingCallbackHandler(String userid, String password) {
        this.userid = userid;
        this.password = password;
    }

    /**
     * Supplies the cached userid to a {@link NameCallback} and the cached
     * password to a {@link PasswordCallback}.
     */
    public void handle(Callback[] callbacks) throws IOException,
            UnsupportedCallbackException {
        for (Callback callback : callbacks) {
            if (callback instanceof NameCallback) {
                ((NameCallback) callback).setName(userid);
            } else if (callback instanceof PasswordCallback) {
                ((PasswordCallback) callback).setPassword(password
                        .toCharArray());
            } else {
                throw new UnsupportedCallbackException(callback);
            }
        }
    }
}

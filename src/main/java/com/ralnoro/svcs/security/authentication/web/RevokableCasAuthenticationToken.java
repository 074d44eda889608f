package com.ralnoro.svcs.security.authentication.web;

import java.util.Collection;

import org.jasig.cas.client.validation.Assertion;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;

/**
 * A CAS authentication token that holds the CAS logon (the ticket-granting
 * ticket) it was obtained with, so that the logon can be ended.
 */
public class RevokableCasAuthenticationToken extends CasAuthenticationToken {

    private static final long serialVersionUID = 1L;

    /**
     * The client logged on to CAS for this token.
     */
    private final transient AuthenticationClient authenticationClient;

    /**
     * @param key
     *            the key of the provider that issued the token.
     * @param principal
     *            the principal, usually the user details.
     * @param credentials
     *            the service ticket that was validated.
     * @param authorities
     *            the authorities granted.
     * @param userDetails
     *            the user details.
     * @param assertion
     *            the assertion returned by the ticket validation.
     * @param authenticationClient
     *            the client logged on to CAS.
     */
    public RevokableCasAuthenticationToken(String key, Object principal,
            Object credentials,
            Collection<? extends GrantedAuthority> authorities,
            UserDetails userDetails, Assertion assertion,
            AuthenticationClient authenticationClient) {
        super(key, principal, credentials, authorities, userDetails, assertion);
        this.authenticationClient = authenticationClient;
    }

    /**
     * Ends the CAS logon this token was obtained with.
     */
    public void revoke() {
        authenticationClient.logout();
    }
}

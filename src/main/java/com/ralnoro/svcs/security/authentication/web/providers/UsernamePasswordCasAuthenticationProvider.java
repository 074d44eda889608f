package com.ralnoro.svcs.security.authentication.web.providers;

import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.cas.authentication.CasAuthenticationProvider;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.cas.web.authentication.ServiceAuthenticationDetails;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.web.client.RestClientException;

import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;
import com.ralnoro.svcs.security.authentication.client.TicketCreationException;
import com.ralnoro.svcs.security.authentication.web.RevokableCasAuthenticationToken;

/**
 * Authenticates a user name and password against CAS: logs on with the CAS REST
 * service, acquires a service ticket for {@link #getServiceUrl(Authentication)}
 * and has it validated, and the user details loaded, by the
 * {@link CasAuthenticationProvider} this class extends (its ticket validator,
 * when given a proxy call-back, obtains a proxy-granting ticket for later proxy
 * tickets).
 */
public class UsernamePasswordCasAuthenticationProvider extends
        CasAuthenticationProvider {

    /**
     * The URL to the CAS Server root, for the CAS REST service.
     */
    private String casUrl;

    /**
     * The service the service ticket is acquired for.
     */
    protected String serviceUrl;

    /**
     * Set the URL to the CAS Server root.
     * 
     * @param casUrl
     *            The URL to the CAS Server root.
     */
    public void setCasUrl(String casUrl) {
        this.casUrl = casUrl;
    }

    /**
     * Set the service the service ticket is acquired for.
     * 
     * @param serviceUrl
     *            The service URL.
     */
    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    /**
     * Get the service the service ticket is acquired for.
     * 
     * @param authentication
     *            The authentication request.
     * @return The serviceUrl property.
     */
    protected String getServiceUrl(Authentication authentication) {
        return this.serviceUrl;
    }

    /**
     * Whether the authentication request is a user name and password, rather
     * than a CAS ticket.
     * 
     * @param authentication
     *            The authentication request.
     * @return true for a user name and password token.
     */
    protected boolean canAuthenticate(Authentication authentication) {
        // Tokens whose principal is one of the filter's identifiers carry a CAS ticket, not a
        // password, and are left to other handling; null credentials are excluded because they are
        // sent as the password through toString.
        return authentication instanceof UsernamePasswordAuthenticationToken
                && authentication.getCredentials() != null
                && !CasAuthenticationFilter.CAS_STATEFUL_IDENTIFIER
                        .equals(authentication.getPrincipal())
                && !CasAuthenticationFilter.CAS_STATELESS_IDENTIFIER
                        .equals(authentication.getPrincipal());
    }

    /**
     * Authenticates a user name and password against CAS.
     * 
     * @return A {@link RevokableCasAuthenticationToken}, or null if the request
     *         is not a user name and password.
     */
    @Override
    public Authentication authenticate(Authentication authentication)
            throws AuthenticationException {
        if (!canAuthenticate(authentication)) {
            // Returning null lets the provider manager try its other providers.
            return null;
        }

        // Read once, so that the ticket is acquired for and validated against the same service
        // URL.
        final String service = getServiceUrl(authentication);
        AuthenticationClient client = new AuthenticationClient(casUrl);
        String serviceTicket;
        try {
            client.logon(authentication.getName(), authentication
                    .getCredentials().toString(), false);
            serviceTicket = client.acquireTicket(service);
        } catch (LogonFailureException e) {
            // A bad request from the logon means wrong credentials; any other status is a failure
            // of the service itself.
            if (LogonFailureException.Status.BAD_REQUEST == e.getStatus()) {
                throw new BadCredentialsException(e.getMessage(), e);
            }
            throw new AuthenticationServiceException(e.getMessage(), e);
        } catch (TicketCreationException e) {
            // The logon succeeded before the ticket request failed, so it is released here.
            client.logout();
            throw new AuthenticationServiceException(e.getMessage(), e);
        } catch (RestClientException e) {
            throw new AuthenticationServiceException(e.getMessage(), e);
        }

        // The stateful identifier as principal, with the ticket as credentials, is the form the
        // parent provider validates as a service ticket.
        UsernamePasswordAuthenticationToken ticket = new UsernamePasswordAuthenticationToken(
                CasAuthenticationFilter.CAS_STATEFUL_IDENTIFIER, serviceTicket);
        // These details give the parent provider the service URL the ticket was acquired for,
        // which validation must match.
        ticket.setDetails(new ServiceAuthenticationDetails() {
            private static final long serialVersionUID = 1L;

            public String getServiceUrl() {
                return service;
            }
        });
        CasAuthenticationToken token;
        try {
            token = (CasAuthenticationToken) super.authenticate(ticket);
        } catch (AuthenticationException e) {
            // A ticket that fails validation releases the logon; the exception is rethrown
            // unchanged.
            client.logout();
            throw e;
        }
        // The client, still logged on, is handed to the returned token.
        return new RevokableCasAuthenticationToken(getKey(),
                token.getPrincipal(), token.getCredentials(),
                token.getAuthorities(), token.getUserDetails(),
                token.getAssertion(), client);
    }
}

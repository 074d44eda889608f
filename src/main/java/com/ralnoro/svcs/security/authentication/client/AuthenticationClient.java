package com.ralnoro.svcs.security.authentication.client;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriUtils;

/**
 * A client that implements the CAS REST service.
 */
public class AuthenticationClient {

    private static final Logger logger = Logger
            .getLogger(AuthenticationClient.class);

    /**
     * The REST endpoint, relative to the context path, at which tickets are
     * generated and/or destroyed.
     */
    protected static final String REST_ENDPOINT = "/v1/tickets";

    /**
     * The callback handler to permit acquisition of additional service tickets
     * after initially logging on.
     */
    private CallbackHandler handler;

    /**
     * The class used to make the rest calls.
     */
    RestTemplate template;

    /**
     * The URL to the CAS service.
     */
    String casUrl;

    /**
     * The ticket-granting ticket.
     */
    String ticketGrantingTicket;

    /**
     * The ticket-granting ticket's URL.
     */
    String ticketGrantingTicketUrl;

    /**
     * Whether to scrub url for session information and/or ticket-granting
     * ticket information.
     */
    boolean scrubUrl = true;

    /**
     * Whether to append the authClientRequest parameter to logon requests.
     * Disabled by default.
     */
    boolean appendAuthClientParameter = false;

    /**
     * Construct the Authentication Client with the URL to a RESTful CAS service.
     * 
     * @param casUrl
     *            The URL to the CAS Server root.
     * @param requestFactory
     *            The request factory to use, or null for the default.
     */
    public AuthenticationClient(String casUrl,
            ClientHttpRequestFactory requestFactory) {
        this.casUrl = casUrl;
        if (null != requestFactory) {
            this.template = new RestTemplate(requestFactory);
        } else {
            this.template = new RestTemplate();
        }
        // The error handler must be set on every template, whichever factory is used.
        // setRequestFactory replaces only the factory, so this handler stays.
        template.setErrorHandler(new ErrorHandler());
    }

    /**
     * Construct the Authentication Client with the URL to a RESTful CAS
     * Service.
     *
     * @param casUrl
     *            The URL to the CAS Server root.
     * @param ticketGrantingTicket
     *            The ticket granting ticket to initialize an existing logged in
     *            session.
     * @param requestFactory
     *            The request factory to use, or null for the default.
     */
    public AuthenticationClient(String casUrl, String ticketGrantingTicket,
            ClientHttpRequestFactory requestFactory) {
        this(casUrl, requestFactory);
        setTicketGrantingTicket(ticketGrantingTicket);
    }

    /**
     * Construct the Authentication Client with the URL to a RESTful CAS service.
     * Uses the default RestTemplate implementation.
     * 
     * @param casUrl
     *            The URL to the CAS Server root.
     */
    public AuthenticationClient(String casUrl) {
        this(casUrl, (ClientHttpRequestFactory) null);
    }

    /**
     * Construct the Authentication Client with the URL to a RESTful CAS
     * Service.
     *
     * @param casUrl
     *            The URL to the CAS Server root.
     * @param ticketGrantingTicket
     *            The ticket granting ticket to initialize an existing logged in
     *            session. Uses the default RestTemplate implementation.
     */
    public AuthenticationClient(String casUrl, String ticketGrantingTicket) {
        this(casUrl, ticketGrantingTicket, null);
    }

    /**
     * Set the request factory used by the rest template.
     * 
     * @param requestFactory
     *            The request factory to use.
     */
    public void setRequestFactory(ClientHttpRequestFactory requestFactory) {
        template.setRequestFactory(requestFactory);
    }

    /**
     * Set the scrub URL flag.
     * 
     * @param scrubUrl
     *            A boolean value indicating is the URL is to be scrubbed of
     *            session or ticket granting ticket information.
     */
    public void setScrubUrl(boolean scrubUrl) {
        this.scrubUrl = scrubUrl;
    }

    /**
     * Set the whether the authClientRequest parameter is appended to logon
     * requests.
     *
     * @param appendAuthClientParameter
     *            A boolean value indicating is the authClientRequest is
     *            appended to logon requests
     */
    public void setAppendAuthClientParameter(boolean appendAuthClientParameter) {
        this.appendAuthClientParameter = appendAuthClientParameter;
    }

    /**
     * Authenticate against the CAS Service with credentials that are later used
     * to reauthenticate should the service need to do so.
     *
     * @param userid
     *            the userid for the user account.
     * @param password
     *            the password for the user account.
     */
    public void logon(String userid, String password) {
        logon(userid, password, true);
    }

    /**
     * Authenticate against the CAS Service with the given CallbackHandler
     * instance.
     * 
     * @param handler
     *            the callback handler used to supply userid/password should
     *            reauthentication occur.
     * 
     * @see javax.security.auth.callback.CallbackHandler
     */
    public void logon(CallbackHandler handler) {

        NameCallback name = new NameCallback("Userid");
        PasswordCallback pwcb = new PasswordCallback("Password", false);

        try {
            handler.handle(new Callback[] { name, pwcb });
        } catch (IOException e) {
            logger.error(
                    "Error retrieving username/password from callback '"
                            + handler.getClass().getName() + "'", e);
            throw new LogonFailureException(
                    "Error obtaining userid and password from handler to log on",
                    e);
        } catch (UnsupportedCallbackException e) {
            logger.error(
                    "Error retrieving username/password from callback '"
                            + handler.getClass().getName() + "'", e);
            throw new LogonFailureException(
                    "Error obtaining userid and password from handler to log on",
                    e);
        }

        // Both the userid and the password must be supplied by the handler; either being null ends
        // the logon before any request is made.
        String userid = name.getName();
        if (null == userid) {
            logger.error("Handler '" + handler.getClass().getName()
                    + "' did not provide userid to log on");
            throw new LogonFailureException(
                    "Could not obtain userid to log on");
        }

        if (null == pwcb.getPassword()) {
            logger.error("Handler '" + handler.getClass().getName()
                    + "' did not provide password to log on");
            throw new LogonFailureException(
                    "Could not obtain password to log on");
        }

        doLogon(userid, new String(pwcb.getPassword()));
        // The handler is stored only after doLogon succeeds. A failed logon keeps any previously
        // stored handler.
        this.handler = handler;
    }

    /**
     * Authenticate against the CAS Service using RESTFul calls.
     *
     * @param userid
     *            the userid for the user account.
     * @param password
     *            the password for the user account.
     *
     * @throws com.ralnoro.svcs.security.authentication.client.LogonFailureException
     *             if an error occurs logging on.
     */
    protected void doLogon(String userid, String password) {
        // Percent-encodes the values so that characters such as '&' or '=' in a password become
        // %26 or %3D. Without this they would split the form-style body. The failure message below
        // therefore shows the encoded userid.
        userid = encodeQueryParameter(userid);
        password = encodeQueryParameter(password);

        String parameters = "username=" + userid + "&password=" + password;
        if (appendAuthClientParameter) {
            parameters += "&authClientRequest=true";
        }

        HttpEntity<String> request = new HttpEntity<String>(parameters);
        ResponseEntity<String> response = template.exchange(
                casUrl + REST_ENDPOINT, HttpMethod.POST, request,
                String.class);

        // CAS signals a created ticket-granting ticket with 201. Any other status that reaches
        // here (non-5xx, given ErrorHandler) is a logon failure.
        if (HttpStatus.CREATED != response.getStatusCode()) {
            // couldn't connect or the credentials are bad (or another server
            // error)

            String message = "Unable to logon user: " + userid;

            LogonFailureException.Status status;

            switch (response.getStatusCode()) {
            case BAD_REQUEST:
                message = message + " (bad credentials) ";
                status = LogonFailureException.Status.BAD_REQUEST;
                break;
            case NOT_FOUND:
                message = message + " (server not responding) ";
                status = LogonFailureException.Status.NOT_FOUND;
                break;
            case INTERNAL_SERVER_ERROR:
                message = message + " (error occurred on server) ";
                status = LogonFailureException.Status.SERVER_ERROR;
                break;
            default:
                message = message + " (unrecognized error "
                        + response.getStatusCode() + ") ";
                status = LogonFailureException.Status.UNRECOGNIZED_ERROR;
                break;

            }

            throw new LogonFailureException(status,
                    message + response.getBody());
        }

        HttpHeaders headers = response.getHeaders();
        // The Location header of the 201 response holds the new ticket-granting ticket's URL.
        // Later ticket requests and the logout go to that URL.
        ticketGrantingTicketUrl = scrubUrl(headers.getLocation().toString());

        int tgtLoc = ticketGrantingTicketUrl.lastIndexOf("/");
        // Takes the last path segment as the ticket id. If the URL ends in "/" or has no "/", the
        // segment would be empty or missing, so the previous ticketGrantingTicket is kept while
        // the URL is still replaced.
        if (tgtLoc > -1 && (tgtLoc + 1) < ticketGrantingTicketUrl.length()) {
            ticketGrantingTicket = ticketGrantingTicketUrl
                    .substring(tgtLoc + 1);
        }

        if (logger.isDebugEnabled()) {
            logger.debug("Created ticket granting ticket");
        }
    }

    /**
     * Scrub the url for session information and or the ticket granting ticket
     * information depending on the flag set.
     * 
     * @param value
     *            The URL to scrub.
     * 
     * @return The scrubbed URL.
     */
    private String scrubUrl(String value) {

        if (!scrubUrl) {
            return value;
        }

        try {
            URL cas = new URL(casUrl);
            URL locationUrl = new URL(value);

            // Keeps only the path and query of the returned location, using the protocol, host and
            // port of casUrl. For example, if casUrl uses https on port 8443 and the server
            // returns an http location on port 8080, the result uses https on port 8443 with the
            // same path. When casUrl has no port, getPort() is -1, which means the protocol's
            // default port.
            URL returnedUrl = new URL(cas.getProtocol(),
                    cas.getHost(), cas.getPort(), locationUrl.getFile());

            return returnedUrl.toString();
        } catch (MalformedURLException e) {
            logger.error(e.getMessage(), e);
            // Return value as is.
            return value;
        }
    }

    /**
     * Authenticate against the CAS Service using RESTFul calls.
     * 
     * @param userid
     *            the userid for the user account.
     * @param password
     *            the password for the user account.
     * @param cacheCredentials
     *            whether to cache creds for later reauthentication.
     */
    public void logon(String userid, String password, boolean cacheCredentials) {

        if (cacheCredentials) {
            // Wraps the credentials in a handler so acquireTicket can log on again after a 4xx
            // response.
            logon(new CredentialCachingCallbackHandler(userid, password));
        } else {
            // Without caching, the stored handler is left unchanged. A handler from an earlier
            // logon can still drive retries.
            doLogon(userid, password);
        }
    }

    /**
     * Acquire a service ticket for the given service.
     * 
     * @param service
     *            the service in question.
     * @return the service ticket.
     * 
     * @throws IllegalStateException
     *             if no prior successful {@link #logon(String, String)},
     *             {@link #logon(String, String, boolean)} or
     *             {@link #logon(javax.security.auth.callback.CallbackHandler)}
     *             was performed, or if the user had already logged out.
     * @throws com.ralnoro.svcs.security.authentication.client.TicketCreationException
     *             if an error occurs creating the service ticket.
     */
    public String acquireTicket(String service) {
        return acquireTicket(service, true);
    }

    /**
     * Acquire a service ticket for the given service.
     * 
     * @param service
     *            the service in question.
     * @param retry
     *            whether to log on again and retry once on a client error.
     * @return the service ticket.
     * 
     * @throws IllegalStateException
     *             if no prior successful logon was performed, or if the user
     *             had already logged out.
     * @throws TicketCreationException
     *             if an error occurs creating the service ticket.
     */
    public String acquireTicket(String service, boolean retry) {
        String originalService = service;
        service = encodeQueryParameter(service);
        // The ticket URL is null before any logon and after logout. It is set by doLogon or
        // setTicketGrantingTicket.
        if (null == ticketGrantingTicketUrl) {
            throw new IllegalStateException(
                    "Cannot attempt to acquire service ticket '" + service
                            + "', user has already been logged out");
        }

        HttpEntity<String> request = new HttpEntity<String>("service=" + service);
        ResponseEntity<String> response = template.exchange(
                ticketGrantingTicketUrl, HttpMethod.POST, request,
                String.class);
        HttpStatus status = response.getStatusCode();

        if (HttpStatus.OK != status) {
            if (logger.isDebugEnabled()) {
                logger.debug("Non OK response encountered when acquiring ticket for service '"
                        + service + "'");
            }

            // Retries only after a handler-based logon (the default two-argument logon creates
            // one), only on a 4xx status, and only once. The recursive call passes retry=false, so
            // a second failure throws instead of looping.
            if (null != handler && status.value() >= 400
                    && status.value() < 500 && retry) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Ticket acquisition failed. Trying to log off then log on again with cached credentials");
                }
                // Logout failures are ignored so the fresh logon still runs. Passing true keeps
                // the handler, which the next line needs.
                try {
                    logout(true);
                } catch (Throwable t) {
                    if (logger.isDebugEnabled()) {
                        logger.debug(
                                "Exception logging out during ticket reacquisition",
                                t);
                    }
                }

                try {
                    logon(handler);
                    // Passes the unencoded service, because acquireTicket encodes it again.
                    // Passing the encoded value would double-encode it, turning %26 into %2526.
                    return acquireTicket(originalService, false);
                } catch (LogonFailureException e) {
                    logger.error(
                            "Error trying to log on again with cached credentials.",
                            e);
                    throw new TicketCreationException(
                            "Unable to acquire ticket, and could not log on again with cached credentials: "
                                    + response, e);
                }
            }

            throw new TicketCreationException("Unable to acquire ticket: "
                    + response);
        }

        return response.getBody();
    }

    /**
     * Terminate CAS based login with the service.
     *
     * @throws com.ralnoro.svcs.security.authentication.client.LogoutFailureException
     *             if an error occurs trying to logout.
     */
    public void logout() {
        logout(false);
    }

    /**
     * Terminate CAS based login with the service.
     * 
     * @param preserveHandler
     *            whether to keep the handler for reacquiring tickets.
     */
    private void logout(boolean preserveHandler) {
        // With no ticket URL there is nothing to delete on the server, and only the local state is
        // cleared.
        if (null != ticketGrantingTicketUrl) {
            ResponseEntity<Object> response = template.exchange(
                    ticketGrantingTicketUrl, HttpMethod.DELETE, null,
                    Object.class);
            HttpStatus status = response.getStatusCode();

            // Either 200 - OK or 404 - Not Found; in either case the logout
            // goes on.
            if (HttpStatus.OK != status && HttpStatus.NOT_FOUND != status) {
                throw new LogoutFailureException("Failed to logout: " + response);
            }
        }

        // acquireTicket's retry path preserves the handler so it can log on again. A public logout
        // drops it, so no later retry can reuse the credentials.
        if (!preserveHandler) {
            handler = null;
        }

        // Runs only when the DELETE succeeded or there was no ticket. On a failure the ticket
        // state is left as it was.
        ticketGrantingTicketUrl = null;
        ticketGrantingTicket = null;
    }

    /**
     * Get the ticket granting ticket id used by this client.
     * 
     * @return The ticket granting ticket id.
     */
    public String getTicketGrantingTicket() {
        return ticketGrantingTicket;
    }

    /**
     * Set the ticket granting ticket id for the client.
     * 
     * @param ticketGrantingTicket
     *            The ticket granting ticket id.
     */
    public void setTicketGrantingTicket(String ticketGrantingTicket) {
        this.ticketGrantingTicket = ticketGrantingTicket;
        // Builds the same URL form that doLogon derives from the Location header, without
        // contacting the server.
        this.ticketGrantingTicketUrl = casUrl + REST_ENDPOINT + "/"
                + ticketGrantingTicket;
    }

    /**
     * Get the CAS URL as given in the constructor.
     * 
     * @return The CAS URL.
     */
    public String getCasUrl() {
        return casUrl;
    }

    /**
     * An error handler that treats only server errors, not client errors, as
     * errors.
     */
    static class ErrorHandler extends DefaultResponseErrorHandler {
        @Override
        protected boolean hasError(HttpStatus statusCode) {
            // Only 5xx responses count as errors here, so RestTemplate returns 4xx responses
            // normally instead of throwing. The status checks in doLogon, acquireTicket and logout
            // depend on this. 5xx responses still throw from exchange.
            return statusCode.value() >= HttpStatus.INTERNAL_SERVER_ERROR
                    .value();
        }
    }

    private String encodeQueryParameter(String parameter) {
        try {
            return UriUtils.encodeQueryParam(parameter, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // "Each implementation of the Java platform is required to support
            // UTF-8"
            // yet here we get a checked exception. So let's just make it
            // unchecked.
            throw new IllegalStateException(
                    "Received unsupported encoding exception for UTF8 which is not allowed per java language spec",
                    e);
        }
    }
}

/*
 * Tests AuthenticationClient against a CAS server started on a free port before each test and
 * stopped after it, so no ticket carries over between tests. They cover logon, service-ticket
 * acquisition (checked on the server side), logout, logging on again with cached credentials, and
 * logon failure statuses. endLogon ends a client's logon from outside, through a second client
 * built on the same ticket-granting ticket, while the first client still holds that ticket.
 */
package com.ralnoro.svcs.security.authentication.client;

import static org.junit.Assert.*;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.ralnoro.standin.StandInServer;

public class AuthenticationClientTest {

    private static final String SERVICE = "http://localhost:8080/j_spring_cas_security_check";

    private StandInServer standIn;

    private String casUrl;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the CAS URL is then built from the port actually bound.
        standIn = StandInServer.start("localhost", 0);
        casUrl = "http://localhost:" + standIn.getPort() + "/SASLogon";
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Ends the client's logon on the CAS server behind its back. */
    private void endLogon(AuthenticationClient client) {
        // The second client logs out with the shared ticket-granting ticket. The original client
        // still holds that ticket in its own field.
        new AuthenticationClient(casUrl, client.getTicketGrantingTicket()).logout();
    }

    @Test
    public void logonAcquireTicketAndLogout() {
        AuthenticationClient client = new AuthenticationClient(casUrl);
        client.logon("jdoe", "Secret1");
        String ticketGrantingTicket = client.getTicketGrantingTicket();
        assertTrue(ticketGrantingTicket.startsWith("TGT-"));

        String ticket = client.acquireTicket(SERVICE);
        // validateForService gives the name of the user the service ticket was issued to.
        assertEquals("jdoe", standIn.getCas().validateForService(ticket, SERVICE));

        client.logout();
        assertNull(client.getTicketGrantingTicket());
        try {
            // With no ticket-granting ticket held, the client throws IllegalStateException instead
            // of asking the server.
            client.acquireTicket(SERVICE);
            fail("a ticket after logout");
        } catch (IllegalStateException expected) {
        }
        try {
            // A new client holding the old ticket is refused. This shows logout ended the ticket
            // on the server, not just in the client.
            new AuthenticationClient(casUrl, ticketGrantingTicket).acquireTicket(SERVICE);
            fail("the ticket-granting ticket still works after logout");
        } catch (TicketCreationException expected) {
        }
    }

    @Test
    public void acquireTicketLogsOnAgainWithCachedCredentials() {
        AuthenticationClient client = new AuthenticationClient(casUrl);
        // The third argument true caches the credentials for a later logon.
        client.logon("asmith", "Secret2", true);
        String first = client.getTicketGrantingTicket();
        endLogon(client);

        // The old ticket is dead, so the client must log on again with its cached credentials.
        // That yields a new ticket-granting ticket, which is why it differs from the first.
        String ticket = client.acquireTicket(SERVICE);
        assertEquals("asmith", standIn.getCas().validateForService(ticket, SERVICE));
        assertNotEquals(first, client.getTicketGrantingTicket());
    }

    @Test
    public void withoutCachedCredentialsALostLogonIsNotRenewed() {
        AuthenticationClient client = new AuthenticationClient(casUrl);
        // Without cached credentials, the dead ticket surfaces as a TicketCreationException.
        client.logon("asmith", "Secret2", false);
        endLogon(client);
        try {
            client.acquireTicket(SERVICE);
            fail("logged on again without credentials");
        } catch (TicketCreationException expected) {
        }
    }

    @Test
    public void logonFailuresCarryTheirStatus() {
        try {
            new AuthenticationClient(casUrl).logon("jdoe", "wrong");
            fail("logged on with a wrong password");
        } catch (LogonFailureException e) {
            // A wrong password and an unknown CAS path are expected to give different statuses.
            assertEquals(LogonFailureException.Status.BAD_REQUEST, e.getStatus());
        }
        try {
            new AuthenticationClient(casUrl + "/nowhere").logon("jdoe", "Secret1", false);
            fail("logged on at a wrong CAS URL");
        } catch (LogonFailureException e) {
            assertEquals(LogonFailureException.Status.NOT_FOUND, e.getStatus());
        }
    }

    @Test
    public void handlerThatGivesNoCredentialsFailsTheLogon() {
        // This handler leaves every callback unfilled, so no user name or password is supplied.
        CallbackHandler nothing = new CallbackHandler() {
            public void handle(Callback[] callbacks) {
            }
        };
        CallbackHandler refusing = new CallbackHandler() {
            public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
                // This handler refuses the first callback, so at least one callback must be passed
                // to it.
                throw new UnsupportedCallbackException(callbacks[0]);
            }
        };
        for (CallbackHandler handler : new CallbackHandler[] { nothing, refusing }) {
            AuthenticationClient client = new AuthenticationClient(casUrl);
            try {
                client.logon(handler);
                fail("logged on without credentials");
            } catch (LogonFailureException expected) {
                // A failed logon leaves the client without a ticket-granting ticket.
                assertNull(client.getTicketGrantingTicket());
            }
        }
    }
}

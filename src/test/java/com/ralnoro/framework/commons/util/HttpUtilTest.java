/*
 * Tests URL reading against a loopback JDK HTTP server whose /hello handler echoes the Host header
 * back. readUrl gets the URL, two numeric arguments and an address prefix. The test expects the
 * same body whether the prefix matches the loopback interface or matches no interface at all.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpUtilTest {

	private static HttpServer server;

	/** Answers /hello with the Host header it was sent. */
	@BeforeClass
	public static void startServer() throws IOException {
		// Bound to the loopback address on a port the system picks, so nothing outside this
		// machine can reach it.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/hello", exchange -> {
			byte[] body = ("hello " + exchange.getRequestHeaders().getFirst("Host")).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void connectsFromTheInterfaceOfTheSubnetOrFromAnyWhenNoneMatches() throws Exception {
		// The expected Host value is the host and port exactly as written in the URL, which makes
		// the echoed body predictable.
		String local = "127.0.0.1:" + server.getAddress().getPort();
		URL url = new URL("http://" + local + "/hello");
		// The "127." prefix matches the loopback interface, so the connection can be made from
		// that interface's address.
		assertEquals("hello " + local, HttpUtil.readUrl(url, 1, 500, "127."));
		// no interface has an address of this documentation network
		assertEquals("hello " + local, HttpUtil.readUrl(url, 1, 500, "203.0.113."));
	}
}

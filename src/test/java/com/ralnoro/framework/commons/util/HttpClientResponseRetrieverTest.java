/*
 * Tests the response retriever against a JDK HTTP server that runs in-process on a free loopback
 * port for the whole class. The one /hello handler acts both as the origin server and as a proxy.
 * A request line with an absolute URI means the request came through a proxy, and then Basic proxy
 * credentials are required. The tests cover a direct fetch, a fetch through a chosen proxy with
 * credentials taken from system properties, and a connection to a port with no listener.
 */
package com.ralnoro.framework.commons.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HttpClientResponseRetrieverTest {

	private static HttpServer server;

	/** Answers /hello with the URI it was asked for; as a proxy it wants the user "proxy" with password "secret". */
	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the operating system pick a free port; local() reads the chosen port back,
		// so no test hardcodes one.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/hello", exchange -> {
			String credentials = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
			// A client talking to a proxy sends the absolute URI on the request line, while a
			// direct client sends only the path, so isAbsolute tells the two roles apart.
			if (exchange.getRequestURI().isAbsolute()
					&& !("Basic " + Base64.getEncoder().encodeToString("proxy:secret".getBytes())).equals(credentials)) {
				// A 407 with this challenge header is the HTTP signal that tells a client to
				// resend with proxy credentials.
				exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
				send(exchange, 407, "");
			} else {
				send(exchange, 200, "hello " + exchange.getRequestURI());
			}
		});
		server.start();
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		// The length comes from the string length, which equals the byte count only for
		// single-byte text such as these bodies. An empty body gives 0, which this server treats
		// as a chunked response with no data.
		exchange.sendResponseHeaders(status, body.length());
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body.getBytes());
		}
	}

	@AfterClass
	public static void stopServer() {
		// Zero means stop without waiting for open exchanges to finish.
		server.stop(0);
	}

	private static String local(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	@Test
	public void readsTheBodyOfAnOkAnswerOnly() throws Exception {
		HttpClientResponseRetriever retriever = new HttpClientResponseRetriever();
		assertEquals("hello /hello", retriever.getResponseFromServer(new URL(local("/hello"))));
		// No context is registered for /nothing, so the server answers 404, and the retriever is
		// expected to return null instead of the error body.
		assertNull(retriever.getResponseFromServer(new URL(local("/nothing"))));
	}

	@Test
	public void goesThroughTheSelectedProxyWithTheProxyCredentials() throws Exception {
		// The properties exist only while the constructor runs. Clearing them in finally keeps
		// them out of other tests in the same JVM, even if construction throws.
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("http.proxyUser", "proxy");
		System.setProperty("http.proxyPassword", "secret");
		HttpClientUtil util;
		try {
			util = new HttpClientUtil();
		}
		finally {
			System.clearProperty("https.proxyHost");
			System.clearProperty("http.proxyUser");
			System.clearProperty("http.proxyPassword");
		}
		// Sends every URI to the local server as an HTTP proxy. The expected body shows that the
		// handler received the absolute URI and that the credentials passed the 407 check.
		util.setProxySelector(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, server.getAddress()));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			}
		});
		HttpClientResponseRetriever retriever = new HttpClientResponseRetriever();
		retriever.setHttpClientUtil(util);
		assertEquals("hello http://reports.invalid/hello",
				retriever.getResponseFromServer(new URL("http://reports.invalid/hello")));
	}

	@Test(expected = RuntimeException.class)
	public void aServerThatCannotBeReachedIsAnError() throws Exception {
		int port;
		// Binding port 0 and then closing the socket leaves a port that was just free and now has
		// no listener. The connection is refused there, and the retriever is expected to report
		// that as a RuntimeException.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		new HttpClientResponseRetriever().getResponseFromServer(new URL("http://localhost:" + port + "/hello"));
	}
}

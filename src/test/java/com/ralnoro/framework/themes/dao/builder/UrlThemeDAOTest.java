/*
 * Starts a local HTTP server on a port the system picks, serves files from the shipped web app
 * folder under /app, and answers 404 to everything else while counting each 404 in misses. Each
 * test builds a UrlThemeDAO from one registration named "web" that points at this server under a
 * chosen context. One test reads the default theme through ThemeService and fetches its logo and
 * style sheets over HTTP. The other reloads against a context the server never serves and counts
 * the requests. The retry system properties are set once for the class and cleared after the last
 * test.
 */
package com.ralnoro.framework.themes.dao.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoro.framework.commons.util.HttpUtil;
import com.ralnoro.framework.themes.client.MediaType;
import com.ralnoro.framework.themes.client.Theme;
import com.ralnoro.framework.themes.dao.registry.PropertiesThemeRegistrationDAO;
import com.ralnoro.framework.themes.impl.ThemeService;
import com.ralnoro.framework.themes.impl.ThemeServiceTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class UrlThemeDAOTest {

	private static HttpServer server;
	/**
	 * Static because both tests and the server's handler share it, and atomic because the handler
	 * does not run on the test's thread.
	 */
	private static final AtomicInteger misses = new AtomicInteger();

	/** Serves the web app's files under /app, and 404 for all else. */
	@BeforeClass
	public static void startServer() throws Exception {
		// These properties stay set for every test in the class; the second test's expected count
		// of two requests rests on this max tries value.
		System.setProperty("theme.max.tries", "2");
		System.setProperty("theme.sleep.time", "500");
		// Port 0 lets the system choose a free port, and dao() reads it back through
		// getAddress().getPort().
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// Drops the leading "/app/", so "/app/themes/default/images/logo.svg" maps to
			// "src/main/webapp/themes/default/images/logo.svg".
			File file = new File(ThemeServiceTest.THEMES, path.replaceFirst("^/app/", ""));
			// The body stays null for any path outside /app/ and for a path that names a folder or
			// no file, so all of these become 404s.
			byte[] body = path.startsWith("/app/") && file.isFile() ? Files.readAllBytes(file.toPath()) : null;
			if (null == body) {
				misses.incrementAndGet();
			}
			// A length of -1 tells HttpServer that no body follows, which is what the 404 case
			// needs.
			exchange.sendResponseHeaders(null == body ? 404 : 200, null == body ? -1 : body.length);
			// Closing the response body ends the exchange, so it is closed even when nothing is
			// written.
			try (OutputStream out = exchange.getResponseBody()) {
				if (null != body) {
					out.write(body);
				}
			}
		});
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("theme.max.tries");
		System.clearProperty("theme.sleep.time");
	}

	private static UrlThemeDAO dao(String context) {
		Properties p = new Properties();
		p.setProperty("theme.names", "web");
		p.setProperty("web.protocol", "http");
		p.setProperty("web.host", "localhost");
		p.setProperty("web.port", String.valueOf(server.getAddress().getPort()));
		p.setProperty("web.context", context);
		PropertiesThemeRegistrationDAO registrations = new PropertiesThemeRegistrationDAO();
		registrations.setProperties(p);
		UrlThemeDAO dao = new UrlThemeDAO();
		dao.setThemeRegistrationDAO(registrations);
		return dao;
	}

	@Test
	public void readsTheShippedThemeOverHttp() throws Exception {
		UrlThemeDAO dao = dao("app");
		dao.init();
		ThemeService service = new ThemeService();
		service.setBuilder(dao);

		Theme theme = service.getTheme("default");
		String root = "http://localhost:" + server.getAddress().getPort() + "/app/themes/default/";
		assertEquals(root + "images/logo.svg", theme.getImage("logo").getFile());
		// The logo is fetched back through the server to show that the URL really resolves; an SVG
		// file's text contains "<svg".
		assertTrue(HttpUtil.readUrl(new URL(theme.getImage("logo").getFile()), 1, 500, null).contains("<svg"));
		// Every screen style sheet for IE7 must be an absolute URL under the theme's styles/
		// folder, and each one must be readable over HTTP.
		for (Object sheet : theme.getStyleSheets(MediaType.SCREEN, "IE7")) {
			assertTrue(((String) sheet).startsWith(root + "styles/"));
			assertTrue(null != HttpUtil.readUrl(new URL((String) sheet), 1, 500, null));
		}
	}

	@Test
	public void aRegistrationThatServesNoThemeIsTriedMaxTriesTimes() {
		// Reset because misses counts across the whole class, and the other test's requests may
		// already have raised it.
		misses.set(0);
		// With the context "missing" every path starts with /missing/, so each request is a 404;
		// the test expects exactly two, one for each allowed try.
		dao("missing").reload();
		assertEquals(2, misses.get());
	}
}

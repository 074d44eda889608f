/*
 * Stand-in for SAS Logon Manager (CAS) and SAS Identity Services, used by tests and for running the web app:
 * one small HTTP server (JDK com.sun.net.httpserver) that serves CAS under /SASLogon.
 */
package com.ralnoro.standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

public class StandInServer {

	private final HttpServer server;

	private final ExecutorService executor;

	private final StandInData data;

	private final CasServer cas;

	private StandInServer(HttpServer server, StandInData data) {
		this.server = server;
		this.data = data;
		this.cas = new CasServer(data);
		server.createContext("/SASLogon", cas);
		server.createContext("/SASIdentityServices", new IdentityServicesHandler(data, cas));
		this.executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
	}

	/**
	 * Starts the server with the users of standin-data.properties.
	 *
	 * @param port
	 *            the port, or 0 for a free port.
	 */
	public static StandInServer start(String host, int port) throws IOException {
		StandInServer standIn = new StandInServer(HttpServer.create(new InetSocketAddress(host, port), 0),
				new StandInData());
		standIn.server.start();
		return standIn;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public StandInData getData() {
		return data;
	}

	public CasServer getCas() {
		return cas;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/**
	 * Runs the server until it is killed, on standin.host and standin.port of standin.properties (a system property of
	 * the same name overrides).
	 */
	public static void main(String[] args) throws Exception {
		Properties settings = new Properties();
		InputStream in = StandInServer.class.getResourceAsStream("/standin.properties");
		if (in != null) {
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		}
		String host = System.getProperty("standin.host", settings.getProperty("standin.host", "localhost"));
		int port = Integer.parseInt(System.getProperty("standin.port", settings.getProperty("standin.port", "8081")));
		StandInServer standIn = start(host, port);
		System.out.println("Stand-in server: CAS at http://" + host + ":" + standIn.getPort()
				+ "/SASLogon, Identity Services at http://" + host + ":" + standIn.getPort() + "/SASIdentityServices");
		Thread.currentThread().join();
	}
}

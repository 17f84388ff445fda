/*
 * Checks that HttpUtils returns null when a request fails, both on an HTTP 500 reply and when the
 * server is gone. A loopback server on a system-chosen port answers every path with 500.
 */
package com.tools;

import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpUtilsTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void failedCallGivesNull() {
		assertNull(HttpUtils.httpGet(base + "broken.htm"));
		// Stopping the server here makes the second call fail to connect instead of getting a 500;
		// @After stops it again, which is harmless.
		server.stop(0);
		assertNull(HttpUtils.httpJson(base + "pointServer.htm", "x"));
	}
}

package com.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpUtilsTest {
	private HttpServer server;
	private String base;

	@Before
	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
			String reply = exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " " + body;
			if (exchange.getRequestURI().getPath().equals("/broken.htm")) {
				exchange.sendResponseHeaders(500, -1);
			} else {
				byte[] bytes = reply.getBytes("UTF-8");
				exchange.sendResponseHeaders(200, bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			}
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
	public void getAndPostReturnTheReplyText() {
		assertEquals("GET jobnum=10001 ", HttpUtils.httpGet(base + "checkDriver.htm?jobnum=10001"));
		assertEquals("POST null 0104司机lat30.1lng120.2", HttpUtils.httpJson(base + "pointServer.htm", "0104司机lat30.1lng120.2"));
	}

	@Test
	public void failedCallGivesNull() {
		assertNull(HttpUtils.httpGet(base + "broken.htm"));
		server.stop(0);
		assertNull(HttpUtils.httpJson(base + "pointServer.htm", "x"));
	}
}

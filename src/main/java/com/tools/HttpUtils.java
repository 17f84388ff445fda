/*
 * Blocking HTTP helpers. Both entry points go through request, where a null body means GET and any
 * non-null body, even an empty one, means POST. The URL is percent-escaped first, and any status
 * other than 200, or any exception, yields null.
 */
package com.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 服务器接口的HTTP请求，在子线程中调用。返回服务器应答的文本(UTF-8)，请求失败时返回null。
 */
public class HttpUtils {
	/**
	 * Applied in milliseconds, separately to the connect and to each read.
	 */
	private static final int TIMEOUT = 15000;

	/** GET请求，url已带好参数 */
	public static String httpGet(String url) {
		return request(url, null);
	}

	/** POST请求，body为协议字符串 */
	public static String httpJson(String url, String body) {
		return request(url, body == null ? "" : body);
	}

	/** URL中的中文等非ASCII字符和空格按UTF-8编码后发送 */
	private static String escape(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			// Java bytes are signed, so every UTF-8 byte of a non-ASCII character is negative and
			// caught here; b & 0xff prints it unsigned. A space becomes %20 and a Chinese
			// character becomes three %XX groups, while "%", "?" and "&" pass unchanged.
			if (b < 0x21 || b > 0x7e) {
				sb.append('%').append(String.format("%02X", b & 0xff));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	private static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return.
				conn.disconnect();
			}
		}
	}
}

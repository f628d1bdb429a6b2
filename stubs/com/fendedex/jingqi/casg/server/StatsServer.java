package com.fendedex.jingqi.casg.server;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Stand-in for the game's stats server, on 127.0.0.1. For each POST to collect_* it checks that
 * the body's sign is the md5 of the text before "&sign=", logs the path and body under the tag
 * "StatsServer", and answers whether the sign held.
 */
public class StatsServer {
	private static final String TAG = "StatsServer";
	private static HttpServer sServer;

	/**
	 * Starts listening on port unless this server already does.
	 */
	public static synchronized void start(int port) throws Exception {
		if (sServer != null) {
			return;
		}
		sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		sServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String path = exchange.getRequestURI().getPath().substring(1);
				String body = read(exchange.getRequestBody());
				int status = 404;
				String answer = "{\"ok\":false,\"msg\":\"not found\"}";
				if ("POST".equals(exchange.getRequestMethod()) && path.startsWith("collect_")) {
					int at = body.lastIndexOf("&sign=");
					boolean held = at >= 0 && md5(body.substring(0, at)).equals(body.substring(at + 6));
					Log.i(TAG, path + " sign " + (held ? "held" : "failed") + " " + body);
					status = 200;
					answer = held ? "{\"ok\":true}" : "{\"ok\":false,\"msg\":\"bad sign\"}";
				}
				byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(status, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		sServer.start();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0; ) {
			buf.write(chunk, 0, n);
		}
		return buf.toString("UTF-8");
	}

	private static String md5(String text) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}

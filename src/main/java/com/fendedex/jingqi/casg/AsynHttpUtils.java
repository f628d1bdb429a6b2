/*
 * Sends a form-encoded POST on a new thread for each call and passes the response body as text to
 * a callback on that worker thread. A caller that touches the UI must post back to the main thread
 * itself.
 */
package com.fendedex.jingqi.casg;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Form POSTs made off the main thread.
 */
public class AsynHttpUtils {

	public interface Callback {
		void onResponse(String response);
	}

	/**
	 * Posts body as application/x-www-form-urlencoded to url on a new thread, and hands the
	 * response text to callback on that thread. A request that fails is logged and not answered.
	 */
	public static void post(final String url, final String body, final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connect and read each get ten seconds; a timeout throws, so it ends in the
					// log and the callback is never called.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes(StandardCharsets.UTF_8));
					out.close();
					// A status of 400 or more reads the error stream instead, so a server error
					// still reaches the callback with its body; a null error stream becomes "".
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					String response = in == null ? "" : SystemUtils.readText(in);
					conn.disconnect();
					callback.onResponse(response);
				} catch (Exception e) {
					Log.e("AsynHttpUtils", "post " + url + " failed", e);
				}
			}
		}).start();
	}
}

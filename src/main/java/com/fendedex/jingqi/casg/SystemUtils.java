/*
 * Reads device, network and app values for the stats reports, each through Android system services
 * reached via AndroidUtils.gActivity, which must be set before any call. It also offers an md5
 * helper and a reader for a JSON settings file in assets. The JSON and IP readers and the
 * telephony values turn errors into "", so in those cases callers get a string rather than an
 * exception.
 */
package com.fendedex.jingqi.casg;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

/**
 * Device and app facts for the stats reports, read from AndroidUtils.gActivity. A value that needs
 * a permission not granted yet is empty.
 */
public class SystemUtils {
	private static final String TAG = "SystemUtils";
	/** The settings file in assets that getJson reads. */
	private static final String SETTINGS = "config.json";

	/**
	 * Every getter goes through this, so a null gActivity makes them throw NullPointerException.
	 */
	private static Context context() {
		return AndroidUtils.gActivity;
	}

	private static boolean granted(String permission) {
		// Both a denied permission and one never asked for compare unequal to PERMISSION_GRANTED
		// and read as false.
		return ContextCompat.checkSelfPermission(context(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 0 without a connection, 1 on Wi-Fi, 2 on any other network.
	 */
	public static int getNetworkSt() {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that exists but is not connected, both give 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any type other than Wi-Fi, such as mobile or ethernet, gives 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	public static String getAndroidID() {
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPhoneModel() {
		return Build.MODEL;
	}

	public static String getDeviceCPU() {
		return Build.HARDWARE;
	}

	public static String getNativePhoneNumber() {
		return phoneValue(true);
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * The value of key in the settings file, or "" when the file or the key is missing.
	 */
	public static String getJson(String key) {
		try {
			// The file is reopened and parsed on every call; optString gives "" for a missing key,
			// and a missing file or bad JSON ends in the catch.
			return new JSONObject(readText(context().getAssets().open(SETTINGS))).optString(key);
		} catch (Exception e) {
			Log.e(TAG, "getJson " + key, e);
			return "";
		}
	}

	/**
	 * Reads in to its end as UTF-8 text, then closes it.
	 */
	static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		// The loop ends when read returns -1 at the end of the stream.
		for (int n; (n = in.read(chunk)) > 0; ) {
			buf.write(chunk, 0, n);
		}
		// The stream is closed here, so the caller must not use it again.
		in.close();
		// Decoding waits until all bytes are read, so a multi-byte UTF-8 character split across
		// two 4096-byte chunks still decodes correctly.
		return buf.toString("UTF-8");
	}

	/**
	 * The first IPv4 address of this device that is not a loopback one, or "".
	 */
	public static String getIP() {
		try {
			// Interfaces and addresses are walked in the order the system lists them, so with both
			// Wi-Fi and mobile up, that order decides which address is returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "getIP", e);
		}
		return "";
	}

	/**
	 * Available memory in bytes.
	 */
	public static String getAvailMemory() {
		ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is a long byte count, returned as its decimal string.
		return String.valueOf(mi.availMem);
	}

	/**
	 * Seconds since the epoch.
	 */
	public static String getTimestamp() {
		// Integer division drops the milliseconds: 12345 ms gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getWifiName() {
		WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String ssid = wm.getConnectionInfo().getSSID();
		// Android reports an SSID that decodes as UTF-8 wrapped in double quotes; replace strips
		// them, along with any quote inside the name.
		return ssid == null ? "" : ssid.replace("\"", "");
	}

	public static String getDeviceID() {
		return phoneValue(false);
	}

	/**
	 * The line number or the device id, or "" without READ_PHONE_STATE or when the system refuses.
	 */
	private static String phoneValue(boolean lineNumber) {
		// This is checked first because the TelephonyManager calls throw SecurityException without
		// the permission.
		if (!granted(Manifest.permission.READ_PHONE_STATE)) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
			String value = lineNumber ? tm.getLine1Number() : tm.getDeviceId();
			return value == null ? "" : value;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * The md5 of text's UTF-8 bytes in lowercase hex, always 32 characters.
	 */
	public static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff stops a negative byte from sign-extending, and %02x keeps a
				// leading zero, so byte 0x07 prints as "07", not "7".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always available in Java, so this wrapping only turns the checked
			// exceptions into an unchecked one.
			throw new IllegalStateException(e);
		}
	}

	public static String getPackageName() {
		return context().getPackageName();
	}
}

package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MiPush push client, which needs the vendor's push service. It keeps the
 * registration, alias and topics it was given, and reports each call through the logger that was
 * set with Logger.setLogger.
 */
public class MiPushClient {
	private static String sAppId, sAppKey, sAlias;
	private static final List<String> sTopics = new ArrayList<>();

	/**
	 * Unlike the real MiPushClient, which registers the app with the vendor's push service, this
	 * stub only stores the ids and logs the call.
	 */
	public static void registerPush(Context context, String appId, String appKey) {
		sAppId = appId;
		sAppKey = appKey;
		report("registerPush " + registration());
	}

	public static void setAlias(Context context, String alias, String category) {
		sAlias = alias;
		report("setAlias " + alias + " on " + registration());
	}

	public static void subscribe(Context context, String topic, String category) {
		sTopics.add(topic);
		report("subscribe " + topic + " on " + registration() + ", topics " + sTopics);
	}

	private static String registration() {
		return sAppId == null ? "no registration" : "app " + sAppId + "/" + sAppKey + " alias " + sAlias;
	}

	private static void report(String content) {
		if (Logger.sLogger != null) {
			Logger.sLogger.log("MiPushClient " + content);
		}
	}
}

package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/**
 * Stand-in for the MiPush client's logger setting: keeps the logger that MiPushClient reports to.
 */
public class Logger {
	static LoggerInterface sLogger;

	public static void setLogger(Context context, LoggerInterface logger) {
		sLogger = logger;
	}
}

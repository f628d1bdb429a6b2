package com.xiaomi.channel.commonutils.logger;

/**
 * Stand-in for the MiPush client's logger interface: what the app hands the push client to log.
 */
public interface LoggerInterface {
	void setTag(String tag);

	void log(String content, Throwable t);

	void log(String content);
}

/*
 * Base class for the Robolectric tests. Before each test it makes sure the stats HTTP server is
 * listening and clears CommonSDK_Utils.isInited. It offers helpers to launch the activity, filter
 * captured log lines by tag and text, and run the main looper.
 */
package com.fendedex.jingqi.casg;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.fendedex.jingqi.casg.server.StatsServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches ZuoYaoJi as the game does, with the stats stand-in listening at the port of initdata.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	static final String LUA = "Cocos2dxHelper", SDK_SERVER = "SdkServer", STATS = "StatsServer";

	@Before
	public void startStatsServerAndClearInit() throws Exception {
		// start returns at once if the server is already up, so one server serves every test in
		// the JVM.
		StatsServer.start(3011);
		// isInited is static and outlives each test, so it is reset to let every launch initialise
		// again.
		CommonSDK_Utils.isInited = false;
	}

	static ZuoYaoJi launch(boolean granted, boolean firstOpen) {
		Application app = RuntimeEnvironment.getApplication();
		// The first-open flag is written before the activity is built, so ZuoYaoJi reads it during
		// setup.
		app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putBoolean("isfirstOpenApp", firstOpen).commit();
		if (granted) {
			shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		return Robolectric.buildActivity(ZuoYaoJi.class).setup().get();
	}

	static List<String> logs(String tag, String contains) {
		List<String> found = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(contains)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	/** Runs the main looper until n logs of tag hold contains, for at most ten seconds. */
	static List<String> awaitLogs(String tag, String contains, int n) throws InterruptedException {
		// 400 rounds with a 25 ms sleep make up the ten seconds, and idling in each round runs
		// whatever the worker threads have posted.
		for (int i = 0; i < 400; i++) {
			idle();
			List<String> found = logs(tag, contains);
			if (found.size() >= n) {
				return found;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("no " + n + " logs of " + tag + " with " + contains + ": " + logs(tag, ""));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}

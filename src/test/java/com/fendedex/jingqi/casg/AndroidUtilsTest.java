/*
 * Checks three AndroidUtils bridges on a launched ZuoYaoJi: the network state code for no network,
 * Wi-Fi and mobile; that the push alias and subscribe calls reach the client set up at start; and
 * that a restart and a Lua chunk both take effect.
 */
package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class AndroidUtilsTest extends GameTest {

	@Test
	public void networkStTellsNoneWifiOrOther() {
		ZuoYaoJi activity = launch(true, false);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Robolectric shadow lets each case set the active network directly; null is the
		// no-connection case, which must give 0.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, AndroidUtils.NetworkSt());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, AndroidUtils.NetworkSt());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, AndroidUtils.NetworkSt());
	}

	@Test
	public void pushCallsReachTheClientRegisteredAtStart() {
		launch(true, false);
		AndroidUtils.MiPush_setAlias("player-7");
		AndroidUtils.MiPush_subscribe("server-3");
		// The subscribe log line carries the app id, the key and the alias set just before it, so
		// one line shows that both calls reached the same client.
		String report = logs(ZuoYaoJi.TAG, "MiPushClient subscribe server-3").get(0);
		assertTrue(report, report.contains("app " + ZuoYaoJi.APP_ID + "/" + ZuoYaoJi.APP_KEY + " alias player-7"));
	}

	@Test
	public void restartStartsTheLaunchIntentAndLuaGetsItsChunk() {
		ZuoYaoJi activity = launch(true, false);
		AndroidUtils.RestartGame();
		// getNextStartedActivity removes the intent it returns, so it is checked once, right after
		// RestartGame.
		assertEquals(ZuoYaoJi.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		AndroidUtils.excuteLuaCode("print('hi')");
		assertEquals(1, logs(LUA, "print('hi')").size());
	}
}

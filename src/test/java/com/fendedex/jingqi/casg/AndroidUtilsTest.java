package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AndroidUtilsTest extends GameTest {

	@Test
	public void pushCallsReachTheClientRegisteredAtStart() {
		launch(true, false);
		AndroidUtils.MiPush_setAlias("player-7");
		AndroidUtils.MiPush_subscribe("server-3");
		String report = logs(ZuoYaoJi.TAG, "MiPushClient subscribe server-3").get(0);
		assertTrue(report, report.contains("app " + ZuoYaoJi.APP_ID + "/" + ZuoYaoJi.APP_KEY + " alias player-7"));
	}
}

package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ZuoYaoJiTest extends GameTest {
	@Test
	public void startReportsGameStartAndInitialisesWhenAllWereGranted() throws Exception {
		launch(true, false);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(CommonSDK_Utils.getIsinit());
		String report = awaitLogs(STATS, "collect_init sign held", 1).get(0);
		assertTrue(report, report.contains("channel=jqgame&") && report.contains("&platform=android&"));
	}
}

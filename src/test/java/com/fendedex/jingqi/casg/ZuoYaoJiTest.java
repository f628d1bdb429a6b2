/*
 * Checks ZuoYaoJi's start-up paths and its back key. With both permissions granted, it initialises
 * and sends collect_init. On first open, it shows an intro, asks for the phone and storage
 * permissions in turn and then restarts the process. A refusal brings an explanation and skips
 * init, and the back key asks for confirmation before finishing.
 */
package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

public class ZuoYaoJiTest extends GameTest {
	private static final String PHONE = Manifest.permission.READ_PHONE_STATE, WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@Test
	public void startReportsGameStartAndInitialisesWhenAllWereGranted() throws Exception {
		launch(true, false);
		// No dialog at all appears when both permissions were granted beforehand.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(CommonSDK_Utils.getIsinit());
		String report = awaitLogs(STATS, "collect_init sign held", 1).get(0);
		assertTrue(report, report.contains("channel=jqgame&") && report.contains("&platform=android&"));
	}

	@Test
	public void firstOpenShowsIntroThenRestartsOnceBothAreGranted() {
		ZuoYaoJi activity = launch(false, true);
		AlertDialog intro = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.permission_first_content), shadowOf(intro).getMessage().toString());
		// Confirming the intro starts the phone permission request, which answer then resolves,
		// followed by the storage request.
		intro.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		answer(activity, PHONE, PackageManager.PERMISSION_GRANTED);
		answer(activity, WRITE, PackageManager.PERMISSION_GRANTED);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ZuoYaoJi.class.getName(), started.getComponent().getClassName());
		// The restart both starts a new ZuoYaoJi and kills the current process, leaving init to
		// that new process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(CommonSDK_Utils.getIsinit());
	}

	@Test
	public void refusalLeadsToTheExplanationDialog() {
		ZuoYaoJi activity = launch(false, false);
		// Without the first-open flag there is no intro, so the phone request is already pending
		// at launch and refusing it is enough.
		answer(activity, PHONE, PackageManager.PERMISSION_DENIED);
		AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.permission_request_content), shadowOf(explanation).getMessage().toString());
		assertFalse(CommonSDK_Utils.getIsinit());
	}

	/** Answers the pending request for permission as the system does, granting it or not. */
	private static void answer(ZuoYaoJi activity, String permission, int result) {
		// Fails at once if the activity asked for a permission other than the one the test
		// expects, which fixes the request order.
		assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		if (result == PackageManager.PERMISSION_GRANTED) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
		}
		// Robolectric records the permission request as an activity started for a result, so
		// replying to that intent with the names and results extras delivers the system's answer
		// to the activity.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
	}

	@Test
	public void backKeyAsksBeforeFinishing() {
		ZuoYaoJi activity = launch(true, false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prompt.isShowing());
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press builds a new prompt, so it is fetched again instead of reusing the
		// dismissed one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}

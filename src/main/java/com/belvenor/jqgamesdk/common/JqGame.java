/*
 * Static entry points that the game calls. init stores the app context for resource lookups. login
 * runs the sign-in on a worker thread behind a dialog and answers later on the main looper. Role
 * reports, payments and the exit prompt go straight to the server or a dialog, and pay answers at
 * once on the calling thread. The only shared state is the switch-account listener, which login's
 * dialog reads when its button is tapped, so it should be set before login is called.
 */
package com.belvenor.jqgamesdk.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.OnExitListener;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;
import com.belvenor.jqgamesdk.server.SdkServer;
import com.belvenor.jqgamesdk.utils.ResourceUtils;
import com.belvenor.jqgamesdk.view.LoggingInDialog;

/**
 * The SDK's entry points for the game. Call them on the main thread.
 */
public class JqGame {
	/**
	 * Read on the main thread by login's dialog callback; while it is null, a switch-account tap
	 * during login only drops the answer and tells no one.
	 */
	private static SwitchAccountListener sSwitchAccountListener;

	public static void init(Activity activity, IResult<String> result) {
		// Must run before any SDK view is built, because those views find their resources through
		// ResourceUtils; success is then reported at once with the string "init".
		ResourceUtils.init(activity);
		result.onSuccess("init");
	}

	public static void setSwitchAccountListener(SwitchAccountListener listener) {
		sSwitchAccountListener = listener;
	}

	/**
	 * Shows the LoggingInDialog while the device signs in off the main thread. Its switch-account
	 * button tells the switch-account listener, and the answer of that sign-in is then dropped.
	 */
	public static void login(final Activity activity, final IResult<LoginInfo> result) {
		// A one-element array lets both anonymous classes change the flag; the click sets it and
		// the posted runnable reads it, both on the main thread, so no locking is needed.
		final boolean[] switched = {false};
		final LoggingInDialog dialog = new LoggingInDialog(activity, new LoggingInDialog.OnSwitchAccountListener() {
			@Override
			public void onClick(LoggingInDialog loggingInDialog) {
				switched[0] = true;
				if (sSwitchAccountListener != null) {
					sSwitchAccountListener.onLogout();
				}
			}
		});
		dialog.show();
		// Posting to the main looper brings the sign-in answer back to the thread that owns the
		// dialog and the game's callback.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LoginInfo loginInfo = SdkServer.signIn(activity);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// After a switch-account tap, this code neither dismisses the dialog nor
						// calls result, so the finished sign-in is discarded.
						if (!switched[0]) {
							dialog.dismiss();
							result.onSuccess(loginInfo);
						}
					}
				});
			}
		}).start();
	}

	public static void commitRoleInfo(RoleInfo roleInfo) {
		SdkServer.commitRoleInfo(roleInfo);
	}

	public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> result) {
		// SdkServer.pay runs on the caller's thread, and its boolean picks the answer: true gives
		// onSuccess("paid"), false gives onFail("unpaid").
		if (SdkServer.pay(paymentInfo)) {
			result.onSuccess("paid");
		} else {
			result.onFail("unpaid");
		}
	}

	/**
	 * Asks the player whether to leave the game; only the confirm button tells the listener.
	 */
	public static void exit(Activity activity, final OnExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * Lifecycle calls: this SDK has nothing to do in them.
	 */
	public static void onCreate(Activity activity) {
	}

	public static void onRestart(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	public static void onNewIntent(Activity activity, Intent intent) {
	}
}

package com.belvenor.jqgamesdk.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;

import java.util.UUID;

/**
 * Stand-in for the SDK's account and billing server, which this project cannot reach. It signs
 * the device in as a guest, takes role reports and answers every payment unpaid. Each call is
 * logged under the tag "SdkServer".
 */
public class SdkServer {
	private static final String TAG = "SdkServer";

	/**
	 * The guest uid is made on the first sign-in and kept in this app's preferences; the token is
	 * new for every sign-in.
	 */
	public static LoginInfo signIn(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jqgamesdk", Context.MODE_PRIVATE);
		String uid = prefs.getString("guest_uid", null);
		if (uid == null) {
			uid = UUID.randomUUID().toString();
			prefs.edit().putString("guest_uid", uid).commit();
		}
		Log.i(TAG, "signIn uid=" + uid);
		return new LoginInfo(uid, UUID.randomUUID().toString());
	}

	public static void commitRoleInfo(RoleInfo roleInfo) {
		Log.i(TAG, "commitRoleInfo " + roleInfo);
	}

	/**
	 * Returns whether the order was paid: never, as no payment can be made here.
	 */
	public static boolean pay(PaymentInfo paymentInfo) {
		Log.i(TAG, "pay " + paymentInfo + " unpaid");
		return false;
	}
}

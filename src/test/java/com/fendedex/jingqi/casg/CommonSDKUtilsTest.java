/*
 * Drives CommonSDK_Utils as its callers do and checks the results in the logs: Lua strings under
 * LUA and SdkServer calls under SDK_SERVER. It covers login returning the same uid with a new
 * token, a switch-account tap dropping the login answer, the logout flags, when a role is
 * committed, an unpaid order and the escaping of LoginCB arguments.
 */
package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

import com.belvenor.jqgamesdk.view.LoggingInDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonSDKUtilsTest extends GameTest {
	/**
	 * Captures the second and third LoginCB arguments: group 1 changes on every login and group 2
	 * stays the same, as the first test asserts.
	 */
	private static final Pattern LOGIN_CB = Pattern.compile("uc:LoginCB\\(\"\",\"([^\"]+)\",\"([^\"]+)\",");

	private static Matcher login(int n) throws Exception {
		CommonSDK_Utils.Login();
		idle();
		LoggingInDialog dialog = (LoggingInDialog) ShadowDialog.getLatestDialog();
		// Logs build up across calls within one test, so the n-th LoginCB line is taken; awaitLogs
		// waits for the worker thread's sign-in to post back.
		Matcher m = LOGIN_CB.matcher(awaitLogs(LUA, "uc:LoginCB(", n).get(n - 1));
		assertTrue(m.find());
		assertFalse(dialog.isShowing());
		return m;
	}

	private static void report(String roleLv) {
		CommonSDK_Utils.UserInformationAllData("r1", "Hero", roleLv, 9, "S9", "0", "0", "", "", "");
		idle();
	}

	@Test
	public void loginHandsLuaTheTokenAndTheKeptUid() throws Exception {
		launch(true, false);
		Matcher first = login(1), second = login(2);
		assertEquals(first.group(2), second.group(2));
		assertNotEquals(first.group(1), second.group(1));
	}

	@Test
	public void switchAccountDuringLoginLogsOutAndDropsTheAnswer() throws Exception {
		launch(true, false);
		CommonSDK_Utils.Login();
		// Only the login message runs, so the sign-in cannot answer before the tap.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ShadowDialog.getLatestDialog().findViewById(R.id.switch_account_btn).performClick();
		assertEquals(1, logs(LUA, "uiqueue.setresponsetoui({type=999911});").size());
		// Waits until the worker's sign-in has actually run, then the sleep gives its post time to
		// arrive before idle runs it; only after that does finding no LoginCB prove the answer was
		// dropped.
		awaitLogs(SDK_SERVER, "signIn", 1);
		Thread.sleep(100);
		idle();
		assertEquals(0, logs(LUA, "LoginCB").size());
	}

	@Test
	public void logoutAndStatusResetClearTheirFlags() {
		// There is no launch here, because these flags are static and Logout can be called
		// directly.
		CommonSDK_Utils.isLogin = CommonSDK_Utils.isNewRole = CommonSDK_Utils.submited = true;
		CommonSDK_Utils.Logout();
		assertFalse(CommonSDK_Utils.isLogin || CommonSDK_Utils.isNewRole || CommonSDK_Utils.submited);
		assertEquals(1, logs(LUA, "type=999911").size());

		CommonSDK_Utils.accountno = "acc";
		CommonSDK_Utils.isLogin = CommonSDK_Utils.isNewRole = CommonSDK_Utils.submited = true;
		CommonSDK_Utils.loginOutStatusRest();
		assertEquals("", CommonSDK_Utils.accountno);
		assertFalse(CommonSDK_Utils.isLogin || CommonSDK_Utils.submited);
		// Unlike Logout, loginOutStatusRest sets isNewRole to true and sends no further
		// type=999911 line, so the count stays at 1.
		assertTrue(CommonSDK_Utils.isNewRole);
		assertEquals(1, logs(LUA, "type=999911").size());
	}

	@Test
	public void createdRoleIsCommitted() throws Exception {
		launch(true, false);
		String uid = login(1).group(2);
		CommonSDK_Utils.CreateRole("Hero");
		report("1");
		assertEquals(1, logs(SDK_SERVER, "commitRoleInfo uid=" + uid + "&server=9&lev=1&name=Hero").size());
	}

	@Test
	public void roleIsCommittedOnEnteringAndOnEachHigherLevelOnly() throws Exception {
		launch(true, false);
		login(1);
		// Levels 10, 12, 12, 11: the first report commits on entering, 12 commits as a rise, and
		// the repeat and the drop do not, which gives two commits with only one at lev=12.
		report("10");
		report("12");
		report("12");
		report("11");
		assertEquals(2, logs(SDK_SERVER, "commitRoleInfo").size());
		assertEquals(1, logs(SDK_SERVER, "lev=12").size());
	}

	@Test
	public void unpaidOrderCancelsTheLoading() throws Exception {
		launch(true, false);
		String uid = login(1).group(2);
		report("5");
		CommonSDK_Utils.RechargeAllData("order-1", 6f, "gems", "60 gems", "60", "g1", "", "", "", "", "", "");
		idle();
		// role=Hero and server=9 come from the earlier report rather than the order, and the float
		// 6f appears as 6.0.
		assertEquals(1, logs(SDK_SERVER, "pay bill=order-1&amount=6.0&subject=gems&role=Hero&uid=" + uid + "&server=9").size());
		assertEquals(1, logs(LUA, "uiqueue.setresponsetoui({type=116,cancel = true});").size());
	}

	@Test
	public void loginCallbackEscapesEveryArgumentForLua() {
		CommonSDK_Utils.LoginCB("a\"b'c", "t\\k", "line\nnext\r", "\t\u007f1");
		// In the expected line, a quote, an apostrophe and a backslash each gain a backslash, and
		// newline and return become \n and \r. Other control characters become a backslash and
		// three decimal digits, so tab becomes \009 and 0x7f becomes \127. The OS version is
		// inserted as the fourth argument.
		assertEquals("local uc=require'adpat_code.sdk.AndroidSDK_common';uc:LoginCB(\"a\\\"b\\'c\",\"t\\\\k\",\"line\\nnext\\r\",\""
				+ Build.VERSION.RELEASE + "\",\"\\009\\1271\");", logs(LUA, "LoginCB").get(0));
	}
}

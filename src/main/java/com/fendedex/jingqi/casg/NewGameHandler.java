/*
 * Moves calls onto the main thread. A sender posts a Message whose what picks the target; for
 * codes 2 and 3, its obj carries the arguments in a PayMessage or a UserInfoMessage. handleMessage
 * unpacks them and calls the matching CommonSDK_Utils or GameSendDataPT method, and it ignores
 * unknown codes.
 */
package com.fendedex.jingqi.casg;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the main thread what the Lua bridges post by message code.
 */
public class NewGameHandler extends Handler {

	public NewGameHandler(ZuoYaoJi activity) {
		// Binding to the activity's main looper makes every message run on the UI thread, whatever
		// thread sent it.
		super(activity.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				CommonSDK_Utils.Login2();
				break;
			case 2:
				// obj must be a PayMessage; any other object posted with code 2 throws
				// ClassCastException here.
				PayMessage p = (PayMessage) msg.obj;
				CommonSDK_Utils.RechargeAllData2(p.orderId, p.payAmount, p.goodsName, p.goodsDesc, p.getGold, p.goodIds,
						p.parma1, p.parma2, p.parma3, p.parma4, p.parma5, p.parma6);
				break;
			case 3:
				UserInfoMessage u = (UserInfoMessage) msg.obj;
				CommonSDK_Utils.UserInformationAllData2(u.roleId, u.roleName, u.roleLv, u.serverId, u.serverName,
						u.vips, u.golds, u.ext1, u.ext2, u.ext3);
				break;
			case 4:
				CommonSDK_Utils.ChangeUser2();
				break;
			case 101:
				GameSendDataPT.SendLogin2();
				break;
			case 102:
				GameSendDataPT.SendEnterGame2();
				break;
			case 108:
				GameSendDataPT.GameErrorData2();
				break;
			default:
				break;
		}
	}

	/**
	 * Immutable holder for one role report; its fields are package-private so that handleMessage
	 * can read them directly.
	 */
	public static class UserInfoMessage {
		final String roleId, roleName, roleLv, serverName, vips, golds, ext1, ext2, ext3;
		final int serverId;

		public UserInfoMessage(String roleId, String roleName, String roleLv, int serverId, String serverName,
				String vips, String golds, String ext1, String ext2, String ext3) {
			this.roleId = roleId;
			this.roleName = roleName;
			this.roleLv = roleLv;
			this.serverId = serverId;
			this.serverName = serverName;
			this.vips = vips;
			this.golds = golds;
			this.ext1 = ext1;
			this.ext2 = ext2;
			this.ext3 = ext3;
		}
	}

	/**
	 * Immutable holder for one payment order; payAmount is a float and every other field is a
	 * string passed on unchanged.
	 */
	public static class PayMessage {
		final String orderId, goodsName, goodsDesc, getGold, goodIds, parma1, parma2, parma3, parma4, parma5, parma6;
		final float payAmount;

		public PayMessage(String orderId, float payAmount, String goodsName, String goodsDesc, String getGold,
				String goodIds, String parma1, String parma2, String parma3, String parma4, String parma5,
				String parma6) {
			this.orderId = orderId;
			this.payAmount = payAmount;
			this.goodsName = goodsName;
			this.goodsDesc = goodsDesc;
			this.getGold = getGold;
			this.goodIds = goodIds;
			this.parma1 = parma1;
			this.parma2 = parma2;
			this.parma3 = parma3;
			this.parma4 = parma4;
			this.parma5 = parma5;
			this.parma6 = parma6;
		}
	}
}

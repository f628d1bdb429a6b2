/*
 * Bridges the game's Lua side and the JqGame SDK through static methods. Several public entry
 * points post a numbered Message to mainHandler, while their paired methods with a 2 suffix call
 * the SDK directly. Results go back to Lua as generated code run by AndroidUtils.excuteLuaCode.
 * The methods share static state: ACTIVITY and mainHandler from init, the SDK uid from login, the
 * last reported role, and the isNewRole and submited flags that decide which role reports reach
 * the SDK. init must run first, since the other calls read ACTIVITY or mainHandler.
 */
package com.fendedex.jingqi.casg;

import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.cp.RoleInfo;
import com.belvenor.jqgamesdk.common.JqGame;
import com.belvenor.jqgamesdk.result.IResult;
import com.belvenor.jqgamesdk.result.SwitchAccountListener;

/**
 * 描述：请按照CP提供接口去调用（错误会导致闪退）
 */
public class CommonSDK_Utils {
    /**
     * Set by init. Login, ChangeUser, UserInformationAllData and RechargeAllData throw
     * NullPointerException while it is still null.
     */
    public static NewGameHandler mainHandler;
    public static boolean isLogin = false, isInited = false, submited = false; //submited 是已经提交创建或者升级角色数据
    private static String TAG = "cocos2d-x ghqnxs----";
    /**
     * The SDK uid, stored by Login2 on success. Role reports and payments send it, so before the
     * first login they carry an empty uid.
     */
    private static String accuid = ""; //CP需要提交全局唯一用户ID
    public static String accountno;
    /**
     * Attempt number of the next SDK init. It starts at 1, and retrying stops once it passes 3.
     */
    private static int initcpCount = 1;
    public static boolean isNewRole = false;
    /**
     * Written only by UserInformationAllData2. RechargeAllData2 reads roleNames and serverIds from
     * here.
     */
    public static String roleIds = "", roleNames = "", roleLvs = "", serverIds = "", serverNames = "", vips = "", golds = "", ext1s = "", ext2s = "", ext3s = "";  //用来记录当前用户的角色信息
    /**
     * beforeRoleLV holds the level last submitted as a first entry or a level-up. currentRoleLV is
     * the level from the latest report.
     */
    public static int beforeRoleLV = 0, currentRoleLV = 0;//提交角色信息时 用于判断是否是升级动作
    public static String orderid = "";
    public static float currencyAmount = 0;//实际RMB 单位：元
    public static Activity ACTIVITY;

    
    /**
     * 将Activity ，sdk回调方法 传入SDK实现初始化,在主线程调用
     * Init SDK
     *
     * @param activity    MainActivity
     * @param mainHandler
     */
    public static void init(Activity activity, NewGameHandler mainHandler) {
        Log.d(TAG, TAG + "init");
        CommonSDK_Utils.mainHandler = mainHandler;
        // ACTIVITY is stored before initCPInfo because the SDK init and the failure toast both use
        // it.
        ACTIVITY = activity;
        initCPInfo();
    }

    /**
     * Init CP Info
     */
    public static void initCPInfo() {
        Log.d(TAG, TAG + "initCPInfo");
        // Each failure retries recursively. Attempts run at counts 1, 2 and 3; the third failure
        // raises the count to 4, and that call finishes the activity instead of retrying.
        if (initcpCount > 3) { //3次初始化，不成功
            ACTIVITY.finish();
        } else {
            JqGame.init(ACTIVITY, new IResult<String>() {
                @Override
                public void onSuccess(String msg) {
                    isInited = true;
                }

                @Override
                public void onFail(String errMsg) {
                    Toast.makeText(ACTIVITY, "初始化失败，请退出重进", Toast.LENGTH_SHORT).show();
                    initcpCount++;
                    initCPInfo();
                }
            });
            // Registered again on every attempt. An SDK logout is routed into Logout, so Lua and
            // the flags are reset the same way as for a game-side logout.
            JqGame.setSwitchAccountListener(new SwitchAccountListener() {

                @Override
                public void onLogout() {
                    Logout();
                }
            });
        }
    }

    /**
     * 返回SDK是否初始化 ,在主线程调用
     *
     * @return boolean
     */
    public static boolean getIsinit() {
        Log.d(TAG, TAG + "isInited = " + isInited);
        // Stays false while init attempts are failing and after the activity has been finished.
        return isInited;
    }

    /**
     * 调起登陆页面,在主线程调用
     */
    public static void Login() {
        Log.d(TAG, TAG + "Login1");
        Message msg = new Message();
        msg.what = 1;
        // Only queues the request on mainHandler's Looper; Login2 contains the SDK login call
        // itself.
        mainHandler.sendMessage(msg);
    }

    public static void Login2() {
        // Clearing both flags makes the first role report after this login take the first-entry
        // branch of UserInformationAllData2.
        isNewRole = false;
        submited = false;
        Log.d(TAG, TAG + "Login2");
        JqGame.login(ACTIVITY, new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                String uid = loginInfo.getUid();
                String token = loginInfo.getToken();
                Log.d(TAG, TAG + "Login2 uid：" + uid);
                // Stored before LoginCB so that later role and payment submissions use this uid.
                accuid = uid;
                // Lua receives an empty first argument, the token, this uid, the OS release and an
                // empty fifth argument.
                LoginCB("", token, uid, "");

            }

            @Override
            public void onFail(String failMsg) {
                // A failed login is only logged, and nothing is sent to Lua.
                Log.d(TAG, TAG + "Login2 onFail failMsg：" + failMsg);
            }
        });
    }

    /**
     * 登陆回调
     *
     * @param uid      用户唯一标识ID
     * @param token    渠道token
     * @param name     用户名称
     * @param ucPlayID UC playId
     */
    public static void LoginCB(String uid, String token, String name, String ucPlayID) {
        Log.d(TAG, TAG + "loginCB");
        // Each value goes through luaEscape because it is placed inside a double-quoted Lua string
        // literal. An unescaped quote or backslash would end the literal early and break the
        // chunk.
        String kk = String.format("local uc=require'adpat_code.sdk.AndroidSDK_common';uc:LoginCB(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\");",
                luaEscape(uid), luaEscape(token), luaEscape(name), luaEscape(android.os.Build.VERSION.RELEASE), luaEscape(ucPlayID));
        AndroidUtils.excuteLuaCode(kk);
    }

    private static String luaEscape(String value) {
        // String.valueOf turns a null argument into the text null instead of throwing.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                default:
                    // Other control characters become a backslash plus three decimal digits, which
                    // Lua reads as a decimal escape. Tab (9) becomes \009 and DEL (127) becomes
                    // \127.
                    if (c < 0x20 || c == 0x7f) {
                        sb.append(String.format("\\%03d", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }


    /**
     * 弹出账户切换，退出游戏界面
     */
    public static void BtnChannelLogin() {
        Log.d(TAG, TAG + "BtnChannelLogin");
        // Takes the same path as Login and posts the same what = 1 message.
        Login();
    }

    public static void loginAccountSuc(String uid) {
        Log.d(TAG, TAG + "loginAccountSuc uid：" + uid + " acconno" + accountno);
    }

    /**
     * 此方法用于SDK没有帐号体系时调用调起登陆界面获取Token,在主线程调用
     * 游戏不需要处理
     *
     * @param rsIMEI
     */
    public static void LoginToken(String rsIMEI) {
    }

    /**
     * 调起切换用户面板,在主线程调用
     * 游戏不需要
     */
    public static void ChangeUser() {
        Log.d(TAG, TAG + "ChangeUser");
        Message msg = new Message();
        // Queued with what = 4, while ChangeUser2 itself only logs.
        msg.what = 4;
        mainHandler.sendMessage(msg);
    }

    public static void ChangeUser2() {
        Log.d(TAG, TAG + "ChangeUser2");
    }

    /**
     * 调起登出
     */
    public static void Logout() {
        // Lua is notified before the flags are cleared. accuid and the role fields are left as
        // they were.
        AndroidUtils.excuteLuaCode("local uiqueue=require'uiqueue';" +
                "uiqueue.setresponsetoui({type=999911});");
        isLogin = false;
        isNewRole = false;
        submited = false;
        Log.d(TAG, TAG + "Logout");
    }

    /**
     * 账号已经注销
     */
    public static void loginOutStatusRest() {
        Log.d(TAG, TAG + "loginOutStatusRest");
        // Unlike Logout, this clears accountno but leaves isNewRole and the Lua side untouched.
        accountno = "";
        isLogin = false;
        submited = false;
    }

    /**
     * 创建角色时,在主线程调用
     *
     * @param rsRoleName
     */
    public static void CreateRole(String rsRoleName) {
        Log.d(TAG, TAG + "CreateRole");
        // Only marks the next UserInformationAllData2 call as a role creation; nothing is sent
        // from here.
        isNewRole = true;
    }

    /**
     * 角色创建 登陆 升级信息等.,在主线程调用
     *
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param roleLv     等级
     * @param serverId   服务器ID
     * @param serverName 服务器名称
     * @param vips       vip
     * @param golds      游戏币
     * @param ext1       预留1
     * @param ext2       预留2
     * @param ext3       预留3
     */
    public static void UserInformationAllData(String roleId, String roleName, String roleLv, int serverId, String serverName, String vips, String golds, String ext1, String ext2, String ext3) {
        Log.d(TAG, TAG + "UserInformationAllData");
        Message msg = new Message();
        msg.what = 3;
        // All ten arguments travel together in one UserInfoMessage as msg.obj.
        msg.obj = new NewGameHandler.UserInfoMessage(roleId, roleName, roleLv, serverId, serverName, vips, golds, ext1, ext2, ext3);
        mainHandler.sendMessage(msg);
    }

    public static void UserInformationAllData2(String roleId, String roleName, String roleLv, int serverId, String serverName, String vips, String golds, String ext1, String ext2, String ext3) {
        Log.d(TAG, TAG + "UserInformationAllData2");
        roleNames = roleName;
        roleIds = roleId;
        roleLvs = roleLv;
        serverNames = serverName;
        serverIds = "" + serverId;
        CommonSDK_Utils.vips = vips;
        CommonSDK_Utils.golds = golds;
        CommonSDK_Utils.ext1s = ext1;
        CommonSDK_Utils.ext2s = ext2;
        CommonSDK_Utils.ext3s = ext3;
        // roleLv must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. That happens after the string fields above are stored and before
        // any SDK submission.
        currentRoleLV = Integer.parseInt(roleLv);

        // At most one branch submits per call. The creation branch leaves submited false and
        // beforeRoleLV unchanged, so the next report also submits, as a first entry.
        if (isNewRole) {
            isNewRole = false;
            RoleInfo roleInfo = new RoleInfo(); //CP需要提供游戏数据 ，用于统计
            roleInfo.setUid(accuid);//用户ID
            roleInfo.setGameServerId(serverId + "");//游戏服务器ID
            roleInfo.setRoleLev(roleLv);//角色等级
            roleInfo.setRoleName(roleName);//角色名称
            JqGame.commitRoleInfo(roleInfo);//提交数据到sdk
        } else if (!submited) {
            submited = true;
            Log.d(TAG, TAG + "UserInformation into enterServer");
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setUid(accuid);
            roleInfo.setGameServerId(serverId + "");
            roleInfo.setRoleLev(roleLv);
            roleInfo.setRoleName(roleName);
            JqGame.commitRoleInfo(roleInfo);//提交数据到sdk
            beforeRoleLV = currentRoleLV;//游戏初始进入，用户登录等情况
        } else if (currentRoleLV > beforeRoleLV) {
            beforeRoleLV = currentRoleLV;
            Log.d(TAG, TAG + "UserInformation 升级 levelUp");
            RoleInfo roleInfo = new RoleInfo();
            roleInfo.setUid(accuid);
            roleInfo.setGameServerId(serverId + "");
            roleInfo.setRoleLev(roleLv);
            roleInfo.setRoleName(roleName);
            JqGame.commitRoleInfo(roleInfo);//提交数据到sdk
        }
        // Reset on every report, whichever branch ran.
        isLogin = false;
    }


    /**
     * 支付,在主线程调用
     * <p/>
     * 支付面板使用cocos2dx的 LuaJavaBridge显示，调用支付接口成功后，面板自动消失
     * 若调用支付接口失败,请调用 cancel_loading 方法，取消拉框效果（ ConfigManger:hideLoadingAction() ）
     *
     * @param orderId   订单号
     * @param payAmount 支付金额，元数
     * @param goodsName 商品名称
     * @param goodsDesc 商品描述
     * @param getGold   获得金币数
     * @param goodIds   商品ID
     * @param parma1    预留参数1
     * @param parma2    预留参数2
     * @param parma3    预留参数3
     * @param parma4    预留参数4
     * @param parma5    预留参数5
     * @param parma6    预留参数6
     */
    public static void RechargeAllData(String orderId, float payAmount, String goodsName, String goodsDesc, String getGold, String goodIds, String parma1, String parma2, String parma3, String parma4, String parma5, String parma6) {
        Log.d(TAG, TAG + "RechargeAllData Pay orderid:" + orderId + " payamount:" + payAmount + " goodsName:" + goodsName + " goodsDesc" + goodsDesc);
        Message msg = new Message();
        msg.what = 2;
        // All twelve arguments travel together in one PayMessage as msg.obj.
        msg.obj = new NewGameHandler.PayMessage(orderId, payAmount, goodsName, goodsDesc, getGold, goodIds, parma1, parma2, parma3, parma4, parma5, parma6);
        mainHandler.sendMessage(msg);
    }

    public static void RechargeAllData2(String orderId, float payAmount, String goodsName, String goodsDesc, String getGold, String goodIds, String parma1, String parma2, String parma3, String parma4, String parma5, String parma6) {
        Log.d(TAG, TAG + "RechargeAllData2 Pay orderid:" + orderId + " payamount:" + payAmount + " goodsName:" + goodsName + " goodsDesc" + goodsDesc);
        PaymentInfo paymentInfo = new PaymentInfo();
        // The float becomes text by concatenation, so an amount of 6 is sent as 6.0.
        paymentInfo.setOrderAmount(payAmount + "");//支付金额，单位：元
        paymentInfo.setSubject(goodsName);//产品名称，代币元宝...
        // roleNames and serverIds come from the last role report, so they are empty strings if
        // UserInformationAllData2 has not run since start.
        paymentInfo.setRoleName(roleNames);//角色名
        paymentInfo.setCpBillNo(orderId); //游戏订单号
        paymentInfo.setUid(accuid);//必传
        paymentInfo.setServerId(serverIds);//如果没有可以不用传
        // The game order id is sent both as the bill number and as the extra info.
        paymentInfo.setExtraInfo(orderId);//如果cp有需要可以传
        JqGame.pay(ACTIVITY, paymentInfo, new IResult<String>() {
            @Override
            public void onSuccess(String msg) {
                Log.d(TAG, TAG + "Pay onSuccess:");
            }

            @Override
            public void onFail(String errMsg) {
                Log.d(TAG, TAG + "Pay onFail:" + errMsg);
                // A failure hides the game's loading spinner through CancelLoading, while a
                // success is only logged.
                CommonSDK_Utils.CancelLoading();
            }
        });
    }

    /**
     * 因取消支付或失败取消转圈圈，不区分国内国外
     */
    public static void CancelLoading() {
        Log.d(TAG, TAG + "CancelLoading");
        // Uses the same Lua UI queue as Logout, with response type 116 and cancel set.
        AndroidUtils.excuteLuaCode("local uiqueue=require'uiqueue';" +
                "uiqueue.setresponsetoui({type=116,cancel = true});");
    }

    public static void PostGift(String gift_code) {
        Log.d(TAG, TAG + "PostGift");
    }

    /**
     * sdk整合生命周期方法
     */
    public static void SDKonStart() {
        // These lifecycle hooks only log, so the SDK receives no lifecycle calls from here.
        Log.d(TAG, TAG + "SDKonStart");
    }

    public static void SDKdestory() {
        Log.d(TAG, TAG + "SDKdestory");
    }

    public static void SDKonResume() {
        Log.d(TAG, TAG + "SDKonResume");
    }

    public static void SDKonPause() {
        Log.d(TAG, TAG + "SDKonPause");
    }

    public static void SDKonStop() {
        Log.d(TAG, TAG + "SDKonStop");
    }

}

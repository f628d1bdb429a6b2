/*
 * Static helpers called from game scripts: they run Lua through Cocos2dxHelper, register a MiPush
 * alias and topics, read the network status, and end or restart the process. The push and restart
 * calls read gActivity, so it must be assigned before they run.
 */
package com.fendedex.jingqi.casg;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AndroidUtils {
    public static Activity		gActivity = null;
    public static int		    networkSt = 0;
	public static void excuteLuaCode(String luacode)
	{
		Cocos2dxHelper.excuteLuaCode(luacode);
	}

	public static void SystemExit(){
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	public static void MiPush_setAlias(String aliasName) {
		Log.d("mipush", "MiPushClient.setAlias " + aliasName);
		MiPushClient.setAlias(gActivity, aliasName, null);
	}

	public static void MiPush_subscribe(String topic) {
		Log.d("mipush", "MiPushClient.subscribe " + topic);
		MiPushClient.subscribe(gActivity, topic, null);
	}

	public static int NetworkSt(){
        return SystemUtils.getNetworkSt();
    }

    //重启应用
    public static void RestartGame(){
        // Starts the package's launch activity with CLEAR_TOP, then kills this process. The start
        // request goes out first, so it is already with the system when the process ends.
        Intent intent = gActivity.getPackageManager()
                .getLaunchIntentForPackage(gActivity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gActivity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

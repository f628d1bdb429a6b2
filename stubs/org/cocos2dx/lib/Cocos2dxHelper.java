package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's helper. There is no Lua state here: each chunk handed to Lua
 * is written to the log under the tag "Cocos2dxHelper", so a run shows what Lua was sent.
 */
public class Cocos2dxHelper {
	private static final String TAG = "Cocos2dxHelper";

	public static void excuteLuaCode(String luaCode) {
		Log.i(TAG, luaCode);
	}
}

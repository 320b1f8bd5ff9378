// Stand-in for the cocos2d-x Lua bridge: without the Lua VM each call is written to the log
// (tag "Lua"), where runs read what the game's scripts would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Lua";

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, luaFunctionName + "(" + value + ")");
		return 0;
	}

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "function#" + luaFunctionId + "(" + value + ")");
		return 0;
	}
}

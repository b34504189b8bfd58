package com.huawei.gamebox.buoy.sdk.util;

import android.util.Log;

/** Stand-in for the Huawei (huaweiandroid) game box SDK's debug log (not the real SDK). */
public class DebugConfig {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}

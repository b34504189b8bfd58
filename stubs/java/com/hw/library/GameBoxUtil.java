package com.hw.library;

import android.app.Activity;

import com.android.huawei.pay.plugin.PayPlugin;
import com.huawei.gamebox.buoy.sdk.BuoyPlugin;
import com.huawei.hwid.openapi.out.microkernel.HwIDPlugin;

/**
 * Stand-in for the Huawei demo's helper GameBoxUtil (not the original): each check loads its
 * plugin into {@link GlobalParam} once, and succeeds when the game has given its activity.
 */
public class GameBoxUtil {
	public static Activity microActivity;

	public static boolean checkBuoyPluginLoad() {
		if (GlobalParam.hwBuoy == null) {
			GlobalParam.hwBuoy = new BuoyPlugin();
		}
		return microActivity != null;
	}

	public static boolean checkAccountPluginLoad() {
		if (GlobalParam.hwId == null) {
			GlobalParam.hwId = new HwIDPlugin();
		}
		return microActivity != null;
	}

	public static boolean checkPayPluginLoad() {
		if (GlobalParam.hwPay == null) {
			GlobalParam.hwPay = new PayPlugin();
		}
		return microActivity != null;
	}
}

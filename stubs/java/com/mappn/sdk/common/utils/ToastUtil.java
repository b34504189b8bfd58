package com.mappn.sdk.common.utils;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Gfan (gfanandroid) SDK's toast helper (not the real SDK): logs, draws nothing. */
public class ToastUtil {
	public static void showLong(Context context, String text) {
		Log.i("GfanStandIn", text);
	}
}

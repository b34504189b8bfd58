package com.duoku.game;

import android.content.Context;

/** Stand-in for the Baidu Duoku game SDK's statistics entry, not the real SDK: it does nothing. */
public class DKGameSDK {
	public static void onResume(Context context, String appKey) {
	}

	public static void onPause(Context context, String appKey) {
	}
}

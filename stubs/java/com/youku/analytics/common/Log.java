package com.youku.analytics.common;

/**
 * Stand-in for the Youku analytics SDK's {@code Log} (not the real SDK): writes the message to
 * android.util.Log under the tag "YKAnalytics".
 */
public class Log {

	public static void e(String msg) {
		android.util.Log.e("YKAnalytics", String.valueOf(msg));
	}
}

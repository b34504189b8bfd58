package com.dorvazo.kinside.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import java.util.List;

/**
 * Small helpers about the running application.
 */
public final class KUtils {

	private KUtils() {
	}

	/**
	 * @return the package name of the application, or "" when activity is null
	 */
	public static String getAppInfo(Activity activity) {
		if (activity == null) {
			return "";
		}
		return activity.getPackageName();
	}

	/**
	 * @return whether a process of this application is in the foreground
	 */
	public static boolean isAppOnForeground(Context context) {
		if (context == null) {
			return false;
		}
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		List<RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		String packageName = context.getPackageName();
		for (RunningAppProcessInfo process : processes) {
			if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& packageName.equals(process.processName)) {
				return true;
			}
		}
		return false;
	}
}

package com.dorvazo.kinside.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows problems to the developer while the game is being debugged: a dialog with
 * {@link #test(Activity, String)}, a toast with {@link #DToast(Context, String)}. Until
 * {@link #init(boolean)} is called, both show only when the application is debuggable;
 * init(false) turns them off.
 */
public final class KBugDialog {

	/**
	 * Set by init; null means "decide by the debuggable flag of the application".
	 */
	private static volatile Boolean sEnabled = null;

	private KBugDialog() {
	}

	/**
	 * Turns the debug dialogs and toasts on or off.
	 */
	public static void init(boolean isDebug) {
		sEnabled = Boolean.valueOf(isDebug);
	}

	private static boolean isEnabled(Context context) {
		Boolean enabled = sEnabled;
		if (enabled != null) {
			return enabled.booleanValue();
		}
		if (context == null) {
			return false;
		}
		ApplicationInfo info = context.getApplicationInfo();
		return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * Shows msg in a dialog over the activity. It may be called from any thread.
	 */
	public static void test(final Activity activity, final String msg) {
		KLog.d(KLog.Tag.KINSIDE, "KBugDialog: " + msg);
		if (activity == null || !isEnabled(activity)) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				new AlertDialog.Builder(activity)
						.setTitle("Kinside")
						.setMessage(String.valueOf(msg))
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}

	/**
	 * Shows msg in a long toast. It may be called from any thread.
	 */
	public static void DToast(final Context context, final String msg) {
		KLog.d(KLog.Tag.KINSIDE, "KBugDialog toast: " + msg);
		if (context == null || !isEnabled(context)) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_LONG).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}

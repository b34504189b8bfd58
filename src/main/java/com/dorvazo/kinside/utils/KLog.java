package com.dorvazo.kinside.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * Logging for the Kinside layer. Every message goes to the Android log under one of the tags in
 * {@link Tag}.
 */
public final class KLog {

	/**
	 * The log tags of the Kinside layer.
	 */
	public static final class Tag {
		/** The Kinside core: initialization, login verification, orders. */
		public static final String KINSIDE = "Kinside";
		/** The channel adapters. */
		public static final String KPLATFORM = "KPlatform";
		/** Login. */
		public static final String KLOGIN = "KLogin";
		/** Payment. */
		public static final String KPAY = "KPay";

		private Tag() {
		}
	}

	/**
	 * Tag of the messages logged without one, such as {@link #w(Throwable)}.
	 */
	private static final String DEFAULT_TAG = Tag.KINSIDE;

	private KLog() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	/**
	 * Logs a caught exception with its stack trace.
	 */
	public static void w(Throwable tr) {
		Log.w(DEFAULT_TAG, tr == null ? "null" : tr.toString(), tr);
	}

	/**
	 * Shows a short toast and logs the same text. It may be called from any thread; the toast is
	 * shown on the main thread.
	 *
	 * @param context the context of the toast; nothing is shown when it is null
	 * @param msg the text
	 */
	public static void showToast(final Context context, final String msg) {
		d(DEFAULT_TAG, "toast: " + msg);
		if (context == null) {
			return;
		}
		Runnable show = new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}
}

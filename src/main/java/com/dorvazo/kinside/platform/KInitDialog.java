/*
 * Provides a full-screen Dialog owned by an Activity, and a static helper that resizes an activity
 * window to fill the screen and posts an empty Runnable three seconds later.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class KInitDialog extends Dialog {

	public KInitDialog(Context context) {
		super(context, android.R.style.Theme);
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		this.setOwnerActivity((Activity) context);
	}

	public static void test(final Activity activity) {
		LayoutInflater.from(activity);

		activity.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The no-argument Handler binds to the calling thread's Looper, so test must be called on
		// a thread that has one, such as the UI thread.
		Handler handler = new Handler();

		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// 无操作
			}
		};
		handler.postDelayed(runnable, 3000);// 打开定时器，3秒后执行runnable操作

	}
}

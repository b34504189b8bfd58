package com.baidu.gamesdk;

import android.app.Activity;

/**
 * Stand-in for the Baidu game SDK's ad page (not the real SDK): draws nothing and records the
 * last lifecycle call. The listener handed to it is kept in {@link #listener}: the real page's
 * close button is what would call {@code onClose}, so a test calls it as the user would.
 */
public class ActivityAdPage {

	public interface Listener {
		void onClose();
	}

	/** The listener of the latest ad page: what the page's close button would call. */
	public static Listener listener;

	public final Activity activity;
	/** "created", "resumed", "paused", "stopped" or "destroyed". */
	public String state = "created";

	public ActivityAdPage(Activity activity, Listener listener) {
		this.activity = activity;
		ActivityAdPage.listener = listener;
	}

	public void onResume() { state = "resumed"; }

	public void onPause() { state = "paused"; }

	public void onStop() { state = "stopped"; }

	public void onDestroy() { state = "destroyed"; }
}

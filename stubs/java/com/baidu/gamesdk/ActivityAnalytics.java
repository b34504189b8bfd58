package com.baidu.gamesdk;

import android.app.Activity;

/**
 * Stand-in for the Baidu game SDK's activity analytics (not the real SDK): sends nothing; it
 * records the last lifecycle call ("created", "resumed", "paused") so a test can see it.
 */
public class ActivityAnalytics {

	public final Activity activity;
	public String state = "created";

	public ActivityAnalytics(Activity activity) { this.activity = activity; }

	public void onResume() { state = "resumed"; }

	public void onPause() { state = "paused"; }
}

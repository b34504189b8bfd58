package com.dorvazo.kinside;

import android.app.Activity;

/**
 * A Runnable meant for {@link Activity#runOnUiThread(Runnable)} that keeps the activity it runs
 * for.
 */
public abstract class KRunOnUIRunnable implements Runnable {

	/**
	 * Private, so that the subclasses, which are mostly anonymous classes inside Kinside, still
	 * see the fields of their enclosing class under the same names.
	 */
	private final Activity activity;

	public KRunOnUIRunnable(Activity activity) {
		this.activity = activity;
	}
}

/*
 * Shows the platform's pause page through the KRunOnUIRunnable base class, built with an activity.
 */
package com.dorvazo.kinside;

import android.app.Activity;

class ShowPausePageRunnable extends KRunOnUIRunnable {

	public ShowPausePageRunnable(Activity myActivity) {
		super(myActivity);
	}
	@Override
	public void run() {
		Kinside.getInstance().mPlatform.showPausePage();
	}

}

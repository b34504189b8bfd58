/*
 * Runs the platform's real-name sign-in through the KRunOnUIRunnable base class, built with an
 * activity.
 */
package com.dorvazo.kinside;

import android.app.Activity;

class RealNameSignInRunnable extends KRunOnUIRunnable {

	public RealNameSignInRunnable(Activity myActivity) {
		super(myActivity);
	}
	@Override
	public void run() {
		Kinside.getInstance().mPlatform.realNameSignIn();
	}

}

package com.nd.commplatform;

import android.app.Activity;

/** Stand-in for the 91 (ndandroid) SDK's page listeners (not the real SDK). */
public class NdPageCallbackListener {
	public abstract static class OnExitCompleteListener {
		public OnExitCompleteListener(Activity activity) {
		}

		public abstract void onComplete();
	}

	public abstract static class OnPauseCompleteListener {
		public OnPauseCompleteListener(Activity activity) {
		}

		public abstract void onComplete();
	}
}

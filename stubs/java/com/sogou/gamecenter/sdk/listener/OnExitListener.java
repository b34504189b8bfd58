/* Stand-in for the Sogou game center SDK's exit listener (not the real SDK). */
package com.sogou.gamecenter.sdk.listener;

import android.app.Activity;

public abstract class OnExitListener {
	public OnExitListener(Activity activity) {
	}

	public abstract void onCompleted();
}

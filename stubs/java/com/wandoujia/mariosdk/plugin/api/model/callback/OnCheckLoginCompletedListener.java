/* Stand-in for the Wandoujia (mario) game SDK's login-check listener (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.callback;

public interface OnCheckLoginCompletedListener {
	void onCheckCompleted(boolean loggedIn);
}

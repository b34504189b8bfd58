package com.jodo.paysdk.interfaces;

/**
 * Stand-in for the Jodo pay SDK's {@code LoginCallbackListener} (not the real SDK).
 */
public interface LoginCallbackListener {

	void onLoginCallback(int statusCode, String uid, String sessionToken);
}

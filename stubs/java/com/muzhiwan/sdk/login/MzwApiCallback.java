package com.muzhiwan.sdk.login;

/** Stand-in for the Muzhiwan (mzwandroid) SDK's callback (not the real SDK): code 1 success, 0 failure. */
public interface MzwApiCallback {
	void onResult(int code, Object data);
}

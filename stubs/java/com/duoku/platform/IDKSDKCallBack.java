package com.duoku.platform;

/**
 * Stand-in for the Baidu Duoku SDK's callback, not the real SDK: every answer is a JSON text with
 * a state_code.
 */
public interface IDKSDKCallBack {
	void onResponse(String response);
}

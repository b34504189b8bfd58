package com.qihoo.gamecenter.sdk.common;

/**
 * Stand-in for the Qihoo 360 game SDK's result callback (not the real SDK): Matrix hands each
 * answer to it as a JSON string.
 */
public interface IDispatcherCallback {
	void onFinished(String data);
}

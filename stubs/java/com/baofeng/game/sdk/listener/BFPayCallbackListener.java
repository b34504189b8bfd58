package com.baofeng.game.sdk.listener;

/**
 * Stand-in for the BaoFeng game SDK's pay callback, not the real SDK: a status (1 success), data
 * and the pay type.
 */
public interface BFPayCallbackListener<T> {
	void callback(int statusCode, T data, int type);
}

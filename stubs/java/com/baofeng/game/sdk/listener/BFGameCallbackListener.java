package com.baofeng.game.sdk.listener;

/** Stand-in for the BaoFeng game SDK's callback, not the real SDK: a status (1 success) and data. */
public interface BFGameCallbackListener<T> {
	void callback(int statusCode, T data);
}

package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK's result callback (not the real SDK): every answer of the
 * BDGameSDK stand-in arrives here as a result code (0 success), a description and extra data.
 */
public interface IResponse<T> {
	void onResponse(int resultCode, String resultDesc, T extraData);
}

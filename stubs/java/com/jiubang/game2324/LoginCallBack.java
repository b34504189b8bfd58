package com.jiubang.game2324;

/**
 * Stand-in for the 3G (Game2324) SDK's login callback, not the real SDK: code 1 with the uid and
 * user name, any other code a failure.
 */
public interface LoginCallBack {
	void callback(int code, String uid, String userName);
}

package com.jiubang.game2324;

/** Stand-in for the 3G (Game2324) SDK's init callback, not the real SDK: 1 is success. */
public interface InitCallBack {
	void callback(int code);
}

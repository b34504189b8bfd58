package com.jiubang.game2324;

/**
 * Stand-in for the 3G (Game2324) SDK's recharge callback, not the real SDK: the platform order
 * number when paid, "" when not.
 */
public interface RechargeCallBack {
	void callback(String orderNo);
}

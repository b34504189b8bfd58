/* Stand-in for the Sogou game center SDK's pay listener (not the real SDK). */
package com.sogou.gamecenter.sdk.listener;

public interface PayCallbackListener {
	void paySuccess(String orderId, String appData);

	void payFail(int code, String orderId, String appData);
}

package com.iapppay.mpay.ifmgr;

/**
 * Stand-in for the IAppPay SDK's {@code IPayResultCallback} (not the real SDK).
 */
public interface IPayResultCallback {

	void onPayResult(int resultCode, String signValue, String resultMsg);
}

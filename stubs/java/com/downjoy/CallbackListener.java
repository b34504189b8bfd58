package com.downjoy;

import android.os.Bundle;

/**
 * Stand-in for the Downjoy (Dangle) SDK's listener, not the real SDK: a caller overrides the
 * answers it wants; the others do nothing.
 */
public class CallbackListener {
	public void onLoginSuccess(Bundle bundle) { }

	public void onLoginError(DownjoyError error) { }

	public void onError(Error error) { }

	public void onSwitchAccountAndRestart() { }

	public void onLogoutSuccess() { }

	public void onLogoutError(DownjoyError error) { }

	public void onPaymentSuccess(String orderNo) { }

	public void onPaymentError(DownjoyError error, String message) { }

	public void onMemberCenterBack() { }

	public void onMemberCenterError(DownjoyError error) { }
}

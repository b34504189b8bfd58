package com.pps.sdk.listener;

import com.pps.sdk.services.PPSUser;

/**
 * Stand-in for the PPS (ppsandroid) SDK's listener (not the real SDK). Login result 1 is success,
 * 0 failure; payment result 2 is paid; leavePlatform is the user leaving a PPS page.
 */
public class PPSPlatformListener {
	public void leavePlatform() {
	}

	public void loginResult(int result, PPSUser user) {
	}

	public void paymentResult(int result) {
	}

	public void logout() {
	}
}

package com.nd.commplatform;

/**
 * Stand-in for the 91 (ndandroid) SDK's listener holder (not the real SDK). Result code 0 is
 * success; login -12 is a cancel; pay -18004 is a cancel, -4004/-6004 submitted but unconfirmed.
 */
public class NdMiscCallbackListener {
	public interface OnPlatformBackground {
		void onPlatformBackground();
	}

	public interface OnSessionInvalidListener {
		void onSessionInvalid();
	}

	public interface OnSwitchAccountListener {
		void onSwitchAccount(int resultCode);
	}

	public interface OnLoginProcessListener {
		void finishLoginProcess(int resultCode);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int resultCode);
	}
}

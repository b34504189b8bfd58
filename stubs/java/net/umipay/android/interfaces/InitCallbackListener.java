package net.umipay.android.interfaces;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code InitCallbackListener} (not the real SDK).
 */
public interface InitCallbackListener {

	void onSdkInitFinished(int code, String desc);
}

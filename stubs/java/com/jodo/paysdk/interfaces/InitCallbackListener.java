package com.jodo.paysdk.interfaces;

/**
 * Stand-in for the Jodo pay SDK's {@code InitCallbackListener} (not the real SDK).
 */
public interface InitCallbackListener {

	void onSdkInitFinished(int resultCode, String msg);
}

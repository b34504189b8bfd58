package com.jodo.paysdk.interfaces;

/**
 * Stand-in for the Jodo pay SDK's {@code UnzipCallbackListener} (not the real SDK).
 */
public interface UnzipCallbackListener {

	void onResultCallback(int resultCode);

	void onProgressCallback(int current, int total);
}

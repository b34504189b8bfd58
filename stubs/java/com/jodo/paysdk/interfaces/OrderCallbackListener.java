package com.jodo.paysdk.interfaces;

/**
 * Stand-in for the Jodo pay SDK's {@code OrderCallbackListener} (not the real SDK).
 */
public interface OrderCallbackListener {

	void onOrderCallback(String orderID, int statusCode, String payInfo);
}

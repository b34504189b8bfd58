package com.dorvazo.kinside.callback;

/**
 * Result of a request to the game's order server.
 */
public interface KServerReaultCallback {

	/**
	 * @param errorCode 1 on success, anything else on failure
	 * @param msg the order ID on success, otherwise the reason
	 * @param notifyUrl the payment notification URL on success, may be null
	 */
	public void onResult(int errorCode, String msg, String notifyUrl);
}

package com.dorvazo.kinside.callback;

import com.dorvazo.kinside.platform.bean.KOrderInfo;

/**
 * Result of a channel payment.
 */
public interface KPayCallback {

	public void onSuccess(KOrderInfo order);

	/**
	 * The order was submitted but the channel does not tell whether it was paid.
	 */
	public void onUnknownResult(KOrderInfo order);

	public void onFailed(String errorMsg);
}

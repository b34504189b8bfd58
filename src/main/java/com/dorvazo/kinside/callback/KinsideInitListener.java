package com.dorvazo.kinside.callback;

/**
 * Told once whether Kinside.initPlatform succeeded.
 */
public interface KinsideInitListener {

	public void onSuccess();

	/**
	 * @param msg the reason, may be null
	 */
	public void onFailed(String msg);
}

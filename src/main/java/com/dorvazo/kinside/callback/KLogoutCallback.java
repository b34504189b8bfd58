package com.dorvazo.kinside.callback;

/**
 * Result of a channel logout.
 */
public interface KLogoutCallback {

	public void onSuccess();

	public void onFailed();
}

package com.dorvazo.kinside.callback;

import com.dorvazo.kinside.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * Result of a channel login.
 */
public interface KLoginCallback {

	/**
	 * @param user the logged-in account
	 * @param jsonExt extra data for the login verification, may be null
	 * @param mustcheck whether the login must pass the server verification
	 */
	public void onSuccess(KUserInfo user, JSONObject jsonExt, boolean mustcheck);

	public void onFailed(String errorMsg);
}

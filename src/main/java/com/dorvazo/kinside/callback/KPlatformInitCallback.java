package com.dorvazo.kinside.callback;

import com.dorvazo.kinside.callback.KinsideAdapterListener.ANTI_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.EXIT_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.REAL_NAME_SIGNIN_STATE;
import com.dorvazo.kinside.platform.bean.KUserInfo;

import org.json.JSONObject;

/**
 * Given to a channel adapter at init. Besides the init result it carries the events the channel
 * SDK may raise at any time afterwards: logout, account switch, anti-addiction, real-name sign-in
 * and exit.
 */
public interface KPlatformInitCallback {

	public void initSuccess();

	public void initFailed(String msg);

	/**
	 * The user logged out from the channel's own interface.
	 */
	public void onUserLogout();

	/**
	 * The user switched to another account.
	 *
	 * @param user the new account
	 * @param jsonExt extra data for the login verification, may be null
	 * @param mustcheck whether the login must pass the server verification
	 */
	public void onSwitchUsered(KUserInfo user, JSONObject jsonExt, boolean mustcheck);

	public void onAntiAddictionResult(ANTI_STATE e_state, String errMsg);

	public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE e_state, String errMsg);

	public void onExitResult(EXIT_STATE e_state, String errMsg);
}

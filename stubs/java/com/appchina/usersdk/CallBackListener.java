package com.appchina.usersdk;

import android.app.Activity;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code CallBackListener} (not the real SDK): the login page's answer.
 */
public interface CallBackListener {

	void onLoginSuccess(Activity activity, Account account);

	void onLoginError(Activity activity, LoginErrorMsg errorCode);

	void onError(Activity activity, ErrorMsg errorMsg);
}

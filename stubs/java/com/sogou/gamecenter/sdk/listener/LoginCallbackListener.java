/* Stand-in for the Sogou game center SDK's login listener (not the real SDK). */
package com.sogou.gamecenter.sdk.listener;

import com.sogou.gamecenter.sdk.bean.UserInfo;

public interface LoginCallbackListener {
	void loginSuccess(int status, UserInfo user);

	void loginFail(int code, String message);
}

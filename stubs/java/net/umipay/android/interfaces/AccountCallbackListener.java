package net.umipay.android.interfaces;

import net.umipay.android.GameUserInfo;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code AccountCallbackListener} (not the real SDK).
 */
public interface AccountCallbackListener {

	void onLogin(int code, GameUserInfo user);

	void onLogout(int code);
}

/*
 * Stand-in for the Sogou game center SDK's entry point SogouGamePlatform (not the real SDK): no
 * page is drawn and nothing is contacted. init succeeds for a positive gid and an app key;
 * login answers loginSuccess with user "sogou-" + the account of standin.StandIn and a session
 * key made from it, or loginFail(LOGIN_CANCEL) when that is empty; pay answers
 * payFail(PAY_CANCEL) unless a test set StandIn.paid; exit answers onCompleted. Answers are
 * posted on the main looper. switchUser() does what the SDK's own account switch would.
 */
package com.sogou.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sogou.gamecenter.sdk.bean.SogouGameConfig;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.OnExitListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.RefreshUserListener;

import java.util.Map;

import standin.StandIn;

public class SogouGamePlatform {

	public static final int LOGIN_CANCEL = -1, PAY_CANCEL = -2, INIT_FAIL = -3;
	private static final SogouGamePlatform INSTANCE = new SogouGamePlatform();

	public SogouGameConfig config;
	public boolean landscape, terminated;
	public FloatMenu floatMenu;
	/** The parameters of the last pay call. */
	public Map<String, Object> lastPay;
	private RefreshUserListener refreshListener;

	public static SogouGamePlatform getInstance() {
		return INSTANCE;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static UserInfo user(String account) {
		return new UserInfo("sogou-" + account, "sgkey-" + Integer.toHexString(account.hashCode()));
	}

	public void setOrientation(boolean landscape) { this.landscape = landscape; }

	public void prepare(Activity activity, SogouGameConfig config) { this.config = config; }

	public void setPushEnable(boolean enable) {
	}

	public void init(Activity activity, final InitCallbackListener l) {
		final boolean ok = config != null && config.gid > 0 && config.appKey != null && !config.appKey.isEmpty();
		terminated = false;
		post(() -> {
			if (ok) l.initSuccess();
			else l.initFail(INIT_FAIL, "bad gid or app key");
		});
	}

	public FloatMenu createFloatMenu(Activity activity, boolean b) {
		return floatMenu = new FloatMenu();
	}

	public void login(Activity activity, final LoginCallbackListener l) {
		final String account = StandIn.account();
		post(() -> {
			if (account.isEmpty()) l.loginFail(LOGIN_CANCEL, "login cancelled");
			else l.loginSuccess(0, user(account));
		});
	}

	public void addRefreshUserListener(RefreshUserListener l) { refreshListener = l; }

	/** The user switched account inside the SDK: the refresh listener hears the current account. */
	public void switchUser() {
		if (refreshListener != null) refreshListener.refresh(user(StandIn.account()));
	}

	public void pay(Activity activity, final Map<String, Object> params, final PayCallbackListener l, boolean b) {
		lastPay = params;
		final boolean paid = StandIn.paid;
		final String appData = String.valueOf(params.get("app_data"));
		post(() -> {
			if (paid) l.paySuccess("sogou-" + appData, appData);
			else l.payFail(PAY_CANCEL, null, appData);
		});
	}

	public void exit(final OnExitListener l) {
		post(l::onCompleted);
	}

	public void onTerminate() { terminated = true; }
}

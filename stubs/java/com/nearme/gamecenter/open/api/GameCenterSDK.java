package com.nearme.gamecenter.open.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the OPPO (oppoandroid) game centre SDK (not the real SDK); nothing is drawn, each
 * call answers at once. Login succeeds with {@link StandIn#account()} (user id "oppo-" + account,
 * token "oppo-token-" + account) or fails ("登录取消", 1004) when it is empty; the user lookup
 * fails while nobody is signed in. Kebi payment fails ("支付取消", 1004) unless
 * {@link StandIn#paid} is set. {@link #settings}, {@link #lastPay}, {@link #lastExtendInfo} and
 * {@link #spriteShown} record what the game sent.
 */
public class GameCenterSDK {
	private static final GameCenterSDK INSTANCE = new GameCenterSDK();
	public static GameCenterSettings settings;
	public static FixedPayInfo lastPay;
	public static String lastExtendInfo;
	public static boolean spriteShown;
	private static String account;

	public static void init(GameCenterSettings s, Activity activity) {
		settings = s;
	}

	public static void setmCurrentContext(Context context) {
	}

	public static GameCenterSDK getInstance() {
		return INSTANCE;
	}

	public void doLogin(ApiCallback callback, Activity activity) {
		String name = StandIn.account();
		account = name.length() == 0 ? null : name;
		if (account == null) {
			callback.onFailure("登录取消", 1004);
		} else {
			callback.onSuccess("登录成功", 1001);
		}
	}

	public void doGetUserInfo(ApiCallback callback, Activity activity) {
		if (account == null) {
			callback.onFailure("未登录", 1004);
			return;
		}
		try {
			callback.onSuccess(new JSONObject().put("id", "oppo-" + account).put("username", account)
					.put("nickname", account).toString(), 1001);
		} catch (Exception e) {
			callback.onFailure(e.toString(), 1004);
		}
	}

	public String doGetAccessToken() {
		return account == null ? null : "oppo-token-" + account;
	}

	public void doFixedKebiPayment(ApiCallback callback, FixedPayInfo info, Activity activity) {
		lastPay = info;
		if (StandIn.paid && account != null) {
			callback.onSuccess("支付成功", 1001);
		} else {
			callback.onFailure("支付取消", 1004);
		}
	}

	public void doShowSprite(ApiCallback callback, Activity activity) {
		spriteShown = true;
		callback.onSuccess("", 1001);
	}

	public void doDismissSprite(Activity activity) {
		spriteShown = false;
	}

	public void doSubmitExtendInfo(ApiCallback callback, String extendInfo, Activity activity) {
		lastExtendInfo = extendInfo;
		callback.onSuccess("ok", 1001);
	}
}

package com.zz.sdk;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * Stand-in for the CMGE (zz) SDK's {@code SDKManager} (not the real SDK). It draws nothing,
 * contacts nothing and reads no asset; the settings it is given are kept in {@link #settings}.
 * Results go to the caller's Handler as messages (what = the caller's code; arg1 0 for login,
 * 1 for payment; arg2 0 success, 2 cancelled). Login answers 0 with sdkuserid "cmge-" +
 * {@link StandIn#account()}, token "cmge-token-" + account, or 2 when that is empty. Payment
 * answers 2 unless a test set {@link StandIn#paid}, then 0; both carry a PaymentCallbackInfo.
 */
public class SDKManager {

	public static final Map<String, String> settings = new HashMap<String, String>();
	public static String lastPayServer, lastPayCallbackInfo;
	public static int lastPayAmount;
	private static SDKManager instance;
	private static int orders;
	private String account;

	public static SDKManager getInstance(Context context) {
		if (instance == null) instance = new SDKManager();
		return instance;
	}

	public static int getVersionCode() { return 1; }

	public static void recycle() { instance = null; }

	public static void setAppKey(String v) { settings.put("AppKey", v); }

	public static void setProductId(String v) { settings.put("ProductId", v); }

	public static void setGameServerId(String v) { settings.put("GameServerId", v); }

	public static void setProjectId(String v) { settings.put("ProjectId", v); }

	public static void setAppSecretKey(String v) { settings.put("AppSecretKey", v); }

	public static void setWeichatPay(Context context, String v) { settings.put("WeichatPay", v); }

	public static void resetFromAssets(Context context) { }

	public void setConfigInfo(boolean a, boolean b, boolean c) { }

	public String getAccountName() { return account; }

	public String getGameUserName() { return account; }

	public void showLoginView(Handler handler, int what, boolean autoLogin) {
		String name = StandIn.account();
		if (name.isEmpty()) {
			handler.obtainMessage(what, 0, 2, null).sendToTarget();
			return;
		}
		account = name;
		LoginCallbackInfo info = new LoginCallbackInfo();
		info.sdkuserid = "cmge-" + name;
		info.loginName = name;
		info.accessToken = "cmge-token-" + name;
		info.authCode = "cmge-auth-" + name;
		handler.obtainMessage(what, 0, 0, info).sendToTarget();
	}

	public void showPaymentView(Handler handler, int what, String serverId, String callbackInfo,
			int amount, boolean fixed) {
		lastPayServer = serverId;
		lastPayCallbackInfo = callbackInfo;
		lastPayAmount = amount;
		PaymentCallbackInfo info = new PaymentCallbackInfo();
		info.cmgeOrderNumber = "cmge-order-" + (++orders);
		info.amount = amount;
		handler.obtainMessage(what, 1, StandIn.paid ? 0 : 2, info).sendToTarget();
	}
}

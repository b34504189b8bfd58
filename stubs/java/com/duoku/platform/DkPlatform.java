package com.duoku.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the Baidu Duoku SDK's platform entry, not the real SDK; it starts no page and
 * contacts nothing. invokeActivity answers what the page of the intent's function_code would:
 * login (1001) {@link #LOGIN_OK} with user_id "duoku-" + {@link StandIn#account()}, user_name and
 * user_sessionid from it, or {@link #LOGIN_CANCEL} when the account is empty or before init; pay
 * (2001) {@link #PAY_NOT_DONE} unless a test set {@link StandIn#paid}, then {@link #PAY_OK}.
 * {@link #logoutFromSuspendWindow()} does what the float window's logout would.
 */
public class DkPlatform {

	public static final int LOGIN_OK = 1021, LOGIN_CANCEL = 1106, LOGOUT = 2005;
	public static final int PAY_OK = 0, PAY_NOT_DONE = -1;

	private static DkPlatformSettings settings;
	private static IDKSDKCallBack suspendWindowCallBack;
	private static String uid;

	public static void init(Activity activity, DkPlatformSettings s) { settings = s; }

	public static void destroy(Activity activity) { settings = null; }

	public static void setDKSuspendWindowCallBack(IDKSDKCallBack cb) { suspendWindowCallBack = cb; }

	/** The user logs out from the float window: its callback, if any, hears LOGOUT. */
	public static void logoutFromSuspendWindow() {
		uid = null;
		if (suspendWindowCallBack != null) answer(suspendWindowCallBack, new JSONObject(), LOGOUT);
	}

	public static void doDKUserLogout() { uid = null; }

	private static void answer(final IDKSDKCallBack cb, final JSONObject o, int stateCode) {
		try {
			o.put("state_code", stateCode);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { cb.onResponse(o.toString()); }
		});
	}

	public static void invokeActivity(Activity activity, Intent intent, IDKSDKCallBack cb) {
		JSONObject o = new JSONObject();
		try {
			int function = intent.getIntExtra("function_code", 0);
			if (function == 1001) {
				String a = StandIn.account();
				uid = settings != null && !a.isEmpty() ? "duoku-" + a : null;
				if (uid != null) {
					o.put("user_id", uid).put("user_name", a).put("user_sessionid", "duoku-sid-" + settings.getAppid() + "-" + a);
				}
				answer(cb, o, uid != null ? LOGIN_OK : LOGIN_CANCEL);
			} else if (function == 2001) {
				boolean paid = uid != null && StandIn.paid && Integer.parseInt(intent.getStringExtra("cp_amount")) > 0;
				o.put("message", paid ? "paid" : "not paid").put("cp_order_id", intent.getStringExtra("cp_order_id"));
				answer(cb, o, paid ? PAY_OK : PAY_NOT_DONE);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

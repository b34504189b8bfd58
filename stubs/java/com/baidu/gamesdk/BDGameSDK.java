package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import standin.StandIn;

/**
 * Stand-in for the Baidu game SDK's entry point {@code BDGameSDK} (not the real SDK). It draws
 * no screen and contacts nothing. Every answer is posted on the main looper, as a user finishing
 * the SDK's page would give it: init answers 0 for a positive app id and a key; login answers 0
 * with a uid and token made from {@link StandIn#account()}, or -20 (cancelled) when that is
 * empty; pay answers -30 (the user closed the pay page) unless a test set {@link StandIn#paid}.
 * The listeners it is handed are kept in public fields, and {@link #switchAccountFromFloatView}
 * and {@link #expireSession} do what the floating window and a session expiry would.
 */
public class BDGameSDK {

	public static final int OK = 0, NOT_INITIALIZED = -10, LOGIN_CANCEL = -20;
	public static final int PAY_CANCEL = -30, PAY_FAIL = -31;

	/** The setting of the last init, and whether init succeeded (false again after destroy). */
	public static BDGameSDKSetting setting;
	public static boolean initialized, announcementRequested, floatViewShown, destroyed;
	/** What the SDK fires on a session expiry and on the floating window's account switch. */
	public static IResponse<Void> sessionInvalidListener, changeAccountListener;
	/** The order of the last pay call that reached the pay page. */
	public static PayOrderInfo lastPayOrder;

	private static String uid, token;
	private static int logins;

	private static <T> void answer(final IResponse<T> r, final int code, final String desc, final T extra) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (r != null) r.onResponse(code, desc, extra);
			}
		});
	}

	public static void init(Activity activity, BDGameSDKSetting s, IResponse<Void> response) {
		setting = s;
		initialized = activity != null && s != null && s.getAppID() > 0
				&& s.getAppKey() != null && !s.getAppKey().isEmpty();
		destroyed = false;
		answer(response, initialized ? OK : NOT_INITIALIZED,
				initialized ? "init success" : "bad app id or key", null);
	}

	public static void getAnnouncementInfo(Activity activity) { announcementRequested = true; }

	public static void setSessionInvalidListener(IResponse<Void> l) { sessionInvalidListener = l; }

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> l) { changeAccountListener = l; }

	public static void login(final IResponse<Void> response) {
		if (!initialized) {
			answer(response, NOT_INITIALIZED, "SDK not initialized", null);
			return;
		}
		final String account = StandIn.account();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!account.isEmpty()) {
					uid = "bd_" + account;
					token = "bdtoken_" + account + "_" + (++logins);
				}
				if (response != null) {
					response.onResponse(account.isEmpty() ? LOGIN_CANCEL : OK,
							account.isEmpty() ? "Login is canceled." : "login success", null);
				}
			}
		});
	}

	public static String getLoginUid() { return uid; }

	public static String getLoginAccessToken() { return token; }

	public static void logout() { uid = null; token = null; }

	public static void showFloatView(Activity activity) { floatViewShown = true; }

	public static void closeFloatView(Activity activity) { floatViewShown = false; }

	public static void destroy() { destroyed = true; initialized = false; }

	public static void pay(PayOrderInfo order, String hint, IResponse<PayOrderInfo> response) {
		if (uid == null) {
			answer(response, PAY_FAIL, "not logged in", order);
		} else if (order == null || order.getCooperatorOrderSerial() == null
				|| order.getCooperatorOrderSerial().isEmpty() || order.getTotalPriceCent() <= 0) {
			answer(response, PAY_FAIL, "bad order", order);
		} else {
			lastPayOrder = order;
			answer(response, StandIn.paid ? OK : PAY_CANCEL,
					StandIn.paid ? "paid" : "pay page closed", order);
		}
	}

	/** Stand-in hook: the floating window's "switch account" logs out and signs in again. */
	public static void switchAccountFromFloatView() {
		logout();
		if (changeAccountListener != null) login(changeAccountListener);
	}

	/** Stand-in hook: the SDK finds the session expired, logs out and tells the game (0). */
	public static void expireSession() {
		logout();
		answer(sessionInvalidListener, OK, "session invalid", null);
	}
}

package net.umipay.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import net.umipay.android.interfaces.AccountCallbackListener;
import net.umipay.android.interfaces.InitCallbackListener;

import standin.StandIn;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code UmiPaySDKManager} (not the real SDK). It draws
 * nothing and contacts nothing; answers are posted on the main looper. Init answers 0 when the
 * app id and secret are set, else 1. The login view answers the account listener 0 with uid
 * "youmi-" + {@link StandIn#account()}, the time in seconds and sign = MD5 hex of app id, uid,
 * time and app secret; or 1 (cancelled) and no user when the account is empty. Logout answers
 * onLogout(0), and so does the account manage view when the account is empty (the user logged
 * out there). The pay view has no answer of its own (the SDK reports payment to the game's
 * server): it only keeps the payment, as the other members keep what reached them, in the
 * public static fields.
 */
public class UmiPaySDKManager {

	public static GameParamInfo params;
	public static GameRolerInfo roler;
	public static UmiPaymentInfo lastPayment;
	public static boolean accountViewShown;
	private static AccountCallbackListener accountListener;

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void initSDK(Activity activity, GameParamInfo info, final InitCallbackListener init,
			AccountCallbackListener account) {
		params = info;
		accountListener = account;
		final boolean ok = info != null && info.appId != null && !info.appId.isEmpty()
				&& info.appSecret != null && !info.appSecret.isEmpty();
		post(new Runnable() {
			public void run() { init.onSdkInitFinished(ok ? 0 : 1, ok ? "ok" : "no app id or secret"); }
		});
	}

	public static void showLoginView(Activity activity) {
		final String account = StandIn.account();
		post(new Runnable() {
			public void run() {
				if (account.isEmpty()) {
					accountListener.onLogin(1, null);
					return;
				}
				String uid = "youmi-" + account;
				long time = System.currentTimeMillis() / 1000;
				accountListener.onLogin(0, new GameUserInfo(uid, time,
						StandIn.md5(params.appId + uid + time + params.appSecret)));
			}
		});
	}

	public static void logoutAccount(Activity activity) {
		post(new Runnable() {
			public void run() { accountListener.onLogout(0); }
		});
	}

	public static void showPayView(Activity activity, UmiPaymentInfo payment) {
		lastPayment = payment;
	}

	public static void showAccountManageView(Activity activity) {
		accountViewShown = true;
		if (StandIn.account().isEmpty()) {
			post(new Runnable() {
				public void run() { accountListener.onLogout(0); }
			});
		}
	}

	public static void setGameRolerInfo(Activity activity, GameRolerInfo info) {
		roler = info;
	}
}

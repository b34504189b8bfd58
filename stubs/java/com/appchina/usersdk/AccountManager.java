package com.appchina.usersdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appchina.model.LoginErrorMsg;

import standin.StandIn;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code AccountManager} (not the real SDK). It draws
 * nothing and contacts nothing; answers are posted on the main looper. The splash ends at once.
 * The login page signs in {@link StandIn#account()} (userId a number made from it, ticket
 * "yyh-ticket-" + account), or answers a login error (status 1, cancelled) when that is empty;
 * the page handed to the listener is an activity of its own, never the caller's. The account
 * centre logs the user out when the account setting is empty, switches to it when it names
 * another account, and otherwise just closes.
 */
public class AccountManager {

	public static final int LOGIN_CANCELLED = 1;
	public static boolean settingsRead;
	private static Account current;

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void initSetting(Activity activity) {
		settingsRead = true;
	}

	public static void openYYHSplash(Activity activity, int orientation, long waitMillis,
			final SplashListener listener) {
		post(new Runnable() {
			public void run() { listener.onAnimOver(); }
		});
	}

	public static Account getCurrentUser() {
		return current;
	}

	private static Account account(String name) {
		Account a = new Account();
		a.userId = 10000000 + (name.hashCode() & 0xffffff);
		a.userName = a.openName = a.nickName = name;
		a.accountType = "appchina";
		a.avatarUrl = "";
		a.ticket = "yyh-ticket-" + name;
		a.actived = true;
		return a;
	}

	public static void openYYHLoginActivity(Activity activity, int orientation,
			final CallBackListener listener, boolean autoLogin) {
		final String name = StandIn.account();
		post(new Runnable() {
			public void run() {
				Activity page = new Activity();
				if (name.isEmpty()) {
					listener.onLoginError(page, new LoginErrorMsg(LOGIN_CANCELLED, "login cancelled"));
				} else {
					current = account(name);
					listener.onLoginSuccess(page, current);
				}
			}
		});
	}

	public static void openYYHAccountCenter(Activity activity, int orientation, boolean showShop,
			final AccountCenterListener listener, AccountCenterOpenShopListener shopListener) {
		final String name = StandIn.account();
		post(new Runnable() {
			public void run() {
				if (name.isEmpty()) {
					current = null;
					listener.onLogout();
				} else if (current == null || !name.equals(current.userName)) {
					Account old = current;
					current = account(name);
					listener.onChangeAccount(old, current);
				}
			}
		});
	}
}

package com.mappn.sdk.uc;

import android.app.Activity;

import standin.StandIn;

/**
 * Stand-in for the Gfan (gfanandroid) SDK's user centre (not the real SDK); nothing is drawn.
 * Login answers with the account of {@link StandIn#account()} (uid a number derived from it, token
 * "gfan-token-" + account), or onError when it is empty. {@link #lastPage} names the last page
 * the game opened.
 */
public class GfanUCenter {
	/** The signed-in user, or null. */
	public static User user;
	/** "login", "logout" or "modify": the last page opened. */
	public static String lastPage;

	public static void login(Activity activity, GfanUCCallback callback) {
		lastPage = "login";
		String account = StandIn.account();
		if (account.length() == 0) {
			user = null;
			callback.onError(1);
			return;
		}
		user = new User(account.hashCode() & 0x7fffffffL, account, "gfan-token-" + account);
		callback.onSuccess(user, 1);
	}

	public static void logout(Activity activity) {
		lastPage = "logout";
		user = null;
	}

	public static void modfiy(Activity activity, GfanUCCallback callback) {
		lastPage = "modify";
		if (user == null) {
			callback.onError(1);
		} else {
			callback.onSuccess(user, 1);
		}
	}
}

package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

/**
 * Stand-in for the Downjoy (Dangle) SDK's entry, not the real SDK; it draws nothing and contacts
 * nothing. Every answer is posted on the main looper. Login answers with dj_mid "dj-" +
 * {@link StandIn#account()}, dj_username, dj_nickname and dj_token from it, or a login error
 * {@link #CANCEL} when the account is empty; pay answers a payment error {@link #CANCEL} unless a
 * test set {@link StandIn#paid}, then success with an order number. The member centre answers
 * onSwitchAccountAndRestart when the account setting no longer names the signed-in account (the
 * user switched there), else onMemberCenterBack.
 */
public class Downjoy {

	public static final int CANCEL = 100, NOT_LOGGED_IN = 101;

	private final String appId;
	private String account;

	private Downjoy(String appId) {
		this.appId = appId;
	}

	public static Downjoy getInstance(Context context, String merchantId, String appId, String serverSeqNum, String appKey) {
		return new Downjoy(appId);
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setInitLocation(int location) { }

	public void showDownjoyIconAfterLogined(boolean show) { }

	public void resume(Activity activity) { }

	public void pause() { }

	public void destroy() { }

	public void openLoginDialog(Activity activity, final CallbackListener l) {
		final String a = StandIn.account();
		account = a.isEmpty() ? null : a;
		post(new Runnable() {
			public void run() {
				if (a.isEmpty()) {
					l.onLoginError(new DownjoyError(CANCEL, "login cancelled"));
					return;
				}
				Bundle b = new Bundle();
				b.putString("dj_mid", "dj-" + a);
				b.putString("dj_username", a);
				b.putString("dj_nickname", a);
				b.putString("dj_token", "dj-token-" + appId + "-" + a);
				l.onLoginSuccess(b);
			}
		});
	}

	public void logout(Context context, final CallbackListener l) {
		final boolean was = account != null;
		account = null;
		post(new Runnable() {
			public void run() {
				if (was) l.onLogoutSuccess(); else l.onLogoutError(new DownjoyError(NOT_LOGGED_IN, "not logged in"));
			}
		});
	}

	public void openPaymentDialog(Activity activity, float money, String productName, final String extInfo,
			final CallbackListener l) {
		final boolean paid = account != null && money > 0 && StandIn.paid;
		post(new Runnable() {
			public void run() {
				if (paid) l.onPaymentSuccess("dj-" + extInfo);
				else l.onPaymentError(new DownjoyError(CANCEL, "pay cancelled"), "pay cancelled");
			}
		});
	}

	public void openMemberCenterDialog(Activity activity, final CallbackListener l) {
		final boolean switched = account != null && !account.equals(StandIn.account());
		if (switched) account = null;
		post(new Runnable() {
			public void run() {
				if (switched) l.onSwitchAccountAndRestart(); else l.onMemberCenterBack();
			}
		});
	}
}

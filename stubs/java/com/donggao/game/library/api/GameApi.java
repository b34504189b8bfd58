/*
 * Stand-in for the Qidian (Donggao) game SDK's GameApi (not the real SDK): no page is drawn and
 * nothing is contacted. Login answers loginSuccess("qidian-" + account) with the account of
 * standin.StandIn, or loginFail when it is empty; the charge page answers rechargeCancel unless
 * a test set StandIn.paid. Answers are posted on the main looper.
 */
package com.donggao.game.library.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

public class GameApi {

	/** The last charge: "amount serverId orderId"; whether quit was called. */
	public static String lastCharge;
	public static boolean quit;

	public GameApi(Activity activity, String gameId) {
		quit = false;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void login(final OnLoginListener l) {
		final String account = StandIn.account();
		post(() -> {
			if (account.isEmpty()) l.loginFail("login cancelled");
			else l.loginSuccess("qidian-" + account);
		});
	}

	public void enterLoginActivity(OnLoginListener l) {
		login(l);
	}

	public void enterChargeActivity(float amount, String serverId, String orderId, final OnRechargeListener l) {
		lastCharge = amount + " " + serverId + " " + orderId;
		final boolean paid = StandIn.paid;
		post(() -> {
			if (paid) l.rechargeSuccess();
			else l.rechargeCancel();
		});
	}

	public void quit() {
		quit = true;
	}
}

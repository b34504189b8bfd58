package com.muzhiwan.sdk.login;

import android.app.Activity;

import com.muzhiwan.sdk.pay.domain.Order;

import standin.StandIn;

/**
 * Stand-in for the Muzhiwan (mzwandroid) SDK (not the real SDK); nothing is drawn. Login answers
 * code 1 with the token "mzw-token-" + {@link StandIn#account()}, or code 0 when it is empty. Pay
 * answers code 0 (unpaid) unless {@link StandIn#paid} is set, then code 1 with the order.
 */
public class MzwApiFactory {
	private static final MzwApiFactory INSTANCE = new MzwApiFactory();
	/** The last order the game sent. */
	public static Order lastOrder;
	/** The signed-in account, or null. */
	public static String account;

	public static MzwApiFactory getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, int orientation, MzwApiCallback callback) {
		callback.onResult(1, null);
	}

	public void doLogin(Activity activity, MzwApiCallback callback) {
		String name = StandIn.account();
		account = name.length() == 0 ? null : name;
		if (account == null) {
			callback.onResult(0, "login cancelled");
		} else {
			callback.onResult(1, "mzw-token-" + account);
		}
	}

	public void doLogout(Activity activity) {
		account = null;
	}

	public void doPay(Activity activity, Order order, MzwApiCallback callback) {
		lastOrder = order;
		boolean paid = StandIn.paid && account != null;
		callback.onResult(paid ? 1 : 0, order);
	}

	public void destroy(Activity activity) {
	}
}

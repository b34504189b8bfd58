package com.mappn.sdk.pay;

import android.content.Context;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.GfanUCenter;

import standin.StandIn;

/**
 * Stand-in for the Gfan (gfanandroid) SDK's payment (not the real SDK); nothing is drawn. Pay
 * answers onError (unpaid) unless {@link StandIn#paid} is set, then onSuccess with a Gfan order
 * id. {@link #lastOrder} and {@link #submitted} record what the game sent.
 */
public class GfanPay {
	private static final GfanPay INSTANCE = new GfanPay();
	public static Order lastOrder;
	/** The game's reports, in order: "login", "newRole". */
	public static String submitted = "";

	public static GfanPay getInstance(Context context) {
		return INSTANCE;
	}

	public void init() {
	}

	public void pay(Order order, GfanPayCallback callback) {
		lastOrder = order;
		if (StandIn.paid && GfanUCenter.user != null) {
			order.setOrderID("gfan-" + order.number);
			callback.onSuccess(GfanUCenter.user, order);
		} else {
			callback.onError(GfanUCenter.user);
		}
	}

	public static void submitLogin(Context context) {
		submitted += "login;";
	}

	public static void submitNewRole(Context context) {
		submitted += "newRole;";
	}
}

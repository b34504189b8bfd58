/*
 * Stand-in for the Sina game SDK's entry point Wyx (not the real SDK): no page is drawn and
 * nothing is contacted. authorize/accountSwitch answer onComplete({isLogin: true}) with uid
 * "sina-" + the account of standin.StandIn and a token made from it, or onCancel when that is
 * empty. placeOrder answers as a closed pay dialog (the dismiss listener) unless a test set
 * StandIn.paid, then onComplete with {"code": "", "order_id": ...} before the dialog closes.
 * Answers are posted on the main looper.
 */
package cn.sina.youxi.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.sina.youxi.util.ResponseListener;

import org.json.JSONObject;

import standin.StandIn;

public class Wyx {

	private static Wyx instance;

	/** The last order placed: "amount desc orderId"; whether the float view was shown. */
	public String lastOrder;
	public boolean floatView;
	private String uid, token;

	public static Wyx getInstance(Context context) {
		if (instance == null) instance = new Wyx();
		return instance;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void initConfig(Activity activity) {
	}

	public void authorize(Activity activity, final WyxAuthListener l) {
		final String account = StandIn.account();
		post(() -> {
			if (account.isEmpty()) {
				uid = token = null;
				l.onCancel();
				return;
			}
			uid = "sina-" + account;
			token = "sinatoken-" + Integer.toHexString(account.hashCode());
			Bundle b = new Bundle();
			b.putBoolean("isLogin", true);
			l.onComplete(b);
		});
	}

	public void accountSwitch(Activity activity, WyxAuthListener l) {
		authorize(activity, l);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	public void initFloatView(Activity activity, Bundle values) {
		floatView = true;
	}

	public String getToken() { return token; }

	public String getUserId() { return uid; }

	public String getEncryptIMEI() { return "000000000000000"; }

	public String getIPAddress() { return "127.0.0.1"; }

	public boolean isLogin(Activity activity) { return uid != null; }

	public void logout() {
		uid = token = null;
	}

	public void placeOrder(Activity activity, long amount, String desc, final String orderId,
			final ResponseListener l, final DialogInterface.OnDismissListener dismiss) {
		lastOrder = amount + " " + desc + " " + orderId;
		final boolean paid = StandIn.paid;
		post(() -> {
			if (!paid) {
				dismiss.onDismiss(null);
				return;
			}
			try {
				l.onComplete(new JSONObject().put("code", "").put("order_id", "sina-" + orderId).toString());
			} catch (Exception e) {
				l.onFail(e);
			}
			dismiss.onDismiss(null);
		});
	}

	public void destroy(Activity activity) {
	}
}

package com.gionee.gsp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.gionee.gsp.service.account.sdk.listener.IGnUiListener;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the Amigo (Gionee) SDK's payer, not the real SDK; it draws nothing and contacts
 * nothing. The payer is always ready (check is true). Pay ends in "6001" (the user cancelled)
 * unless a test set {@link StandIn#paid}, then "9000"; an order without out_order_no or api_key
 * ends in "4001" (bad data).
 */
public class AmigoPayer {

	private final Activity activity;

	public AmigoPayer(Activity activity) {
		this.activity = activity;
	}

	/** Told how a payment ended. */
	public class MyPayCallback {
		public void payEnd(String stateCode) {
		}
	}

	public boolean check(IGnUiListener listener) {
		return true;
	}

	public Bitmap getBitmap(int resId) {
		return resId == 0 ? null : BitmapFactory.decodeResource(activity.getResources(), resId);
	}

	public void pay(String orderJson, final MyPayCallback callback, Bitmap icon) {
		String code;
		try {
			JSONObject o = new JSONObject(orderJson);
			code = o.optString("out_order_no").isEmpty() || o.optString("api_key").isEmpty() ? "4001"
					: StandIn.paid ? "9000" : "6001";
		} catch (Exception e) {
			code = "4001";
		}
		final String state = code;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { callback.payEnd(state); }
		});
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}

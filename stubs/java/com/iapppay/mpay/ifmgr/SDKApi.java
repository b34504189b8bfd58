package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

/**
 * Stand-in for the IAppPay SDK's {@code SDKApi} (not the real SDK). It draws nothing and contacts
 * nothing. startPay answers on the main looper 1003 (the user cancelled) unless a test set
 * {@link StandIn#paid}; then 1001 with the signed request it was given as the signed result.
 */
public class SDKApi {

	public static final int PAY_SUCCESS = 1001, PAY_CANCEL = 1003;
	public static String appId, lastRequest;

	public static void init(Activity activity, int debug, String id) {
		appId = id;
	}

	public static void startPay(Activity activity, final String signedRequest,
			final IPayResultCallback callback) {
		lastRequest = signedRequest;
		final boolean paid = StandIn.paid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paid) callback.onPayResult(PAY_SUCCESS, signedRequest, "success");
				else callback.onPayResult(PAY_CANCEL, null, "cancelled");
			}
		});
	}
}

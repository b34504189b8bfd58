/*
 * Stand-in for the Xiaomi game center SDK's entry point MiCommplatform (not the real SDK): no
 * page is drawn and nothing is contacted. Codes as the adapter reads them: miLogin answers 0
 * with uid "xmi-" + the account of standin.StandIn and a session made from it, or -12 (login
 * cancelled) when that is empty, or -102 before Init; miUniPay answers -18004 (purchase
 * cancelled) unless a test set StandIn.paid, then 0. Answers are posted on the main looper.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import standin.StandIn;

public class MiCommplatform {

	private static MiCommplatform instance;

	public final MiAppInfo appInfo;
	public MiBuyInfo lastBuy;

	private MiCommplatform(MiAppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public static void Init(Activity activity, MiAppInfo appInfo) {
		instance = new MiCommplatform(appInfo);
	}

	public static MiCommplatform getInstance() {
		return instance;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void miLogin(Activity activity, final OnLoginProcessListener l) {
		final String account = StandIn.account();
		final boolean ok = appInfo.appId != null && appInfo.appKey != null;
		post(() -> {
			if (!ok) l.finishLoginProcess(-102, null);
			else if (account.isEmpty()) l.finishLoginProcess(-12, null);
			else l.finishLoginProcess(0, new MiAccountInfo("xmi-" + account,
					"misession-" + Integer.toHexString(account.hashCode()), account));
		});
	}

	public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener l) {
		lastBuy = info;
		final boolean paid = StandIn.paid;
		post(() -> l.finishPayProcess(paid ? 0 : -18004));
	}
}

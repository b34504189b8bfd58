package com.baofeng.game.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baofeng.game.sdk.exception.BFCallbackListenerNullException;
import com.baofeng.game.sdk.listener.BFGameCallbackListener;
import com.baofeng.game.sdk.listener.BFPayCallbackListener;
import com.baofeng.game.sdk.vo.BFGameParamInfo;
import com.baofeng.game.sdk.vo.BFGamePayParamInfo;

import standin.StandIn;

/**
 * Stand-in for the BaoFeng game SDK's entry, not the real SDK; it draws nothing and contacts
 * nothing. Init answers {@link #OK} for complete parameters; login answers {@link #OK} with the
 * uid "baofeng-" + {@link StandIn#account()} as data and a ticket made from it, or
 * {@link #CANCEL} when the account is empty or before init; pay answers {@link #CANCEL} unless a
 * test set {@link StandIn#paid}, then {@link #OK} with the bill number.
 */
public class BFGameSDK {

	public static final int OK = 1, INIT_FAILED = 0, CANCEL = -3;
	private static final BFGameSDK INSTANCE = new BFGameSDK();

	private boolean initialized;
	private String uid, ticket;

	public static BFGameSDK defaultSDK() {
		return INSTANCE;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void initSDK(Activity activity, BFGameParamInfo param, final BFGameCallbackListener<String> l)
			throws BFCallbackListenerNullException {
		if (l == null) throw new BFCallbackListenerNullException();
		initialized = param != null && param.isComplete();
		post(new Runnable() {
			public void run() { l.callback(initialized ? OK : INIT_FAILED, null); }
		});
	}

	public void login(Activity activity, final BFGameCallbackListener<String> l) throws BFCallbackListenerNullException {
		if (l == null) throw new BFCallbackListenerNullException();
		String a = StandIn.account();
		uid = initialized && !a.isEmpty() ? "baofeng-" + a : null;
		ticket = uid == null ? null : "baofeng-ticket-" + a;
		final String data = uid;
		post(new Runnable() {
			public void run() { l.callback(data != null ? OK : CANCEL, data); }
		});
	}

	public String getTicket() {
		return ticket;
	}

	public void pay(Activity activity, final BFPayCallbackListener<String> l, final BFGamePayParamInfo p)
			throws BFCallbackListenerNullException {
		if (l == null) throw new BFCallbackListenerNullException();
		final boolean paid = uid != null && p.getCpBillMoney() > 0 && StandIn.paid;
		post(new Runnable() {
			public void run() { l.callback(paid ? OK : CANCEL, paid ? p.getCpBillNo() : null, 0); }
		});
	}
}

package com.jiubang.game2324;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.StandIn;

/**
 * Stand-in for the 3G (Game2324) SDK's manager, not the real SDK; it draws nothing and contacts
 * nothing. Init answers 1 for positive ids; login answers 1 with uid "3g-" +
 * {@link StandIn#account()} and the account as user name, or {@link #FAILED} when it is empty;
 * recharge answers "" (unpaid) unless a test set {@link StandIn#paid}, then a platform order
 * number. {@link #floatbarShown} tells whether the float bar is showing.
 */
public class Game2324Manager {

	public static final int OK = 1, FAILED = -1;
	private static final Game2324Manager INSTANCE = new Game2324Manager();

	public static boolean floatbarShown;
	private boolean initialized;
	private String uid;

	public static Game2324Manager getInstance() {
		return INSTANCE;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void Init(Context context, int gameId, int cpId, final InitCallBack callBack) {
		initialized = gameId > 0 && cpId > 0;
		post(new Runnable() {
			public void run() { callBack.callback(initialized ? OK : FAILED); }
		});
	}

	public void Login(Context context, final LoginCallBack callBack) {
		final String account = StandIn.account();
		uid = initialized && !account.isEmpty() ? "3g-" + account : null;
		post(new Runnable() {
			public void run() { callBack.callback(uid != null ? OK : FAILED, uid, uid != null ? account : null); }
		});
	}

	public void ClearUserInfo() {
		uid = null;
	}

	public void Recharge(Context context, float amount, final RechargeCallBack callBack, final String cpOrderId) {
		final boolean paid = uid != null && amount > 0 && StandIn.paid;
		post(new Runnable() {
			public void run() { callBack.callback(paid ? "3g-" + cpOrderId : ""); }
		});
	}

	public void showFloatbar() {
		floatbarShown = true;
	}

	public void hideFloatbar() {
		floatbarShown = false;
	}

	public void destroy() {
		floatbarShown = false;
		initialized = false;
	}
}

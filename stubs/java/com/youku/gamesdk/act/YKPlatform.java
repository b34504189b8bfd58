package com.youku.gamesdk.act;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import standin.StandIn;

/**
 * Stand-in for the Youku game SDK's {@code YKPlatform} (not the real SDK). It draws nothing and
 * contacts nothing; every answer is posted on the main looper. autoLogin answers a user named
 * {@link StandIn#account()} with session "yk-session-" + account, or fails with "用户取消" when
 * that is empty; doPay fails with "支付取消" unless a test set {@link StandIn#paid}; quit answers
 * that the user confirmed. What reached it is kept in the public static fields.
 */
public class YKPlatform {

	public static YKPayBean lastPay;
	public static boolean floatShown, loggedOut;

	static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void setYKFloat(Activity activity, boolean show) {
		floatShown = show;
	}

	public static void autoLogin(final YKCallBack callBack, Activity activity) {
		final String account = StandIn.account();
		loggedOut = false;
		post(new Runnable() {
			public void run() {
				if (account.isEmpty()) callBack.onFailed("用户取消");
				else callBack.onSuccess(new YKGameUser(account, "yk-session-" + account));
			}
		});
	}

	public static void logout(Context context) {
		loggedOut = true;
	}

	public static void doPay(Activity activity, YKPayBean bean, final YKCallBack callBack) {
		lastPay = bean;
		final boolean paid = StandIn.paid;
		post(new Runnable() {
			public void run() {
				if (paid) callBack.onSuccess(new Bean());
				else callBack.onFailed("支付取消");
			}
		});
	}

	public static void quit(Activity activity, final YKCallBack callBack) {
		post(new Runnable() {
			public void run() {
				callBack.onSuccess(new Bean());
			}
		});
	}
}

/*
 * Stand-in for the Wandoujia (mario) game SDK's entry point WandouGamesApi (not the real SDK):
 * no page is drawn and nothing is contacted. isLoginned answers at once; login answers
 * onLoginFinished(LOGIN, player "wdj-" + the account of standin.StandIn with a token made from
 * it), or (CANCEL, null) when that is empty; pay answers onPayFail unless a test set
 * StandIn.paid; logout answers LOGOUT_SUCCESS. Other answers are posted on the main looper.
 */
package com.wandoujia.mariosdk.plugin.api.api;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.wandoujia.mariosdk.plugin.api.model.callback.OnCheckLoginCompletedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnMessageReceivedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;
import com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer;

import standin.StandIn;

public class WandouGamesApi {

	/** The last WandouGamesApi built, for tests to look at. */
	public static WandouGamesApi last;

	public final long appKeyId;
	public final String secretKey;
	/** The last pay: "name priceInFen orderId". */
	public String lastPay;
	private String playerId;

	private WandouGamesApi(long appKeyId, String secretKey) {
		this.appKeyId = appKeyId;
		this.secretKey = secretKey;
		last = this;
	}

	public static class Builder {
		private final long appKeyId;
		private final String secretKey;

		public Builder(Application app, long appKeyId, String secretKey) {
			this.appKeyId = appKeyId;
			this.secretKey = secretKey;
		}

		public WandouGamesApi create() {
			return new WandouGamesApi(appKeyId, secretKey);
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public void setLogEnabled(boolean enabled) {
	}

	public void init(Activity activity) {
	}

	public void registerMessageListener(OnMessageReceivedListener l) {
	}

	public void onResume(Activity activity) {
	}

	public void onPause(Activity activity) {
	}

	public void isLoginned(OnCheckLoginCompletedListener l) {
		l.onCheckCompleted(playerId != null);
	}

	public WandouPlayer getCurrentPlayerInfo() {
		return playerId == null ? null : new WandouPlayer(playerId, playerId + "-nick", null);
	}

	public void login(final OnLoginFinishedListener l) {
		final String account = StandIn.account();
		post(() -> {
			if (account.isEmpty()) {
				l.onLoginFinished(LoginFinishType.CANCEL, null);
				return;
			}
			playerId = "wdj-" + account;
			l.onLoginFinished(LoginFinishType.LOGIN,
					new UnverifiedPlayer(playerId, "wdjtoken-" + Integer.toHexString(account.hashCode())));
		});
	}

	public void logout(final OnLogoutFinishedListener l) {
		playerId = null;
		post(() -> l.onLoginFinished(LogoutFinishType.LOGOUT_SUCCESS));
	}

	public void pay(Activity activity, String name, long priceInFen, final String orderId, final OnPayFinishedListener l) {
		lastPay = name + " " + priceInFen + " " + orderId;
		final boolean paid = StandIn.paid;
		post(() -> {
			if (paid) l.onPaySuccess(new PayResult("wdj-" + orderId));
			else l.onPayFail(new PayResult(null));
		});
	}
}

package com.nd.commplatform;

import android.app.Activity;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;

import standin.StandIn;

/**
 * Stand-in for the 91 (ndandroid) SDK (not the real SDK); no page is drawn, each answers at once.
 * Login answers 0 with uin "nd-" + {@link StandIn#account()}, or -12 (cancelled) when it is empty.
 * Pay answers -18004 (cancelled) unless {@link StandIn#paid} is set, then 0. {@link #lastPage}
 * names the last page the game opened, {@link #lastBuy} the last purchase. A changed account
 * setting is reported as a switch when the user centre opens.
 */
public class NdCommplatform {
	private static final NdCommplatform INSTANCE = new NdCommplatform();
	public static String lastPage;
	public static NdBuyInfo lastBuy;
	private NdMiscCallbackListener.OnSwitchAccountListener switchListener;
	private String account;

	public static NdCommplatform getInstance() {
		return INSTANCE;
	}

	public void ndSetDebugMode(int mode) {
	}

	public void ndSetScreenOrientation(int orientation) {
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground l) {
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener l) {
	}

	public void setRestartWhenSwitchAccount(boolean restart) {
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener l) {
		switchListener = l;
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		listener.onComplete(info.appId > 0 && info.appKey != null ? 0 : -1);
	}

	public void ndLogin(Activity activity, NdMiscCallbackListener.OnLoginProcessListener l) {
		lastPage = "login";
		String name = StandIn.account();
		account = name.length() == 0 ? null : name;
		l.finishLoginProcess(account == null ? -12 : 0);
	}

	public String getLoginUin() {
		return account == null ? null : "nd-" + account;
	}

	public String getLoginNickName() {
		return account;
	}

	public String getSessionId() {
		return account == null ? null : "nd-session-" + account;
	}

	public void ndLogout(int mode, Activity activity) {
		account = null;
	}

	public int ndUniPay(NdBuyInfo buy, Activity activity, NdMiscCallbackListener.OnPayProcessListener l) {
		lastBuy = buy;
		lastPage = "pay";
		l.finishPayProcess(StandIn.paid && account != null ? 0 : -18004);
		return 0;
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener l) {
		lastPage = "exit";
		l.onComplete();
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener l) {
		lastPage = "pause";
		l.onComplete();
	}

	/** The user centre: an account setting changed since sign-in is a switch made there. */
	public void ndEnterPlatform(int flag, Activity activity) {
		lastPage = "platform";
		String name = StandIn.account();
		if (account != null && !account.equals(name) && switchListener != null) {
			account = name.length() == 0 ? null : name;
			switchListener.onSwitchAccount(account == null ? -12 : 0);
		}
	}

	public void ndEnterAppBBS(Activity activity, int flag) {
		lastPage = "bbs";
	}

	public void ndUserFeedback(Activity activity) {
		lastPage = "feedback";
	}

	public void destory() {
	}
}

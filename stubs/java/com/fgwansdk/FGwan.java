package com.fgwansdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.fivegwan.multisdk.api.ResultListener;

import standin.StandIn;

/**
 * Stand-in for the 37wan (FGwan) SDK's entry class, not the real SDK; it draws nothing and
 * contacts nothing. Login answers userid "37wan-" + {@link StandIn#account()}, username and token
 * from it, or {@link #CANCEL} when the account is empty; pay answers {@link #CANCEL} unless a test
 * set {@link StandIn#paid}. {@link #switchAccount()} does what the float window's account switch
 * would. The last role report is kept in {@link #lastRole}.
 */
public class FGwan {

	public static final int CANCEL = -1;

	/** The arguments of the last submitRoleInfo call. */
	public static String[] lastRole;

	private final String appId;
	private ResultListener switchListener;
	private String user;

	public FGwan(Context context, String appId, String appKey) {
		this.appId = appId;
	}

	private static void answer(final ResultListener l, final Bundle ok, final String failure) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok != null) l.onSuccess(ok); else l.onFailture(CANCEL, failure);
			}
		});
	}

	private Bundle signIn() {
		String account = StandIn.account();
		if (account.isEmpty()) return null;
		user = account;
		Bundle b = new Bundle();
		b.putString("userid", "37wan-" + account);
		b.putString("username", account);
		b.putString("token", "37wan-token-" + appId + "-" + account);
		return b;
	}

	public void setSwitchAccountListener(ResultListener listener) {
		switchListener = listener;
	}

	/** The float window's account switch: signs in again as the account setting names. */
	public void switchAccount() {
		answer(switchListener, signIn(), "switch cancelled");
	}

	public void login(ResultListener listener) {
		answer(listener, signIn(), "login cancelled");
	}

	public void logout(Context context, ResultListener listener) {
		user = null;
		answer(listener, new Bundle(), null);
	}

	public void pay(String productName, int money, String ext, String serverId, ResultListener listener) {
		Bundle ok = null;
		if (user != null && money > 0 && StandIn.paid) {
			ok = new Bundle();
			ok.putString("ext", ext);
		}
		answer(listener, ok, user == null ? "not logged in" : "pay cancelled");
	}

	public void submitRoleInfo(String serverId, String serverName, String roleId, String roleName,
			String roleLevel, String a, String b, String c) {
		lastRole = new String[] {serverId, serverName, roleId, roleName, roleLevel};
	}

	public void onResume() {
	}

	public void onStop() {
	}
}

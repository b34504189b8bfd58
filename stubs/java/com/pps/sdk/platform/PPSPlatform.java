package com.pps.sdk.platform;

import android.app.Activity;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.services.PPSUser;

import standin.StandIn;

/**
 * Stand-in for the PPS (ppsandroid) SDK (not the real SDK); nothing is drawn, each call answers
 * at once. Init answers 10 (success) for a given app id. Login answers 1 with uid "pps-" +
 * {@link StandIn#account()} and a sign derived from it, or 0 when it is empty. Payment: the user
 * leaves the page unpaid unless {@link StandIn#paid} is set, then result 2. The account centre
 * reports a logout when the account setting has become empty, else the user just leaves it.
 * {@link #log} records the game's calls that have no answer.
 */
public class PPSPlatform {
	private static final PPSPlatform INSTANCE = new PPSPlatform();
	public static String log = "";
	public static int lastAmount;
	private String account;

	public static PPSPlatform getInstance() {
		return INSTANCE;
	}

	public static int initPPSPlatform(Activity activity, String appId) {
		return appId != null && appId.length() > 0 ? 10 : 0;
	}

	public static void startGame(Activity activity) {
		log += "startGame;";
	}

	public static void createRole(Activity activity, String zone) {
		log += "createRole " + zone + ";";
	}

	public static void enterGame(Activity activity, String zone) {
		log += "enterGame " + zone + ";";
	}

	public boolean isLogin() {
		return account != null;
	}

	public void ppsLogin(Activity activity, PPSPlatformListener listener) {
		String name = StandIn.account();
		account = name.length() == 0 ? null : name;
		if (account == null) {
			listener.loginResult(0, null);
			return;
		}
		PPSUser user = new PPSUser();
		user.uid = "pps-" + account;
		user.timestamp = "1400000000";
		user.sign = "pps-sign-" + account;
		listener.loginResult(1, user);
	}

	public void initSlideBar(Activity activity) {
		log += "slideBar;";
	}

	public void ppsPayment(Activity activity, int amount, String roleId, String zone, String orderId,
			PPSPlatformListener listener) {
		lastAmount = amount;
		log += "pay " + zone + " " + orderId + ";";
		if (StandIn.paid && account != null) {
			listener.paymentResult(2);
		} else {
			listener.leavePlatform();
		}
	}

	public void ppsLogout(Activity activity, PPSPlatformListener listener) {
		account = null;
		listener.logout();
	}

	public void ppsAccountCenter(Activity activity, PPSPlatformListener listener) {
		if (account != null && StandIn.account().length() == 0) {
			account = null;
			listener.logout();
		} else {
			listener.leavePlatform();
		}
	}
}

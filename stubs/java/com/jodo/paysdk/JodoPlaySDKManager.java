package com.jodo.paysdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jodo.paysdk.interfaces.InitCallbackListener;
import com.jodo.paysdk.interfaces.LoginCallbackListener;
import com.jodo.paysdk.interfaces.OrderCallbackListener;
import com.jodo.paysdk.interfaces.RoleLoadedCallbackListener;
import com.jodo.paysdk.interfaces.UnzipCallbackListener;
import com.jodo.paysdk.model.JodoPayInfo;
import com.jodo.paysdk.model.UnzipInfo;

import standin.StandIn;

/**
 * Stand-in for the Jodo pay SDK's {@code JodoPlaySDKManager} (not the real SDK). It draws
 * nothing, writes no file and contacts nothing; answers are posted on the main looper. Init
 * answers 0. There is no extension file, so unzipping answers 1 and writes nothing. The login
 * and change-account views answer 0 with uid "jodo-" + {@link StandIn#account()} and token
 * "jodo-token-" + account, or 1 (cancelled) when that is empty. The pay view answers 4 (the
 * user cancelled) unless a test set {@link StandIn#paid}, then 3 (paid). A loaded role answers
 * 0. What reached it is kept in the public static fields.
 */
public class JodoPlaySDKManager {

	public static final int OK = 0, NOTHING_TO_UNZIP = 1, CANCELLED = 1, PAID = 3, PAY_CANCELLED = 4;
	public static JodoPayInfo lastPay;
	public static String roleServer, roleName;
	public static int roleLevel, changeAccountViews;

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void initSDK(Activity activity, final InitCallbackListener listener) {
		post(new Runnable() {
			public void run() { listener.onSdkInitFinished(OK, "init success"); }
		});
	}

	public static void unzipExtFile2SpecificFolder(Context context, UnzipInfo info,
			final UnzipCallbackListener listener) {
		post(new Runnable() {
			public void run() { listener.onResultCallback(NOTHING_TO_UNZIP); }
		});
	}

	public static void showLoginView(Activity activity, final LoginCallbackListener listener) {
		final String account = StandIn.account();
		post(new Runnable() {
			public void run() {
				if (account.isEmpty()) listener.onLoginCallback(CANCELLED, null, null);
				else listener.onLoginCallback(OK, "jodo-" + account, "jodo-token-" + account);
			}
		});
	}

	public static void showChangeAccountView(Activity activity, LoginCallbackListener listener) {
		changeAccountViews++;
		showLoginView(activity, listener);
	}

	public static void showPayView(Activity activity, final JodoPayInfo info,
			final OrderCallbackListener listener) {
		lastPay = info;
		final int status = StandIn.paid ? PAID : PAY_CANCELLED;
		post(new Runnable() {
			public void run() { listener.onOrderCallback("jodo-" + info.cporderid, status, info.toString()); }
		});
	}

	public static void onRoleLoaded(Activity activity, String serverId, String serverName,
			String name, int level, final RoleLoadedCallbackListener listener) {
		roleServer = serverName;
		roleName = name;
		roleLevel = level;
		post(new Runnable() {
			public void run() { listener.onRoleLoadedFinished(OK, ""); }
		});
	}
}

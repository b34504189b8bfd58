/*
 * Drives one channel adapter through Kinside's calls under Robolectric and turns each callback
 * into a text line in events, so tests can compare strings with last(). The constructor reads the
 * adapter's parameters from the kinside.cfg asset through KinsideParamUtil, filtered by the
 * platforms list, and passes them to setParam. Every call after that idles the main looper, so
 * callbacks that the adapter or the SDK post have run before the call returns. Login and pay steer
 * the SDK's answer through process-wide state: the account system property and StandIn.paid. Tests
 * call init before the other steps.
 */
package com.dorvazo.kinside.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener.ANTI_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.EXIT_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.REAL_NAME_SIGNIN_STATE;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import standin.StandIn;

/**
 * Drives a channel adapter as Kinside does: its kinside.cfg parameters, then init, login, pay,
 * logout and the exit page, recording what its callbacks report as lines in {@link #events}.
 */
public class AdapterHarness {

	/**
	 * Callback reports in arrival order, each written as "<kind>" or "<kind>:<detail>".
	 */
	public final List<String> events = new ArrayList<String>();
	public final Activity activity;
	public final AbsPlatform platform;

	public AdapterHarness(AbsPlatform platform) throws Exception {
		this.platform = platform;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		InputStream in = activity.getAssets().open("kinside.cfg");
		JSONObject root = KinsideParamUtil.getRootObject(in);
		in.close();
		// getPlatformBean gives null when the adapter's id is missing from the platforms list or
		// has no object, and setParam then receives null.
		platform.setParam(KinsideParamUtil.getPlatformBean(root, KinsideParamUtil.getPlatforms(root),
				platform.getPlatformID()), true, false);
		// paid is static and may still be set by an earlier test, so each harness starts with it
		// off.
		StandIn.paid = false;
	}

	/** Runs what the adapter and its SDK stand-in posted to the main thread. */
	public void idle() {
		// Robolectric's paused main looper holds posted work until it is idled; without this call
		// the callbacks would not have run yet.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last event, or null when none. */
	public String last() {
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	public void init() {
		platform.init(activity, new KPlatformInitCallback() {
			public void onUserLogout() { events.add("userLogout"); }
			public void onSwitchUsered(KUserInfo user, JSONObject jsonExt, boolean mustcheck) {
				events.add("switch:" + user.getUser_ID());
			}
			public void initSuccess() { events.add("initSuccess"); }
			public void initFailed(String msg) { events.add("initFailed:" + msg); }
			public void onAntiAddictionResult(ANTI_STATE state, String msg) { events.add("anti:" + state); }
			public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE state, String msg) {
				events.add("realName:" + state);
			}
			public void onExitResult(EXIT_STATE state, String msg) { events.add("exitResult:" + state); }
		});
		idle();
	}

	/** Signs in as account ("" for none): "login:<uid>:<token>" or "loginFailed:<msg>". */
	public void login(String account) {
		// Set before login so the SDK side sees the account when the adapter calls it; the
		// property stays set after the call.
		System.setProperty(StandIn.ACCOUNT_PROPERTY, account);
		platform.login(new KLoginCallback() {
			public void onSuccess(KUserInfo user, JSONObject jsonExt, boolean mustcheck) {
				events.add("login:" + user.getUser_ID() + ":" + user.getUser_token());
			}
			public void onFailed(String errorMsg) { events.add("loginFailed:" + errorMsg); }
		});
		idle();
	}

	/** Pays for orderID: "paid:<order>", "payUnknown:<order>" or "payFailed:<msg>". */
	public void pay(String orderID, boolean paid) {
		pay(orderID, payInfo(), paid);
	}

	/** Pays, unpaid, for one unit at price. */
	public void pay(String orderID, double price) {
		// One unit at a fractional price, so a test can check the amount sent to the SDK; for
		// example, 1.5 must become "150" in Platform360Test.
		KPayInfo info = payInfo();
		info.setProduct_price(price);
		info.setProduct_count(1);
		pay(orderID, info, false);
	}

	private void pay(String orderID, KPayInfo info, boolean paid) {
		// paid holds for this one pay only; the finally turns it off even if pay throws, so later
		// pays start unpaid.
		StandIn.paid = paid;
		try {
			// A fixed notify address, which Platform360Test checks is passed on unchanged as
			// notify_uri.
			platform.pay(orderID, "http://127.0.0.1:18080/ordercallback.php", info, new KPayCallback() {
				public void onUnknownResult(KOrderInfo order) { events.add("payUnknown:" + order.getOrderID()); }
				public void onSuccess(KOrderInfo order) { events.add("paid:" + order.getOrderID()); }
				public void onFailed(String errorMsg) { events.add("payFailed:" + errorMsg); }
			});
			idle();
		} finally {
			StandIn.paid = false;
		}
	}

	public void logout() {
		platform.logout(new KLogoutCallback() {
			public void onSuccess() { events.add("logout"); }
			public void onFailed() { events.add("logoutFailed"); }
		});
		idle();
	}

	public void exitPage() {
		platform.exitPage(new KExitCallback() {
			public void exit() { events.add("exit"); }
			public void enterBBS() { events.add("enterBBS"); }
		});
		idle();
	}

	/** Six units of "Gems" at 6.00 on server 1 for role r1, as the game sends a purchase. */
	public static KPayInfo payInfo() {
		// A new object on each call, so one test's changes, such as those in pay(orderID, price),
		// don't carry over. The total is 6 units × 6.0 = 36.0.
		KPayInfo info = new KPayInfo();
		info.setServer_ID("1");
		info.setGameUser_ID("u1");
		info.setRole_ID("r1");
		info.setProduct_ID("gems6");
		info.setProduct_name("Gems");
		info.setProduct_price(6.0);
		info.setProduct_count(6);
		info.setChange_rate(10);
		info.setCustom_define("custom");
		return info;
	}
}

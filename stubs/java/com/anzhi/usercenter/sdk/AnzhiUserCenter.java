package com.anzhi.usercenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the AnZhi user-centre SDK's entry, not the real SDK; it draws nothing and contacts
 * nothing. Every answer goes to the AnzhiCallback on the main looper. Login answers key_login 200
 * with uid "anzhi-" + {@link StandIn#account()}, login_name and sid from it, or code
 * {@link #CANCEL} when the account is empty or no app key is set; pay answers key_pay
 * {@link #CANCEL} unless a test set {@link StandIn#paid}, then 200 with an order id. The user
 * page answers key_logout when the account setting no longer names the signed-in account (the
 * user switched there).
 */
public class AnzhiUserCenter {

	public static final int OK = 200, CANCEL = 201;
	private static final AnzhiUserCenter INSTANCE = new AnzhiUserCenter();

	private CPInfo cpInfo;
	private AnzhiCallback callback;
	private String account;

	public static AnzhiUserCenter getInstance() {
		return INSTANCE;
	}

	public void setCPInfo(CPInfo info) { cpInfo = info; }

	public void setCallback(AnzhiCallback cb) { callback = cb; }

	public void setOfficialCallback(OfficialLoginCallback cb) { }

	public void setActivityOrientation(int orientation) { }

	public void createFloatView(Activity activity) { }

	public void showFloaticon() { }

	public void dismissFloaticon() { }

	public void gameOver(Activity activity) { }

	private void answer(String key, int code, Object... pairs) {
		final JSONObject o = new JSONObject();
		try {
			o.put("callback_key", key).put("code", code);
			for (int i = 0; i < pairs.length; i += 2) o.put((String) pairs[i], pairs[i + 1]);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		final AnzhiCallback cb = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { cb.onCallback(cpInfo, o.toString()); }
		});
	}

	public void login(Activity activity, boolean showWelcome) {
		String a = StandIn.account();
		boolean ok = !a.isEmpty() && cpInfo != null && cpInfo.getAppKey() != null && !cpInfo.getAppKey().isEmpty();
		account = ok ? a : null;
		if (ok) answer("key_login", OK, "uid", "anzhi-" + a, "login_name", a, "sid", "anzhi-sid-" + a);
		else answer("key_login", CANCEL, "code_desc", "login cancelled");
	}

	public void logout(Activity activity) {
		account = null;
	}

	public void pay(Activity activity, int type, float amount, String desc, String cpOrderId) {
		boolean paid = account != null && amount > 0 && StandIn.paid;
		if (paid) answer("key_pay", OK, "order_id", "anzhi-" + cpOrderId, "time", "" + System.currentTimeMillis());
		else answer("key_pay", CANCEL, "code_desc", "pay cancelled");
	}

	public void viewUserInfo(Activity activity) {
		if (account != null && !account.equals(StandIn.account())) {
			account = null;
			answer("key_logout", OK);
		}
	}
}

/*
 * Stand-in for the UC game SDK's entry point UCGameSDK (not the real SDK): no page is drawn and
 * nothing is contacted. Codes as the adapter reads them: initSDK answers 0 for positive cp and
 * game ids, else -100; login answers 0 then -600 (login page closed) with sid made from the
 * account of standin.StandIn, or -600 alone when that is empty; logout answers 0 to the logout
 * listener; pay answers -500 (pay page left) unless a test set StandIn.paid, then 0 with an
 * OrderInfo; exitSDK answers -702 (exit). Answers are posted on the main looper.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import standin.StandIn;

public class UCGameSDK {

	private static final UCGameSDK INSTANCE = new UCGameSDK();

	public UCOrientation orientation;
	public GameParamInfo gameParams;
	public PaymentInfo lastPayment;
	/** What reached the SDK besides sign-in and pay: "floatButton", "userCenter", "zone:..", "<type>:<json>". */
	public final List<String> calls = new ArrayList<String>();
	private UCCallbackListener<String> logoutListener;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return INSTANCE;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private static void need(Object listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
	}

	public void setOrientation(UCOrientation o) { orientation = o; }

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> l) throws UCCallbackListenerNullException {
		need(l);
		logoutListener = l;
	}

	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo gpi,
			final UCCallbackListener<String> l) throws UCCallbackListenerNullException {
		need(l);
		gameParams = gpi;
		final boolean ok = gpi.cpId > 0 && gpi.gameId > 0;
		post(() -> l.callback(ok ? 0 : -100, ok ? "init success" : "bad cp or game id"));
	}

	public void login(Activity activity, final UCCallbackListener<String> l) throws UCCallbackListenerNullException {
		need(l);
		final String account = StandIn.account();
		post(() -> {
			if (!account.isEmpty()) {
				sid = "ucsid-" + Integer.toHexString(account.hashCode());
				l.callback(0, "login success");
			}
			l.callback(-600, "login page closed");
		});
	}

	public String getSid() { return sid; }

	public void createFloatButton(Activity activity, UCCallbackListener<String> l) throws UCCallbackListenerNullException {
		need(l);
	}

	public void showFloatButton(Activity activity, int x, int y, boolean visible) throws UCFloatButtonCreateException {
		calls.add("floatButton");
	}

	public void destoryFloatButton(Activity activity) {
		calls.remove("floatButton");
	}

	public void logout() throws UCCallbackListenerNullException {
		need(logoutListener);
		sid = null;
		post(() -> logoutListener.callback(0, "logout"));
	}

	public void pay(Activity activity, PaymentInfo info, final UCCallbackListener<OrderInfo> l) throws UCCallbackListenerNullException {
		need(l);
		lastPayment = info;
		final boolean paid = StandIn.paid;
		final String order = "uc-" + info.transactionNumCP;
		post(() -> {
			if (paid) l.callback(0, new OrderInfo(order));
			else l.callback(-500, null);
		});
	}

	public void exitSDK(Activity activity, final UCCallbackListener<String> l) {
		post(() -> l.callback(-702, "exit"));
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> l) throws UCCallbackListenerNullException {
		need(l);
		calls.add("userCenter");
	}

	public void submitExtendData(String type, JSONObject data) {
		calls.add(type + ":" + data);
	}

	public void notifyZone(String zoneId, String zoneName, String areaName) {
		calls.add("zone:" + zoneId + "/" + zoneName + "/" + areaName);
	}
}

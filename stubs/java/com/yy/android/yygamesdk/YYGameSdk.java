package com.yy.android.yygamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yy.android.yygamesdk.callback.YYLoginListener;
import com.yy.android.yygamesdk.callback.YYPayListener;
import com.yy.android.yygamesdk.entity.PayStatusCode;
import com.yy.android.yygamesdk.entity.SdkErrCode;
import com.yy.android.yygamesdk.entity.YYAccountInfo;
import com.yy.android.yygamesdk.entity.YYAppInfo;
import com.yy.android.yygamesdk.entity.YYOrderInfo;
import com.yy.android.yygamesdk.entity.YYPayResult;

import standin.StandIn;

/**
 * Stand-in for the YY game SDK's {@code YYGameSdk} (not the real SDK). It draws nothing and
 * contacts nothing. Init succeeds when the cp id, game id and app key are set. YYLogin answers on
 * the main looper LOGIN_SUCC for {@link StandIn#account()} (nick name the account, yyuid a number
 * made from it, session "yy-session-" + account), or LOGIN_CANCEL when that is empty. YYPayMoney
 * answers PAY_CANCEL unless a test set {@link StandIn#paid}, then PAY_SUCCESS. What reached it
 * is kept in the public static fields.
 */
public class YYGameSdk {

	private static final YYGameSdk INSTANCE = new YYGameSdk();
	public static YYAppInfo appInfo;
	public static YYOrderInfo lastOrder;
	public static boolean initialized, floatShown;
	private static int orders;

	public static boolean Init(Activity activity, YYAppInfo info) {
		appInfo = info;
		initialized = activity != null && info != null && set(info.cpId) && set(info.gameId) && set(info.appKey);
		return initialized;
	}

	private static boolean set(String s) {
		return s != null && !s.isEmpty();
	}

	public static void DeInit() {
		initialized = false;
		floatShown = false;
	}

	public static YYGameSdk getInstance() {
		return INSTANCE;
	}

	public void showFloatView(boolean show) {
		floatShown = show;
	}

	public void YYLogin(Activity activity, final YYLoginListener listener) {
		final String account = StandIn.account();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (account.isEmpty()) {
					listener.OnLoginFinish(SdkErrCode.LOGIN_CANCEL, "user cancelled", null);
					return;
				}
				YYAccountInfo info = new YYAccountInfo();
				info.yyuid = 100000000L + (account.hashCode() & 0x7fffffffL);
				info.nikename = account;
				info.sessionId = "yy-session-" + account;
				listener.OnLoginFinish(SdkErrCode.LOGIN_SUCC, "login success", info);
			}
		});
	}

	public void YYPayMoney(Activity activity, YYOrderInfo order, final YYPayListener listener) {
		lastOrder = order;
		final YYPayResult result = new YYPayResult();
		result.code = StandIn.paid ? PayStatusCode.PAY_SUCCESS : PayStatusCode.PAY_CANCEL;
		result.sdkOrderId = "yy-order-" + (++orders);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.OnStep(result.code, "", result.sdkOrderId);
				listener.OnFinish(result);
			}
		});
	}
}

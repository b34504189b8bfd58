/*
 * Adapts the Matrix game-center SDK to the AbsPlatform contract. Setup happens in init(Activity),
 * not in the Application overload, and the init callback it receives is kept for later
 * anti-addiction and real-name results. Login, pay, exit, anti-addiction, real-name and the
 * floating bar each build a Bundle with a function_code plus options such as screen orientation.
 * They then launch the SDK ContainerActivity from mActivity and parse the JSON string the SDK
 * returns into calls on the caller's callback. mActivity is refreshed by init and by every
 * lifecycle hook, and login state is tracked locally in isLogin.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.platform.bean.QihooPayInfo;
import com.dorvazo.kinside.utils.KBugDialog;
import com.dorvazo.kinside.utils.KLog;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Platform360 extends AbsPlatform {
	/**
	 * Replaced on each successful login and read by antiAddiction and realNameSignIn, so those two
	 * need a login first or they dereference null.
	 */
	private KUserInfo mUserInfo;
	/**
	 * Set true only when the login result has error_code 0. It is cleared by logout, by a failed
	 * login, and at the start of a switch-account login.
	 */
	private boolean isLogin = false;
	/**
	 * Defaults to true and is sent as screen_orientation to every SDK screen this class opens;
	 * setParam and the two-argument constructor overwrite it.
	 */
	private boolean isLandscape = true;
	private boolean isDebug = false;
	private String pcustom;
	private String PakgeName;
	private String productVersion;

	/**
	 * The activity that SDK screens are launched from and that package lookups use. It stays null
	 * until init or a lifecycle hook runs.
	 */
	private Activity mActivity = null;
	/**
	 * Kept from init(Activity); antiAddiction and realNameSignIn report through it instead of a
	 * per-call callback, so init must run before them.
	 */
	private KPlatformInitCallback mKinsideCallback = null;

	public Platform360() {
	}

	public Platform360(boolean isLandScape, boolean isDebug) {
		this.isLandscape = isLandScape;
		this.isDebug = isDebug;
	}

	/**
	 * If "pcustom" is missing, the JSONException is only printed and pcustom keeps its earlier
	 * value, null on a fresh object.
	 */
	@Override
	public void setParam(JSONObject paramObject, boolean isLandScape,
			boolean isDebug) {
		this.isLandscape = isLandScape;
		this.isDebug = isDebug;
		try {
			this.pcustom = paramObject.getString("pcustom");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getInitLocation() {
		// Returning the activity location means the Application overload of init does nothing and
		// all SDK setup waits for init(Activity).
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformID() {
		return "qihooandroid";
	}

	@Override
	public void onRestart(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onStart(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onPause(Activity activity) {
		mActivity = activity;

	}

	@Override
	public void onStop(Activity activity) {
		mActivity = activity;

	}

	@Override
	public void onDestory(Activity activity) {
		mActivity = activity;
		// Pairs with Matrix.init in init(Activity), releasing the SDK with the activity being
		// destroyed.
		Matrix.destroy(activity);

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		mActivity = activity;
	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {
		// do nothing
	}

	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		mActivity = activity;
		mKinsideCallback = callback;
		// Matrix.init runs before initSuccess, so by the time the caller hears of success the SDK
		// is ready for invokeActivity calls. Success is reported synchronously and
		// unconditionally.
		Matrix.init(mActivity);
		callback.initSuccess();
	}

	/**
	 * Opens the SDK login screen and handles its JSON result asynchronously. On error_code 0 it
	 * stores a KUserInfo holding the access token, passes the token to the caller in jsonExt under
	 * the key "code", then opens the floating bar. Null data or a nonzero code calls onFailed.
	 */
	@Override
	public void login(final KLoginCallback callback) {
		KLog.d(KLog.Tag.KPLATFORM, "platform360 login " + mActivity);
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation",
				isLandscape);
		extras.putBoolean("login_bg_transparent", true);
		extras.putString("ui_background_pictrue", "");
		extras.putString("response_type", RESPONSE_TYPE_CODE);
		// 已登录时切换账号，否则登录
		if (isLogin) {
			// Cleared before the switch screen opens, so a cancelled or failed switch leaves the
			// adapter logged out until a later success.
			isLogin = false;
			extras.putInt("function_code", 258);
		} else {
			extras.putInt("function_code", 257);
		}

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(extras);
		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				if (null != data) {
					KLog.d(KLog.Tag.KPLATFORM, "login onFinished");
					try {
						JSONObject jsonRes = new JSONObject(data);
						int errorCode = jsonRes.getInt("error_code");
						if (errorCode == 0) {
							isLogin = true;
							KLog.d(KLog.Tag.KPLATFORM, "platform360 login success");

							// The token comes from data.access_token in the result, even though it
							// is forwarded under the "code" key.
							JSONObject datajson = jsonRes
									.optJSONObject("data");
							String authorizationCode = datajson
									.optString("access_token");

							JSONObject jsonExt = new JSONObject();
							jsonExt.put(RESPONSE_TYPE_CODE, authorizationCode);

							// Only whether the token is empty is logged, never its value.
							Log.e("code=", TextUtils.isEmpty(authorizationCode) ? "empty" : "received");
							mUserInfo = new KUserInfo(null, null, null,
									authorizationCode, null, null);

							// 在这里向客户端传递UserInfo和auth code
							callback.onSuccess(mUserInfo, jsonExt, true);

							// 直接显示一个悬浮框
							showFloatBar();
						} else {
							callback.onFailed("360login result code != 0");
							isLogin = false;
						}
					} catch (JSONException ex) {
						// A malformed result shows the error in KBugDialog but calls neither
						// onSuccess nor onFailed on the callback.
						ex.printStackTrace();
						KBugDialog.test(mActivity, ex.toString());
					}
				} else {
					callback.onFailed("360login result msg == null");
					isLogin = false;
				}
			}
		});
	}

	@Override
	public void logout(KLogoutCallback callback) {
		KLog.d(KLog.Tag.KPLATFORM, "platform360 logout");
		isLogin = false;
		// do nothing,finish
		callback.onSuccess();
	}

	/**
	 * Builds a pay request from payInfo and the global Kinside.access_token. innerOrderID becomes
	 * the app order ID and both ext fields, and the game user ID fills both user ID fields. The
	 * SDK result is then mapped to the callback.
	 */
	@Override
	public void pay(final String innerOrderID, String notifyUrl,
			final KPayInfo payInfo, final KPayCallback callback) {
		KLog.d(KLog.Tag.KPLATFORM, "platform360 pay");

		QihooPayInfo pay = getQihooPay(innerOrderID, Kinside.access_token,
				payInfo.getGameUser_ID(), notifyUrl,
				payInfo.getProduct_name(), "" + payInfo.getChange_rate(),
				payInfo.getProduct_ID(), payInfo.getProduct_name(),
				payInfo.getProduct_price(), payInfo.getProduct_count());

		Intent intent = getPayIntent(isLandscape, pay);
		intent.putExtra("function_code", 1025);
		intent.putExtra("login_bg_transparent", true);

		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				KLog.d(KLog.Tag.KPLATFORM, "mPayCallback, data is " + data);
				try {
					JSONObject jsonRes = new JSONObject(data);
					// 支付返回码。
					// 0， 支付成功
					// 1， 支付失败
					// -1，支付取消
					// -2，支付进行中

					int errorCode = jsonRes.getInt("error_code");
					// getString throws when error_msg is absent, so such a result goes to the
					// catch and is reported as onFailed even when error_code is 0.
					String error_msg = jsonRes.getString("error_msg");

					// Only codes 0, 1, -1 and -2 reach the callback; any other code falls to
					// default and calls nothing.
					switch (errorCode) {
					case 0: {
						// Success and pending results both carry the inner order ID and the
						// caller's custom define, and differ only in the status string, "1" here
						// and "2" for -2.
						KOrderInfo kOrderInfo = new KOrderInfo(innerOrderID, null, payInfo.getCustom_define(), "1");
						callback.onSuccess(kOrderInfo);
					}
						break;
					case 1:
						callback.onFailed("支付失败");
						break;
					case -1:
						callback.onFailed("支付取消");
						break;
					case -2:
						KOrderInfo kOrderInfo = new KOrderInfo(innerOrderID, null, payInfo.getCustom_define(), "2");
						callback.onUnknownResult(kOrderInfo);
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					KBugDialog.test(mActivity, e.toString());
					callback.onFailed("支付返回json有问题");
				}
			}
		});
	}

	/**
	 * Copies every QihooPayInfo field into the Bundle keys the pay screen reads, and targets
	 * ContainerActivity from mActivity.
	 */
	private Intent getPayIntent(boolean isLandScape, QihooPayInfo pay) {
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation",
				isLandScape);

		extras.putString("access_token", pay.getAccessToken());
		extras.putString("qihoo_user_id", pay.getQihooUserId());
		extras.putString("amount", pay.getMoneyAmount());
		extras.putString("rate", pay.getExchangeRate());
		extras.putString("product_name", pay.getProductName());
		extras.putString("product_id", pay.getProductId());
		extras.putString("notify_uri", pay.getNotifyUri());
		extras.putString("app_name", pay.getAppName());
		extras.putString("app_user_name", pay.getAppUserName());
		extras.putString("app_user_id", pay.getAppUserId());
		extras.putString("app_order_id", pay.getAppOrderId());
		extras.putString("app_ext_1", pay.getAppExt1());
		extras.putString("app_ext_2", pay.getAppExt2());

		extras.putInt("function_code", 1025);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(extras);

		return intent;
	}

	/**
	 * Assembles the pay request. appName comes from the label resource of this app's own package
	 * and fills both the app name and the app user name.
	 */
	private QihooPayInfo getQihooPay(String order, String token, String uid,
			String notifyUrl, String name, String changeRate, String productID,
			String des, double price, int count) {
		QihooPayInfo qihooPay = new QihooPayInfo();
		qihooPay.setAccessToken(token);
		qihooPay.setQihooUserId(uid);
		qihooPay.setAppOrderId(order);
		String appName = null;
		// Stays 0 if the package lookup throws, and that 0 is then passed to getString.
		int labelRes = 0;
		try {
			labelRes = mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(),
							PackageManager.GET_UNINSTALLED_PACKAGES).applicationInfo.labelRes;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		appName = mActivity.getString(labelRes);
		qihooPay.setAppUserName(appName);

		// price 默认单位是 元，例如1，就是1元，此处乘以100，则change 是按照分账户消费，20就是 0.2元。
		int change = (int) Math.round(count * price * 100);

		qihooPay.setMoneyAmount(String.valueOf(change));
		qihooPay.setExchangeRate(changeRate);
		qihooPay.setProductName(name);
		qihooPay.setProductId(productID);
		qihooPay.setAppExt1(order);
		qihooPay.setAppExt2(order);
		qihooPay.setNotifyUri(notifyUrl);
		qihooPay.setAppName(appName);
		qihooPay.setAppUserId(uid);

		return qihooPay;
	}

	/**
	 * Returns data.code from a result whose errno is 0. It returns null for empty input, for a
	 * nonzero errno, and after a parse error, which also shows KBugDialog.
	 */
	private String parseAuthorizationCode(final String data) {
		String authorizationCode = null;

		if (TextUtils.isEmpty(data) == false) {
			try {
				JSONObject jsonRes = new JSONObject(data);
				int errno = jsonRes.getInt("errno");
				if (errno == 0) {
					JSONObject content = jsonRes.getJSONObject("data");
					if (content != null) {
						authorizationCode = content.getString("code");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				KBugDialog.test(mActivity, e.toString());
			}
		}
		return authorizationCode;
	}

	/**
	 * Used both as the response_type extra sent to the login screen and as the key under which the
	 * token is handed back in jsonExt.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";

	@Override
	public String getPlatformVersion() {
		return "1.0.0";
	}

	@Override
	public boolean hasExitPage() {
		return true;
	}

	/**
	 * Opens the SDK exit screen. Its result field "which" chooses between entering the forum (1)
	 * and exiting the game (2).
	 */
	@Override
	public void exitPage(final KExitCallback callback) {
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation",
				isLandscape);
		extras.putInt("function_code", 2050);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(extras);
		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				try {
					JSONObject jsonRes = new JSONObject(data);
					// optInt with -1 means a missing "which" is treated the same as a cancel, and
					// no callback is made.
					int which = jsonRes.optInt("which", -1);
					switch (which) {

					case 1:
						callback.enterBBS();
						break;
					case 2:
						callback.exit();
						break;

					case -1:// 取消
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					KBugDialog.test(mActivity, e.toString());
				}
			}
		});
	}

	@Override
	public boolean hasUserCenter() {
		return false;
	}

	@Override
	public void userCenter() {

	}

	/**
	 * Queries adult status for the logged-in user with the token and user ID from mUserInfo, and
	 * reports through mKinsideCallback rather than a caller-supplied callback.
	 */
	@Override
	public void antiAddiction() {
		Bundle bundle = new Bundle();
		// 令牌
		bundle.putString("access_token", mUserInfo.getUser_token());
		// 360用户ID
		bundle.putString("qihoo_user_id", mUserInfo.getUser_ID());
		// 功能号
		bundle.putInt("function_code", 2052);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.execute(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				KLog.e(KLog.Tag.KPLATFORM, "demo,anti-addiction query result = "
						+ data);
				// Empty or null data returns early, so the init callback hears nothing for this
				// query.
				if (TextUtils.isEmpty(data)) {
					return;
				}
				try {
					JSONObject jsonRes = new JSONObject(data);
					int errorCode = jsonRes.getInt("error_code");
					KLog.d(KLog.Tag.KPLATFORM, "errorCode:" + errorCode);
					if (errorCode == 0) {
						JSONObject json = jsonRes.getJSONObject("content");
						JSONArray ret = json.getJSONArray("ret");
						// Only the first entry of the ret array is read, and a missing entry
						// throws into the catch below.
						String userid = ret.getJSONObject(0).getString("qid");
						int status = ret.getJSONObject(0).getInt("status");
						KLog.d(KLog.Tag.KPLATFORM, "status + userid = " + status
								+ ":" + userid);
						// status及他含义：0 无此用户数据 1 未成年 2 已成年
						if (0 == status) {
							mKinsideCallback
									.onAntiAddictionResult(
											KinsideAdapterListener.ANTI_STATE.NOMESSAGE,
											"需要实名注册,无此用户数据");
						} else if (1 == status) {
							mKinsideCallback.onAntiAddictionResult(
									KinsideAdapterListener.ANTI_STATE.NONAGE,
									"需要实名注册,未成年");
						} else if (2 == status) {
							mKinsideCallback.onAntiAddictionResult(
									KinsideAdapterListener.ANTI_STATE.ADULTHOOD,
									"已成年");
						}
					} else {
						// Any nonzero error_code is reported as NOMESSAGE, the same state as a
						// user with no data.
						mKinsideCallback.onAntiAddictionResult(
								KinsideAdapterListener.ANTI_STATE.NOMESSAGE,
								"查询失败");
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					KBugDialog.test(mActivity, ex.toString());
				}
			}
		});
	}

	/**
	 * Opens the real-name screen for the user ID in mUserInfo and forwards the raw result string,
	 * whatever it contains, with the state REAL_NAME_SIGNIN_OVER.
	 */
	@Override
	public void realNameSignIn() {
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation",
				isLandscape);
		extras.putBoolean("login_bg_transparent", true);
		extras.putString("qihoo_user_id", mUserInfo.getUser_ID());
		// 功能号
		extras.putInt("function_code", 260);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(extras);
		Matrix.invokeActivity(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				mKinsideCallback.onRealNameSignInResult(
						KinsideAdapterListener.REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER,
						data);
			}
		});
	}

	@Override
	public void showPausePage() {
	}

	/**
	 * Called by login right after a successful result; its SDK reply is only logged.
	 */
	public void showFloatBar() {
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation",
				isLandscape);
		extras.putInt("function_code", 2053);

		Intent intent = new Intent(mActivity, ContainerActivity.class);
		intent.putExtras(extras);

		Matrix.execute(mActivity, intent, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				KLog.d(KLog.Tag.KPLATFORM,
						"platform360 FUNC_CODE_SETTINGS onFinished");
			}
		});
	}

	// platform360没有关闭悬浮窗接口
	public void closeFloatBar() {
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public boolean hasBBS() {
		return false;
	}

	@Override
	public void enterBBS() {

	}

	@Override
	public boolean hasFeedBack() {
		return false;
	}

	@Override
	public void userFeedBack() {

	}

	@Override
	public void createRole(KRoleInfo roleInfo) {

	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {

	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {

	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {

	}

	@Override
	public void showBalance() {
		
	}

	@Override
	public String PakgeName() {
		return PakgeName;
	}

	@Override
	public String Pcustom() {
		return pcustom;
	}

	/**
	 * Reads versionName from this app's package through mActivity, so it needs init or a lifecycle
	 * hook first. It returns null if the lookup throws.
	 */
	@Override
	public String ProductVersion() {
		String versionName = null;
		try {
			versionName = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

}

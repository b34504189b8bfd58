/*
 * Connects the AnzhiUserCenter SDK to the AbsPlatform contract. setParam stores keys and
 * orientation from a JSON config. init(Activity) builds a CPInfo, registers one callback that
 * routes login, pay and logout results by their callback_key, and reports initSuccess. login and
 * pay only store the caller's callback and order data in fields and hand control to the SDK; the
 * results come back later through that callback, which reads those fields. onResume reports
 * failure for a login still pending, or a payment callback still held, when the activity comes
 * back.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.anzhi.usercenter.sdk.AnzhiUserCenter;
import com.anzhi.usercenter.sdk.inter.AnzhiCallback;
import com.anzhi.usercenter.sdk.inter.OfficialLoginCallback;
import com.anzhi.usercenter.sdk.item.CPInfo;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KBugDialog;
import com.dorvazo.kinside.utils.KLog;
import com.util.APNUtil;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformAnZhi extends AbsPlatform {

	private String mAppkey = "";
	private String mAppsecret = "";
	private AnzhiUserCenter center;
	/**
	 * Set true on a code-200 login result and false on a failed login, logout or key_logout; also
	 * answered to the official SDK through issexistofficeaccount.
	 */
	private boolean isLogin = false;

	private KPlatformInitCallback mKPlatformInitCallback = null;

	private KUserInfo mUserInfo;
	private boolean initiativePlatformLogout = false;
	private KLoginCallback loginCallback = null;
	/**
	 * True from login() until a key_login result arrives or onResume gives up on it.
	 */
	private boolean loginPending = false;
	/**
	 * Held only while a payment is open; cleared after a success, a failure or the next onResume.
	 */
	private KPayCallback payCallback;
	/**
	 * Stored by pay so the later key_pay result can build a KOrderInfo with the game's own order
	 * id and custom data.
	 */
	private String mOrderId;
	private KPayInfo mPayInfo;
	/**
	 * Kept by logout so cplogin can report its onSuccess again when the official SDK asks for it.
	 */
	private KLogoutCallback klogoutCallback;
	private Activity mActivity = null;
	/**
	 * Landscape until setParam runs; init passes it on to the SDK's login screen.
	 */
	private int mActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	private String PakgeName;
	private String pcustom;

	private String productVersion;

	@Override
	public void setParam(JSONObject jsonObject, boolean bLandscape, boolean bTest) {

		// Orientation is set before the try block, so it still applies when a config key is
		// missing.
		if (bLandscape) {
			// 横屏
			mActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			// 竖屏
			mActivityOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		// getString throws at the first missing key, so later fields keep their old values; a
		// config without "PakgeName" sets the key and secret but leaves PakgeName and pcustom
		// null.
		try {
			String appkey = jsonObject.getString("AppKey");
			String appsecret = jsonObject.getString("AppSecret");

			mAppkey = appkey;
			mAppsecret = appsecret;
			KLog.d(KLog.Tag.KPLATFORM, "appkey:" + appkey);
			PakgeName = jsonObject.getString("PakgeName");
			pcustom = jsonObject.getString("pcustom");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "3.1.3";
	}

	@Override
	public String getPlatformID() {
		return "anzhiandroid";
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
		// center is assigned in init, so init must have run before the first resume.
		center.showFloaticon();

		// The user left the SDK login screen without a key_login result arriving. Clearing
		// loginPending first makes sure the failure is reported once, not on every later resume.
		if (!isLogin && loginPending) {
			loginPending = false;
			if (null != loginCallback) {
				loginCallback.onFailed("q取消登陆");
			}
		}
		// A payment callback still held at resume has had no key_pay result, so it is failed and
		// dropped.
		if (null != payCallback) {
			payCallback.onFailed("取消支付");
			payCallback = null;
		}

	}

	@Override
	public void onPause(Activity activity) {
		center.dismissFloaticon();
	}

	@Override
	public void onStop(Activity activity) {

	}

	@Override
	public void onDestory(Activity activity) {
		center.gameOver(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {
	}

	@Override
	public void init(final Activity activity,final KPlatformInitCallback callback) {

		mActivity = activity;

		CPInfo info = new CPInfo();
		info.setOpenOfficialLogin(true);
		info.setAppKey(mAppkey);
		info.setSecret(mAppsecret);
		info.setChannel("AnZhi");
		// Stays 0 if the package lookup fails; otherwise it is the application's label resource,
		// which supplies the game name below.
		int labelRes = 0;
		try {
			labelRes = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES).applicationInfo.labelRes;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		info.setGameName(activity.getString(labelRes));
		center = AnzhiUserCenter.getInstance();
		center.setCPInfo(info);
		center.createFloatView(activity);
		// Every SDK result arrives here as a JSON string and is routed by callback_key; keys other
		// than login, pay and logout are ignored.
		center.setCallback(new AnzhiCallback() {
			// 回调函数中获取各种回调的状态码以及说明
			public void onCallback(CPInfo cpInfo, String result) {
				Log.e("Kinside", "回调支付");
				try {
					JSONObject json = new JSONObject(result);
					String key = json.optString("callback_key");
					if ("key_login".equals(key)) {
						loginPending = false;
						final int value = json.optInt("code");
						String desc = json.optString("code_desc");
						// Only code 200 counts as success; any other code passes code_desc to
						// onFailed.
						if(value==200){
							String uid = json.optString("uid");
							String loginName = json.optString("login_name");
							String sid = json.optString("sid");
							isLogin = true;
							initiativePlatformLogout = false;
							KLog.d(KLog.Tag.KPLATFORM,"uid:"+json.optString("uid")+"login_name:"+json.optString("login_name")+"sid:"+json.optString("sid"));

							JSONObject tokenObj = new JSONObject();
							try {
								tokenObj.put("uid", json.optString("uid"));
								tokenObj.put("token", json.optString("sid"));
							} catch (Exception e) {
								e.printStackTrace();
								KBugDialog.test(mActivity, e.toString());
							}

							isLogin = true;
							// 回调
							KUserInfo kUserInfo = new KUserInfo(json.optString("uid"), json.optString("login_name"), null, json.optString("sid"), null, null);
							// loginCallback is the one stored by login(), so login must have been
							// called before this result comes in.
							loginCallback.onSuccess(kUserInfo, null, false);

						}else{
							isLogin = false;
							
							loginCallback.onFailed(desc);
						}
					} else if ("key_pay".equals(key)) {
						int value = json.optInt("code");
						if (200 == value) {
							String order_id= json.optString("order_id");
							String time= json.optString("time");
							// Pairs the inner order id from pay() with the SDK's order_id and the
							// payment's custom define; the status string is fixed at "1".
							KOrderInfo kOrderInfo = new KOrderInfo(mOrderId, order_id,mPayInfo.getCustom_define(),"1");
							Log.e("Kinside", "充值回调");
							payCallback.onSuccess(kOrderInfo);
							// Clearing the callback stops onResume from also reporting this
							// payment as cancelled.
							payCallback=null;
						}else {
							payCallback.onFailed("购买失败");
							payCallback=null;
					}
					} else if ("key_logout".equals(key)) {
						// A logout started from the SDK side is passed to the init callback, not
						// to a logout callback.
						isLogin = false;
						callback.onUserLogout();
					}

				} catch (Exception e) {
					KBugDialog.test(mActivity, e.toString());
				}
			}
		});
		// 接入OfficialSDK
		center.setOfficialCallback(mOfficialCall);
		// 设置登录界面的横竖屏方向
		center.setActivityOrientation(mActivityOrientation);
		// Reported right away, after the callbacks are registered; no SDK result is awaited.
		callback.initSuccess();
	}

	@Override
	public void login(KLoginCallback callback) {

		loginCallback=callback;
		loginPending = true;
		AnzhiUserCenter.getInstance().login(mActivity, false);
	}

	@Override
	public void logout(KLogoutCallback callback) {
		isLogin = false;
		initiativePlatformLogout = true;
		klogoutCallback = callback;
		// Success is reported as soon as the SDK logout call returns, without waiting for a
		// key_logout result.
		AnzhiUserCenter.getInstance().logout(mActivity);
		callback.onSuccess();
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, KPayInfo payInfo, KPayCallback callback) {

		KLog.d(KLog.Tag.KPLATFORM, "AnZhiPlatform pay");
		Log.e("Kinside", "订单号："+innerOrderID);
		this.payCallback= callback;
		this.mPayInfo=payInfo;
		mOrderId = innerOrderID;
		// The amount is product count times price, as a float; for a count of 2 and a price of 6
		// the SDK is asked for 12.0. The inner order id goes along so key_pay can be matched to it
		// through mOrderId.
		AnzhiUserCenter.getInstance().pay(mActivity, 1, (float) (payInfo.getProduct_count() * payInfo.getProduct_price()),
				payInfo.getProduct_name(), innerOrderID);
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(KExitCallback callback) {
		
		callback.exit();
	}

	@Override
	public boolean hasUserCenter() {
		return true;
	}

	@Override
	public void userCenter() {
		AnzhiUserCenter.getInstance().viewUserInfo(mActivity);
	}

	@Override
	public void antiAddiction() {
	}

	@Override
	public void realNameSignIn() {
	}

	@Override
	public void showPausePage() {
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

	@Override
	public String ProductVersion() {
		// Read from the package manager on each call; null if the lookup fails.
		String productVersion = null;
		try {
			productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}
	/**
	 * Hooks for the SDK's official-login mode, which CPInfo enables and init registers.
	 */
	OfficialLoginCallback mOfficialCall = new OfficialLoginCallback() {
		// 第三方登录，返回登录服务器的结果
		public String login(String user, String pass, String deviceid, String app_key) {
			Log.e("anzhi", "user = "+user+"deviceid"+deviceid);
			Log.e("Kinside", "切换账号2");
			String result = null;
			try {
				// The login URL comes from the system property anzhi.login.url, with a built-in
				// default. The user and password are URL-encoded, deviceid and app_key are
				// appended as given, and the result is whatever APNUtil.executePost returns, or
				// null if it throws.
				result = APNUtil.executePost(mActivity, System.getProperty("anzhi.login.url", "http://203.0.113.10:9014/login.jsp") + "?loginName="
						+ URLEncoder.encode(String.valueOf(user), "UTF-8") + "&pwd=" + URLEncoder.encode(String.valueOf(pass), "UTF-8")
						+ "&deviceid=" + deviceid + "&appKey=" + app_key);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		public boolean issexistofficeaccount() {
			Log.e("Kinside", "切换账号4");
			// Tells the SDK whether a login is currently recorded.
			return isLogin;
		}

		public void cplogin() {
			// Does nothing until logout() has stored a callback; after that, each call repeats
			// that callback's onSuccess.
			if (null != klogoutCallback) {
				Log.e("Kinside", "切换账号1");
				klogoutCallback.onSuccess();
			}
		}

		// 解析json格式的登录结果
		public void onOfficialLoginResult(String userinfo) {
			// Handles only the key_login result, in the same way as the key_login branch of init's
			// callback; other keys are ignored.
			Log.e("Kinside", "切换账号3");
			try {
				JSONObject json = new JSONObject(userinfo);
				String key = json.optString("callback_key");
				if ("key_login".equals(key)) {
					loginPending = false;
					final int value = json.optInt("code");
					String desc = json.optString("code_desc");
					if(value==200){
						String uid = json.optString("uid");
						String loginName = json.optString("login_name");
						String sid = json.optString("sid");
						isLogin = true;
						initiativePlatformLogout = false;
						KLog.d(KLog.Tag.KPLATFORM,"uid:"+json.optString("uid")+"login_name:"+json.optString("login_name")+"sid:"+json.optString("sid"));

						JSONObject tokenObj = new JSONObject();
						try {
							tokenObj.put("uid", json.optString("uid"));
							tokenObj.put("token", json.optString("sid"));
						} catch (Exception e) {
							e.printStackTrace();
							KBugDialog.test(mActivity, e.toString());
						}

						isLogin = true;
						// 回调
						KUserInfo kUserInfo = new KUserInfo(json.optString("uid"), json.optString("login_name"), null, json.optString("sid"), null, null);
						loginCallback.onSuccess(kUserInfo, null, false);

					}else{
						isLogin = false;
						loginCallback.onFailed(desc);
					}
				}
			} catch (Exception e) {
				KBugDialog.test(mActivity, e.toString());
			}
		}
	};
}

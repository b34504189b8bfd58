/*
 * Connects the DkPlatform and DKGameSDK libraries to the AbsPlatform contract. setParam stores
 * keys and orientation. init(Activity) configures and starts DkPlatform, reports initSuccess, and
 * registers a suspend-window callback that turns state code 2005 into a delayed logout notice.
 * login and pay start SDK activities with invokeActivity and turn the JSON state_code they return
 * into the caller's callbacks. loginAnswered tracks whether a login result has arrived, so
 * onResume can fail an unanswered login after a one-second grace period; several results are also
 * posted through a Handler with a 1000 ms delay.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.duoku.game.DKGameSDK;
import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.IDKSDKCallBack;
import com.duoku.platform.ui.DKContainerActivity;
import com.duoku.platform.ui.DKPaycenterActivity;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformBDYX extends AbsPlatform {
	private String mAppkey = "";
	private String mAppid = "";
	private String mSecretkey = "";

	private KUserInfo mUserInfo;
	private KLogoutCallback outCallback;
	/**
	 * The uid from the latest login response; pay sends it as the payment description.
	 */
	String sUid;
	private String pcustom;
	private boolean isLogin = false;
	KLoginCallback logincallBack;
	/**
	 * The "ProductKey" value, passed to DKGameSDK on resume and pause.
	 */
	String appkey;
	private Activity mActivity = null;
	private String PakgeName;
	private String productVersion;
	/**
	 * Starts true so onResume does nothing until login() sets it false; each handled login state
	 * code sets it back to true.
	 */
	boolean loginAnswered = true;
	/**
	 * Kept so delayed runnables can call onUserLogout after init has returned.
	 */
	KPlatformInitCallback kPlatformInitCallback;

	private boolean isLandscape = true;

	@Override
	public void setParam(JSONObject jsonObject, boolean bLandscape, boolean bTest) {
		// The values are read in order, so a config without "AppId" still sets the appkey field
		// but leaves mAppkey, mAppid, orientation and pcustom unchanged.
		try {
			appkey = jsonObject.getString("ProductKey");
			String appid = jsonObject.getString("AppId");
			KLog.d(KLog.Tag.KPLATFORM, "appkey:" + appkey + " appid:" + appid + " secretkey");
			mAppkey = appkey;
			mAppid = appid;
			isLandscape = bLandscape;
			pcustom = jsonObject.getString("pcustom");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}
	
	@Override
	public String getPlatformVersion() {
		return "1.0";
	}

	@Override
	public String getPlatformID() {
		return "bdydandroid";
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
		DKGameSDK.onResume(activity, appkey);
		// Waits 1000 ms and checks the flag again, so a login response arriving within that second
		// wins. The runnable sets the flag before calling onFailed, so only one failure is
		// reported.
		if (!loginAnswered) {
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (!loginAnswered) {
						loginAnswered = true;
						logincallBack.onFailed("登录失败");
					}
				}
			};
			handler.postDelayed(runnable, 1000);
		}
	}

	@Override
	public void onPause(Activity activity) {
		mActivity = activity;
		DKGameSDK.onPause(activity, appkey);
	}

	@Override
	public void onStop(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onDestory(Activity activity) {
		DkPlatform.destroy(activity);
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void init(final Application application, final KPlatformInitCallback callback) {
	}
	
	@Override
	public void init(final Activity activity, final KPlatformInitCallback callback) {
		mActivity = activity;
		kPlatformInitCallback = callback;
		int orient = isLandscape ? DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE : DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
		KLog.d(KLog.Tag.KPLATFORM, "初始化  orient:" + orient + " mAppid:" + mAppid + " mAppkey:" + mAppkey);
		DkPlatformSettings appInfo = new DkPlatformSettings();
		/**
		 * 联网游戏
		 */

		appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
		appInfo.setAppid(mAppid);

		appInfo.setAppkey(mAppkey);
		/**
		 * paycenter 登陆界面 显示方式
		 */
		appInfo.setOrient(orient);
		// DkPlatform must be initialised with the app id, key and orientation before login or pay
		// start its activities.
		DkPlatform.init(activity, appInfo);
		/**
		 * 启动SDK
		 */
		callback.initSuccess();
		DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {

			@Override
			public void onResponse(String response) {
				// If state_code is missing or the response does not parse, stateCode stays 0 and
				// nothing happens.
				int stateCode = 0;
				JSONObject jsObj;
				try {
					jsObj = new JSONObject(response);
					stateCode = jsObj.getInt("state_code");
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Only code 2005 from the suspend window leads to onUserLogout, posted 1 s later
				// on the thread that received the response.
				if (stateCode == 2005) {
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							kPlatformInitCallback.onUserLogout();
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});
	}

	@Override
	public void login(final KLoginCallback callback) {
		logincallBack = callback;
		loginAnswered = false;
		DkPlatform.invokeActivity(mActivity, getLoginIntent(mActivity), new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				int stateCode = 0;
				String userNmae = "";
				String uid = "";
				String sessionid = "";
				JSONObject jsObj;
				// Fields are read in order, so a response without user_name still keeps the state
				// code already read, while uid and sessionid stay empty.
				try {
					jsObj = new JSONObject(response);
					stateCode = jsObj.getInt("state_code");
					userNmae = jsObj.getString("user_name");
					uid = jsObj.getString("user_id");
					sessionid = jsObj.getString("user_sessionid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Overwritten on every response, including failed ones.
				sUid = uid;
				String sUserNmae = userNmae;
				KLog.d(KLog.Tag.KPLATFORM, "用户登录状态:" + stateCode + " 用户姓名:" + userNmae + " 用户id:" + uid + " 用户sid:" + sessionid);
				// 1021 succeeds at once; 1106 reports a cancel after 1 s; 2005 and 1004 notify
				// onUserLogout after 1 s. Any other code leaves loginAnswered false, so the next
				// onResume's timer reports the failure.
				if (1021 == stateCode) {// 登陆成功
					isLogin = true;
					loginAnswered = true;
					KLog.d(KLog.Tag.KLOGIN, "sUid=" + sUid + " " + sUserNmae);
					callback.onSuccess(new KUserInfo(sUid, sUserNmae, null, sessionid, null, null), null, false);
				} else if (1106 == stateCode) {// 用户取消登陆
					loginAnswered = true;
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							callback.onFailed("取消登录");
						}
					};
					handler.postDelayed(runnable, 1000);
				} else if (2005 == stateCode) {
					loginAnswered = true;
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							kPlatformInitCallback.onUserLogout();
						}
					};
					handler.postDelayed(runnable, 1000);
				} else if (1004 == stateCode) {
					loginAnswered = true;
					Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							kPlatformInitCallback.onUserLogout();
						}
					};
					handler.postDelayed(runnable, 1000);
				}
			}
		});

	}

	/**
	 * 登录界面函数
	 */
	public Intent getLoginIntent(Activity activity) {

		// Function code 1001 in the extras asks DKContainerActivity for its login screen.
		Bundle extras = new Bundle();
		extras.putInt("function_code", 1001);
		Intent intent = new Intent(activity, DKContainerActivity.class);

		intent.putExtras(extras);
		return intent;
	}

	@Override
	public void logout(KLogoutCallback callback) {
		outCallback = callback;
		isLogin = false;
		DkPlatform.doDKUserLogout();
		// Success is reported as soon as doDKUserLogout returns.
		callback.onSuccess();
	}

	@Override
	public void pay(final String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
		// The amount is count times price, cast to int, and the exchange ratio is the count
		// itself; for a count of 3 and a price of 2 the SDK gets amount 6 and ratio 3.
		final int payprice = (int) (payInfo.getProduct_count() * payInfo.getProduct_price());
		final int exchangeRatio = payInfo.getProduct_count();//比例
		KLog.d(KLog.Tag.KPAY, payprice + "");
		// sUid is passed in the strPayDesc slot, so it is sent as cp_pay_desc.
		DkPlatform.invokeActivity(mActivity, getRechargeIntent(payprice, exchangeRatio, payInfo.getProduct_name(), innerOrderID, sUid, mActivity), new IDKSDKCallBack() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsObj = new JSONObject(response);
					int stateCode = jsObj.getInt("state_code");
					String msg = jsObj.getString("message");
					String cpOrderId = "";
					// A missing or JSON-null cp_order_id becomes an empty string.
					if (!jsObj.isNull("cp_order_id")) {
						cpOrderId = jsObj.getString("cp_order_id");
					} else {
						cpOrderId = "";
					}
					// 0 is success, -1 fails with a fixed message, and any other code fails with
					// the SDK's message. A response that cannot be parsed reaches neither callback
					// method.
					if (stateCode == 0) {// 交易成功
						KOrderInfo kOrderInfo = new KOrderInfo(innerOrderID, cpOrderId, payInfo.getCustom_define(), "1");
						callback.onSuccess(kOrderInfo);
					} else if (stateCode == -1) {
						callback.onFailed("不需要查询订单");
					} else {
						callback.onFailed(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	////////////////////////// 充值////////////////////////////////////////////////////////
	/**
	 * 充值界面函数
	 * 
	 * @param amount
	 * @param exchangeRatio
	 * @param strGamebiName
	 * @param strOrderId
	 * @param strPayDesc
	 * @param activity
	 * @return
	 */
	private Intent getRechargeIntent(int amount, int exchangeRatio, String strGamebiName, String strOrderId, String strPayDesc, Activity activity) {
		// All amounts go into the extras as strings, and function code 2001 selects the recharge
		// screen.
		Bundle extras = new Bundle();
		// 游戏充值功能码
		extras.putInt("function_code", 2001);
		// 充值的总金额
		extras.putString("cp_amount", amount + "");
		extras.putString("cp_exchange_ratio", exchangeRatio + "");
		// 充值订单ID
		extras.putString("cp_order_id", strOrderId);
		// 充值支付描述
		extras.putString("cp_pay_desc", strPayDesc);
		// 游戏元宝名称
		extras.putString("cp_gamebi_name", strGamebiName);

		Intent intent = new Intent(activity, DKPaycenterActivity.class);
		intent.putExtras(extras);
		return intent;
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
		return false;
	}

	@Override
	public void userCenter() {
		// After this call the suspend window no longer reports 2005, so logouts started from it
		// stop reaching onUserLogout.
		DkPlatform.setDKSuspendWindowCallBack(null);// 注销悬浮窗回调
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
		// Recomputed from KUtils.getAppInfo on each call, so it needs a current mActivity.
		PakgeName = KUtils.getAppInfo(mActivity);
		return PakgeName;
	}

	@Override
	public String Pcustom() {
		return pcustom;
	}

	@Override
	public String ProductVersion() {
		String productVersion = null;
		try {
			// Read on each call; null if the package lookup fails.
			productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}
}

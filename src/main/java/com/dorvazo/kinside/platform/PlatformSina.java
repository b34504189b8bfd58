/*
 * Connects the AbsPlatform contract to the Wyx SDK for authorization and ordering. init(Activity)
 * gets the Wyx instance, so it must precede login, pay, logout and onDestory. login and pay only
 * store their callbacks and request data in fields and start SDK dialogs; the inner listener
 * classes finish them later: AuthDialogListener turns the auth Bundle into a JSON token for
 * KLoginCallback, PlaceOrderListener turns the order response into a KOrderInfo, and
 * PayDialogDismissListener reports a cancel if the dialog closes before an order id arrives.
 * onActivityResult must forward results to Wyx for authorization to complete.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sina.youxi.pay.sdk.Wyx;
import cn.sina.youxi.pay.sdk.WyxAuthListener;
import cn.sina.youxi.util.ResponseListener;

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

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSina extends AbsPlatform{
	private Wyx mWyx;
	/**
	 * Pending callbacks and order data are overwritten by each login or pay, so the listeners
	 * always answer the latest request.
	 */
	private KLoginCallback mLoginCallback;
	private KPayCallback mPayCallback;
	private KPlatformInitCallback mPlatformInitCallback;
	private KPayInfo mPayInfo;
	private String mAppSecret = "";
	private String mAppKey = "";
	/**
	 * mOrderId is reset to null by each pay and set only when an order succeeds; the dismiss
	 * listener uses it to tell success from cancel.
	 */
	private String mOrderId, mInnerOrder;// 获得订单订单，保存商户订单号
	private AuthDialogListener mAuthDialogListener;
	private boolean isLogin = false;
	private String PakgeName;
	private String pcustom;
	private String productVersion;
	
	private Activity mActivity = null;
	
	private boolean switchAccount = false;// 是否切换账号
	
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		try {
			// Both keys are read before either field is set; a missing key leaves both as empty
			// strings and the later keys unread.
			String appSecret = param.getString("AppSecret");
			String appKey = param.getString("AppKey");
			KLog.d(KLog.Tag.KPLATFORM, "  appKey:" + appKey);
			System.out.println("-----------------------------------------");
			mAppKey = appKey;
			mAppSecret = appSecret;
			PakgeName = param.getString("PakgeName");
			pcustom = param.getString("pcustom");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void init(Application app,KPlatformInitCallback callback) {
	}
	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		mActivity = activity;
		mPlatformInitCallback = callback;
		mWyx = Wyx.getInstance(activity);
		mWyx.initConfig(activity);
		callback.initSuccess();
	}
	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}
	@Override
	public void login(KLoginCallback callback) {
		mLoginCallback = callback;
		// Every login gets a new listener, but all listeners report through the mLoginCallback
		// field, so the newest login's callback gets the result.
		mAuthDialogListener = new AuthDialogListener();
		// 授权
		if (switchAccount) {
			// 切换账号登录
			mWyx.accountSwitch(mActivity, mAuthDialogListener);
		} else {
			// 经行登录
			mWyx.authorize(mActivity, mAuthDialogListener);
		}
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void logout(KLogoutCallback callback) {
		isLogin = false;
		// Clears the local flag and also signs out inside the SDK, which pay checks through
		// mWyx.isLogin.
		mWyx.logout();
		callback.onSuccess();
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, KPayInfo payInfo, KPayCallback callback) {
		mPayCallback = callback;
		mPayInfo = payInfo;
		mInnerOrder = innerOrderID;
		// Cleared so the dismiss listener can tell whether this order got an id before the dialog
		// closed.
		mOrderId = null;

		// 判断是否登录，未登录时禁止获取支付界面
		if (mWyx.isLogin(mActivity)) {

			// 充值总金额乘以100
			long amount = Math.round(payInfo.getProduct_count() * payInfo.getProduct_price() * 100.0);

			// 商品描述
			String desc = payInfo.getProduct_name();

			// The amount is in hundredths and rounded, e.g. 3 × 1.99 = 5.97 becomes 597; the inner
			// order id is passed as the merchant order number.
			mWyx.placeOrder(mActivity, amount, desc, innerOrderID, new PlaceOrderListener(), new PayDialogDismissListener());
		} else {
			// The check uses the SDK's own login state, not the isLogin field, and fails without
			// opening any dialog.
			callback.onFailed("请先登录");
		}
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
	public void createRole(KRoleInfo data) {
	}
	@Override
	public void roleUpgrade(KRoleInfo data) {
	}
	@Override
	public void enterGame(KRoleInfo data) {
	}
	@Override
	public void submitExtendData(KRoleInfo data) {
	}
	
	@Override
	public void showBalance() {
	}
	
	@Override
	public void onStart(Activity activity) {
	}
	
	@Override
	public void onRestart(Activity activity) {
	}
	
	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
	}
	
	@Override
	public void onPause(Activity activity) {
	}
	
	@Override
	public void onStop(Activity activity) {
	}
	
	@Override
	public void onDestory(Activity activity) {
		mWyx.destroy(activity);
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// The null check covers results that arrive before init has created mWyx.
		if (mWyx != null) {
			mWyx.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
	public String getPlatformID() {
		return "sinaandroid";
	}
	
	@Override
	public String getPlatformVersion() {
		return "2.1.2";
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
		String productVersion = null;
		try {
			productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}
	
	/**
	 * 调用Wyx.authorize()或Wyx.accountSwitch()后的授权回调，在此初始化float浮标
	 */
	class AuthDialogListener implements WyxAuthListener {
		
		@Override
		public void onComplete(Bundle values) {
			// The float view is set up on every completion, before the login flag is read, even
			// when login did not succeed.
			mWyx.initFloatView(mActivity, values);
			// A null Bundle counts as not logged in.
			boolean isLogin = false;
			if (values != null) {
				isLogin = values.getBoolean("isLogin");
			}
			PlatformSina.this.isLogin = isLogin;
			System.out.println(isLogin);
			if (isLogin) {
				// 获取用户的授权信息
				String token = mWyx.getToken();
				String uid = mWyx.getUserId();
				String machineid = mWyx.getEncryptIMEI();
				String ip = mWyx.getIPAddress();
				JSONObject json = new JSONObject();
				try {
					json.put("token", token);
					json.put("uid", uid);
					json.put("machineid", machineid);
					json.put("ip", ip);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				System.out.println(json.toString());
				// Token, uid, encrypted IMEI and IP are sent as one JSON string in the fourth
				// KUserInfo argument, e.g. {"token":…,"uid":…,"machineid":…,"ip":…}.
				mLoginCallback.onSuccess(new KUserInfo(null, null, null, json.toString(), null, null), null, false);
			} else {
				mLoginCallback.onFailed("登录失败");
			}
		}
		
		@Override
		public void onFail(Exception e) {
			// This name refers to the outer PlatformSina field, since the inner class has no field
			// of its own.
			isLogin = false;
			mLoginCallback.onFailed(e.toString());
		}
		
		@Override
		public void onCancel() {
			isLogin = false;
			mLoginCallback.onFailed("取消登录");
		}
	}
	
	class PayDialogDismissListener implements DialogInterface.OnDismissListener {
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Only reports a cancel when no order id has been recorded for the current pay, so
			// closing the dialog after a successful order sends no second result.
			if (mOrderId == null) {
				mPayCallback.onFailed("取消支付");
			}
		}
		
	}
	
	/**
	 * Wyx.placeOrder()下单结果的回调
	 */
	class PlaceOrderListener implements ResponseListener {

		@Override
		public void onComplete(String result) {
			// An empty result sends no callback here; mOrderId stays null, so a later dismiss
			// reports the cancel.
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject json = new JSONObject(result);
					String returnCode = json.getString("code");
					// An empty code means success; a response without a "code" key throws and goes
					// to the JSONException branch as a failure.
					if (TextUtils.isEmpty(returnCode)) {
						// 没有错误码时取返回的order_id
						mOrderId = json.getString("order_id");
						// KOrderInfo carries both the inner order id and the order_id returned by
						// the SDK.
						mPayCallback.onSuccess(new KOrderInfo(mInnerOrder, mOrderId, mPayInfo.getCustom_define(), "2"));

					} else {
						mPayCallback.onFailed("下订单过程中报错：" + result);

					}
				} catch (JSONException e) {
					mPayCallback.onFailed(e.toString());

					e.printStackTrace();
				}
			}

		}

		@Override
		public void onFail(Exception e) {
			mPayCallback.onFailed(e.toString());
		}

	}
}

/*
 * Connects the game's platform interface to the GfanUCenter account and GfanPay payment SDKs.
 * setParam stores the package name and custom string, and init starts the pay singleton and
 * reports success at once. login records the user id that pay later puts into each order's
 * reference. The lifecycle callbacks keep mActivity current, and login, pay, userCenter,
 * createRole and ProductVersion all act on it, so one of those callbacks must have run before
 * these calls.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mappn.sdk.common.utils.ToastUtil;
import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.pay.GfanPayCallback;
import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.GfanUCCallback;
import com.mappn.sdk.uc.GfanUCenter;
import com.mappn.sdk.uc.User;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformJF extends AbsPlatform {

	@Override
	public void setParam(final JSONObject params,final boolean isLandscape, final boolean isDebug) {
		// AppSecret and PayKey are read but not kept, so they only act as presence checks. If
		// either is missing, the exception skips PakgeName and pcustom and leaves them null; the
		// flags are stored either way.
		try {
			params.getString("AppSecret");

			params.getString("PayKey");
			PakgeName=params.getString("PakgeName");
			pcustom=params.getString("pcustom");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
	}
	
	private boolean isLandscape = true;
	private boolean isLogin = false;
	private boolean isDebug = false;

	private String cpid = null;
	private String gameid = null;
	private String serverid = null;

	private boolean notifyZoned = false;

	private KLogoutCallback mGameLogout = null;
	private KPlatformInitCallback mInitCallback = null;

	private KUserInfo mUserInfo;
	private String PakgeName;
	private String pcustom;
	private String productVersion;

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "3.5.0";
	}
	
	@Override
	public String getPlatformID() {
		return "gfanandroid";
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void init(final Application app, final KPlatformInitCallback callback) {
	
		
	}

	
	long uid;
	private String username;
	private String token;

	@Override
	public void init(Activity act, KPlatformInitCallback callback) {
		mInitCallback = callback;
		// Success is reported as soon as init returns, with no check of its outcome.
		GfanPay.getInstance(act).init();
		callback.initSuccess();
	}

	@Override
	public void login(final KLoginCallback callback) {
		GfanUCenter.login(mActivity, new GfanUCCallback() {
			@Override
			public void onSuccess(User user, int returnType) {
				ToastUtil.showLong(mActivity, "登录成功 user："
						+ user.getUserName());
				// uid, username and token stay in fields, and pay reads uid. It is 0 before any
				// login and stays set after logout, because logout does not clear it.
				uid = user.getUid();
				username = user.getUserName();
				token = user.getToken();
				// The game is told of success before isLogin becomes true, so isLogin() called
				// from inside that callback still returns false.
				callback.onSuccess(new KUserInfo(String.valueOf(uid), username, null, token, null, null), null, false);
				isLogin = true;
				// submitLogin runs last, after the game callback has returned.
				GfanPay.submitLogin(mActivity);
			}
			@Override
			public void onError(int returnType) {
				callback.onFailed("登录失败");
			}
		});

	}
	
	private void showFloatBar() {
	}

	@Override
	public void logout(final KLogoutCallback callback) {
		mGameLogout = callback;
		GfanUCenter.logout(mActivity);
		isLogin = false;
		// Logout completes synchronously once the account center has been told.
		callback.onSuccess();
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {

		// The amount is price times count times 10, rounded to an int; for example, 6.0 times 2
		// gives 120. The reference is uid and inner order id joined by a comma, for example
		// "123,A100", or "0,A100" before any login.
		Order order = new Order(payInfo.getProduct_name(),payInfo.getProduct_name(),
				(int) Math.round(payInfo.getProduct_price()*payInfo.getProduct_count()*10.0), uid +"," +innerOrderID);
		GfanPay.getInstance(mActivity).pay(order, new GfanPayCallback() {

			@Override
			public void onError(User user) {
				callback.onFailed("支付失败");
			}

			@Override
			public void onSuccess(User user, Order order) {
				user.getUid(); // 用户ID
				user.getUserName(); // 用户名
				user.getToken(); // 用户登录的token
				// The reported inner order id is the same comma-joined reference that was sent in
				// the order, not innerOrderID alone. The second field is the SDK's order id.
				KOrderInfo back_order = new KOrderInfo(uid+","+innerOrderID, order.getOrderID(), payInfo.getCustom_define(), "1");
				callback.onSuccess(back_order);
			}

		});
	
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(final KExitCallback callback) {

		
	}

	@Override
	public boolean hasUserCenter() {
		// Returns true because userCenter opens the account modify screen.
		return true;
	}

	@Override
	public void userCenter() {
		// Both outcomes of the modify screen are ignored.
		GfanUCenter.modfiy(mActivity, new GfanUCCallback() {
			@Override
			public void onSuccess(User user, int returnType) {

			}
			@Override
			public void onError(int returnType) {

			}
		});
	}

	@Override
	public void antiAddiction() {
		// 防沉迷接口
	}

	@Override
	public void realNameSignIn() {
		// 实名接口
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
	public void createRole(KRoleInfo kroleinfo) {
		// Role creation is the only role event reported to the SDK; upgrade, entering the game and
		// extended data do nothing here.
		GfanPay.submitNewRole(mActivity);
	}

	@Override
	public void roleUpgrade(KRoleInfo kroleinfo) {

	}

	@Override
	public void enterGame(KRoleInfo kroleinfo) {

	}

	/**
	 * The flag flips only the first time both names are non-null and serverName differs from
	 * roleID; later calls do nothing.
	 */
	public void notifyZone(String serverName, String serverID, String roleID) {
		if (serverName != null && serverID != null && !serverName.equals(roleID)
				&& !notifyZoned) {

			notifyZoned = true;
		}
	}

	@Override
	public void submitExtendData(KRoleInfo kroleinfo) {

	}

	@Override
	public void showBalance() {

	}

	@Override
	public void onRestart(final Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onStart(final Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * Only the lifecycle callbacks assign this, so it stays null until one of them runs.
	 */
	private Activity mActivity=null;

	@Override
	public void onResume(final Activity act) {
		mActivity = act;
	}

	@Override
	public void onPause(final Activity act) {
		mActivity = act;
	}

	@Override
	public void onStop(final Activity act) {
		mActivity = act;
	}

	@Override
	public void onDestory(final Activity act) {
		mActivity = act;

	}

	@Override
	public void onActivityResult(final Activity act, final int requestCode,
			final int resultCode, final Intent data) {
		mActivity = act;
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
		// Returns null if the package is not found.
		String versionName = null;
		try {
			versionName=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}


}

/*
 * Adapts AbsPlatform to UmiPaySDKManager. setParam stores the app id and secret that init hands to
 * the SDK, together with two listeners. One listener reports init status. The other turns SDK
 * login and logout events into calls on the callbacks stored by login and logout, or on the init
 * callback for logouts the SDK starts itself. mActivity, set by init and refreshed by onResume, is
 * the activity used for every later SDK call, and enterGame stores the role that pay reads, so it
 * must run before pay.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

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

import net.umipay.android.GameParamInfo;
import net.umipay.android.GameRolerInfo;
import net.umipay.android.GameUserInfo;
import net.umipay.android.UmiPaySDKManager;
import net.umipay.android.UmiPaymentInfo;
import net.umipay.android.interfaces.AccountCallbackListener;
import net.umipay.android.interfaces.InitCallbackListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformYoumi extends AbsPlatform {

	private String mAppId = "";// 应用ID
	private String mAppsecret = "";// 应用密钥

	public static final String USER_ID = "u";
	public static final String PLAYER_ID = "pid";
	public static final String TELEPHONE_NUMBER = "tn";
	public static final String NAME = "na";
	public static final String ASSOCIATE_STRING = "as";
	public static final int LOGIN_REQUEST_CODE = 111;
	
	private boolean isLogin = false;
	private KPlatformInitCallback mKPlatformInitCallback = null;
	/**
	 * Set by logout so the SDK's logout event can tell a caller-requested logout from one started
	 * inside the SDK.
	 */
	private boolean initiativePlatformLogout = false;
	private Activity mActivity = null;
	
	private String mOrderId;
	private KUserInfo mUserInfo;
	private KRoleInfo mRoleInfo;
	private KPayInfo mPayInfo;
	private KLoginCallback loginCallback;
	private KLogoutCallback klogoutCallback;
	private KPayCallback payCallback;
	String pcustom;

	@Override
	public void setParam(JSONObject json, boolean isHorizontal,
			boolean bEnableLog) {
		// AppId and AppSecret are assigned only after both reads succeed; pcustom is read last, so
		// if it alone is missing the app fields are set and pcustom stays null.
		try {
			String appId = json.getString("AppId");
			String appSecret = json.getString("AppSecret");
			KLog.d(KLog.Tag.KPLATFORM,"appId:"+ appId);
			KLog.d(KLog.Tag.KPLATFORM,"appsecret: ***");

			mAppId = appId;
			mAppsecret = appSecret;
			
			pcustom = json.getString("pcustom");
			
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
		return "3.00";
	}

	@Override
	public String getPlatformID() {
		return "youmiandroid";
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
		// Tracks the latest resumed activity so login, pay and the account views open on top of
		// it.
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
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {

	}

	@Override
	public void init(Activity activity, final KPlatformInitCallback callback) {
		mActivity = activity;
		GameParamInfo gInfo = new GameParamInfo();
		gInfo.setAppId(mAppId);
		gInfo.setAppSecret(mAppsecret);
		gInfo.setTestMode(false);
		UmiPaySDKManager.initSDK(activity, gInfo, new InitCallbackListener() {
			@Override
			public void onSdkInitFinished(int code, String desc) {
				// Only code 0 counts as success; any other code gets a fixed failure message.
				if (code == 0) {
					callback.initSuccess();
				} else {
					callback.initFailed("初始化失败");
				}
			}
		}, new AccountCallbackListener() {
			@Override
			public void onLogin(int retCode, GameUserInfo gameUser) {
				// loginCallback must already be set by login. The KUserInfo carries uid, the
				// timestamp as text in its third field and the sign in its fourth; a non-zero code
				// or a null user is reported as a failure.
				if (retCode == 0 && gameUser != null) {
					isLogin=true;
					loginCallback.onSuccess(new KUserInfo(gameUser.getUid(), null, gameUser.getTimestamp_s()+"", gameUser.getSign(), null, null), null, false);
				}else{
					loginCallback.onFailed("用户取消");
				}
			}

			@Override
			public void onLogout(int code) {
				// Caller-requested logouts reset the flag and answer logout's callback, since
				// logout already cleared isLogin; any other logout clears isLogin and goes to the
				// init callback.
				if (initiativePlatformLogout) {
					initiativePlatformLogout = false;
					klogoutCallback.onSuccess();
				} else {
					isLogin = false;
					callback.onUserLogout();
				}
			}
		});
	}

	@Override
	public void login(KLoginCallback callback) {
		loginCallback = callback;
		// Only opens the view; the result arrives through the AccountCallbackListener registered
		// in init.
		UmiPaySDKManager.showLoginView(mActivity);
	}

	@Override
	public void logout(KLogoutCallback callback) {
		isLogin = false;
		initiativePlatformLogout = true;
		klogoutCallback = callback;
		// The caller is answered when the SDK fires onLogout, not here.
		UmiPaySDKManager.logoutAccount(mActivity);
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, KPayInfo payInfo,
			KPayCallback callback) {
		KLog.d(KLog.Tag.KPLATFORM, "YoumiPlatform pay");
		payCallback = callback;
		mPayInfo = payInfo;
		mOrderId = innerOrderID;

		// The amount set below is count times unit price, with any fraction cut by the int cast
		// and no cent conversion; for example, 2 items at 6 give 12.
		UmiPaymentInfo paymentInfo = new UmiPaymentInfo();

		// 服务类型
		paymentInfo.setServiceType(1);
		// 计费点金额
		paymentInfo.setPayMoney((int)(payInfo.getProduct_count()*payInfo.getProduct_price()));
		paymentInfo.setDesc(payInfo.getCustom_define());
		
		
		// The trade number and the custom info both carry innerOrderID.
		paymentInfo.setTradeno(innerOrderID);
		// Role rank and name come from mRoleInfo, stored by enterGame, while role and server ids
		// come from payInfo.
		paymentInfo.setRoleGrade(mRoleInfo.getRole_rank()+"");
		paymentInfo.setRoleId(payInfo.getRole_ID());
		paymentInfo.setRoleName(mRoleInfo.getRole_name());
		paymentInfo.setServerId(payInfo.getServer_ID());
		paymentInfo.setCustomInfo(innerOrderID);

				
		UmiPaySDKManager.showPayView(mActivity, paymentInfo);
		
		// Success with status "2" is reported right after the pay view opens, without waiting for
		// a payment result.
		KOrderInfo orderInfo = new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "2");
		callback.onSuccess(orderInfo);
		
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(KExitCallback callback) {
		// No exit page: the caller's exit callback runs immediately.
		callback.exit();
	}

	@Override
	public boolean hasUserCenter() {
		return true;
	}

	@Override
	public void userCenter() {
		UmiPaySDKManager.showAccountManageView(mActivity);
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
		// Stored for pay, which reads role rank and name from it, then pushed to the SDK with the
		// rank as text.
		mRoleInfo = roleInfo;
		
		GameRolerInfo gameRoler = new GameRolerInfo();
		
		gameRoler.setServerId(roleInfo.getServer_ID());
		gameRoler.setServerName(roleInfo.getServer_name());
		gameRoler.setRoleId(roleInfo.getRole_ID());
		gameRoler.setRoleName(roleInfo.getRole_name());
		gameRoler.setRoleLevel(roleInfo.getRole_rank()+"");
		
		UmiPaySDKManager.setGameRolerInfo(mActivity, gameRoler);
		 
	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {

	}

	@Override
	public void showBalance() {

	}
	@Override
	public String PakgeName() {
		return KUtils.getAppInfo(mActivity);
	}

	@Override
	public String Pcustom() {
		return pcustom;
	}

	@Override
	public String ProductVersion() {
		// Returns the installed versionName of the current activity's package, or null if the
		// lookup throws NameNotFoundException; mActivity must already be set by init or onResume.
		String version = null;
		try {
			version = mActivity.getPackageManager().getPackageInfo(
					mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}

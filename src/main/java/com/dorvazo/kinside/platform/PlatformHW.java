/*
 * Connects the game's platform interface to the account, floating-window and payment SDK objects
 * held in GlobalParam. setParam must run first, because init, login and pay read the app id, pay
 * id, secret and RSA keys that it stores. init starts the floating window and registers a receiver
 * for account-change broadcasts. login waits two seconds and then opens the account login. pay
 * signs an order and hands it to the pay plugin, and the result arrives in the handler field,
 * which reads the callback, pay info and order id that pay left behind. The lifecycle callbacks
 * keep the static mActivity current, and login, pay, ProductVersion and the receiver all act on
 * it.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.android.huawei.pay.plugin.IPayHandler;
import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.gamebox.buoy.sdk.IGameCallBack;
import com.huawei.gamebox.buoy.sdk.InitParams;
import com.huawei.gamebox.buoy.sdk.UpdateInfo;
import com.huawei.gamebox.buoy.sdk.util.DebugConfig;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.huawei.hwid.openapi.out.microkernel.IHwIDOpenSDK;
import com.hw.library.GameBoxUtil;
import com.hw.library.GlobalParam;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHW extends AbsPlatform {

	String appid;
	String appkey;
	String paykey;
	/**
	 * These keys are static, so the last setParam call on any instance sets the keys that every
	 * instance uses to sign in pay and to check results in the handler.
	 */
	public static String RSA_PRIVATE;
	public static String RSA_PUBLIC;
	private String pcustom;

	@Override
	public void setParam(final JSONObject params, final boolean isLandscape, final boolean isDebug) {
		// Keys are read in order and a missing one throws, so every key after it keeps its
		// previous value. For example, a missing "PrivateKey" leaves RSA_PRIVATE, RSA_PUBLIC and
		// pcustom unset while appid, appkey and paykey are filled. The orientation and debug flags
		// are stored either way.
		try {
			appid = params.getString("AppId");
			appkey = params.getString("AppSecret");
			paykey = params.getString("PayId");
			RSA_PRIVATE = params.getString("PrivateKey");
			RSA_PUBLIC = params.getString("PublicKey");
			pcustom = params.getString("pcustom");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
	}

	private boolean isLandscape = true;
	private boolean isLogin = false;
	private boolean isDebug = false;

	/**
	 * Only notifyZone changes this flag: it latches to true and nothing in this class resets it.
	 */
	private boolean notifyZoned = false;

	private KLogoutCallback mGameLogout = null;
	private KPayCallback paycallback = null;
	private KPlatformInitCallback mInitCallback = null;
	private KLoginCallback mcallback = null;

	private MicroKernelFramework framework;

	private KUserInfo mUserInfo;

	private String orderID;

	private KOrderInfo orderInfo;
	private String PakgeName;
	private String productVersion;

	// 客户端初始化
	private InitParams initParams;

	// 华为帐号开放接口
	private IHwIDOpenSDK hwId;

	// 悬浮窗接口（个人中心、礼包等入口）
	private IBuoyOpenSDK hwBuoy;

	// 支付接口
	private IHuaweiPay hwPay;

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	// 渠道版本
	@Override
	public String getPlatformVersion() {
		return "1.0.0";
	}
	
	@Override
	public String getPlatformID() {
		return "huaweiandroid";
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void init(final Activity act, final KPlatformInitCallback callback) {
		GameBoxUtil.microActivity = act;
		// Nothing is initialised unless the buoy plugin loads; otherwise the caller only gets
		// initFailed.
		if (GameBoxUtil.checkBuoyPluginLoad()) {
			// The app id, pay id and secret are passed in that order. Every game callback is
			// empty, so update, show, hide, init and destroy events from the window are ignored.
			initParams = new InitParams(appid, paykey, appkey,
					new IGameCallBack() {

						@Override
						public void onUpdateError(int code) {
						}

						@Override
						public void onUpdateCheckFinished(UpdateInfo info) {
						}

						@Override
						public void onShowSuccssed() {
						}

						@Override
						public void onShowFailed(int code) {
						}

						@Override
						public void onInitSuccessed() {
						}

						@Override
						public void onInitStarted() {
						}

						@Override
						public void onInitFailed(int code) {
						}

						@Override
						public void onHidenSuccessed() {
						}

						@Override
						public void onHidenFailed(int code) {
						}

						@Override
						public void onDestoryed() {
						}
					});
			GlobalParam.hwBuoy.init(act, initParams);
			// Kept in a field so onDestory can unregister it. It reports logouts through the init
			// callback, not through a logout callback.
			userChangeReceiver=new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if("com.huawei.gamebox.changeUserLogin".equals(action)) {
						Bundle data = intent.getBundleExtra("gamebox_extra_data");
						int value = data.getInt("gamebox_changeUserLogin");
						DebugConfig.d(TAG, "onReceive value=" + value);
						// A value of 1 ends the session in this order: account logout, window
						// destroyed, account resources released, isLogin cleared, then the game is
						// told the user left. Any other value is only logged.
						if(1 == value) {
							GlobalParam.hwId.logout();
							
							if (GlobalParam.hwBuoy != null) {  
								//销毁浮窗按钮               
								GlobalParam.hwBuoy.destroy(mActivity);  
							}
							
							GlobalParam.hwId.releaseResouce();
							isLogin = false;
							// 用户退出
							callback.onUserLogout();
						}
					}

				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.huawei.gamebox.changeUserLogin");
			act.registerReceiver(userChangeReceiver, filter);

			// Success is reported before the pay plugin check, and that check's result is not
			// used, so a pay plugin that fails to load only shows up later in pay.
			callback.initSuccess();
			GameBoxUtil.checkPayPluginLoad();
		} else {
			callback.initFailed("初始化");
		}
	}
	long uid;
	String username;
	String token;
	 BroadcastReceiver userChangeReceiver;

	public static final int PAY_RESULT = 1000;

	private static final String TAG="MainActivity";


	private void showFloatBar() {


	}

	@Override
	public void login(final KLoginCallback callback) {
		// The success and empty-info paths report through this field, while the cancel path uses
		// the captured parameter, so a second login call before the delay ends redirects the first
		// two.
		mcallback=callback;
		if (GameBoxUtil.checkAccountPluginLoad()) {	
			Bundle options=new Bundle();
	
				// The Handler binds to the calling thread's Looper, so login must be called from a
				// thread that has one. The proxy is set and the login screen opened two seconds
				// later.
				Handler h = new Handler();
				   h.postDelayed(new Runnable() {
				    @Override
				    public void run() {
				    	GlobalParam.hwId.setLoginProxy(mActivity, appid, new IHwIDCallBack(){
							@Override
							public void onUserInfo(HashMap userInfo) {
								if(userInfo == null){
									mcallback.onFailed("登录失败！ \n userInfo为空");
								}else{
									// 登录状态：1 表示成功
									String loginStatus=(String)userInfo.get("loginStatus");
									// Only the string "1" counts as logged in. Any other status,
									// including a missing one, releases account resources and is
									// reported as a cancel.
									if ("1".equals(loginStatus)) {
										isLogin=true;
										System.out.println("当前登录用户:"+userInfo.get("userName") +
												 " 用户ID" + userInfo.get("userID"));
										String token=(String)userInfo.get("accesstoken");
										// String.valueOf accepts an id of any type, and a missing
										// userName becomes the text "null".
										String userid=String.valueOf(userInfo.get("userID"));
										String username=userInfo.get("userName")+"";
										mcallback.onSuccess(new KUserInfo(userid, username, null, token, null, null), null, false);
										
									// The small window is shown only after a successful login.
									GlobalParam.hwBuoy.showSamllWindow(mActivity);  
									}else {
										 
										 GlobalParam.hwId.releaseResouce(); 
										callback.onFailed("登录取消");
									}
							    }
							}        	
			        	},options);
						//显示登陆界面 			
						GlobalParam.hwId.login(new Bundle()); 
				    }
				},2 * 1000);
		
	
		} else {
			callback.onFailed("登录服务加载失败");
		}
	}

	@Override
	public void logout(final KLogoutCallback callback) {
		GlobalParam.hwId.logout(); // 退出登录
		GlobalParam.hwId.releaseResouce(); // 释放资源
		isLogin = false;

		// Logout completes synchronously and leaves the floating window as it is.
		callback.onSuccess();

	}
	
	/**
	 * Each character is drawn uniformly from the 36 lowercase letters and digits, so a length of
	 * 20 gives 36^20 possible values. A length of 0 or less returns an empty string.
	 */
	public static String getRandomString(int length) { //length表示生成字符串的长度

		String base = "abcdefghijklmnopqrstuvwxyz0123456789";

		Random random = new Random();

		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < length; i++)

		{

			int number = random.nextInt(base.length());

			sb.append(base.charAt(number));

		}

		return sb.toString();

	}
	/**
	 * Each pay call sets this and the result handler reads its custom field, so only the latest
	 * order's info is available when a result arrives.
	 */
	KPayInfo payIfo;
	
	
	
	@Override
	public void pay(String innerOrderID, String notifyUrl, KPayInfo payInfo, KPayCallback callback) {
		paycallback = callback;
		payIfo=payInfo;
		if (GameBoxUtil.checkPayPluginLoad()) {
			// The same request id goes into both the signed map and the sent map, so the two
			// agree.
			String randomString = getRandomString(20);
			
			// Price times count as a float, sent with "0" appended to its text; for example, 3.0
			// times 2 gives 6.0 and the field "6.00".
			float amount=(float) (payInfo.getProduct_price()*payInfo.getProduct_count());
			// Only these six fields are signed. userName, environment and extReserved are added to
			// the sent map afterwards and are not part of the signature.
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("amount", amount+"0");
			paramsMap.put("applicationID", appid);
			paramsMap.put("productDesc", innerOrderID);
			paramsMap.put("productName", payInfo.getProduct_name());
			paramsMap.put("requestId", randomString);
			paramsMap.put("userID", paykey);
			String signData = HuaweiPayUtil.getSignData(paramsMap);
			String signResult = Rsa.sign(signData, RSA_PRIVATE);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("amount", amount+"0");
			map.put("applicationID", appid);
			map.put("productName", payInfo.getProduct_name());
			map.put("requestId", randomString);
			map.put("productDesc",innerOrderID);
			map.put("userName", payInfo.getRole_ID());
			map.put("userID", paykey);
			map.put("sign", signResult);
			map.put("environment", "ENV_LIVE");
			// The game user id and the inner order id joined by a semicolon, for example
			// "u42;A100".
			map.put("extReserved",payInfo.getGameUser_ID()+";"+innerOrderID);
			
			// The handler reads this back as the inner order id of the result, so a second pay
			// before the first result arrives overwrites it.
			this.orderID=innerOrderID;
		
			// The result comes back asynchronously through the handler field, not as a return
			// value.
			GlobalParam.hwPay.startPay(mActivity, map, handler);
			
		}else {
			callback.onFailed("支付服务加载失败");
		}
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
		return false;
	}

	@Override
	public void userCenter() {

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

	/**
	 * Static, so it is shared across instances and holds the last activity passed to any lifecycle
	 * callback; nothing else assigns it.
	 */
	private static Activity mActivity = null;

	@Override
	public void onStart(final Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onResume(final Activity act) {
		mActivity = act;
		// Hiding and then showing the small window redraws it on each resume. This is skipped
		// until a buoy object exists.
		if (GlobalParam.hwBuoy != null) {
			GlobalParam.hwBuoy.hideSmallWindow(act);
			GlobalParam.hwBuoy.showSamllWindow(act);
		}
	}

	@Override
	public void onPause(final Activity act) {
		mActivity = act;
		// While paused, both the small and the big window are hidden.
		if (GlobalParam.hwBuoy != null) {
			GlobalParam.hwBuoy.hideSmallWindow(act);
			GlobalParam.hwBuoy.hideBigWindow(act);
		}
	}

	@Override
	public void onStop(final Activity act) {
		mActivity = act;
	}

	@Override
	public void onDestory(final Activity act) {
		mActivity = act;
		
		 if (GlobalParam.hwBuoy != null) {  
		//销毁浮窗按钮               
		GlobalParam.hwBuoy.destroy(act);  
		 }  
		
		if (GlobalParam.hwId != null) {
			GlobalParam.hwId.releaseResouce(); // 释放资源
		}

		// The receiver is unregistered from the activity passed here, which must be the one init
		// registered it on, or Android throws IllegalArgumentException.
		if (userChangeReceiver != null) {
			mActivity.unregisterReceiver(userChangeReceiver);
		}
	}

	@Override
	public void onActivityResult(final Activity act, final int requestCode,
			final int resultCode, final Intent data) {
		mActivity = act;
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
		// Reads versionName of the package behind mActivity and returns null if the package is not
		// found. It needs a lifecycle callback to have set mActivity first.
		String versionName = null;
		try {
			versionName=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(),0).versionName;
		} catch(PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void init(Application app, KPlatformInitCallback callback) {
	}

	IHuaweiPay payHelper = null;
	String tag = "PlatformLENOVO";

	String HWID_PLUS_NAME = "hwIDOpenSDK";
	IHwIDOpenSDK hwIDOpenSDKInstance = null;
	


	/**
	* 支付结果回调
	*/
	private IPayHandler handler = new IPayHandler() {
		@Override
		public void onFinish(Map<String, String> payResp) {
			DebugConfig.d(TAG, "支付结束：payResp= " + payResp);
			// Return code "0" with errMsg "success" is the only path to onSuccess, and then only
			// if the signature checks out. "30002" is reported as a query timeout and every other
			// code as a failure.
			if("0".equals(payResp.get("returnCode"))) {
				if("success".equals(payResp.get("errMsg"))) {
					// returnCode and sign are removed from the response before the sign data is
					// rebuilt, so the signature is checked over the remaining fields only; the map
					// passed in is changed.
					payResp.remove("returnCode");
					String sign = payResp.remove("sign");
					String noSigna = HuaweiPayUtil.getSignData(payResp);
					boolean signatureValid = Rsa.doCheck(noSigna, sign, RSA_PUBLIC);
					String platformOrderId=payResp.get("orderID");
					if(signatureValid) {
						// The result pairs the inner order id stored by pay with the platform
						// order id from the response and the custom field of the latest pay info.
						orderInfo=new KOrderInfo(orderID,platformOrderId,payIfo.getCustom_define(),"1");
						paycallback.onSuccess(orderInfo);
					} else {
						paycallback.onFailed("支付失败");
					}
				} else {
					paycallback.onFailed("支付失败");
				}
			} else if("30002".equals(payResp.get("returnCode"))) {
				paycallback.onFailed("查询结果超时");
			}else {
				paycallback.onFailed("支付失败");
			}
		}
	};
	
}

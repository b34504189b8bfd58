/*
 * Adapts AbsPlatform to the AccountManager account SDK and the SDKApi payment SDK. setParam must
 * run before init, because init passes the stored pay app id to SDKApi.init and pay signs with the
 * stored key. init opens a splash and reports success when its animation ends. login opens the
 * account activity; on success it records userid and isLogin and shows a YYHToolBar wired to the
 * shared account-center and shop listeners. The account-center listener later reports logouts and
 * account switches through the init callback, and pay sends a signed order carrying userid and
 * checks the returned signature with the same key.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.appchina.model.ErrorMsg;
import com.appchina.model.LoginErrorMsg;
import com.appchina.usersdk.Account;
import com.appchina.usersdk.AccountCenterListener;
import com.appchina.usersdk.AccountCenterOpenShopListener;
import com.appchina.usersdk.AccountManager;
import com.appchina.usersdk.CallBackListener;
import com.appchina.usersdk.SplashListener;
import com.appchina.usersdk.YYHToolBar;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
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

public class PlatformYYH extends AbsPlatform {

	private String appid ="";
	private String appkey="";

	/**
	 * Set on login success and on account switch; pay sends it as the cpprivateinfo value, so it
	 * stays 0 until a login or switch has happened.
	 */
	protected int userid;

	private boolean isLogin = false;
	private boolean isChangeAccount = false;

	/**
	 * Pending login callback that onResume may fail; the first login outcome clears it, so
	 * onResume reports at most once.
	 */
	private KLoginCallback mCallback = null;
	/**
	 * Kept from init so the account-center listener can report logouts and switches; those paths
	 * need init to have run first.
	 */
	private KPlatformInitCallback initCallback;
	private KLogoutCallback outCallback;
	/**
	 * Created anew after each successful login, and hidden when a new login starts or the account
	 * center logs out.
	 */
	private YYHToolBar mBar;
	private KUserInfo mUser;
	private Activity mActivity;
	
	@Override
	public void setParam(JSONObject json, boolean isHorizontal,
			boolean bEnableLog) {
		// Both keys are read before either field is assigned, so a missing key leaves both app id
		// and key empty; the JSONException is only printed.
		try {
			String appId = json.getString("PayAppId");
			String appKey = json.getString("PayAppKey");
			appid = appId;
			appkey = appKey;
			KLog.e(KLog.Tag.KPLATFORM,"appId:"+ appId);
			KLog.e(KLog.Tag.KPLATFORM,"appkey: ***");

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
		return "yyhandroid";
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
		// Returning to the activity while a login request is still pending and no login has
		// succeeded is reported as a failed login, after which the callback is dropped.
		if(!isLogin && mCallback!=null){
			mCallback.onFailed("取消");
			mCallback = null;
		}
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
	public void init(final Activity activity, final KPlatformInitCallback callback) {
		initCallback = callback;
		mActivity = activity;
		// Account settings and the payment SDK are set up before the splash; SDKApi.init uses the
		// app id from setParam, which is empty if setParam has not run.
		AccountManager.initSetting(activity);
		int isDebug = 0;
		SDKApi.init(activity, isDebug, appid);
		int isLanderScape = 0;
		long waiteTime = 3000;
		// Init success reaches the caller only when the splash animation ends, not when this
		// method returns.
		AccountManager.openYYHSplash(activity, isLanderScape, waiteTime, new SplashListener() {
			@Override
			public void onAnimOver() {
				callback.initSuccess();
			}
		});		
	}

	@Override
	public void login(KLoginCallback callback) {
		mCallback = callback;
		Log.e("Kinside", "登陆");
		Log.e("Kinside", "登陆1");
		isChangeAccount = false;
		// Any toolbar from an earlier login is hidden while the login screen is up; a fresh one is
		// built on success.
		if(mBar!=null){
			mBar.hide();
		}
		AccountManager.openYYHLoginActivity(mActivity, 0, new CallBackListener() {
			// Local to this listener so that, among success and the two error paths, only the
			// first one to fire answers the caller.
			boolean answered = false;
			
			@Override
			public void onLoginSuccess(Activity activity, Account account) {
				Log.i("yyhaccount", account.userId + "");
				Log.i("yyhaccount", account.userName);
				Log.i("yyhaccount", account.openName);
				Log.i("yyhaccount", account.accountType);
				Log.i("yyhaccount", account.avatarUrl);
				Log.i("yyhaccount", account.nickName);
				Log.i("yyhaccount", "ticket: ***");
				Log.i("yyhaccount", account.actived + "");
				Log.e("Kinside", "登陆2");
				userid = account.userId;
				String userName = account.userName;
				String openName = account.openName;
				String accountType = account.accountType;
				String avatarUrl = account.avatarUrl;
				String nickName = account.nickName;
				String ticket = account.ticket;
				boolean actived = account.actived;
				// isLogin is set before the caller is answered and before the SDK activity is
				// finished, so the following onResume sees a completed login and reports nothing.
				isLogin=true;
				KUserInfo kinfo = new KUserInfo(userid + "", userName, nickName, ticket, null, avatarUrl);
				if (!answered) {
					answered = true;
					mCallback = null;
					callback.onSuccess(kinfo, null, false);
				}
				// A new toolbar is built on every successful login, bound to the shared
				// account-center and shop listeners.
				mBar = new YYHToolBar(mActivity, 2, 0, 1, false,
						accountCenterListener, true, openShopListener, true);
				if(mBar!=null){
					mBar.show();
				}
				// Only the success and login-error paths finish the SDK activity; onError leaves
				// it open.
				activity.finish();
			}

			@Override
			public void onLoginError(Activity activity,LoginErrorMsg errorCode) {
				isLogin=false;
				// Clearing mCallback keeps onResume, which would otherwise see a pending callback
				// with isLogin false, from reporting a second failure.
				if (!answered) {
					answered = true;
					mCallback = null;
					callback.onFailed(errorCode.toString());
					activity.finish();
				}
			}

			@Override
			public void onError(Activity activity, ErrorMsg errorMsg) {
				isLogin=false;
				if (!answered) {
					answered = true;
					mCallback = null;
					callback.onFailed(errorMsg.toString());
				}
			}
		}, true);
	}

	@Override
	public void logout(KLogoutCallback callback) {
		Log.e("Kinside", "登出");
		// Only local state changes here: no SDK call is made and success is reported
		// synchronously.
		isLogin = false;
		isChangeAccount = false;
		outCallback = callback;
		callback.onSuccess();

	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(KExitCallback callback) {
		
	}

	@Override
	public boolean hasUserCenter() {
		return false;
	}
	
	
	@Override
	public void userCenter() {
		// Uses the same listener as the toolbar, so logouts and switches made in this view reach
		// the init callback.
		AccountManager.openYYHAccountCenter(mActivity, 0, true, accountCenterListener, null);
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

	/**
	 * Field initialiser, so it exists before login or userCenter hands it to the SDK; its
	 * callbacks report through initCallback.
	 */
	AccountCenterListener accountCenterListener = new AccountCenterListener() {
		
		@Override
		public void onLogout() {
			Log.e("Kinside", "注销222");
			if(mBar!=null){
				mBar.hide();
			}
			// Account-center logouts are reported through the init callback, not through the
			// callback given to logout.
			initCallback.onUserLogout();
		}
		
		//切换账号
		@Override
		public void onChangeAccount(Account oldAccount, Account newAccount) {
			Log.e("Kinside", "切换");
			userid = newAccount.userId;
			String userName = newAccount.userName;
			String openName = newAccount.openName;
			String accountType = newAccount.accountType;
			String avatarUrl = newAccount.avatarUrl;
			String nickName = newAccount.nickName;
			String ticket = newAccount.ticket;
			boolean actived = newAccount.actived;
			// A switch updates userid, so later payments carry the new account in cpprivateinfo,
			// and the new user goes to the init callback rather than to a login callback.
			isLogin = true;
			isChangeAccount=true;
			mUser = new KUserInfo(userid+"", userName, nickName, ticket, null, avatarUrl);
			initCallback.onSwitchUsered(mUser, null, false);
		}
	};
	
	AccountCenterOpenShopListener openShopListener = new AccountCenterOpenShopListener() {

		@Override
		public boolean openShop(Activity accountCenterActivity) {
			Log.e("Kinside", "商店");
			return false;
		}
	};
	
	@Override
	public void showBalance() {
	}
	
	@Override
	public void pay(String innerOrderID, String notifyUrl, KPayInfo payInfo,
			final KPayCallback callback) {
		// 充值部分流程
		KLog.e(KLog.Tag.KPLATFORM, "支付");
		Log.e("Kinside", "支付");

		// Total in cents: count times unit price times 100, rounded before the int cast; for
		// example, 2 items at 6 give 1200. The whole total goes in price, with item number and
		// quantity both fixed at 1.
		int priceInt = (int) Math.round(payInfo.getProduct_count()*payInfo.getProduct_price()*100);
		// 封装请求参数
		PayRequest mPay = new PayRequest();
		// 服务器平台异步通知的URL地址
		mPay.addParam("notifyurl", notifyUrl);
		// 应用ID
		mPay.addParam("appid", appid);
		// 道具编号
		mPay.addParam("waresid", 1);
		// 数量
		mPay.addParam("quantity", 1);
		// 订单号
		mPay.addParam("exorderno", innerOrderID);
		// 总金额 price 为分单位
		mPay.addParam("price", priceInt);
		// 透传参数
		mPay.addParam("cpprivateinfo", userid);

		KLog.e(KLog.Tag.KPLATFORM, "回调地址:" + notifyUrl
				+ " appid:" + appid
				+ " exorderno:" + innerOrderID + " price:" + priceInt);

		// Signs the parameters with appkey from setParam; the same key verifies the signature
		// returned in the result.
		String paramUrl = mPay.genSignedUrlParamString(appkey);
		
		// A payment is started only when the account SDK reports a current user.
		if(AccountManager.getCurrentUser() != null)
		{
			SDKApi.startPay(mActivity, paramUrl,
					new IPayResultCallback() {
 
						@Override
						public void onPayResult(int resultInt,
								String signvalue,
								String resultMsg) {
							 
							
							// 支付信息返回
							if (1001 == resultInt) {
								Log.e("xx", "signValue = " + signvalue);
								if (null == signvalue) {
									Log.e("xx", "signValue is null ");
								}
								// 支付数据验证
								boolean ret = PayRequest.isLegalSign(signvalue, appkey);
								// A 1001 result counts as success only if the returned signature
								// verifies with appkey; a failed check is reported as a failure.
								if(ret)
								{
									Log.e("payexample", "islegalsign: " + true);
									// 支付成功
									KOrderInfo orderInfo = new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "1");
									// Both order ids in KOrderInfo are the caller's innerOrderID,
									// with status "1".
									callback.onSuccess(orderInfo);
								}
								else
								{
									callback.onFailed("非法签名");
								}
								
							} else if(1003 ==resultInt){
								// 1003 sends the numeric code itself as the failure message; every
								// other code gets a fixed failure message.
								callback.onFailed(resultInt + "");
								Log.e("fang", "return cancel");
							}else {
								// 支付失败
								callback.onFailed("计费失败");
								Log.e("fang", "return Error");
							}
						}
					});
		}
	}

	@Override
	public String PakgeName() {
		return null;
	}

	@Override
	public String Pcustom() {
		return null;
	}

	@Override
	public String ProductVersion() {
		return null;
	}

}

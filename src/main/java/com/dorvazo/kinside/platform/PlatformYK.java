/*
 * Connects the game's platform layer to the YKInit and YKPlatform SDK classes. setParam stores the
 * app ID and key. init(Activity) saves the Activity and starts the SDK's asynchronous setup, then
 * forwards its success or failure. login uses the SDK's auto-login, and pay fills one shared
 * YKPayBean with the total in fen. exitPage opens the SDK quit flow, and when that succeeds it
 * sets isLogout so that a later logout skips the SDK logout call. mActivity is set only in init,
 * so init must run before login, logout, pay or exitPage.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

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
import com.youku.analytics.common.Log;
import com.youku.gamesdk.act.YKCallBack;
import com.youku.gamesdk.act.YKInit;
import com.youku.gamesdk.act.YKPlatform;
import com.youku.gamesdk.data.Bean;
import com.youku.gamesdk.data.YKGameUser;
import com.youku.gamesdk.data.YKPayBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:	接入优酷平台
 */
public class PlatformYK extends AbsPlatform{


	/**
	 * Holds the "appkey" string from setParam; its type is Object.
	 */
	private Object mAppkey;
	private boolean isLogin;
	private Activity mActivity;
	private String mAppid;
	/**
	 * The user from the last successful auto-login, cast from the SDK's Bean.
	 */
	private YKGameUser ykGameUser = null;  
	/**
	 * One bean shared by all pay calls; each call overwrites its amount, order ID, notify URI,
	 * product ID and name before it is used.
	 */
	private YKPayBean ykPayBean = new YKPayBean();
	/**
	 * Set to true only after the SDK quit flow succeeds; logout reads it to decide whether to call
	 * the SDK.
	 */
	protected boolean isLogout = false;
	
	/**
	 * Reads "appid" before "appkey"; if a key is missing, getString throws, and this field and the
	 * ones after it are left unset. The exception is printed and not rethrown.
	 */
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		
        try {
        	String appid = param.getString("appid");
			String appkey = param.getString("appkey");
			KLog.d(KLog.Tag.KPLATFORM, "appid:" + appid);
			
			mAppid = appid;
			mAppkey = appkey;
			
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
		return "1.9.0";
	}

	@Override
	public String getPlatformID() {
		return "youkuandroid";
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
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	/**
	 * Passing false removes the SDK's floating window when the Activity is destroyed.
	 */
	@Override
	public void onDestory(Activity activity) {
		YKPlatform.setYKFloat(activity , false);//false为回收悬浮窗显示
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {
	   
	}

	/**
	 * Saves the Activity for later SDK calls, then forwards YKInit's asynchronous result to the
	 * callback as initSuccess or initFailed with the SDK's reason.
	 */
	@Override
	public void init(Activity activity, final KPlatformInitCallback callback) {
		mActivity = activity;
		
		YKInit yktInit = new YKInit(activity);
		yktInit.init(new YKCallBack() {
			@Override
			public void onSuccess(Bean bean) {
				callback.initSuccess();
			}
			
			@Override
			public void onFailed(String reason) {
				callback.initFailed(reason);
			}
		});
		
	}

	/**
	 * On success, only the user name and session are passed on; the uid and the other KUserInfo
	 * fields are null. On failure, the SDK's reason is passed through unchanged.
	 */
	@Override
	public void login(final KLoginCallback callback) {
		YKPlatform.autoLogin(new YKCallBack() {
			public void onSuccess(Bean data) {
				ykGameUser = (YKGameUser) data;     
				String sid = ykGameUser.getSession();		
				String userName = ykGameUser.getUserName();	
				isLogin = true;
				KUserInfo userInfo = new KUserInfo(null, userName, null, sid, null, null);
				callback.onSuccess(userInfo, null, false); //用户登陆成功
			}
			public void onFailed(String failReason) {		
				isLogin = false;
				callback.onFailed(failReason);   //用户登陆失败
			}
		}, mActivity);
	}

	/**
	 * Always clears the login flag and reports success. The SDK logout is skipped once exitPage's
	 * quit has succeeded.
	 */
	@Override
	public void logout(KLogoutCallback callback) {
		isLogin = false;
		if(!isLogout){  //有关掉浮层则不调用接口
		  YKPlatform.logout(mActivity.getApplicationContext());
		}
		callback.onSuccess();
	}

	/**
	 * The notify URL and innerOrderID go into the SDK bean, and the product ID is always "0".
	 */
	@Override
	public void pay(final String innerOrderID,String orderNotifyUrl,final KPayInfo payInfo, final KPayCallback callback) {
		// The total in fen, rounded: price 6.5 and count 1 gives 650.
		int fee = (int) Math.round(payInfo.getProduct_count() * payInfo.getProduct_price() * 100);
		String product_name =  payInfo.getProduct_name();
		Log.e("Kinside: 金额："+fee+" 订单号:"+innerOrderID+" 物品："+product_name+"回调地址："+orderNotifyUrl);
		
        ykPayBean.setAmount(fee + "");
        ykPayBean.setAppOrderId(innerOrderID);
        ykPayBean.setNotifyUri(orderNotifyUrl);
        ykPayBean.setProductId("0");
        ykPayBean.setProductName(payInfo.getProduct_name());
        
        YKPlatform.doPay(mActivity, ykPayBean , new YKCallBack() {
			public void onSuccess(Bean data) {	
				// No order ID is read from the SDK result, so innerOrderID fills both ID fields of
				// the order.
				KOrderInfo order = new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "1");
				callback.onSuccess(order);
			}
			@Override
			public void onFailed(String reason) {
				callback.onFailed(reason);
			}
		});
	}

	/**
	 * Returning true tells the caller to use exitPage, which runs the SDK quit flow.
	 */
	@Override
	public boolean hasExitPage() {
		return true;
	}

	/**
	 * callback.exit runs only when the quit succeeds; onFailed is empty, so on failure the game is
	 * never told.
	 */
	@Override
	public void exitPage(final KExitCallback callback) {

		YKPlatform.quit(mActivity,new YKCallBack() {
			
			@Override
			public void onSuccess(Bean bean) {
				isLogout = true;
				callback.exit();
			}

			@Override
			public void onFailed(String reason) {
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

	/**
	 * All three metadata getters return null on this platform.
	 */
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

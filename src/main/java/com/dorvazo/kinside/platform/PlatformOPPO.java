/*
 * Bridges the generic AbsPlatform calls to the GameCenterSDK. setParam reads keys and settings
 * from JSON, and init(Activity) builds GameCenterSettings from them and starts the SDK. After
 * that, login, pay and roleUpgrade call SDK methods, and their ApiCallback results are turned into
 * calls on the K* callbacks. isLogin and mUserInfo are the shared login state: login and the
 * sprite path in onResume set them, and logout clears them. mActivity is replaced on every
 * onResume and is the context handed to the SDK calls.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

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
import com.nearme.gamecenter.open.api.ApiCallback;
import com.nearme.gamecenter.open.api.FixedPayInfo;
import com.nearme.gamecenter.open.api.GameCenterSDK;
import com.nearme.gamecenter.open.api.GameCenterSettings;
import com.nearme.oauth.model.UserInfo;

import java.util.Random;

import org.json.JSONObject;

/**
 * Adapter from the AbsPlatform calls to the GameCenterSDK. setParam and then init(Activity) must
 * run before login, pay or the resume hooks, because those read the key, the secret, initCallback
 * and mActivity stored there.
 */
public class PlatformOPPO extends AbsPlatform {

	private String mAppkey = "";
	private String mAppid = "";
	private String mSecretkey = "";
	private boolean isLogin = false;
	/**
	 * Last user reported by login or by the onResume user lookup; logout sets it back to null.
	 */
	private KUserInfo mUserInfo;

	private Activity mActivity = null;

	private String productVersion;
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {


		// Fields are assigned in order, and the first missing key throws an exception that is
		// caught below, so every later assignment is skipped. For example, a missing "GameID"
		// leaves mAppkey and mSecretkey empty, because they are set after it.
		try {
			String appkey =param.getString("AppKey");
			String secretkey =param.getString("AppSecret");
			// isPortrait holds the opposite of the argument, true meaning portrait, because it is
			// passed on as GameCenterSettings.isOritationPort.
			if (isLandscape==true) {
				isPortrait = false;
			}else{
				isPortrait = true;
			}
			PayCallBackUrl = param.getString("PayCallBackUrl");
			GameID = param.getString("GameID");
         
			mAppkey = appkey;
			mSecretkey = secretkey;
			pcustom=param.getString("pcustom");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

 

	@Override
	public int getInitLocation() {
		// The SDK is started from init(Activity); init(Application) does nothing.
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "1.6.6";
	}

	@Override
	public String getPlatformID() {
		return "oppoandroid";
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
		// The resumed activity becomes the SDK's current context before the floating sprite is
		// shown.
		GameCenterSDK.setmCurrentContext(activity);
		GameCenterSDK.getInstance().doShowSprite(new ApiCallback() {
			@Override
			public void onSuccess(String content, int code) {
				// A shown sprite triggers a fresh user lookup, reported as a switched user. A
				// failed lookup is reported as a logout. Both go through initCallback, so
				// init(Activity) must have run first.
				GameCenterSDK.getInstance().doGetUserInfo(new ApiCallback() {
					public void onSuccess(String resultMsg, int flag) {
						// 获取用户信息成功
						
						UserInfo userinfo = new UserInfo(resultMsg);
		               isLogin=true;
		               mUserInfo = new KUserInfo(userinfo.id, userinfo.username, userinfo.nickname, GameCenterSDK.getInstance().doGetAccessToken(), "","");
		    		   KLog.d(KLog.Tag.KPLATFORM, "成功");
		    		   
						initCallback.onSwitchUsered(mUserInfo, null, false);
		            }

					public void onFailure(String resultMsg, int flag) {
						// 获取用户信息失败
						isLogin = false;
						initCallback.onUserLogout();
		            }
		        }, mActivity);
            }
			
			@Override
			public void onFailure(String content, int code) {
			}
		}, mActivity);
		   

	}

	@Override
	public void onPause(Activity activity) {
		// Hides the sprite that onResume shows.
		GameCenterSDK.getInstance().doDismissSprite(activity);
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
	public void init(Application app, final KPlatformInitCallback callback) {
		
	}

	/**
	 * Set by init(Activity) and used by the onResume user lookup; null until init runs.
	 */
	KPlatformInitCallback initCallback;
	@Override
	public void init(Activity activity, final KPlatformInitCallback callback) {
		KLog.d(KLog.Tag.KPLATFORM, "初始化  mAppkey:" +mAppkey);
		initCallback=callback;
		mActivity = activity;
        // 设置sdk参数
        GameCenterSettings gameCenterSettings = new GameCenterSettings(mAppkey, mSecretkey){
            // Reported to the caller as an init failure, through the same callback that receives
            // init success.
            @Override
            public void onForceUpgradeCancel(){
            	KLog.d(KLog.Tag.KPLATFORM, "");
            	callback.initFailed("sdk由于某些原因登出,此方法通知cp,cp需要在此处清理当前的登录状态并重新请求	登录.");
              
            }
            // Ends the whole app process instead of reporting anything back to the caller.
            @Override
            public void onForceReLogin() {
            	KLog.d(KLog.Tag.KPLATFORM, "");
            	android.os.Process.killProcess(android.os.Process.myPid());
            } 
        };

        // These are static settings, so they apply to the SDK globally; isOritationPort takes the
        // value computed in setParam.
        GameCenterSettings.isDebugModel = false;
        GameCenterSettings.isOritationPort = isPortrait;
        GameCenterSettings.proInnerSwitcher = false;
        
        GameCenterSDK.init(gameCenterSettings,activity);
        
        
        
		// Success is reported as soon as GameCenterSDK.init returns, without waiting for any SDK
		// result.
		callback.initSuccess();
		
	}

	@Override
	public void login(final KLoginCallback callback) {
		// Login takes two SDK steps: doLogin, then doGetUserInfo on success. A failure at either
		// step goes to callback.onFailed with the SDK's message.
		GameCenterSDK.setmCurrentContext(mActivity);
		GameCenterSDK.getInstance().doLogin(new ApiCallback() {
			@Override
			public void onSuccess(String content, int code) {
				GameCenterSDK.getInstance().doGetUserInfo(new ApiCallback() {
					public void onSuccess(String resultMsg, int flag) {
						UserInfo userinfo = new UserInfo(resultMsg);
		                 
		                
		        		// The log prints the literal word token, not the access token itself.
		        		KLog.d(KLog.Tag.KPLATFORM, "信息——id："+userinfo.id +"  token:"+"token"+" username:"+userinfo.username+" nickname:"+userinfo.nickname);
		        		isLogin=true;
		        		// The access token is read from the SDK at this point and stored as the
		        		// fourth KUserInfo field; the last two fields are empty.
		        		mUserInfo = new KUserInfo(userinfo.id, userinfo.username, userinfo.nickname, GameCenterSDK.getInstance().doGetAccessToken(), "","");
		        		KLog.d(KLog.Tag.KPLATFORM, "成功");
		        		callback.onSuccess(mUserInfo, null, false);
						
		            }

					public void onFailure(String resultMsg, int flag) {
						KLog.d(KLog.Tag.KPLATFORM, "失败");
						
						callback.onFailed(resultMsg);

		            }
		        }, mActivity);
            }
			
			@Override
			public void onFailure(String content, int code) {
				callback.onFailed(content);
			}
		}, mActivity);
	}

	@Override
	public void logout(KLogoutCallback callback) {
		// The login state is cleared and the caller told; the SDK is not called.
		isLogin = false;
		mUserInfo = null;
		callback.onSuccess();
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
		// The order number is the clock plus a random 0-999, added as numbers and turned into text
		// afterwards, e.g. 1000 + 250 gives "1250". The amount is in fen, rounded to the nearest
		// fen, e.g. price 6.0 and count 2 give 1200 and price 4.35 gives 435.
		final FixedPayInfo payinfos = new FixedPayInfo(System.currentTimeMillis()+new Random().nextInt(1000)+"", payInfo.getCustom_define(), (int) Math.round(payInfo.getProduct_price() * payInfo.getProduct_count() * 100.0));//金额单位为分
		// The product name fills both the description and the name.
		payinfos.setProductDesc(payInfo.getProduct_name());
		payinfos.setProductName(payInfo.getProduct_name());
		payinfos.setCallbackUrl(PayCallBackUrl);
		payinfos.setGoodsCount( payInfo.getProduct_count());
		// The caller's innerOrderID is set as the order, separate from the generated order number
		// above. It is also the id the success result returns.
		payinfos.setOrder(innerOrderID);
		
		GameCenterSDK.getInstance().doFixedKebiPayment(new ApiCallback() {
			@Override
			public void onSuccess(String content, int code) {

				try {
					// Success is reported two seconds after the SDK's callback, blocking whichever
					// thread delivers that callback. An interrupt ends the wait early and success
					// is still reported.
					Thread.sleep(2000);
					   
				  } catch (InterruptedException e) {
				   e.printStackTrace();
				  }
				// Built from the caller's order id, an empty second field, the custom data and
				// "1".
				KOrderInfo order = new KOrderInfo(innerOrderID, "", payInfo.getCustom_define(), "1");
				callback.onSuccess(order);
            }
			
			@Override
			public void onFailure(String content, int code) {
				callback.onFailed(content);
			}
		}, payinfos, mActivity);
		
	}

	@Override
	public boolean hasExitPage() {
		// False, so exitPage exits at once without any platform page.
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
	public void createRole(KRoleInfo roleInfo) {

	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		// Builds a query-style string. For example, GameID g1, server 2, role 7 and rank 10 give
		// "gameId=g1&service=2&role=7&grade=10".
		String extendInfo = new StringBuffer().append("gameId=").append(GameID)
				.append("&service=").append(roleInfo.getServer_ID())
                .append("&role=").append(roleInfo.getRole_ID())
                .append("&grade=").append(roleInfo.getRole_rank())
                .toString();
		// The SDK result is only logged; the caller gets no callback.
		GameCenterSDK.getInstance().doSubmitExtendInfo(new ApiCallback() {
			
			@Override
			public void onSuccess(String content, int code) {
				Log.e("tag", content);
				
			}
			
			@Override
			public void onFailure(String content, int code) {
				Log.e("tag", content);
				
			}
		}, extendInfo , mActivity);
	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {

	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
		
	}

	@Override
	public String PakgeName() {
		// Uses mActivity, which only init(Activity) and onResume set.
		return KUtils.getAppInfo(mActivity);
	}

	private String PakgeName;
	@Override
	public void showBalance() {
		
	}
	private boolean isPortrait;
	String GameID;
	String PayCallBackUrl;
	private String pcustom;
	@Override
	public String Pcustom() {
		return pcustom;
	}

    @Override
    public String ProductVersion() {
        String productVersion = null;
        try {
            // versionName is read from the package manager on each call. If the lookup throws
            // NameNotFoundException, null is returned.
            productVersion=mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return productVersion;
    }

}

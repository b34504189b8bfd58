/*
 * Bridges AbsPlatform calls to the PPSPlatform SDK. setParam stores the AppId, and init(Activity)
 * starts the SDK with it and keeps the init callback. login, pay, exitPage, userCenter, createRole
 * and enterGame each call PPSPlatform with mActivity and turn PPSPlatformListener events into K*
 * callback calls. Every lifecycle hook replaces mActivity with the activity it receives, so SDK
 * calls use the most recent one. isLogin is set by a successful login and cleared by logout or by
 * an account-center logout.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.platform.PPSPlatform;
import com.pps.sdk.services.PPSUser;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformPPS extends AbsPlatform {
	private String AppId;
	private boolean isLogin = false;
	private KUserInfo mUserInfo;

	private boolean isLandscape = true;
	@SuppressWarnings("unused")
	private boolean isDebug = false;
	
	private Activity mActivity = null;
	
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
		
		try {
			// If "AppId" is missing, the exception is printed and AppId stays null, which init
			// then passes to the SDK.
			AppId = param.getString("AppId");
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
		return "1.0.0";
	}

	@Override
	public String getPlatformID() {
		return "ppsandroid";
	}

	@Override
	public boolean isLogin() {
		return this.isLogin;
	}

	@Override
	public void onRestart(Activity activity) {
		// Each lifecycle hook only records the activity. init does not set mActivity, so login and
		// pay rely on one of these hooks having run first.
		this.mActivity = activity;
	}

	@Override
	public void onStart(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onPause(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onStop(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onDestory(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		this.mActivity = activity;
	}

	@Override
	public void init(Application app, KPlatformInitCallback callback) {
		
	}

	private String cpid = null;
	private String gameid = null;
	private String serverid = null;
	private KPlatformInitCallback mInitCallback = null;
	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		// Kept for the account-center logout path in userCenter.
		mInitCallback = callback;
		PPSPlatform.startGame(activity);
		// Only a return code of 10 counts as success, and startGame is called again after success
		// is reported.
		int code = PPSPlatform.initPPSPlatform(activity, AppId);
		if (code == 10) {
			callback.initSuccess();
			PPSPlatform.startGame(activity);
		} else {
			callback.initFailed("初始化失败");
		}
	}
	private boolean notifyZoned = false;


	@Override
	public void login(final KLoginCallback callback) {

		// new Handler() binds to the calling thread's Looper, so login must be called on a thread
		// that has one. The SDK login opens 2000 ms later, using whatever mActivity holds at that
		// moment.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				PPSPlatform.getInstance().ppsLogin(mActivity, new PPSPlatformListener() {

					@Override
					public void leavePlatform() {
						super.leavePlatform();
						callback.onFailed("用户取消");
					}

					@Override
					public void loginResult(int result, PPSUser user) {
						super.loginResult(result, user);
						// Result 1 is success and 0 is failure; any other value calls neither
						// callback.
						if (result == 1) {
							System.out.println("用户登入成功");
							System.out.println("uid => " + user.uid);
							System.out.println("timestamp => " + user.timestamp);
							// The timestamp is passed as extra data; a JSONException only leaves
							// it out.
							JSONObject Extra = new JSONObject();
							try {
								Extra.put("timestamp", user.timestamp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							isLogin = true;
							PPSPlatform.getInstance().initSlideBar(mActivity);
							
							// user.sign fills the fourth KUserInfo field, where PlatformOPPO puts
							// the access token; the name fields are empty.
							callback.onSuccess(new KUserInfo(user.uid, "", "", user.sign, "",""), Extra, false);
						}

						if (result == 0) {
							System.out.println("用户登入失败");
							callback.onFailed("用户登入失败");
						}
					}
				});
			}

		}, 2000);
	

	}

	private void showFloatBar() {

	}

	private KLogoutCallback mGameLogout = null;

	@Override
	public void logout(KLogoutCallback callback) {
		// isLogin is cleared and success is reported at once; the SDK is not called.
		mGameLogout = callback;
		isLogin = false;
		callback.onSuccess();
	}

	@Override
	public void pay(String innerOrderID, String notifyUrl, final KPayInfo payInfo,
			final KPayCallback callback) {
			// The amount is count times price truncated to an int: 2 × 3.5 gives 7, and 1 × 6.5
			// gives 6. The server id gets a prefix, so "3" becomes "ppsmobile_s3". notifyUrl is
			// not passed on.
			PPSPlatform.getInstance().ppsPayment(mActivity, (int) (payInfo.getProduct_count() * payInfo.getProduct_price()), payInfo.getRole_ID(), "ppsmobile_s"+payInfo.getServer_ID(), innerOrderID, new PPSPlatformListener() {
			@Override
			public void leavePlatform() {
				super.leavePlatform();
				System.out.println("离开PPS游戏联运平台");
				callback.onFailed("用户取消");
			}

			@Override
			public void paymentResult(int result) {
				super.paymentResult(result);
				// Only result 2 is success; any other result fails with an empty message.
				if (result == 2) {
					System.out.println("充值成功");
		
					callback.onSuccess(new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "1"));
				} else {
					System.out.println("充值失败");
					callback.onFailed("");
				}
			}


		});
	}

	@Override
	public boolean hasExitPage() {
		// True, so exit goes through exitPage, which waits for the SDK.
		return true;
	}

	@Override
	public void exitPage(KExitCallback callback) {
		// callback.exit runs only when the SDK fires logout on this listener.
		PPSPlatform.getInstance().ppsLogout(mActivity,new PPSPlatformListener() {
			@Override
			public void logout() {
				super.logout();
				
				callback.exit();
			
			}
		});

	}

	@Override
	public boolean hasUserCenter() {
		return true;
	}

	@Override
	public void userCenter() {
		PPSPlatform.getInstance().ppsAccountCenter(mActivity, new PPSPlatformListener() {
		
			@Override
			public void leavePlatform() {
				super.leavePlatform();
				System.out.println("账户中心界面隐藏回到游戏中");

			
			}
			
			@Override
			public void logout() {
				   super.logout();
				   // Local state is cleared and the init callback told only when the SDK confirms
				   // no user is logged in. This needs init(Activity) to have run, or mInitCallback
				   // is null.
				   if(!PPSPlatform.getInstance().isLogin()){
					   isLogin = false;
					   mInitCallback.onUserLogout();
		            }
		     }
		});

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
		// Uses the same "ppsmobile_s" server prefix as pay and enterGame.
		PPSPlatform.createRole(mActivity, "ppsmobile_s"+roleInfo.getServer_ID());
		System.out.println("哈哈创建角色");
	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		
	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {
		System.out.println("哈哈进入游戏");
		PPSPlatform.enterGame(mActivity, "ppsmobile_s"+roleInfo.getServer_ID());
	}


	public void notifyZone(String serverName, String roleId, String roleName) {
		// Sets notifyZoned the first time serverName and roleId are both non-null and serverName
		// differs from roleName; later calls change nothing.
		if(serverName != null && roleId != null && !serverName.equals(roleName) && !notifyZoned) {
			notifyZoned = true;
		} 
	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
		
	}

	@Override
	public String PakgeName() {
		// Returns null, as Pcustom and ProductVersion do.
		return null;
	}

	@Override
	public void showBalance() {
		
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

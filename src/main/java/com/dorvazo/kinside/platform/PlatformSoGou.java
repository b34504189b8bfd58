/*
 * Adapts the Sogou game-center SDK to the AbsPlatform contract. setParam reads the game ids from
 * JSON, and init hands them to the SDK and reports through the init callback. login and pay pass
 * SDK results back to the caller's callbacks as KUserInfo and KOrderInfo. The lifecycle hooks only
 * record the latest Activity in mActivity, which login, pay, exit, the float menu and the package
 * queries all use, so a hook must run before those calls. setParam must run before init, and login
 * state lives in a static flag shared with the static gameLogin entry.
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
import com.dorvazo.kinside.utils.KUtils;
import com.sogou.gamecenter.sdk.FloatMenu;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.SogouGameConfig;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.OnExitListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.RefreshUserListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSoGou extends AbsPlatform {

	String AppKey;
	String AppSecret;
	int Gid;
	String GameName;
	String pcustom;
	UserInfo user;
    /**
     * Static so the instance login flow and the static gameLogin share one flag; only login,
     * gameLogin and logout change it.
     */
    private static boolean isLogin = false;
    private KUserInfo mUserInfo;
	private boolean isLandscape = true;
	private boolean isDebug = false;
	private Activity mActivity = null;
    private boolean notifyZoned = false;
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
    /**
     * Written by login and read by the static gameLogin, so gameLogin relies on an earlier login
     * call having stored it.
     */
    private static KLoginCallback loginCallback;
    /**
     * One SDK singleton, fetched when the class loads and shared by every instance.
     */
    private static SogouGamePlatform mSogouGamePlatform = SogouGamePlatform.getInstance();
    public boolean isboolean = true;
    public boolean islogout = true;
	/**
	 * Created by showFloatBar after init succeeds and null until then.
	 */
	private FloatMenu mFloatMenu;
	boolean isSwith = true;

	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
        try {
            // Gid arrives as a JSON string and is parsed to int; a missing key throws
            // JSONException and skips the keys after it, and a non-numeric Gid throws
            // NumberFormatException out of setParam.
            Gid = Integer.valueOf(param.getString("Gid"));
            AppKey = param.getString("AppKey");
			GameName = param.getString("GameName");
            pcustom = param.getString("pcustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }

	}

	@Override
	public int getInitLocation() {
		// Selects the Activity-based init; the Application overload below is empty.
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "1.0.0";
	}
	
	@Override
	public String getPlatformID() {
		return "sogouandroid"; 
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onRestart(Activity activity) {
		this.mActivity = activity;
		
	}

	@Override
	public void onStart(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		this.mActivity = activity;
		if(!isboolean){
			mSogouGamePlatform.addRefreshUserListener(null);
		}
        // The menu exists only after a successful init; from then on each resume moves it to
        // (10,10) and shows it.
        if (mFloatMenu != null) {
        	mFloatMenu.setParamsXY(10,10);
            mFloatMenu.show();
        }
		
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
        // Ends the SDK session when the activity is destroyed.
        mSogouGamePlatform.onTerminate();
    }

	@Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
		this.mActivity = activity;
	}

    @Override
    public void init(Application app, KPlatformInitCallback callback) {
    }
	
	@Override
	public void init(final Activity activity, final KPlatformInitCallback callback) {
        // Kept so that logout and the refresh listener installed by login can report through it
        // later.
        mInitCallback = callback;
		// Orientation comes from setParam's isLandscape and is set before prepare.
		mSogouGamePlatform.setOrientation(isLandscape);
        SogouGameConfig config = new SogouGameConfig();
        // devMode is fixed to false here; the isDebug given to setParam is not consulted.
        config.devMode = false;// 设置true开启调试，可以看日志信息
        config.gid = Gid; // Gid
        config.appKey = AppKey;// AppKey
        config.gameName = GameName;// 游戏名称
        mSogouGamePlatform.prepare(activity,config);
        mSogouGamePlatform.setPushEnable(false);  //不启用处理通知信息

        mSogouGamePlatform.init(activity, new InitCallbackListener() {
            @Override
            public void initSuccess() {
                // The host is told first, then the float menu is created against mActivity.
                callback.initSuccess();
                showFloatBar();
            }

            @Override
            public void initFail(int code, String message) {
				// The SDK's code and message are dropped; the host always gets the same fixed
				// text.
				callback.initFailed("初始化失败");
			}
            
        });

	}
	

	@Override
	public void login(final KLoginCallback callback) {
		isboolean = true;
        // Stored in the static field so gameLogin can report through the same callback.
        loginCallback = callback;
		mSogouGamePlatform.login(mActivity, new LoginCallbackListener() {
            @Override
            public void loginSuccess(int status, UserInfo user) {
                isLogin = true;
                // The numeric user id is turned into a string (user id 1234 gives "1234") and the
                // SDK session key is the fourth argument; the other fields are empty strings.
                loginCallback.onSuccess(new KUserInfo(""+String.valueOf(user.getUserId()), "", "", user.getSessionKey(), "", ""), null, false);
				// After each successful login this listener reports an account switch inside the
				// SDK to the host through onSwitchUsered on the init callback, in the same
				// KUserInfo shape.
				mSogouGamePlatform.addRefreshUserListener(new RefreshUserListener() {
					@Override
					public void refresh(UserInfo refreshedUser) {
						mInitCallback.onSwitchUsered(new KUserInfo(""+String.valueOf(refreshedUser.getUserId()), "", "", refreshedUser.getSessionKey(), "", ""), null, false);
					}
				});
            }

            @Override
            public void loginFail(int code, String message) {
                // Only the SDK message is forwarded; the code is dropped.
                callback.onFailed(message);
            }
        });
	}
    /**
     * Completes a login from outside the instance and ignores a null activity or user. It marks
     * the login, reports through the callback stored by login and registers the activity as the
     * refresh listener, so the activity must implement RefreshUserListener or the cast throws
     * ClassCastException.
     */
    public static void gameLogin(Activity activity, UserInfo user) {
        Log.d("TAG", "login success user:" + user);
        if(activity == null || user == null)
            return;
        isLogin = true;
        loginCallback.onSuccess(new KUserInfo(""+String.valueOf(user.getUserId()), "", "", user.getSessionKey(), "", ""), null, false);
        mSogouGamePlatform.addRefreshUserListener((RefreshUserListener) activity);
    }
	/**
	 * Called on init's success path; onResume does the showing.
	 */
	private void showFloatBar() {
		mFloatMenu = mSogouGamePlatform.createFloatMenu(mActivity, false);
	}
	
	@Override
	public void logout(KLogoutCallback callback) {
		// The SDK is not called: the flag is cleared and logout is reported through the init
		// callback, so init must have run; the given callback is only stored.
		mGameLogout = callback;
		isLogin = false;
		mInitCallback.onUserLogout();
	}

	@Override
	public void pay(final String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
		// Builds the key/value order the SDK's pay takes; amount is price times count truncated to
		// int, so price 6.5 with count 3 gives 19.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("currency", payInfo.getProduct_name());// 货币类型
		map.put("rate", payInfo.getChange_rate());// 应用货币与游戏币的比率
		map.put("amount", (int)(payInfo.getProduct_price()*payInfo.getProduct_count()));// 充值游戏币总数量
		map.put("product_name", payInfo.getProduct_name());// 商品名称
		// Carries the internal order id into the SDK order.
		map.put("app_data", innerOrderID);// 厂商数据

		mSogouGamePlatform.pay(mActivity, map, new PayCallbackListener() {
			
			@Override
			public void paySuccess(String orderId, String appData) {
				Log.d("TAG", "paySuccess orderId:" + orderId + " appData:" + appData);
				// Pairs the internal order id with the SDK's order id, passing "1" as the fourth
				// KOrderInfo argument.
				callback.onSuccess(new KOrderInfo(innerOrderID, orderId, payInfo.getCustom_define(), "1"));
			}
			
            @Override
            public void payFail(int code, String orderId, String appData) {
            	// Both branches report failure and differ only in log text and message, depending
            	// on whether the SDK returned an order id.
            	if(orderId!=null){
            		 Log.e("TAG", "payFail code:" + code + "orderId:" + orderId +" appData:" + appData);
            		 callback.onFailed("orderId可能为空");
            	}else{
            		 Log.e("TAG", "payFail code:" + code + " appData:" + appData);
            		 callback.onFailed("支付失败");
            	}
               
            }

		},false);
	}
	@Override
	public boolean hasExitPage() {
		return true;
	}
	@Override
	public void exitPage(final KExitCallback callback) {
        // The SDK shows its exit page bound to mActivity; callback.exit runs only when onCompleted
        // fires.
        mSogouGamePlatform.exit(new OnExitListener(mActivity) {
			@Override
			public void onCompleted() {
				callback.exit();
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
	
	public void notifyZone(String zoneId, String zoneName, String areaName) {
        // Returns early on a null id or name; otherwise the first qualifying call sets
        // notifyZoned, and no SDK call is made.
        if(zoneId == null || zoneName == null)
            return;
        if(zoneId == areaName)
            return;
        if(!notifyZoned) {
            notifyZoned = true;
        }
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
		String productVersion = null;
		try {
			// Reads this app's own versionName through mActivity; it returns null when the lookup
			// throws NameNotFoundException and needs mActivity set by a lifecycle hook.
			productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}
}

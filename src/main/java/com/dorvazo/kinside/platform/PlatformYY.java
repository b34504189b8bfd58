/*
 * Connects the game's platform layer to YYGameSdk. setParam reads seven config keys, and
 * init(Activity) copies them into YYAppInfo and reports the boolean result of Init. The lifecycle
 * callbacks keep mActivity current for login, pay and ProductVersion. A successful login shows the
 * SDK floating view; logout hides it and tears the SDK down with DeInit, which onDestory also
 * calls. pay maps the SDK's final result to success with one of two status strings, or to failure.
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
import com.yy.android.yygamesdk.YYGameSdk;
import com.yy.android.yygamesdk.callback.YYLoginListener;
import com.yy.android.yygamesdk.callback.YYPayListener;
import com.yy.android.yygamesdk.entity.PayStatusCode;
import com.yy.android.yygamesdk.entity.ScreenOrientation;
import com.yy.android.yygamesdk.entity.SdkErrCode;
import com.yy.android.yygamesdk.entity.YYAccountInfo;
import com.yy.android.yygamesdk.entity.YYAppInfo;
import com.yy.android.yygamesdk.entity.YYOrderInfo;
import com.yy.android.yygamesdk.entity.YYPayResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * YY平台接入
 */
public class PlatformYY extends AbsPlatform {

    /**
     * Set to true only when login gets LOGIN_SUCC; a failed login or a call to logout sets it back
     * to false.
     */
    private boolean isLogin = false;
    private boolean isLandscape = true;
    private boolean isDebug  = true;

    /**
     * The most recent Activity given to a lifecycle callback; init does not set it, so login and
     * pay need one of those callbacks to have run first.
     */
    private Activity mActivity = null;
    private boolean notifyZoned = false;
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
    private KUserInfo mUserInfo;
    private String PartnerId;
    private String GameName;
    private String AppId;
    private String ServerId;
    /**
     * Holds the config's "SecretKey"; init sends it as the SDK appKey.
     */
    private String SecretKey; //AppKey
    private String CpName;
    private String AppKey;
    private String  productVersion;
    /**
     * The callback from the last login call, stored before the SDK login starts.
     */
    KLoginCallback loginCallback;
    String codes;
    private String pcustom;
    private String Agent;
    private String PakgeName;

	/**
	 * Reads AppId, ServerId, PartnerId, SecretKey, GameName, CpName and pcustom in that order. A
	 * missing key throws and leaves it and every later field null; the exception is printed and
	 * not rethrown.
	 */
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {

		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
		try {
			AppId = param.getString("AppId");
			ServerId = param.getString("ServerId");
			PartnerId = param.getString("PartnerId");
			SecretKey = param.getString("SecretKey");
			GameName = param.getString("GameName");
			CpName = param.getString("CpName");
			pcustom = param.getString("pcustom");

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
        return "1.0.1";
    }

    @Override
    public String getPlatformID() {
        return "yyandroid";
    }

    @Override
    public boolean isLogin() {
        return isLogin;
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
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
    }

    /**
     * Tears down the SDK before recording the Activity.
     */
    @Override
    public void onDestory(Activity activity) {
        YYGameSdk.DeInit();
        mActivity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        mActivity = activity;
    }

    @Override
    public void init(Application application, KPlatformInitCallback initCallback) {
    }

    /**
     * PartnerId becomes gameId and SecretKey becomes appKey; the other fields match their config
     * names.
     */
    @Override
    public void init(Activity activity, KPlatformInitCallback initCallback) {

        mInitCallback = initCallback;
        YYAppInfo appInfo = new YYAppInfo();

        appInfo.cpId = AppId;
        appInfo.cpName = CpName;
        appInfo.gameName = GameName;
        appInfo.gameId = PartnerId;
        appInfo.serverId = ServerId;
        appInfo.appKey = SecretKey; // cp申请cpid成功后得到的appkey
        if(isLandscape){
            appInfo.appOrientation = ScreenOrientation.horizontal;
        }else{
            appInfo.appOrientation = ScreenOrientation.vertical;
        }

        // Init returns a boolean, and false becomes initFailed with a fixed message.
        boolean initSucc = YYGameSdk.Init(activity, appInfo);
        if(initSucc){
            initCallback.initSuccess();
        }else{
            initCallback.initFailed("初始化失败");
        }

    }

    /**
     * Only LOGIN_SUCC counts as success. Any other code reports the same fixed failure message,
     * and the SDK's desc text is dropped. On success the floating view is shown before the
     * callback runs.
     */
    @Override
    public void login(final KLoginCallback callback) {
        loginCallback = callback;
        YYGameSdk.getInstance().YYLogin(mActivity, new YYLoginListener() {
            public void OnLoginFinish(SdkErrCode code, String desc, YYAccountInfo accountInfo) {
                if(code == SdkErrCode.LOGIN_SUCC){
                    showFloatBar();
                    //登录成功，得到相关信息
                    isLogin = true;
                    // Appending an empty string turns the yyuid into text. The nickname and
                    // session fill the other KUserInfo fields, and the rest are empty strings.
                    String playerId = accountInfo.yyuid + "";  //token yyuid 玩家id
                    String session = accountInfo.sessionId;    //sessionid
                    callback.onSuccess(new KUserInfo(playerId, "", accountInfo.nikename, session, "", ""), null, false);
                }else{
                    //登录失败
                    isLogin = false;
                    callback.onFailed("登录失败");
                }
            }
        });
    }

    private void showFloatBar() {
        YYGameSdk.getInstance().showFloatView(true);
    }

    /**
     * Hides the floating view and then calls DeInit, the same teardown onDestory uses; the
     * callback always gets onSuccess.
     */
    @Override
    public void logout(KLogoutCallback callback) {
        YYGameSdk.getInstance().showFloatView(false);
        YYGameSdk.DeInit();
        isLogin = false;
        callback.onSuccess();
    }


    /**
     * productId joins the product ID and the game user ID with a semicolon, so "p1" and "u9" give
     * "p1;u9". productPriceUint gets the product name. payMoney is price times count as a float,
     * so 6.0 times 3 gives 18.0.
     */
    @Override
    public void pay(final String innerOrderID,String orderNotifyUrl ,final KPayInfo payInfo, final KPayCallback callback) {
        YYOrderInfo info = new YYOrderInfo();

        info.cpOrderId = innerOrderID;
        info.productId = payInfo.getProduct_ID() + ";" + payInfo.getGameUser_ID();
        info.productPriceUint = payInfo.getProduct_name();
        info.buyCount = payInfo.getProduct_count();
        info.productName = payInfo.getProduct_name();
        info.productPrice = (float)payInfo.getProduct_price();
        info.payMoney = (float)(payInfo.getProduct_price() * payInfo.getProduct_count());

        YYGameSdk.getInstance().YYPayMoney(mActivity, info, new YYPayListener() {
            @Override
            public void OnStep(PayStatusCode step, String info, String sdkOrderId) {
                Log.i("test", "OnStep:step="+step+",info="+info);
                if (step == PayStatusCode.CP_CONFIRM) {

                } else if(step == PayStatusCode.PAY_SUCCESS){

                }

            }

            // CP_CONFIRM reports success with status "1" and PAY_SUCCESS with status "2", both
            // carrying the SDK's order ID. Any other code reports failure with the cancel message.
            @Override
            public void OnFinish(YYPayResult result) {
                Log.i("test", "OnFinish:" + result);
                //cp已确认可直接发货
                if(result.code == PayStatusCode.CP_CONFIRM){
                    callback.onSuccess(new KOrderInfo(innerOrderID, result.sdkOrderId, payInfo.getCustom_define(), "1"));

                }else if (result.code == PayStatusCode.PAY_SUCCESS){
                    //已通知cp云发货
                    callback.onSuccess(new KOrderInfo(innerOrderID, result.sdkOrderId, payInfo.getCustom_define(), "2"));

                }else{
                    callback.onFailed("支付取消");
                }

            }

        });
    }

    /**
     * No exit page here; exitPage below does nothing.
     */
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

    /**
     * Does nothing on this platform.
     */
    public void notifyZone(String serverName, String roleId, String roleName) {
    }

    @Override
    public void submitExtendData(KRoleInfo roleInfo) {

    }

    @Override
    public void showBalance() {

    }

    /**
     * Passes mActivity to KUtils.getAppInfo, so a lifecycle callback must have set it first.
     */
    @Override
    public String PakgeName() {
        return KUtils.getAppInfo(mActivity);
    }

    @Override
    public String Pcustom() {
        return pcustom;
    }

    /**
     * Asks the PackageManager for this app's own package and returns its versionName. It returns
     * null if the package lookup throws NameNotFoundException, and it needs mActivity to be set.
     */
    @Override
    public String ProductVersion() {
    	  String version = null;  
          try {
              version = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
          } catch (PackageManager.NameNotFoundException e) {
              e.printStackTrace();
          }   
          return  version;
    }

}
